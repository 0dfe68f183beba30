/*
 * Static entry points, each of which passes its arguments unchanged to one other class and returns
 * that class's result. Every method calls g2 except the one taking a Future, which calls f2. The
 * overloads with an extra int and Object hand those through as-is as well.
 */
package j.a;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class e2 {
    public static final w a(a2 parent) {
        return g2.a(parent);
    }

    public static final void b(a2 job) {
        g2.b(job);
    }

    public static w a(a2 parent, int mask, Object marker) {
        return g2.a(parent, mask, marker);
    }

    public static final void a(i.v.g_2 context, CancellationException cause) {
        g2.a(context, cause);
    }

    public static void a(i.v.g_2 context, CancellationException cause, int mask, Object marker) {
        g2.a(context, cause, mask, marker);
    }

    public static final Object a(a2 job, i.v.d_2<? super i.r> continuation) {
        return g2.a(job, continuation);
    }

    public static final void a(j_2<?> cancellable, Future<?> future) {
        f2.a(cancellable, future);
    }

    public static final f1 a(a2 job, f1 handle) {
        return g2.a(job, handle);
    }

    public static final void a(i.v.g_2 context) {
        g2.a(context);
    }
}
