// Stand-in for Google Play services Tasks, written from the game view's calls: no registry here serves it.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A finished task. Listeners are delivered through the main Looper, so they run after the call
 * that registered them has returned.
 */
public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * The in-memory store never fails.
     */
    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
