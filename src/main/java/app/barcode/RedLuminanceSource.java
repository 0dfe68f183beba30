/*
 * Builds a ZXing luminance plane from the red channel of a bitmap, with one byte per pixel in
 * row-major order. getRow and getMatrix both read the array the constructor fills once.
 */
package app.barcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class RedLuminanceSource extends LuminanceSource {

    public byte[] luminance;

    public RedLuminanceSource(Bitmap bitmap, boolean optimize) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        luminance = new byte[bitmap.getWidth() * bitmap.getHeight()];
        // With optimize, only a block of width/4 by height/6 is read, starting at three quarters
        // of the width and five sixths of the height, and it lands at the start of each buffer
        // row. For example, an 800x600 bitmap reads 200x100 pixels from (600, 500), and the rest
        // stays zero.
        if (optimize) {
            // only read the bottom-right part of the image
            bitmap.getPixels(pixels, 0, getWidth(), getWidth() * 3 / 4, getHeight() * 5 / 6, getWidth() / 4, getHeight() / 6);
        } else {
            bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        }

        for (int i = 0; i < pixels.length; i++) {
            // The mask keeps bits 16 to 23 and the shift moves them down, so the pixel 0xFF123456
            // yields 0x12.
            luminance[i] = (byte) ((pixels[i] & 0x00FF0000) >> 16);
        }
    }

    @Override
    public byte[] getMatrix() {
        return luminance;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // row must be non-null and at least width bytes long, or System.arraycopy throws.
        System.arraycopy(luminance, y * getWidth(), row, 0, getWidth());
        return row;
    }
}
