// Stand-in for the Alibaba feedback SDK's feedback screen (its pages come from the feedback service, which
// can't be had here): a plain screen with one line for each thing the app handed over (who, when, from which screen).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Iterator;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        JSONObject info = FeedbackAPI.getAppExtInfo();
        for (Iterator<String> keys = info == null ? null : info.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            TextView line = new TextView(this);
            line.setText(key + ": " + info.opt(key));
            lines.addView(line);
        }
        setContentView(lines);
    }
}
