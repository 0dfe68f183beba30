/*
 * Static wrappers, each of which forwards its arguments in order to a single method of another
 * class in this package and returns that result unchanged. The target depends only on which
 * overload is chosen. Several overloads share a parameter list but differ in name, so picking the
 * wrong name runs different code.
 */
package j.a.l3;

import i.t.x;

import app.core.channel.b0;
import app.core.channel.z;

public final class f_2 {
    public static final <T> d_2<T> a(j.a.k3.i_2<T> channel) {
        return h_2.a(channel);
    }

    /**
     * Has the same parameters as a(flow, int) further down, but this one calls m_2.a while that
     * one calls j_2.a.
     */
    public static final <T> d_2<T> b(d_2<? extends T> flow, int count) {
        return m_2.a(flow, count);
    }

    public static final <T> d_2<T> c(d_2<? extends T> flow,
            i.y.c.q_2<? super T, ? super T, ? super i.v.d_2<? super T>, ? extends Object> operation) {
        return p_2.a(flow, operation);
    }

    /**
     * Has the same signature as c above, yet c goes to p_2.a and d goes to o_2.a.
     */
    public static final <T> d_2<T> d(d_2<? extends T> flow,
            i.y.c.q_2<? super T, ? super T, ? super i.v.d_2<? super T>, ? extends Object> operation) {
        return o_2.a(flow, operation);
    }

    public static final <T, R> d_2<R> e(d_2<? extends T> flow,
            i.y.c.q_2<? super e_2<? super R>, ? super T, ? super i.v.d_2<? super i.r>, ? extends Object> transform) {
        return n_2.a(flow, transform);
    }

    public static final <T> d_2<T> a(d_2<? extends T> flow, int capacity) {
        return j_2.a(flow, capacity);
    }

    public static final <T> d_2<T> b(d_2<? extends T> flow) {
        return p_2.a(flow);
    }

    public static final <T> d_2<x<T>> c(d_2<? extends T> flow) {
        return p_2.b(flow);
    }

    public static final <T> d_2<T> a(d_2<? extends T> flow,
            i.y.c.q_2<? super e_2<? super T>, ? super Throwable, ? super i.v.d_2<? super i.r>, ? extends Object> action) {
        return l_2.a(flow, action);
    }

    public static final <T> d_2<T> b(i.y.c.p_2<? super e_2<? super T>, ? super i.v.d_2<? super i.r>, ? extends Object> block) {
        return g_2.b(block);
    }

    public static final <T> Object a(d_2<? extends T> flow, e_2<? super T> collector,
            i.v.d_2<? super Throwable> continuation) {
        return l_2.a(flow, collector, continuation);
    }

    /**
     * Both this overload and the one taking a p_2 action below call k_2.a. Only the action's type
     * decides which k_2 overload runs.
     */
    public static final <T> d_2<T> b(d_2<? extends T> flow,
            i.y.c.q_2<? super e_2<? super T>, ? super Throwable, ? super i.v.d_2<? super i.r>, ? extends Object> action) {
        return k_2.a(flow, action);
    }

    public static final <T> d_2<T> a(i.y.c.p_2<? super z<? super T>, ? super i.v.d_2<? super i.r>, ? extends Object> block) {
        return g_2.a(block);
    }

    public static final <T> d_2<T> b(d_2<? extends T> flow,
            i.y.c.p_2<? super e_2<? super T>, ? super i.v.d_2<? super i.r>, ? extends Object> action) {
        return k_2.a(flow, action);
    }

    public static final Object a(d_2<?> flow, i.v.d_2<? super i.r> continuation) {
        return i_2.a(flow, continuation);
    }

    public static final <T> Object a(d_2<? extends T> flow,
            i.y.c.p_2<? super T, ? super i.v.d_2<? super i.r>, ? extends Object> action,
            i.v.d_2<? super i.r> continuation) {
        return i_2.a(flow, action, continuation);
    }

    public static final <T> d_2<T> a(d_2<? extends T> flow) {
        return j_2.a(flow);
    }

    /**
     * b0 here is the imported app.core.channel.b0, not a type from j.a.k3 like the i_2 channel
     * taken by the first method.
     */
    public static final <T> d_2<T> a(b0<? extends T> channel) {
        return h_2.a(channel);
    }

    public static final <T> Object a(e_2<? super T> collector, b0<? extends T> channel,
            i.v.d_2<? super i.r> continuation) {
        return h_2.a(collector, channel, continuation);
    }

    /**
     * A single plain value binds to this overload rather than the varargs one below, because Java
     * tries fixed-arity overloads before varargs.
     */
    public static final <T> d_2<T> a(T value) {
        return g_2.a(value);
    }

    public static final <T> d_2<T> a(T... values) {
        return g_2.a(values);
    }

    public static final <T, R> d_2<R> a(d_2<? extends T> flow,
            i.y.c.p_2<? super T, ? super i.v.d_2<? super R>, ? extends Object> transform) {
        return n_2.a(flow, transform);
    }

    /**
     * The only overload here that takes a starting value; initial is passed between flow and
     * operation to p_2.a.
     */
    public static final <T, R> d_2<R> a(d_2<? extends T> flow, R initial,
            i.y.c.q_2<? super R, ? super T, ? super i.v.d_2<? super R>, ? extends Object> operation) {
        return p_2.a(flow, initial, operation);
    }
}
