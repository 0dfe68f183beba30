// Stand-in for the ScalableVideoView library (a TextureView that plays a video through MediaPlayer), under the shrunk
// member names the app calls (a = prepare with a listener, e = start, c = stop). Nothing plays here: preparing checks that
// the file exists, shows the video's first picture as the platform's frame grab (MediaMetadataRetriever) gives it, on
// black, and answers the listener; start and stop only track the state. A plain view, as a TextureView draws nothing
// without hardware rendering.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScalableVideoView extends View {
    private String path;
    private boolean looping;
    private boolean playing;
    private Bitmap picture;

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
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            picture = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            picture = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        invalidate();
        if (listener != null) post(() -> listener.onPrepared(null));
    }

    public void e() { playing = path != null; }

    public void c() { playing = false; }

    public boolean isPlaying() { return playing; }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (picture == null) return;
        // The picture fits the view, centred.
        float scale = Math.min(getWidth() / (float) picture.getWidth(), getHeight() / (float) picture.getHeight());
        int w = Math.round(picture.getWidth() * scale), h = Math.round(picture.getHeight() * scale);
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawBitmap(picture, null, new Rect(left, top, left + w, top + h), null);
    }
}
