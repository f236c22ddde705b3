// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which Maven Central does not
// serve: the deep link is read from the intent's own data, with no Firebase service. Only what the
// app calls; written from its callers.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri mLink;

    PendingDynamicLinkData(Uri link) {
        mLink = link;
    }

    public Uri getLink() {
        return mLink;
    }
}
