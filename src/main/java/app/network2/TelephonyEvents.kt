/*
 * Wraps TelephonyEmitter in an Observable, so each subscription registers its own call-state
 * listener.
 */
package app.network2

import android.content.Context
import io.reactivex.rxjava3.core.Observable

class TelephonyEvents {

    companion object TelephonyEventFactory{

        fun observe(context: Context):Observable<Int> {
          return  Observable.create(TelephonyEmitter(context))
        }
    }
}
