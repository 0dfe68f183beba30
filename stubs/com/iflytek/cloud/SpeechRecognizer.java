// Stand-in for the iFlytek speech SDK: no microphone or recognition service here. A session
// writes an empty audio file to asr_audio_path and ends with one final result without words.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer r = new SpeechRecognizer();
        if (initListener != null) r.handler.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        return r;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    /**
     * Unlike the SDK, no audio is captured, and vad_bos and vad_eos are stored but ignored, so
     * silence never ends a session; only stopListening brings onEndOfSpeech and a result.
     */
    public int startListening(RecognizerListener l) {
        listener = l;
        handler.post(l::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() { return listener != null; }

    public void stopListening() {
        RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        String path = params.get(SpeechConstant.ASR_AUDIO_PATH);
        if (path != null && !path.isEmpty()) {
            try {
                new FileOutputStream(new File(path)).close();
            } catch (IOException ignored) {
            }
        }
        handler.post(() -> {
            l.onEndOfSpeech();
            l.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"), true);
        });
    }

    public void cancel() { listener = null; }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
