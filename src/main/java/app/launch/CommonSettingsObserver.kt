package app.launch

import app.http.observer.ApiErrorObserver
import app.live.util.LiveMaterialCache
import app.settings.AppSettings
import app.match.type.SensorsTracker
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.setting.AppCommonSettings
import me.zennerel.model.exception.PwError

class CommonSettingsObserver : ApiErrorObserver<AppCommonSettings>(){
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Every field is written on each success; lordanorLinkUrl goes through stringOrDefault so a
     * missing URL does not reach AppSettings as null.
     */
    override fun onNext(t: AppCommonSettings) {
        LiveMaterialCache.applySettings(t)
        AppSettings.asrMode = t.transSwitch
        AppSettings.lordanorSwitch = t.lordanorSwitch
        AppSettings.lordanorUrl = t.lordanorLinkUrl.stringOrDefault()
        SensorsTracker.trackPhoneNumLogin2PwID(t.anonyChatLogSwitch == 1)
    }

    /**
     * API errors are ignored, so earlier stored settings stay in effect.
     */
    override fun onApiError(error: PwError) {
    }
}
