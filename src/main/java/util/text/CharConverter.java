package util.text;

/**
 * Per-character conversion for AndroidUtil.convertCharacters. The project holds no conversion
 * table, so each character passes unchanged.
 */
public final class CharConverter {

    private CharConverter() {
    }

    public static char convert(char c) {
        return c;
    }
}
