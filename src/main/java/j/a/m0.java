/*
 * Builds two identical lookup tables indexed by an n0 constant's ordinal, giving DEFAULT 1, ATOMIC
 * 2, UNDISPATCHED 3 and LAZY 4, while any other ordinal keeps Java's default of 0.
 */
package j.a;

public final class m0 {
    public static final int[] $SwitchMap$j$a$n0 = new int[n0.values().length];
    public static final int[] $SwitchMap$j$a$n0$;

    static {
        $SwitchMap$j$a$n0[n0.DEFAULT.ordinal()] = 1;
        $SwitchMap$j$a$n0[n0.ATOMIC.ordinal()] = 2;
        $SwitchMap$j$a$n0[n0.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$j$a$n0[n0.LAZY.ordinal()] = 4;
        $SwitchMap$j$a$n0$ = new int[n0.values().length];
        $SwitchMap$j$a$n0$[n0.DEFAULT.ordinal()] = 1;
        $SwitchMap$j$a$n0$[n0.ATOMIC.ordinal()] = 2;
        $SwitchMap$j$a$n0$[n0.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$j$a$n0$[n0.LAZY.ordinal()] = 4;
    }
}
