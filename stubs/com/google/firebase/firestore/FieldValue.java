// Stand-in for Cloud Firestore's Android client: a change that an update applies to a field.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FieldValue {
    private final List<Object> elements;

    private FieldValue(List<Object> elements) {
        this.elements = elements;
    }

    /** Adds each element that the field's array doesn't already hold. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Arrays.asList(elements));
    }

    Object applyTo(Object current) {
        List<Object> result = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
        for (Object element : elements) {
            if (!result.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
