// Stand-in for the Qiniu upload SDK: "uploads" by copying the file into a local store, at
// STORE_DIR/<key>, where the backend replacement can serve it. STORE_DIR is the system property
// stub.upload.dir, or upload-store in the temp directory. The handler is called on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    public static File storeDir() {
        String dir = System.getProperty("stub.upload.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "upload-store");
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(filePath == null ? null : new File(filePath), key, token, handler, options);
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        ResponseInfo info;
        JSONObject body = new JSONObject();
        if (file == null || !file.isFile()) {
            info = new ResponseInfo(-3, "file not found");
        } else if (key == null || key.isEmpty() || key.contains("..") || token == null || token.isEmpty()) {
            info = new ResponseInfo(401, "bad key or token");
        } else {
            try {
                File dest = new File(storeDir(), key);
                dest.getParentFile().mkdirs();
                Files.copy(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                body.put("key", key).put("size", dest.length());
                info = new ResponseInfo(200, null);
            } catch (IOException | JSONException e) {
                info = new ResponseInfo(-1, String.valueOf(e.getMessage()));
            }
        }
        ResponseInfo result = info;
        new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, result, body));
    }
}
