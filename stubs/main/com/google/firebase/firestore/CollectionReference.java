// Stand-in for Cloud Firestore, written from the game view's calls: a collection of the in-memory store.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectionReference extends Query {

    CollectionReference() {
        super(new CopyOnWriteArrayList<>(), document -> true);
    }

    /**
     * Puts a copy of data in as a new document.
     */
    public void add(Map<String, Object> data) {
        documents.add(new QueryDocumentSnapshot(String.valueOf(documents.size() + 1), new HashMap<>(data)));
    }
}
