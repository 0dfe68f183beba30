/*
 * Static wrappers that forward each argument unchanged and return the result: the no-argument and
 * String-only methods go to x, all others go to y. The int and long overloads take a name, a
 * default, a minimum and a maximum. The versions with an extra int and Object pass those through
 * too, and w itself applies no bounds.
 */
package j.a.m3;

public final class w {
    public static final int a() {
        return x.a();
    }

    public static final int a(String propertyName, int defaultValue, int minValue, int maxValue) {
        return y.a(propertyName, defaultValue, minValue, maxValue);
    }

    public static final long a(String propertyName, long defaultValue, long minValue, long maxValue) {
        return y.a(propertyName, defaultValue, minValue, maxValue);
    }

    public static final String a(String propertyName) {
        return x.a(propertyName);
    }

    public static final boolean a(String propertyName, boolean defaultValue) {
        return y.a(propertyName, defaultValue);
    }

    public static int a(String propertyName, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return y.a(propertyName, defaultValue, minValue, maxValue, mask, marker);
    }

    public static long a(String propertyName, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return y.a(propertyName, defaultValue, minValue, maxValue, mask, marker);
    }
}
