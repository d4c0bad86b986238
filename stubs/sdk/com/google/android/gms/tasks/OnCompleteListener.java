// Stand-in for the Google Play services Tasks API's OnCompleteListener: listener of a Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
