// Stand-in for the Tencent IM SDK (legacy TIM v4 API): per-message push settings (kept on the message).
package com.tencent.imsdk;

/**
 * No push is sent from these values in this stub, and delivered copies of a message share the same
 * settings object.
 */
public class TIMMessageOfflinePushSettings {
    public enum NotifyMode { Normal, Custom }

    public static class AndroidSettings {
        private String title;
        private NotifyMode notifyMode = NotifyMode.Normal;

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public NotifyMode getNotifyMode() { return notifyMode; }

        public void setNotifyMode(NotifyMode mode) { notifyMode = mode; }
    }

    public static class IOSSettings {
        private boolean badgeEnabled;

        public boolean isBadgeEnabled() { return badgeEnabled; }

        public void setBadgeEnabled(boolean enabled) { badgeEnabled = enabled; }
    }

    private boolean enabled;
    private String descr;
    private byte[] ext = new byte[0];
    private AndroidSettings androidSettings;
    private IOSSettings iosSettings;

    public boolean getEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public String getDescr() { return descr; }

    public void setDescr(String descr) { this.descr = descr; }

    public byte[] getExt() { return ext; }

    public void setExt(byte[] ext) { this.ext = ext == null ? new byte[0] : ext; }

    public AndroidSettings getAndroidSettings() { return androidSettings; }

    public void setAndroidSettings(AndroidSettings s) { androidSettings = s; }

    public IOSSettings getIosSettings() { return iosSettings; }

    public void setIosSettings(IOSSettings s) { iosSettings = s; }
}
