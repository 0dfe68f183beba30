/*
 * Builds a ZXing luminance plane from the green channel of a bitmap, with one byte per pixel in
 * row-major order. getRow and getMatrix both read the array the constructor fills once.
 */
package app.barcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class GreenLuminanceSource extends LuminanceSource {

    public byte[] luminance;

    public GreenLuminanceSource(Bitmap bitmap, boolean optimize) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        luminance = new byte[bitmap.getWidth() * bitmap.getHeight()];
        // With optimize, only a block of width/5 by height/7 is read, starting at four fifths of
        // the width and six sevenths of the height, and it lands at the start of each buffer row.
        // For example, a 700x700 bitmap reads 140x100 pixels from (560, 600), and the rest stays
        // zero.
        if (optimize) {
            // only read the bottom-right part of the image
            bitmap.getPixels(pixels, 0, getWidth(), getWidth() * 4 / 5, getHeight() * 6 / 7, getWidth() / 5, getHeight() / 7);
        } else {
            bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        }

        for (int i = 0; i < pixels.length; i++) {
            // The mask keeps bits 8 to 15 and the shift moves them down, so the pixel 0xFF123456
            // yields 0x34.
            luminance[i] = (byte) ((pixels[i] & 0x0000FF00) >> 8);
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
