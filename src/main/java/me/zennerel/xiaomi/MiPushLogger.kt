/*
 * Sends MiPush SDK log output to LogUtil at info level with a "mipush" prefix. Tags are ignored,
 * and for a throwable only its message is logged.
 */
package me.zennerel.xiaomi

import com.xiaomi.channel.commonutils.logger.LoggerInterface
import app.ui.util.LogUtil

class MiPushLogger : LoggerInterface {
    override fun setTag(tag: String) { }

    override fun log(content: String, t: Throwable) {
        LogUtil.logInfo("mipush $content ${t.message}")
    }

    override fun log(content: String) {
        LogUtil.logInfo("mipush $content")
    }
}
