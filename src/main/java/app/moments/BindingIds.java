/*
 * Holds two fixed integer ids, 16 and 17, set in a static initializer.
 */
package app.moments;

public class BindingIds {
    public static final int FIRST_BINDING_ID;
    public static final int SECOND_BINDING_ID;

    static {
        FIRST_BINDING_ID = 16;
        SECOND_BINDING_ID = 17;
    }

}
