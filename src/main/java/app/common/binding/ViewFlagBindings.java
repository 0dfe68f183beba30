package app.common.binding;

import android.view.View;

/** Binding adapter of the flag icons (VIP, new user): shown only while the flag is true. */
public class ViewFlagBindings {
    public static void setFlag(View view, Boolean flag) {
        view.setVisibility(Boolean.TRUE.equals(flag) ? View.VISIBLE : View.GONE);
    }
}
