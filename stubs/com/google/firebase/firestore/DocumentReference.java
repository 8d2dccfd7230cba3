// Stand-in for Cloud Firestore's Android client: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore store;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore store, String collection, String id) {
        this.store = store;
        this.collection = collection;
        this.id = id;
    }

    /** The document as it is now; a missing one gives a snapshot that doesn't exist. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, store.documents(collection).get(id)));
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, ?> data) {
        store.documents(collection).put(id, new LinkedHashMap<>(data));
        return Tasks.forResult(null);
    }

    /** Changes one field of an existing document; fails when there is none. */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = store.documents(collection).get(id);
        if (data == null) {
            return Tasks.forException(new IllegalStateException("No document to update: " + collection + "/" + id));
        }
        data.put(field, value instanceof FieldValue ? ((FieldValue) value).applyTo(data.get(field)) : value);
        return Tasks.forResult(null);
    }
}
