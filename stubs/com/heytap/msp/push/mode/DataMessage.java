// Stand-in for the OPPO (HeyTap) push SDK: a data message; c() is its content (shrunk name).
package com.heytap.msp.push.mode;

public class DataMessage {
    private final String content;

    public DataMessage(String content) { this.content = content; }

    public String c() { return content; }
}
