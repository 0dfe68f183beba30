/*
 * Maps each a.c constant's ordinal to a case number: PARKING 1, BLOCKING 2, CPU_ACQUIRED 3,
 * DORMANT 4, TERMINATED 5.
 */
package j.a.o3;

public final class b {
    public static final int[] $SwitchMap$j$a$o3$a$c = new int[a.c.values().length];

    static {
        $SwitchMap$j$a$o3$a$c[a.c.PARKING.ordinal()] = 1;
        $SwitchMap$j$a$o3$a$c[a.c.BLOCKING.ordinal()] = 2;
        $SwitchMap$j$a$o3$a$c[a.c.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$j$a$o3$a$c[a.c.DORMANT.ordinal()] = 4;
        $SwitchMap$j$a$o3$a$c[a.c.TERMINATED.ordinal()] = 5;
    }
}
