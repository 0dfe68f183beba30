/*
 * Presenter for the about screen that adds nothing beyond BasePresenter.
 */
package app.call.setting

import app.cache.base.BasePresenter
import me.zennerel.lark.setting.activity.AboutUsActivity

class AboutUsPresenter(activity: AboutUsActivity) : BasePresenter<AboutUsActivity>(activity)
