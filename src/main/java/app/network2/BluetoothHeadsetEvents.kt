/*
 * Wraps one BluetoothHeadsetEvent source in a Boolean Observable, and every subscriber of a
 * returned Observable reuses that same instance.
 */
package app.network2

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import me.zennerel.core.device.BluetoothHeadsetEvent

class BluetoothHeadsetEvents {

    companion object BluetoothHeadsetFactory{

        fun observe(context: Context): Observable<Boolean> = Observable.create(BluetoothHeadsetEvent(context))
    }
}
