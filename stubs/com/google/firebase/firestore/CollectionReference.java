// Stand-in for Cloud Firestore's Android client: a collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CollectionReference {
    private final FirebaseFirestore store;
    private final String name;

    CollectionReference(FirebaseFirestore store, String name) {
        this.store = store;
        this.name = name;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, name, id);
    }

    /** All documents of the collection as they are now. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : store.documents(name).entrySet()) {
            documents.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue()));
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
