package me.zennerel.user.userinfo

import android.os.Looper
import app.service.ServiceRegistry
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the profile screen tests share: waiting (main looper run) until a condition holds, opening a profile as the app's userService does. */
internal fun waitFor(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!what() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun open(host: android.app.Activity, userId: Int): UserInfoActivity {
    ServiceRegistry.userService!!.openUserActivity(host, android.os.Bundle().apply { putInt("tuid", userId) }, -1, -1)
    val next = shadowOf(host).nextStartedActivity
    val page = Robolectric.buildActivity(UserInfoActivity::class.java, next).setup().get()
    waitFor { page.presenter.hasUserInfo() }
    return page
}
