// Stand-in for Google Play services Tasks, written from the game view's calls: no registry here serves it.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
