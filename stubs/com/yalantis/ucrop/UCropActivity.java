// Stand-in for the uCrop image cropping library: crops the centre of the input image to the
// requested aspect ratio, writes it to the output uri and finishes at once (no crop screen).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    /**
     * Crops at once with no screen, unlike uCrop's, where the user moves and zooms the crop frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream is = getContentResolver().openInputStream(src)) {
            Bitmap bmp = BitmapFactory.decodeStream(is);
            if (bmp == null) throw new IllegalArgumentException("not an image: " + src);
            float rx = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), ry = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int w = bmp.getWidth(), h = bmp.getHeight();
            if (rx > 0 && ry > 0) {
                // For example, a 400x300 image at 1:1 keeps its middle 300x300, starting at x 50.
                if (w * ry > h * rx) w = Math.max(1, Math.round(h * rx / ry));
                else h = Math.max(1, Math.round(w * ry / rx));
            }
            Bitmap out = Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
            String fmt = in.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            try (OutputStream os = getContentResolver().openOutputStream(dst)) {
                out.compress(fmt == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(fmt), 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, dst));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
