// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which Maven Central does not
// serve: the deep link is read from the intent's own data, with no Firebase service. Only what the
// app calls; written from its callers.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks sInstance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return sInstance;
    }

    /**
     * A finished task: the deep link is a dynamic-link URL's "link" parameter, or the intent's data
     * itself when it is a plain link; no data gives a null result. Listeners run on the main thread.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String link = data.getQueryParameter("link");
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
    }
}
