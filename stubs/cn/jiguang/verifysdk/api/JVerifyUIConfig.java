// Stand-in for the JiGuang one-key login SDK: auth page look; every setting is accepted and ignored.
package cn.jiguang.verifysdk.api;

import android.view.View;

public class JVerifyUIConfig {
    public static class Builder {
        public Builder setAuthBGImgPath(String v) { return this; }
        public Builder setNavTransparent(boolean v) { return this; }
        public Builder setNavColor(int v) { return this; }
        public Builder setNavText(String v) { return this; }
        public Builder setNavReturnImgPath(String v) { return this; }
        public Builder setLogoHidden(boolean v) { return this; }
        public Builder setStatusBarColorWithNav(boolean v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setNumFieldOffsetY(int v) { return this; }
        public Builder setNumberSize(int v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganOffsetY(int v) { return this; }
        public Builder setSloganTextSize(int v) { return this; }
        public Builder setLogBtnOffsetY(int v) { return this; }
        public Builder setLogBtnText(String v) { return this; }
        public Builder setLogBtnHeight(int v) { return this; }
        public Builder setLogBtnWidth(int v) { return this; }
        public Builder setLogBtnTextBold(boolean v) { return this; }
        public Builder setLogBtnTextSize(int v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnImgPath(String v) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setPrivacyText(String begin, String and1, String and2, String end) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setPrivacyCheckboxHidden(boolean v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setPrivacyTextSize(int v) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean v) { return this; }
        public Builder setPrivacyNavColor(int v) { return this; }
        public Builder setPrivacyStatusBarTransparent(boolean v) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean v) { return this; }
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { return this; }
        /**
         * The built config holds no settings, while the SDK's config carries them to the auth page
         * it draws.
         */
        public JVerifyUIConfig build() { return new JVerifyUIConfig(); }
    }
}
