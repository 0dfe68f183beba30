package me.zennerel.model.event

/** Posted once the TCP link has logged in: the IM side should fetch its token and log in as uid. */
data class FetchTimTokenAndLoginEvent(val uid: Int)
