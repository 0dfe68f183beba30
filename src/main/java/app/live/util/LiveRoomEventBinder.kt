/*
 * Keeps LiveMaterialCache current from material download events on the app event bus, handling
 * each event on the main thread. The subscriptions go into the caller's CompositeDisposable, so
 * clearing it stops the updates.
 */
package app.live.util

import app.rx.AppEventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.zennerel.model.event.GiftMaterialDownEvent
import me.zennerel.model.event.live.RedThemeMaterialDownEvent

/**
 * Description: Add subscriptions for live material download events.
 *
 */
object LiveRoomEventBinder {

    fun bindEvents(cd: CompositeDisposable) {
        cd.apply {
            add(AppEventBus.getInstance().toObservable(GiftMaterialDownEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                        val material = event.giftMaterial
                        // Two reserved names also record their material's id as the dynamic or
                        // full-screen effect, and other names are only cached.
                        when (material.name) {
                            "dynamic_effect" -> LiveMaterialCache.dynamicEffectId = material.giftId
                            "fullscreen_effect" -> LiveMaterialCache.fullscreenEffectId = material.giftId
                        }
                        // put replaces any earlier material with the same gift id.
                        LiveMaterialCache.giftMaterials.put(material.giftId, material)
                    })
            add(AppEventBus.getInstance().toObservable(RedThemeMaterialDownEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                        LiveMaterialCache.redThemeMaterials.put(event.liveRedTheme.id, event.liveRedTheme)
                    })
        }
    }

    var liveHint: String? = null
}
