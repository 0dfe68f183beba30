// Stand-in for the LAME MP3 encoder (native): no MP3 encoder here; encode() stores the left channel
// as 16-bit little-endian PCM, so the file holds raw PCM, not MP3.
package com.czt.mp3recorder.util;

public class LameUtil {
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {}

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int n = Math.min(samples, mp3buf.length / 2);
        for (int i = 0; i < n; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return n * 2;
    }

    public static int flush(byte[] mp3buf) { return 0; }

    public static void close() {}
}
