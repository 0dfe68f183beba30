package me.zennerel.model.event.live

import me.zennerel.model.data.live.LiveRedEnvelopeMaterial

/** Posted when a red-envelope theme's images have been downloaded and unpacked. */
data class RedThemeMaterialDownEvent(val liveRedTheme: LiveRedEnvelopeMaterial)
