/*
 * NumberPicker that restyles each EditText added through any of its three addView overloads: light
 * grey text at size 18, with no padding or margins.
 */
package me.zennerel.lordanor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.ui.util.ViewExtKt;

public class CustomNumberPicker extends NumberPicker {
    public CustomNumberPicker(Context context) {
        super(context);
    }


    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置添加进来的文字框的样式 */
    public final void styleEditText(View view) {
        // Views that are not EditText are added with no change in style.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setTextColor(Color.parseColor("#D2D2D2"));
            // The one-argument setTextSize uses scaled pixels, so the size follows the user's font
            // scale.
            editText.setTextSize(18);
            editText.setPadding(0, 0, 0, 0);
            ViewExtKt.setViewMargin(editText, 0, 0, 0, 0);
        }
    }

    @Override
    public void addView(View view) {
        // Styling runs after the view is attached, and every overload does the same, so an
        // EditText gets one look whichever overload adds it.
        super.addView(view);
        styleEditText(view);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        styleEditText(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        super.addView(view, params);
        styleEditText(view);
    }
}
