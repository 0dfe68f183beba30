package app.callstate.adapter;

import android.view.View;
import android.widget.TextView;

/** Binding adapters that the moment rows call. */
public class CommonViewBindings {

    /** Shown only for a male user. */
    public static void setIsMaleVisibility(View view, Boolean isMale) {
        view.setVisibility(Boolean.TRUE.equals(isMale) ? View.VISIBLE : View.GONE);
    }

    /** Shows the text; a false flag hides the view, and without a flag an empty text does. */
    public static void setAge(TextView view, Boolean visible, String text) {
        view.setText(text);
        boolean shown = visible != null ? visible : text != null && !text.isEmpty();
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** Shows the text, or hides the view when there is none. The id is kept as the view's tag. */
    public static void setDistance(TextView view, Integer id, String text) {
        view.setTag(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
