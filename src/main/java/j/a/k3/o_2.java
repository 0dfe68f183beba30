/*
 * Passes channel and cause straight to p_2.a and returns nothing.
 */
package j.a.k3;

public final class o_2 {
    public static final void a(b0<?> channel, Throwable cause) {
        p_2.a(channel, cause);
    }
}
