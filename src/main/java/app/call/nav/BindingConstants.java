/*
 * Exposes one shared integer constant, VERSION, set to 4.
 */
package app.call.nav;

public class BindingConstants {
    public static final int VERSION = 4;
}
