package com.galvaren.printicularsdk;

import android.content.Context;

import com.galvaren.printicularsdk.sharedpreference.Preferences;
import com.galvaren.printicularsdk.sharedpreference.Preferences__Treasure;

/**
 * The user's print API account: signed in while the SDK's preferences hold a user-account token
 * (the sign-in service stores it there).
 */
public class UserAccountSdk {

    private final Preferences mPreferences;

    private UserAccountSdk(Context context) {
        mPreferences = new Preferences__Treasure(context, null, PrinticularSDK.PREFERENCES_CONFIG);
    }

    /** A view of the current preferences, cheap to make on each call. */
    public static UserAccountSdk getInstance(Context context) {
        return new UserAccountSdk(context);
    }

    public boolean isLoggedIn() {
        String token = mPreferences.getUserAccountToken();
        return token != null && !token.isEmpty();
    }
}
