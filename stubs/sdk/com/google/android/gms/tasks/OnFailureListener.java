// Stand-in for the Google Play services Tasks API's OnFailureListener: listener of a Task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
