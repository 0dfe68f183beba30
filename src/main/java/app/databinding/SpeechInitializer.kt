/*
 * Factory.create runs the setup: the speech library's location use is turned off before its
 * utility is created, then SdkHelper is initialized with the application context.
 */
package app.databinding

import android.content.Context
import app.base.ui.sdk.SdkHelper
import com.iflytek.cloud.Setting
import com.iflytek.cloud.SpeechUtility

class SpeechInitializer private constructor(context: Context) {

    companion object Factory {
        fun create(context: Context) : SpeechInitializer {
            return SpeechInitializer(context)
        }
    }


    init {
        Setting.setLocationEnable(false)
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID")
        SdkHelper.initialize(context.applicationContext, false)
    }
}
