// Stand-in for Google Play services (sign-in): the options are kept, not used.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions base) {}

        public Builder requestIdToken(String serverClientId) { return this; }

        public Builder requestEmail() { return this; }

        public Builder requestProfile() { return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}
