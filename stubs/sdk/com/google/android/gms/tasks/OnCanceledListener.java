// Stand-in for the Google Play services Tasks API's OnCanceledListener: listener of a Task.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
