package app.paging

/**
 * The item type of every paged list: PagingAdapter picks an item's delegate by its class, and the
 * default diff compares items with equals.
 */
abstract class BaseItem
