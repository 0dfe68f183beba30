// Stand-in for Google Play services (sign-in stand-in): a result carrying the sign-in intent's
// account (or no data at all) signs in a stand-in account; an intent marked cancelled fails.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.getBooleanExtra("stand_in_cancelled", false)) {
            return new Task<>(null, new ApiException(12501, "sign in cancelled"));
        }
        String id = data == null ? null : data.getStringExtra("stand_in_account_id");
        if (id == null) id = "google-stand-in-user";
        return new Task<>(new GoogleSignInAccount(id, "idtoken-" + id, id), null);
    }
}
