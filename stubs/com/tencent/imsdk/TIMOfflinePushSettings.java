// Stand-in for the Tencent IM SDK (legacy TIM v4 API): account push settings (kept, no push here).
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cMsgRemindSound;
    private Uri groupMsgRemindSound;

    public boolean getEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public Uri getC2cMsgRemindSound() { return c2cMsgRemindSound; }

    public void setC2cMsgRemindSound(Uri uri) { c2cMsgRemindSound = uri; }

    public Uri getGroupMsgRemindSound() { return groupMsgRemindSound; }

    public void setGroupMsgRemindSound(Uri uri) { groupMsgRemindSound = uri; }
}
