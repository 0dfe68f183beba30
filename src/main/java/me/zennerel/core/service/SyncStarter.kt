package me.zennerel.core.service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.rx.EventBus
import app.ui.util.LogUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import me.zennerel.model.event.GiftMaterialDownEvent
import me.zennerel.model.event.live.RedThemeMaterialDownEvent

/**
 * Starts SynchronizeService's jobs as the main screen opens: the contact sync, and the downloads
 * of the gift and red-envelope materials that the server lists and this device lacks or holds in
 * another version. Materials still current go to the live cache (as a finished download does);
 * stored ones that the server dropped or changed are deleted.
 */
object SyncStarter {

    fun start(context: Context) {
        val app = context.applicationContext
        send(app, Intent(app, SynchronizeService::class.java).setAction(SynchronizeService.ACTION_SYNC_CONTACT))
        ApiRepository.shared.fetchGiftMaterials()
            .map { pending(it.gifts.orEmpty(), RoomDBRepository.getGiftMaterials(), { m -> m.giftId }, { m -> m.version }, RoomDBRepository::deleteGift) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (kept, missing) ->
                kept.forEach { EventBus.getDefault().post(GiftMaterialDownEvent(it)) }
                if (missing.isNotEmpty()) send(app, Intent(app, SynchronizeService::class.java).setAction(SynchronizeService.ACTION_DOWNLOAD_GIFT)
                    .putParcelableArrayListExtra(SynchronizeService.LIVE_GIFT_EXTRA, ArrayList(missing)))
            }, { LogUtil.logError("gift materials not fetched: $it") })
        ApiRepository.shared.fetchRedEnvelopeThemes()
            .map { pending(it.themes.orEmpty(), RoomDBRepository.getRedEnvelopeMaterials(), { m -> m.id }, { m -> m.version }, RoomDBRepository::deleteRedTheme) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (kept, missing) ->
                kept.forEach { EventBus.getDefault().post(RedThemeMaterialDownEvent(it)) }
                if (missing.isNotEmpty()) send(app, Intent(app, SynchronizeService::class.java).setAction(SynchronizeService.ACTION_DOWNLOAD_RED_THEME)
                    .putParcelableArrayListExtra(SynchronizeService.LIVE_RED_THEME, ArrayList(missing)))
            }, { LogUtil.logError("red envelope themes not fetched: $it") })
    }

    /** The stored materials still on the server in the same version, and the server's ones to download. */
    private fun <T> pending(server: List<T>, local: List<T>, id: (T) -> Int, version: (T) -> Int, delete: (Int) -> Unit): Pair<List<T>, List<T>> {
        val kept = local.filter { l -> server.any { id(it) == id(l) && version(it) == version(l) } }
        local.filter { l -> kept.none { id(it) == id(l) } }.forEach { delete(id(it)) }
        return kept to server.filter { s -> kept.none { id(it) == id(s) } }
    }

    private fun send(context: Context, intent: Intent) = ContextCompat.startForegroundService(context, intent)
}
