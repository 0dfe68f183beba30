/*
 * Gives presenters a view held through a soft reference, so it can read as null once the runtime
 * clears it. All view getters return that same reference. It also lazily keeps one RxJava
 * CompositeDisposable that subscriptions are added to and later disposed. It holds helpers that
 * hand the stored user, user brief or current user id to a callback, and a check for overlay
 * permission.
 */
package app.cache.base

import android.app.Activity
import android.os.Build
import android.provider.Settings
import app.callstate.UserSession
import app.cache2.CacheCleaner
import app.db.RoomDBRepository
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserBrief
import me.zennerel.model.db.converter.UserConverter
import java.lang.ref.SoftReference

@Suppress("MemberVisibilityCanPrivate")
open class BasePresenter<out T : Marker>(view: T) {

    /**
     * Because the reference is soft, every view getter must be null-checked, even while the
     * presenter is still alive.
     */
    private val viewRef = SoftReference<T>(view)
    /**
     * The container is created on first access, without synchronization, so it should only be
     * touched from one thread.
     */
    val disposables: io.reactivex.rxjava3.disposables.CompositeDisposable by
        lazy<io.reactivex.rxjava3.disposables.CompositeDisposable>(LazyThreadSafetyMode.NONE) { io.reactivex.rxjava3.disposables.CompositeDisposable() }

    val view: T? get() = viewRef.get()

    /** The same view under the names some presenters use. */
    val mView: T? get() = viewRef.get()

    val weakView: T? get() = viewRef.get()

    @JvmName("viewOrNull")
    fun getView(): T? = viewRef.get()

    val compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable get() = disposables

    fun withPWUser(block: (PWUser) -> Unit) {
        val user = RoomDBRepository.getUser()
        if (user != null) {
            block(UserConverter.getPWUser(user))
        }
    }

    /**
     * A stored id of 0 counts as "no current user". In that case legacy databases are migrated and
     * the first login account's id is saved and used. With no accounts, the block still runs, with
     * 0.
     */
    fun withUserId(block: (uid: Int) -> Unit) {
        val uid = UserSession.getCurrentUserId()
        if (uid == 0) {
            CacheCleaner.migrateLegacyDatabases()
            // The signed-in account's id (not the number of accounts), as SessionManager.setUpCurrentUser.
            val id = RoomDBRepository.getLoginAccountUsers().firstOrNull()?.userId ?: 0
            UserSession.setCurrentUserId(id)
            block(id)
        } else {
            block(uid)
        }
    }

    /**
     * Below API 23 (M), the overlay permission is granted at install time, so it is reported as
     * true.
     */
    fun canDrawOverlays(activity: Activity?): Boolean =
        when {
            activity == null -> false
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> Settings.canDrawOverlays(activity)
            else -> true
        }

    fun withUserBrief(block: (UserBrief) -> Unit) {
        val brief = RoomDBRepository.getUserBrief()
        if (brief != null) {
            block(brief)
        }
    }

    fun throwNullView(): Nothing = throw RuntimeException("IView is null")

    fun throwNullObject(): Nothing = throw RuntimeException("Object can not be null ")

    fun addDisposable(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        getDisposables().add(disposable)
    }

    /**
     * This disposes the shared container itself, not just its contents, so later addDisposable
     * calls dispose their argument immediately.
     */
    open fun clearDisposables() {
        getDisposables().dispose()
    }

    @JvmName("disposablesOf")
    fun getDisposables(): io.reactivex.rxjava3.disposables.CompositeDisposable = disposables
}
