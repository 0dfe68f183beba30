/*
 * Records the screen into an MP4 file on its own thread: a MediaProjection mirrors the display
 * into the input surface of an H.264 MediaCodec encoder, and the encoded frames are copied into a
 * MediaMuxer. run calls prepareEncoder first, because the surface it creates is what the virtual
 * display draws into, then creates the muxer and the display and loops in drainEncoder until
 * requestStop sets the stop flag, whether called from another thread or from the projection's
 * onStop. The encoder's output-format event starts the muxer, after which each output buffer is
 * written as a sample. releaseResources runs in finally and uses the started flags to stop only
 * what actually started.
 */
package app.live.badge;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.util.LogUtil;

public class ScreenRecorder extends Thread {
    public int width;
    public int height;
    public int bitrate;
    public int densityDpi;
    /**
     * muxer, virtualDisplay, encoder and inputSurface stay null until run creates them on this
     * thread, and releaseResources sets most of them back to null.
     */
    public MediaMuxer muxer;
    public VirtualDisplay virtualDisplay;
    public MediaCodec encoder;
    public MediaCodec.BufferInfo bufferInfo;
    public Surface inputSurface;

    public MediaProjection mediaProjection;
    /**
     * stop on a codec or muxer that never started throws IllegalStateException, so these flags
     * decide whether releaseResources calls stop before release.
     */
    public boolean encoderStarted = false;
    public boolean muxerStarted = false;
    /**
     * Filled by startMuxer from addTrack and passed with every sample; stays -1 until the encoder
     * reports its output format.
     */
    public int trackIndex = -1;
    /**
     * Atomic so that a requestStop from another thread is seen by the drain loop without extra
     * locking.
     */
    public AtomicBoolean stopRequested = new AtomicBoolean(false);
    public String outputPath;

    public ScreenRecorder(String threadName, int width, int height, int bitrate,
                          int densityDpi, MediaProjection mediaProjection, String outputPath) {
        super(threadName);
        // One BufferInfo is reused for every dequeue; writeSample reads whatever the last
        // dequeueOutputBuffer call filled in.
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.densityDpi = densityDpi;
        this.mediaProjection = mediaProjection;
        this.outputPath = outputPath;
    }

    /**
     * Copies one encoded buffer into the muxer's track. A buffer whose flags have the bit of value
     * 2 set has its size forced to 0 and is skipped, as is any empty buffer. For a frame with
     * offset 0 and size 4096 the buffer is narrowed to positions 0 through 4096, so only those
     * bytes are written, with the timestamp and flags from bufferInfo.
     */
    public final void writeSample(int outputBufferId) {
        ByteBuffer encodeData = encoder.getOutputBuffer(outputBufferId);

        if ((bufferInfo.flags & 2) != 0) {
            bufferInfo.size = 0;
        }

        if (bufferInfo.size == 0) {
            encodeData = null;
        }

        if (encodeData != null) {
            encodeData.position(bufferInfo.offset);
            encodeData.limit(bufferInfo.offset + bufferInfo.size);
            muxer.writeSampleData(trackIndex, encodeData, bufferInfo);
        }
    }

    public final void requestStop() {
        stopRequested.set(true);
    }


    /**
     * Pulls encoder output until a stop is requested. Each dequeue waits up to TIMEOUT_US, plus a
     * 10 ms sleep when no output is ready. The output-format event must arrive before the first
     * data buffer; a data buffer before it throws, which ends run and releases everything.
     */
    public final void drainEncoder() {
        while (!stopRequested.get()) {
            int outputBufferId = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            switch (outputBufferId) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    try {
                        // wait 10ms
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    startMuxer();
                    break;
                default:
                    if (outputBufferId >= 0) {
                        if (muxerStarted) {
                            writeSample(outputBufferId);
                            // The buffer goes back to the codec only after its bytes are copied;
                            // false means it is not rendered to any surface.
                            encoder.releaseOutputBuffer(outputBufferId, false);
                        } else {
                            throw new IllegalStateException("MediaMuxer dose not call addTrack(format) ");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * touch MediaMuxer encoder mediaProjection release resource
     */
    public final void releaseResources() {
        // The encoder stops first so no more output is produced, then the display, the surface and
        // the projection are released, and the muxer is stopped last; a muxer that never started
        // is only released.
        if (encoder != null) {
            if (encoderStarted) {
                encoderStarted = false;
                try {
                    encoder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            encoder.release();
            encoder = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
        }

        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }

        if (mediaProjection != null) {
            mediaProjection.stop();
        }

        if (muxer != null) {
            if (muxerStarted) {
                muxerStarted = false;
                try {
                    muxer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            muxer.release();
            muxer = null;
        }
    }

    /**
     * start MediaMuxer add video Track
     */
    public final void startMuxer() {
        // A second format change would mean adding a track after the muxer has started, which
        // MediaMuxer does not allow, so it is rejected here.
        if (muxerStarted) {
            throw new IllegalStateException("output format already changed!");
        } else {
            MediaFormat format = encoder.getOutputFormat();
            // addTrack must come before start, and the returned index is the one writeSample uses
            // for every sample.
            trackIndex = muxer.addTrack(format);
            muxer.start();
            muxerStarted = true;
        }
    }


    @Override
    public void run() {
        try {
            prepareEncoder();
            // Created after prepareEncoder, so if the codec cannot be set up there is no muxer yet
            // to stop or release.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            LogUtil.logError("PWMediaPlayer_mVirtualDisplay_start", null);
            // Android 14 refuses a projection's virtual display to an app (target 34) that registered no callback; the
            // recording ends when the projection stops.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    requestStop();
                }
            }, null);
            // The display renders straight into inputSurface, so prepareEncoder must already have
            // run; frames reach the encoder without any copying in this class.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display",
                    width, height, densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    inputSurface, null, null);
            LogUtil.logError("PWMediaPlayer_mVirtualDisplay_started", null);
            // Blocks this thread until a stop is requested; releaseResources then runs in finally
            // whether the loop ended normally or by an exception.
            drainEncoder();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseResources();
        }
    }

    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video Coding
    private static final int FRAME_RATE = 30; // 30 fps
    private static final int IFRAME_INTERVAL = 10; // 10 seconds between I-frames
    /**
     * In microseconds, as dequeueOutputBuffer expects, so each wait lasts at most 10 ms.
     */
    private static final int TIMEOUT_US = 10000;

    /**
     * prepare encoder
     */
    public final void prepareEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // The surface colour format makes the encoder take its input from a Surface, which
        // createInputSurface below depends on.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface is valid only between configure and start, so this order cannot
        // change.
        inputSurface = encoder.createInputSurface();
        try {
            encoder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that run's catch sees it; encoderStarted stays false, and
            // releaseResources then releases the codec without calling stop.
            throw e;
        }
        encoderStarted = true;
    }
}
