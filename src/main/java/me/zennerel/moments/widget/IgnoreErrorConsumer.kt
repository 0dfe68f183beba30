/*
 * Given to subscribe, it keeps errors away from RxJava's global error handler.
 */
package me.zennerel.moments.widget

import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer 的忽略订阅错误的实现
 */
object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
