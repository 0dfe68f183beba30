package app.lib.im

import app.core.im.MultiContentActionListener

/** The chat room screen as its bottom panel calls it back (ChatRoomActivity). */
interface ChatRoomView : MultiContentActionListener
