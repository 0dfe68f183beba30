// Stand-in for Google Play services (sign-in): a signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String displayName;

    public GoogleSignInAccount(String id, String idToken, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
    }

    public String getId() { return id; }

    public String getIdToken() { return idToken; }

    public String getDisplayName() { return displayName; }

    /**
     * Always null, while the real account gives its photo URL when it has one.
     */
    public Uri getPhotoUrl() { return null; }
}
