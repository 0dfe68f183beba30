package app.callstate.adapter;

import android.view.View;
import android.widget.TextView;

/** Binding adapters that the moment rows call. */
public class CommonViewBindings {

    /** Shown only for a male user. */
    public static void setIsMaleVisibility(View view, Boolean isMale) {
        view.setVisibility(Boolean.TRUE.equals(isMale) ? View.VISIBLE : View.GONE);
    }

    /** Shows the text; a false flag, or no flag and no text, hides the view. */
    public static void setAge(TextView view, Boolean visible, String text) {
        view.setText(text);
        view.setVisibility(Boolean.FALSE.equals(visible) || visible == null && (text == null || text.isEmpty()) ? View.GONE : View.VISIBLE);
    }

    /** Shows the text, or hides the view when there is none. The id is kept as the view's tag. */
    public static void setDistance(TextView view, Integer id, String text) {
        view.setTag(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
