/*
 * Footer row item whose hasMore flag chooses between loading text and end-of-list text.
 */
package app.paging.footer

import app.paging.BaseItem as PagingItem

public class FooterData : PagingItem() {
    public var hasMore = true
}
