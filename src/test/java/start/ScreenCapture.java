package start;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.mp4parser.iso14496.part15.AvcConfigurationBox;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The device's screen capture, which Robolectric has not: what the system gives an app that records the screen.
 * - The system's capture screen: allowed, it hands back a projection token (consent), a projection that the app starts.
 * - A virtual display shows the screen in front (the start command hands each new screen to show): each changed screen goes
 *   into the surface that the display was given, as a YUV 4:2:0 frame, with the time it showed.
 * - The H.264 encoder ("video/avc", on Robolectric's codec shadow) behind its input surface: each frame becomes an IDR picture
 *   of intra PCM macroblocks (the frame's samples as they are, uncompressed), its SPS and PPS in the output format.
 * - The MP4 muxer: the samples it is given, written at stop as an ISO media file (mp4parser), H.264 video only.
 * - A frame grab (MediaMetadataRetriever) decodes a picture of an MP4's video track when it is made of I_PCM macroblocks, as
 *   this encoder writes them (a frame that a test added, Robolectric's way, comes first).
 */
public final class ScreenCapture {

    /** The largest frame the encoder takes (68 x 120 macroblocks, either way round). */
    static final int MAX_W = 1088, MAX_H = 1920;
    static final AvcEncoder ENCODER = new AvcEncoder();
    /** Each encoder's input surface, and the live virtual displays. */
    static final Map<Surface, MediaCodec> INPUTS = Collections.synchronizedMap(new WeakHashMap<>());
    static final List<VirtualDisplay> DISPLAYS = new CopyOnWriteArrayList<>();
    /** The last screen each display showed, so that an unchanged screen sends no frame. */
    static final Map<VirtualDisplay, int[]> SHOWN = new WeakHashMap<>();

    private ScreenCapture() {}

    /** The device's H.264 encoder. */
    public static void install() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(MAX_W * MAX_H * 3 / 2, MAX_W * MAX_H / 256 * 386 + 4096, ENCODER));
    }

    /** The time of the device's display and muxer, in microseconds. */
    static long nowUs() {
        return System.nanoTime() / 1000;
    }

    /** What the system hands back when the user allows ASKED: a projection token when it asked for screen capture. */
    public static Intent answer(Intent asked) {
        Intent data = new Intent();
        Context app = RuntimeEnvironment.getApplication();
        Intent capture = ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        if (asked.getComponent() != null && asked.getComponent().equals(capture.getComponent())) {
            Bundle token = new Bundle();
            token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Projection().asBinder());
            data.putExtras(token);
        }
        return data;
    }

    /** Whether a virtual display is live, so that the screen is worth drawing for it. */
    public static boolean capturing() {
        DISPLAYS.removeIf(d -> d.getToken() == null);
        return !DISPLAYS.isEmpty();
    }

    /** The screen shows SCREEN: each live display whose surface feeds an encoder gets it as a frame, when it changed. */
    public static void show(Bitmap screen) {
        int[] px = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(px, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        for (VirtualDisplay d : DISPLAYS) {
            MediaCodec codec = d.getSurface() == null ? null : INPUTS.get(d.getSurface());
            if (codec == null || Arrays.equals(SHOWN.get(d), px)) continue;
            Point size = new Point();
            d.getDisplay().getRealSize(size);
            int w = size.x & ~1, h = size.y & ~1;
            int index = codec.dequeueInputBuffer(0);
            if (index < 0) continue; // the encoder is busy: this frame is dropped
            SHOWN.put(d, px);
            byte[] frame = yuv420(Bitmap.createScaledBitmap(screen, w, h, true));
            ByteBuffer in = codec.getInputBuffer(index);
            in.clear();
            in.put(frame);
            codec.queueInputBuffer(index, 0, frame.length, nowUs(), 0);
        }
    }

    /** A frame as planar YUV 4:2:0 (BT.601, video range): the luma plane, then Cb and Cr at half size. */
    static byte[] yuv420(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        int cb = w * h, cr = cb + w * h / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x], r = p >> 16 & 0xff, g = p >> 8 & 0xff, bl = p & 0xff;
                out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * bl + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int i = (y / 2) * (w / 2) + x / 2;
                    out[cb + i] = (byte) (((-38 * r - 74 * g + 112 * bl + 128) >> 8) + 128);
                    out[cr + i] = (byte) (((112 * r - 94 * g - 18 * bl + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    /** The encoder's input surface: the frames that a virtual display shows on it go into the encoder. */
    @Implements(MediaCodec.class)
    public static class Encoder extends ShadowMediaCodec {
        @RealObject MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            Surface s = new Surface();
            INPUTS.put(s, codec);
            return s;
        }
    }

    /** A virtual display, kept while it lives so that it shows the screen. */
    @Implements(VirtualDisplay.class)
    public static class Display {
        @RealObject VirtualDisplay display;

        @Implementation
        protected void __constructor__(DisplayManagerGlobal global, android.view.Display d, IVirtualDisplayCallback token, Surface surface) {
            Shadow.invokeConstructor(VirtualDisplay.class, display, ClassParameter.from(DisplayManagerGlobal.class, global),
                    ClassParameter.from(android.view.Display.class, d), ClassParameter.from(IVirtualDisplayCallback.class, token),
                    ClassParameter.from(Surface.class, surface));
            DISPLAYS.add(display);
        }
    }

    /** The frame grab: a frame that a test added, else the picture that the file's video track shows at that time. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            this.path = path;
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            Bitmap added = super.getFrameAtTime(timeUs, option);
            return added != null || path == null ? added : picture(path, timeUs);
        }
    }

    /** The picture that the first video track of the MP4 at PATH shows at TIME_US, or null when it holds other than I_PCM pictures. */
    static Bitmap picture(String path, long timeUs) {
        try {
            Track video = null;
            for (Track t : MovieCreator.build(path).getTracks()) if (video == null && "vide".equals(t.getHandler())) video = t;
            if (video == null || video.getSamples().isEmpty()) return null;
            long[] durations = video.getSampleDurations();
            long at = Math.max(0, timeUs) * video.getTrackMetaData().getTimescale() / 1_000_000;
            int i = 0;
            for (long t = durations[0]; i + 1 < durations.length && t <= at; t += durations[++i]) ;
            AvcConfigurationBox avcC = ((VisualSampleEntry) video.getSampleDescriptionBox().getSampleEntry()).getBoxes(AvcConfigurationBox.class).get(0);
            return new PcmDecoder(avcC.getSequenceParameterSets().get(0), avcC.getPictureParameterSets().get(0)).decode(video.getSamples().get(i).asByteBuffer());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Decodes H.264 pictures of I_PCM macroblocks (Baseline, CAVLC, frames only): the samples stand in the stream as they are. */
    static final class PcmDecoder {
        int mbw, mbh, cropRight, cropBottom, log2FrameNum, pocType, log2PocLsb;
        boolean ok, bottomFieldPoc, deblockingControl, redundantPicCnt;

        PcmDecoder(byte[] sps, byte[] pps) {
            Reader r = new Reader(rbsp(sps));
            int profile = r.u(8);
            r.u(16);
            r.ue();
            log2FrameNum = r.ue() + 4;
            pocType = r.ue();
            if (pocType == 0) log2PocLsb = r.ue() + 4;
            r.ue();
            r.u(1);
            mbw = r.ue() + 1;
            mbh = r.ue() + 1;
            boolean frames = r.u(1) == 1;
            r.u(1);
            if (r.u(1) == 1) {
                r.ue();
                cropRight = 2 * r.ue();
                r.ue();
                cropBottom = 2 * r.ue();
            }
            Reader p = new Reader(rbsp(pps));
            p.ue();
            p.ue();
            boolean cavlc = p.u(1) == 0;
            bottomFieldPoc = p.u(1) == 1;
            boolean oneGroup = p.ue() == 0;
            p.ue();
            p.ue();
            p.u(3);
            p.se();
            p.se();
            p.se();
            deblockingControl = p.u(1) == 1;
            p.u(1);
            redundantPicCnt = p.u(1) == 1;
            ok = (profile == 66 || profile == 77) && pocType != 1 && frames && cavlc && oneGroup;
        }

        Bitmap decode(ByteBuffer sample) {
            if (!ok) return null;
            int w = mbw * 16, h = mbh * 16;
            byte[] y = new byte[w * h], cb = new byte[w * h / 4], cr = new byte[w * h / 4];
            ByteBuffer s = sample.duplicate();
            boolean any = false;
            while (s.remaining() > 4) {
                byte[] nal = new byte[s.getInt()];
                s.get(nal);
                int type = nal[0] & 0x1f;
                if (type != 1 && type != 5) continue;
                Reader r = new Reader(rbsp(nal));
                int mb = r.ue();
                int sliceType = r.ue() % 5;
                if (sliceType != 2) return null; // not an I slice
                r.ue();
                r.u(log2FrameNum);
                if (type == 5) r.ue();
                if (pocType == 0) {
                    r.u(log2PocLsb);
                    if (bottomFieldPoc) r.se();
                }
                if (redundantPicCnt) r.ue();
                if ((nal[0] & 0x60) != 0) r.u(type == 5 ? 2 : 1); // dec_ref_pic_marking without memory operations
                r.se();
                if (deblockingControl && r.ue() != 1) {
                    r.se();
                    r.se();
                }
                for (; mb < mbw * mbh && r.more(); mb++) {
                    if (r.ue() != 25) return null; // not I_PCM
                    r.align();
                    int mx = mb % mbw, my = mb / mbw;
                    for (int i = 0; i < 256; i++) y[(my * 16 + i / 16) * w + mx * 16 + i % 16] = (byte) r.u(8);
                    for (byte[] c : new byte[][] {cb, cr})
                        for (int i = 0; i < 64; i++) c[(my * 8 + i / 8) * (w / 2) + mx * 8 + i % 8] = (byte) r.u(8);
                    any = true;
                }
            }
            if (!any) return null;
            int cw = w - cropRight, ch = h - cropBottom;
            int[] px = new int[cw * ch];
            for (int j = 0; j < ch; j++) {
                for (int i = 0; i < cw; i++) {
                    int c = 298 * ((y[j * w + i] & 0xff) - 16), d = (cb[(j / 2) * (w / 2) + i / 2] & 0xff) - 128, e = (cr[(j / 2) * (w / 2) + i / 2] & 0xff) - 128;
                    int r = clamp((c + 409 * e + 128) >> 8), g = clamp((c - 100 * d - 208 * e + 128) >> 8), b = clamp((c + 516 * d + 128) >> 8);
                    px[j * cw + i] = 0xff000000 | r << 16 | g << 8 | b;
                }
            }
            return Bitmap.createBitmap(px, cw, ch, Bitmap.Config.ARGB_8888);
        }

        static int clamp(int v) {
            return Math.max(0, Math.min(255, v));
        }

        /** A NAL unit's payload without its header byte and emulation prevention bytes. */
        static byte[] rbsp(byte[] nal) {
            ByteArrayOutputStream o = new ByteArrayOutputStream(nal.length);
            int zeros = 0;
            for (int i = 1; i < nal.length; i++) {
                int v = nal[i] & 0xff;
                if (zeros >= 2 && v == 3) {
                    zeros = 0;
                    continue;
                }
                o.write(v);
                zeros = v == 0 ? zeros + 1 : 0;
            }
            return o.toByteArray();
        }
    }

    /** A bit reader with Exp-Golomb codes. */
    static final class Reader {
        final byte[] b;
        int pos;

        Reader(byte[] b) {
            this.b = b;
        }

        int u(int n) {
            int v = 0;
            for (int i = 0; i < n; i++, pos++) v = v << 1 | (b[pos >> 3] >> (7 - (pos & 7)) & 1);
            return v;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0) zeros++;
            return (1 << zeros) - 1 + u(zeros);
        }

        int se() {
            int k = ue();
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }

        void align() {
            pos = (pos + 7) & ~7;
        }

        /** Whether macroblock data is left before the trailing bits. */
        boolean more() {
            int last = b.length * 8 - 1;
            while (last >= 0 && (b[last >> 3] >> (7 - (last & 7)) & 1) == 0) last--;
            return pos < last;
        }
    }

    /** The screen projection that the system starts for an app the user allowed. */
    static final class Projection implements IMediaProjection {
        final Binder binder = new Binder();
        final List<IMediaProjectionCallback> callbacks = new CopyOnWriteArrayList<>();
        boolean started;

        Projection() {
            binder.attachInterface(this, IMediaProjection.Stub.DESCRIPTOR);
        }

        @Override public IBinder asBinder() { return binder; }

        @Override
        public void start(IMediaProjectionCallback callback) {
            if (started) throw new IllegalStateException("projection already started");
            started = true;
            callbacks.add(callback);
        }

        @Override
        public void stop() throws RemoteException {
            if (!started) return;
            started = false;
            for (IMediaProjectionCallback c : callbacks) c.onStop();
        }

        @Override public boolean canProjectAudio() { return false; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        @Override public void registerCallback(IMediaProjectionCallback callback) { callbacks.add(callback); }
        @Override public void unregisterCallback(IMediaProjectionCallback callback) { callbacks.remove(callback); }
        @Override public android.app.ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {}
        @Override public void setTaskId(int id) {}
        @Override public boolean isValid() { return true; }
        @Override public void notifyVirtualDisplayCreated(int displayId) {}
    }

    /** H.264 (Baseline): every frame an IDR picture of I_PCM macroblocks. */
    static final class AvcEncoder implements ShadowMediaCodec.CodecConfig.Codec {
        int width, height, pictures;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(nal(0x67, sps())));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(nal(0x68, pps())));
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            out.put(nal(0x65, slice(frame)));
        }

        byte[] sps() {
            int mbw = (width + 15) / 16, mbh = (height + 15) / 16;
            Bits b = new Bits();
            b.u(8, 66); // profile: Baseline
            b.u(8, 0);
            b.u(8, mbw * mbh <= 8192 ? 40 : 51); // level 4.0, or 5.1 for a larger frame
            b.ue(0); // seq_parameter_set_id
            b.ue(0); // log2_max_frame_num_minus4
            b.ue(2); // pic_order_cnt_type: output order is decoding order
            b.ue(0); // max_num_ref_frames: intra only
            b.u(1, 0);
            b.ue(mbw - 1);
            b.ue(mbh - 1);
            b.u(1, 1); // frame_mbs_only_flag
            b.u(1, 1); // direct_8x8_inference_flag
            boolean crop = mbw * 16 != width || mbh * 16 != height;
            b.u(1, crop ? 1 : 0);
            if (crop) {
                b.ue(0);
                b.ue((mbw * 16 - width) / 2);
                b.ue(0);
                b.ue((mbh * 16 - height) / 2);
            }
            b.u(1, 0); // no VUI
            b.trailing();
            return b.bytes();
        }

        static byte[] pps() {
            Bits b = new Bits();
            b.ue(0); // pic_parameter_set_id
            b.ue(0); // seq_parameter_set_id
            b.u(1, 0); // CAVLC
            b.u(1, 0);
            b.ue(0); // one slice group
            b.ue(0);
            b.ue(0);
            b.u(1, 0);
            b.u(2, 0);
            b.se(0); // pic_init_qp_minus26
            b.se(0);
            b.se(0); // chroma_qp_index_offset
            b.u(1, 0);
            b.u(1, 0);
            b.u(1, 0);
            b.trailing();
            return b.bytes();
        }

        /** One I slice covering the frame (planar YUV 4:2:0 of width x height); edge samples fill the last macroblocks. */
        byte[] slice(byte[] f) {
            int w = width, h = height, cw = w / 2, ch = h / 2;
            Bits b = new Bits();
            b.ue(0); // first_mb_in_slice
            b.ue(7); // I slice, as every slice of the picture
            b.ue(0); // pic_parameter_set_id
            b.u(4, 0); // frame_num
            b.ue(pictures++ & 0xffff); // idr_pic_id, new for each picture
            b.u(1, 0); // no_output_of_prior_pics_flag
            b.u(1, 0); // long_term_reference_flag
            b.se(0); // slice_qp_delta
            for (int my = 0; my < (h + 15) / 16; my++) {
                for (int mx = 0; mx < (w + 15) / 16; mx++) {
                    b.ue(25); // mb_type I_PCM
                    b.align();
                    for (int y = 0; y < 16; y++)
                        for (int x = 0; x < 16; x++)
                            b.raw(f[Math.min(my * 16 + y, h - 1) * w + Math.min(mx * 16 + x, w - 1)]);
                    for (int plane = w * h; plane <= w * h + cw * ch; plane += cw * ch)
                        for (int y = 0; y < 8; y++)
                            for (int x = 0; x < 8; x++)
                                b.raw(f[plane + Math.min(my * 8 + y, ch - 1) * cw + Math.min(mx * 8 + x, cw - 1)]);
                }
            }
            b.trailing();
            return b.bytes();
        }

        /** A NAL unit in Annex B form: start code, header, the payload with emulation prevention bytes. */
        static byte[] nal(int header, byte[] rbsp) {
            ByteArrayOutputStream o = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 8);
            o.write(0);
            o.write(0);
            o.write(0);
            o.write(1);
            o.write(header);
            int zeros = 0;
            for (byte x : rbsp) {
                int v = x & 0xff;
                if (zeros >= 2 && v <= 3) {
                    o.write(3);
                    zeros = 0;
                }
                o.write(v);
                zeros = v == 0 ? zeros + 1 : 0;
            }
            return o.toByteArray();
        }
    }

    /** A bit writer with Exp-Golomb codes. */
    static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        void bit(int b) {
            cur = cur << 1 | b;
            if (++n == 8) {
                out.write(cur);
                cur = 0;
                n = 0;
            }
        }

        void u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) bit(v >> i & 1);
        }

        void ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            u(len - 1, 0);
            u(len, v + 1);
        }

        void se(int v) {
            ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void align() {
            while (n != 0) bit(0);
        }

        /** A byte, the writer being at a byte boundary. */
        void raw(byte v) {
            out.write(v);
        }

        void trailing() {
            bit(1);
            align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** The MP4 muxer: samples kept by track, the file written when it stops. */
    @Implements(MediaMuxer.class)
    public static class Muxer {
        static final Map<FileDescriptor, RandomAccessFile> OPENING = new ConcurrentHashMap<>();
        static final Map<Long, Mp4> FILES = new ConcurrentHashMap<>();
        static final AtomicLong IDS = new AtomicLong();
        @RealObject MediaMuxer muxer;

        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            file.setLength(0);
            OPENING.put(file.getFD(), file);
            try {
                Shadow.invokeConstructor(MediaMuxer.class, muxer, ClassParameter.from(FileDescriptor.class, file.getFD()), ClassParameter.from(int.class, format));
            } finally {
                OPENING.remove(file.getFD());
            }
        }

        @Implementation
        protected static long nativeSetup(FileDescriptor fd, int format) throws IOException {
            RandomAccessFile file = OPENING.get(fd);
            if (file == null) throw new IOException("the muxer stand-in writes to a path only");
            long id = IDS.incrementAndGet();
            FILES.put(id, new Mp4(file));
            return id;
        }

        @Implementation
        protected static int nativeAddTrack(long id, String[] keys, Object[] values) {
            Mp4 mp4 = FILES.get(id);
            mp4.tracks.add(new AvcTrack(keys, values));
            return mp4.tracks.size() - 1;
        }

        @Implementation
        protected static void nativeStart(long id) {}

        @Implementation
        protected static void nativeSetOrientationHint(long id, int degrees) {}

        @Implementation
        protected static void nativeSetLocation(long id, int latitude, int longitude) {}

        @Implementation
        protected static void nativeWriteSampleData(long id, int track, ByteBuffer data, int offset, int size, long ptsUs, int flags) {
            byte[] sample = new byte[size];
            ByteBuffer b = data.duplicate();
            b.limit(offset + size).position(offset);
            b.get(sample);
            FILES.get(id).tracks.get(track).add(sample, ptsUs);
        }

        @Implementation
        protected static void nativeStop(long id) {
            Mp4 mp4 = FILES.get(id);
            try {
                Movie movie = new Movie();
                for (AvcTrack t : mp4.tracks) {
                    if (t.samples.isEmpty()) throw new IllegalStateException("Failed to stop the muxer: a track has no samples");
                    t.stopUs = nowUs();
                    movie.addTrack(t);
                }
                FileChannel ch = mp4.file.getChannel();
                new DefaultMp4Builder().build(movie).writeContainer(ch);
                mp4.file.setLength(ch.position());
            } catch (IOException e) {
                throw new IllegalStateException("Failed to stop the muxer", e);
            } finally {
                try {
                    mp4.file.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Implementation
        protected static void nativeRelease(long id) {
            FILES.remove(id);
        }
    }

    static final class Mp4 {
        final RandomAccessFile file;
        final List<AvcTrack> tracks = new ArrayList<>();

        Mp4(RandomAccessFile file) {
            this.file = file;
        }
    }

    /** An H.264 track: Annex B samples from the encoder, stored with 4-byte lengths; the last lasts until the muxer stops. */
    static final class AvcTrack extends AbstractTrack {
        static final long TIMESCALE = 90000;
        final List<Sample> samples = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        final List<Long> sync = new ArrayList<>();
        final SampleDescriptionBox stsd = new SampleDescriptionBox();
        final TrackMetaData meta = new TrackMetaData();
        long stopUs;

        AvcTrack(String[] keys, Object[] values) {
            super("video");
            Map<String, Object> format = new java.util.HashMap<>();
            for (int i = 0; i < keys.length; i++) format.put(keys[i], values[i]);
            if (!MediaFormat.MIMETYPE_VIDEO_AVC.equals(format.get(MediaFormat.KEY_MIME)))
                throw new IllegalArgumentException("the muxer stand-in takes H.264 video only, not " + format.get(MediaFormat.KEY_MIME));
            byte[] sps = payloads(bytes((ByteBuffer) format.get("csd-0"))).get(0);
            byte[] pps = payloads(bytes((ByteBuffer) format.get("csd-1"))).get(0);
            int w = (Integer) format.get(MediaFormat.KEY_WIDTH), h = (Integer) format.get(MediaFormat.KEY_HEIGHT);
            AvcConfigurationBox avcC = new AvcConfigurationBox();
            avcC.setConfigurationVersion(1);
            avcC.setAvcProfileIndication(sps[1] & 0xff);
            avcC.setProfileCompatibility(sps[2] & 0xff);
            avcC.setAvcLevelIndication(sps[3] & 0xff);
            avcC.setLengthSizeMinusOne(3);
            avcC.setSequenceParameterSets(Collections.singletonList(sps));
            avcC.setPictureParameterSets(Collections.singletonList(pps));
            VisualSampleEntry avc1 = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            avc1.setDataReferenceIndex(1);
            avc1.setDepth(24);
            avc1.setFrameCount(1);
            avc1.setHorizresolution(72);
            avc1.setVertresolution(72);
            avc1.setWidth(w);
            avc1.setHeight(h);
            avc1.setCompressorname("AVC Coding");
            avc1.addBox(avcC);
            stsd.addBox(avc1);
            meta.setTimescale(TIMESCALE);
            meta.setWidth(w);
            meta.setHeight(h);
            meta.setLanguage("eng");
        }

        static byte[] bytes(ByteBuffer b) {
            ByteBuffer d = b.duplicate();
            d.rewind();
            byte[] out = new byte[d.remaining()];
            d.get(out);
            return out;
        }

        /** The NAL units of an Annex B stream, without their start codes. */
        static List<byte[]> payloads(byte[] s) {
            List<byte[]> out = new ArrayList<>();
            int start = -1;
            for (int i = 0; i + 2 < s.length; i++) {
                if (s[i] == 0 && s[i + 1] == 0 && s[i + 2] == 1) {
                    if (start >= 0) out.add(Arrays.copyOfRange(s, start, i > 0 && s[i - 1] == 0 ? i - 1 : i));
                    start = i + 3;
                    i += 2;
                }
            }
            if (start >= 0) out.add(Arrays.copyOfRange(s, start, s.length));
            return out;
        }

        void add(byte[] annexB, long ptsUs) {
            ByteArrayOutputStream o = new ByteArrayOutputStream(annexB.length + 16);
            boolean idr = false;
            for (byte[] n : payloads(annexB)) {
                o.write(n.length >>> 24);
                o.write(n.length >>> 16);
                o.write(n.length >>> 8);
                o.write(n.length);
                o.write(n, 0, n.length);
                idr |= (n[0] & 0x1f) == 5;
            }
            samples.add(new SampleImpl(ByteBuffer.wrap(o.toByteArray())));
            times.add(ptsUs);
            if (idr) sync.add((long) samples.size());
        }

        @Override public List<Sample> getSamples() { return samples; }
        @Override public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
        @Override public TrackMetaData getTrackMetaData() { return meta; }
        @Override public String getHandler() { return "vide"; }
        @Override public void close() {}

        @Override
        public long[] getSyncSamples() {
            long[] s = new long[sync.size()];
            for (int i = 0; i < s.length; i++) s[i] = sync.get(i);
            return s;
        }

        @Override
        public long[] getSampleDurations() {
            long[] d = new long[times.size()];
            for (int i = 0; i < d.length; i++) {
                long next = i + 1 < d.length ? times.get(i + 1) : Math.max(stopUs, times.get(i) + 1);
                d[i] = Math.max(1, (next - times.get(i)) * TIMESCALE / 1_000_000);
            }
            return d;
        }
    }
}
