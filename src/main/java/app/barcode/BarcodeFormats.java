package app.barcode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

/** The formats BarcodeDecoder tries: QR codes first, then product and 1D codes, then the other 2D codes. */
public final class BarcodeFormats {

    public static final List<BarcodeFormat> primaryFormats = Arrays.asList(BarcodeFormat.QR_CODE);

    public static final List<BarcodeFormat> secondaryFormats = Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    public static final List<BarcodeFormat> extraFormats = Arrays.asList(BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
            BarcodeFormat.PDF_417);

    private BarcodeFormats() {
    }
}
