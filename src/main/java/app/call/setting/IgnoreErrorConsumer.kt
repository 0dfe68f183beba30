/*
 * RxJava error consumer that silently drops every Throwable, shared through one instance.
 */
package app.call.setting

import io.reactivex.rxjava3.functions.Consumer

class IgnoreErrorConsumer<T> : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }

    companion object {
        val instance = IgnoreErrorConsumer<Any>()
    }
}
