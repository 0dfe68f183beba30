/*
 * Static wrappers that pass every argument straight to the matching method of f_2 in the same
 * package and return its result. a and b take the same scope, context, start and block but differ
 * in return type, t0 versus a2. The raw-typed overloads add an int and an Object, which are
 * forwarded untouched.
 */
package j.a;

public final class e_2 {
    public static final <T> t0<T> a(k0 scope, i.v.g_2 context, n0 start,
            i.y.c.p_2<? super k0, ? super i.v.d_2<? super T>, ? extends Object> block) {
        return f_2.a(scope, context, start, block);
    }

    public static final a2 b(k0 scope, i.v.g_2 context, n0 start,
            i.y.c.p_2<? super k0, ? super i.v.d_2<? super i.r>, ? extends Object> block) {
        return f_2.b(scope, context, start, block);
    }

    public static t0 a(k0 scope, i.v.g_2 context, n0 start, i.y.c.p_2 block, int mask, Object marker) {
        return f_2.a(scope, context, start, block, mask, marker);
    }

    public static a2 b(k0 scope, i.v.g_2 context, n0 start, i.y.c.p_2 block, int mask, Object marker) {
        return f_2.b(scope, context, start, block, mask, marker);
    }

    public static final <T> Object a(i.v.g_2 context,
            i.y.c.p_2<? super k0, ? super i.v.d_2<? super T>, ? extends Object> block,
            i.v.d_2<? super T> continuation) {
        return f_2.a(context, block, continuation);
    }
}
