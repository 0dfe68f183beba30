/*
 * Wraps one HeadSetEvent source in a Boolean Observable, and each subscription of it reuses that
 * instance.
 */
package app.network2

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import me.zennerel.core.device.HeadSetEvent

class HeadSetEvents {

    companion object HeadSetFactory{

        fun observe(context: Context):Observable<Boolean> = Observable.create(HeadSetEvent(context) )
    }
}
