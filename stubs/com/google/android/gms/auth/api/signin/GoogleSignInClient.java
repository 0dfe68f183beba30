// Stand-in for Google Play services (sign-in): the sign-in intent carries a stand-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("stand_in_account_id", "google-stand-in-user");
    }
}
