// Stand-in for the ScalableVideoView library, under the shrunk member names the app calls
// (a = prepare with a listener, e = start, c = stop). No video is decoded here: preparing checks
// that the file exists and answers the listener; start and stop only track the state.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScalableVideoView extends TextureView {
    private String path;
    private boolean looping;
    private boolean playing;

    public ScalableVideoView(Context context) { super(context); }

    public ScalableVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setDataSource(String path) throws IOException {
        if (!new File(path).isFile()) throw new FileNotFoundException(path);
        this.path = path;
    }

    public void setVolume(float left, float right) {}

    public void setLooping(boolean looping) { this.looping = looping; }

    public void a(MediaPlayer.OnPreparedListener listener) {
        if (path == null) throw new IllegalStateException("no data source");
        if (listener != null) post(() -> listener.onPrepared(null));
    }

    public void e() { playing = path != null; }

    public void c() { playing = false; }

    public boolean isPlaying() { return playing; }
}
