/*
 * Makes ClickableSpans in a TextView react to touch. A down or up event is turned into a character
 * offset in the text layout; a span found there is selected on down and clicked on up, and the
 * event is consumed. Down or up with no span clears the selection and returns false, and every
 * other action goes to the platform Touch handler for scrolling.
 */
package app.cache.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import me.zennerel.common.widget.RichTextView;

/**
 * 富文本支持点击span
 */

public class SpanLinkMovementMethod extends LinkMovementMethod {
    public static SpanLinkMovementMethod instance;

    /**
     * The instance is created lazily on first use and shared by every later caller.
     */
    public static SpanLinkMovementMethod getInstance() {
        if (instance == null)
            instance = new SpanLinkMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Taking away the padding and adding the scroll turns view coordinates into layout
            // coordinates; a touch at x 120 with 20 padding and no scroll is at x 100 in the
            // layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range at the offset returns the spans that cover that character.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Only the first span found is acted on, even when several cover the offset.
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                // A RichTextView is told that this touch landed on a span.
                if (widget instanceof RichTextView) {
                    ((RichTextView) widget).setSpanClick(true);
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
                // The superclass still sees the event, but false is returned whatever it does with
                // it.
                super.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
        // Move, cancel and other actions go to Touch.onTouchEvent, which handles scrolling and
        // never reaches the span lookup.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
