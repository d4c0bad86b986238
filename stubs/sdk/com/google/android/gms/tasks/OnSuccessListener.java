// Stand-in for the Google Play services Tasks API's OnSuccessListener: listener of a Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
