// Stand-in for the Tencent IM SDK (legacy TIM v4 API): voice element; "download" copies the local file.
package com.tencent.imsdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;

    public TIMElemType getType() { return TIMElemType.Sound; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public void getSoundToFile(String dest, TIMCallBack cb) {
        try {
            // The local file is copied at once, unlike the SDK, which downloads the voice data.
            Files.copy(new File(path).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
            TIMManager.post(cb::onSuccess);
        } catch (IOException e) {
            TIMManager.post(() -> cb.onError(6004, String.valueOf(e.getMessage())));
        }
    }
}
