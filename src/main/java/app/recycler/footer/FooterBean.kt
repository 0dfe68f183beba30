package app.recycler.footer

/**
 * 尾部显示的model bean
 */
data class FooterBean(val hasMore: Boolean = false)
