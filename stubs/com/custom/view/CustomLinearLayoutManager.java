// Stand-in for the linear layout manager of the app's widget library (com.custom.view) whose
// smooth scrolls take a speed setting.
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private int smoothScrollSpeed;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSmoothScrollSpeed(int speed) {
        smoothScrollSpeed = speed;
    }

    public int getSmoothScrollSpeed() {
        return smoothScrollSpeed;
    }
}
