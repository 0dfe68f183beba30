/*
 * Function object that reads AppSettings.currentString again on each call instead of keeping a
 * copy.
 */
package im.anonymous.viewmodel

import app.settings.AppSettings

object CurrentStringProvider : () -> String {
    override fun invoke(): String = AppSettings.currentString
}
