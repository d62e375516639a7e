// Stand-in for Cloud Firestore, written from the game view's calls: a filtered view of a collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {

    final List<QueryDocumentSnapshot> documents;
    private final Predicate<QueryDocumentSnapshot> filter;

    Query(List<QueryDocumentSnapshot> documents, Predicate<QueryDocumentSnapshot> filter) {
        this.documents = documents;
        this.filter = filter;
    }

    /**
     * Keeps the documents that have the field, with a value equal to value.
     */
    public Query whereEqualTo(String field, Object value) {
        return new Query(documents, filter.and(document -> document.getData().containsKey(field)
                && Objects.equals(document.getData().get(field), value)));
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            if (filter.test(document)) {
                found.add(document);
            }
        }
        return new Task<>(new QuerySnapshot(found));
    }
}
