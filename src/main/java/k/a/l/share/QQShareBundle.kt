/*
 * Turns a QQShareParam into the Bundle that QQSocialProvider sends to the bridge activity as
 * SHARE_PARAMS. The share target picks the req_type and how images are stored, while title,
 * summary, targetUrl and appName are copied the same way in every case.
 */
package k.a.l.share

import android.os.Bundle
import app.ui.util.logError
import me.zennerel.model.thirdparty.QQShareParam
import me.zennerel.model.thirdparty.ShareEnum

object QQShareBundle {

    fun buildShareBundle(shareParam: QQShareParam, type: ShareEnum): Bundle {
        val bundle = Bundle()
        when (type) {
            ShareEnum.QQ -> {
                bundle.putInt("req_type", 1)
                bundle.putString("title", shareParam.title)
                bundle.putString("summary", shareParam.summary)
                bundle.putString("targetUrl", shareParam.targetUrl)
                if (shareParam.imageUrls.isNotEmpty()) {
                    // Plain QQ sharing takes only the first image URL as a single string. An empty
                    // list leaves imageUrl unset rather than putting an empty value.
                    bundle.putString("imageUrl", shareParam.imageUrls[0])
                }
                bundle.putString("appName", shareParam.appName)
            }
            ShareEnum.QZONE -> {
                bundle.putInt("req_type", 1)
                bundle.putString("title", shareParam.title)
                bundle.putString("summary", shareParam.summary)
                bundle.putString("targetUrl", shareParam.targetUrl)
                bundle.putString("appName", shareParam.appName)
                // Here the whole list goes under the same imageUrl key, but as a string array
                // list. A reader must therefore use the getter matching the target.
                bundle.putStringArrayList("imageUrl", shareParam.imageUrls)
            }
            ShareEnum.QQ_PUBLISH -> {
                // QQ_PUBLISH differs from QZONE only in using req_type 3 instead of 1.
                bundle.putInt("req_type", 3)
                bundle.putString("title", shareParam.title)
                bundle.putString("summary", shareParam.summary)
                bundle.putString("targetUrl", shareParam.targetUrl)
                bundle.putString("appName", shareParam.appName)
                bundle.putStringArrayList("imageUrl", shareParam.imageUrls)
            }
            else -> {
                // Any other target only logs the type and returns an empty bundle. The bridge is
                // still started, just without share parameters.
                logError("getQQShareBundle 类型没有找到 ShareEnum : $type")
            }
        }
        return bundle
    }
}
