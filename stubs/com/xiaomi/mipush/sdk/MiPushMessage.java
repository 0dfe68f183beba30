// Stand-in for the Xiaomi push SDK: a push message.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private String title;
    private String description;
    private int notifyId;
    private Map<String, String> extra = new HashMap<>();

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public int getNotifyId() { return notifyId; }

    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }

    public Map<String, String> getExtra() { return extra; }

    public void setExtra(Map<String, String> extra) { this.extra = extra; }
}
