/*
 * Registers the WeChat, QQ, Weibo and Google platforms with the shared SocialManager, each under
 * its PlatformEnum key. It does this in the provider's onCreate, which Android runs when the app
 * process starts. Every data method returns null or 0, so no data is served.
 */
package me.zennerel.socialize.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import app.social.SocialManager
import k.a.l.google.GoogleSocialProvider
import k.a.l.qq.QQSocialProvider
import app.social.wechat.WeChatPlatform
import app.social.weibo.WeiboPlatform

import me.zennerel.model.thirdparty.PlatformEnum

class SocializationProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // When context is null nothing is registered, but onCreate still reports success.
        context?.let { ctx ->
            SocialManager.instance.run {
                register(WeChatPlatform(ctx, "YOUR_WECHAT_APP_ID"), PlatformEnum.WECHAT)
                // The authority is built as package name plus ".provider", the same string
                // QQEntryActivity passes to Tencent.createInstance.
                register(QQSocialProvider(ctx, "YOUR_QQ_APP_ID", ctx.packageName + ".provider"), PlatformEnum.QQ)
                register(WeiboPlatform(ctx, "YOUR_WEIBO_APP_KEY", "http://api.app.example/weibo_callback"), PlatformEnum.WEIBO)
                register(GoogleSocialProvider(ctx, "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"), PlatformEnum.GOOGLE)
            }
        }
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? = null

}
