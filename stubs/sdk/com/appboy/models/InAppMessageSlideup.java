// Stand-in for the Braze (Appboy) SDK's InAppMessageSlideup: an in-app message's text and the link its tap opens (null: none).
package com.appboy.models;

import android.net.Uri;

public class InAppMessageSlideup {
    private final String message;
    private final Uri uri;

    public InAppMessageSlideup(String message, Uri uri) {
        this.message = message;
        this.uri = uri;
    }

    public String getMessage() { return message; }

    public Uri getUri() { return uri; }
}
