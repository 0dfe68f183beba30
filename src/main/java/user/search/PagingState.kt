/*
 * Mutable holder for search paging progress: current page, server total, and whether more results
 * remain.
 */
package user.search

class PagingState {
  var page = 0
  var total = 0
  var hasMore = false
}
