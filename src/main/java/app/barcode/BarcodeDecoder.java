/*
 * Decodes a barcode from an image file by loading it as a bitmap and passing one color channel at
 * a time to a ZXing MultiFormatReader limited to the formats listed in BarcodeFormats. Each
 * attempt wraps a channel-specific LuminanceSource in a HybridBinarizer and a BinaryBitmap, and
 * the first attempt that does not throw supplies the result. Decoding runs on the calling thread,
 * and the outcome reaches the DecodeCallback before decode returns.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

public class BarcodeDecoder {

    /**
     * Gets at most one call for each decode invocation, and only when the callback passed in is
     * non-null.
     */
    public interface DecodeCallback {

        void onFailure();

        void onSuccess(Bitmap bitmap, String value);
    }

    /**
     * url is a file path given to BitmapFactory.decodeFile, and optimize is forwarded to every
     * luminance source. If the file cannot be decoded, the bitmap is null, each source constructor
     * throws inside its try, and onFailure is called.
     */
    public static void decode(final String url, final boolean optimize, final DecodeCallback callback) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        final Bitmap bitmap = BitmapFactory.decodeFile(url, options);

        final MultiFormatReader multiFormatReader = new MultiFormatReader();
        final Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();

        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();

            decodeFormats.addAll(BarcodeFormats.primaryFormats);
            decodeFormats.addAll(BarcodeFormats.secondaryFormats);
            decodeFormats.addAll(BarcodeFormats.extraFormats);
        }

        // The hints are set on the reader once, so all three decodeWithState attempts reuse them.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(hints);
        Result rawResult = null;

        // try the red, blue and green channel in turn
        try {
            final LuminanceSource source1 = new RedLuminanceSource(bitmap, optimize);
            final Binarizer binarizer1 = new HybridBinarizer(source1);
            final BinaryBitmap bitmap1 = new BinaryBitmap(binarizer1);
            // decodeWithState throws when it finds no barcode, which moves control on to the blue
            // channel and then the green.
            rawResult = multiFormatReader.decodeWithState(bitmap1);
        } catch (final Exception e) {
            try {
                final LuminanceSource source2 = new BlueLuminanceSource(bitmap, optimize);
                final Binarizer binarizer2 = new HybridBinarizer(source2);
                final BinaryBitmap bitmap2 = new BinaryBitmap(binarizer2);
                rawResult = multiFormatReader.decodeWithState(bitmap2);
            } catch (final Exception e2) {
                try {
                    final LuminanceSource source3 = new GreenLuminanceSource(bitmap, optimize);
                    final Binarizer binarizer3 = new HybridBinarizer(source3);
                    final BinaryBitmap bitmap3 = new BinaryBitmap(binarizer3);
                    rawResult = multiFormatReader.decodeWithState(bitmap3);
                } catch (final Exception e3) {
                    // no channel could be decoded, reported as failure below
                }
            }
        }

        if (rawResult != null) {
            if (callback != null) {
                // onSuccess receives the whole decoded bitmap, not a single channel, together with
                // the decoded text.
                callback.onSuccess(bitmap, rawResult.getText());
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
