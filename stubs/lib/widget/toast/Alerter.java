// Stand-in for the toast library that the app's showToast uses (lib.widget.toast.Alerter): a
// platform Toast carrying the given layout, its text set into the given view.
package lib.widget.toast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Alerter {
    private final Context context;
    private View view;
    private CharSequence text = "";
    private int gravity = -1, xOffset, yOffset;
    private int duration = 2000;

    private Alerter(Context context) {
        this.context = context;
    }

    public static Alerter make(Context context) {
        return new Alerter(context);
    }

    public Alerter setContentView(View view) {
        this.view = view;
        return this;
    }

    public Alerter setText(int viewId, CharSequence text) {
        this.text = text;
        View v = view == null ? null : view.findViewById(viewId);
        if (v instanceof TextView) ((TextView) v).setText(text);
        return this;
    }

    public Alerter setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    /** In milliseconds; 3 s and longer show as a long toast. */
    public Alerter setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        Toast toast = Toast.makeText(context, text, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (view != null) toast.setView(view);
        if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
