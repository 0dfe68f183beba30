/*
 * Used in flatMap: serializes each ADs with Gson into AppSettings.splashAds, then passes the same
 * object downstream unchanged.
 */
package app.launch

import app.settings.AppSettings
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import me.zennerel.model.data.main.ADs

object SplashAdsSaver : Function<ADs, Observable<ADs>> {
    override fun apply(t: ADs): Observable<ADs> {
        AppSettings.splashAds = Gson().toJson(t)
        return Observable.just(t)
    }
}
