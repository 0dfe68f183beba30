/*
 * Drives one order list page. It fetches orders by cursor and tab code, wraps each one as a
 * FlaggedOrderItem or OrderItem, and pushes the whole list to the view. It also runs the order
 * actions: settle, review, accept, cancel and detail. Every subscription is added to disposables,
 * and each action shows loading on subscribe and hides it on success or on an API error. Call
 * setRole before loading; until then lordanor stays false and every order is treated as
 * actionable.
 */
package app.lordanor.orders

import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.lordanor.LordanorOrders
import me.zennerel.model.exception.PwError
import org.json.JSONObject

/**
 * 订单列表
 */
class OrderListPresenter(
    fragment: OrderListFragment
) : BasePresenter<OrderListFragment>(fragment) {

    /**
     * Cursor returned with the last page. loadMoreOrders sends it to fetch the next page, while
     * loadOrders always starts from 0.
     */
    private var endCursor =0
    /**
     * Items currently shown. loadOrders replaces this list and loadMoreOrders appends to it, so
     * loadOrders must run first to get a fresh list.
     */
    var mOrders = mutableListOf<Any>()
    /**
     * Gates loadMoreOrders. loadOrders updates it only when the response has orders;
     * loadMoreOrders updates it on every response.
     */
    var hasMore = true

    /**
     * True only when setRole got the LORDANOR code. It is passed as the flag of every wrapped item
     * and of each OrderStatusHelper.
     */
    private var lordanor = false

    fun setFragment(fragment: OrderListFragment) {

    }

    enum class Role(
        val tag: String,
        val requestCode: Int
    ) {
        BOSS("boss", 1),
        LORDANOR("lordanor", 2);

        companion object {
            /**
             * Maps a tag to its request code and falls back to BOSS: "lordanor" gives 2, while
             * "boss" or any unknown tag gives 1.
             */
            fun fromTag(currentTag: String): Int {
                return values().firstOrNull { it.tag == currentTag }?.requestCode
                    ?: BOSS.requestCode
            }
        }
    }

    /**
     * LordanorOrderListFragment builds one list page per entry and passes that entry's request
     * code to it.
     */
    enum class Tab(
        val tag: String,
        val requestCode: Int
    ) {
        ALL("all", 1),
        NOT_COMPLETE("not_complete", 2),
        COMPLETE("complete", 3),
        AFTER("after", 4)
    }

    /**
     * Settles the order. On success the view notifies its parent and then hides loading; on an API
     * error it only hides loading.
     */
    fun finishOrder(orderId: String) {
        ApiRepository.shared.settleOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.resetLoading()
                }

                override fun onApiError(error: PwError) {
                    view?.hideLoading()
                }

                override fun onNext(json: JSONObject) {
                    view?.notifyParent()
                    view?.hideLoading()
                }
            })
    }

    /**
     * Submits a skill review with the given score. On success the order's detail is opened by its
     * id.
     */
    fun rateOrder(orderId: String, skillName: String, score: Int) {
        ApiRepository.shared.submitSkillReview(orderId,skillName,score)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.resetLoading()
                }

                override fun onApiError(error: PwError) {
                    view?.hideLoading()
                }

                override fun onNext(order: JSONObject) {
                    view?.hideLoading()
                    view?.openOrderDetail(orderId)
                }
            })
    }

    /**
     * Sends acceptOrder for the order; success notifies the parent and opens the order's chat. An
     * API error with code 42001 also notifies the parent, while any other API error only hides
     * loading.
     */
    fun removeOrder(order: LordanorOrders.Order) {
        ApiRepository.shared.acceptOrder(order.orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.resetLoading()
                }

                override fun onApiError(error: PwError) {
                    view?.hideLoading()

                    if (error.code == 42001) {
                        view?.notifyParent()
                    }
                }

                override fun onNext(json: JSONObject) {
                    view?.notifyParent()
                    view?.hideLoading()
                    view?.openOrderChat(order.orderId)
                }
            })
    }

    /**
     * Cancels the order. On success loading is hidden before the parent is notified, which is the
     * reverse of the order in finishOrder.
     */
    fun cancelOrder(orderId: String) {
        ApiRepository.shared.cancelOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.resetLoading()
                }

                override fun onApiError(error: PwError) {
                    view?.hideLoading()
                }

                override fun onNext(json: JSONObject) {
                    view?.hideLoading()
                    view?.notifyParent()
                }
            })
    }

    fun setRole(role: Int) {
        lordanor = role == Role.LORDANOR.requestCode
    }

    /**
     * Loads the first page from cursor 0 with pageSize items (10 by default) and replaces the
     * shown list. A null or empty orders list leaves mOrders, endCursor and hasMore as they were
     * and shows the empty view. On error only onLoadFinished runs, and no loading indicator is
     * shown at any point.
     */
    fun loadOrders(orderType: Int, page:Int, pageSize: Int = 10) {
        ApiRepository.shared.fetchOrders(0, pageSize, orderType,page)
            .subscribe(object : Observer<LordanorOrders> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: LordanorOrders) {
                    val newOrders = mutableListOf<Any>()
                    if (!t.orders.isNullOrEmpty()) {
                        for (order in t.orders) {
                            // With lordanor false, isActionable is always true, so every order
                            // becomes a FlaggedOrderItem.
                            if (OrderStatusHelper(order, lordanor).isActionable()) {
                                newOrders.add(FlaggedOrderItem(order, lordanor))
                            } else {
                                newOrders.add(OrderItem(order, lordanor))
                            }
                        }
                        // The list is assigned rather than added to, so items from earlier pages
                        // are dropped.
                        mOrders = newOrders
                        endCursor = t.end
                        hasMore = t.hasMore

                        view?.showOrders(mOrders)
                    }

                    if (newOrders.isEmpty()) {
                        view?.setEmptyView()
                    } else {
                        view?.onLoadFinished()
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onLoadFinished()
                }
            })
    }

    /**
     * Fetches the page after endCursor and appends it, and does nothing once hasMore is false.
     * Example: if the first page brought 10 items with end 10 and hasMore true, this call requests
     * from cursor 10 and adds the new items after the first ten.
     */
    fun loadMoreOrders(orderType: Int, page:Int){
        if (!hasMore) return
        // The page size is left at the repository's default
        ApiRepository.shared.fetchOrders(endCursor, orderType = orderType, page = page)
            .subscribe(object : Observer<LordanorOrders> {
                override fun onComplete() {
                    view?.hideLoading()
                    view?.onLoadFinished()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.resetLoading()
                }

                override fun onNext(t: LordanorOrders) {
                    val newOrders = mutableListOf<Any>()
                    if (!t.orders.isNullOrEmpty()) {
                        for (order in t.orders) {
                            if (OrderStatusHelper(order, lordanor).isActionable()) {
                                newOrders.add(FlaggedOrderItem(order, lordanor))
                            } else {
                                newOrders.add(OrderItem(order, lordanor))
                            }
                        }
                        mOrders.addAll(newOrders)
                        endCursor = t.end

                        view?.showOrders(mOrders)
                    }
                    // This is set even when the page is empty, so a response with hasMore false
                    // stops further calls.
                    hasMore = t.hasMore
                }

                // Errors end the loading state, as onComplete does.
                override fun onError(e: Throwable) {
                    view?.hideLoading()
                    view?.onLoadFinished()
                }
            })
    }

    /**
     * Calls fetchOrderAccepted for the order. On success it notifies the parent, hides loading and
     * starts a chat with the whole order object.
     */
    fun fetchOrderDetail(order: LordanorOrders.Order) {
        ApiRepository.shared.fetchOrderAccepted(order.orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.resetLoading()
                }

                override fun onNext(json: JSONObject) {
                    view?.notifyParent()
                    view?.hideLoading()
                    view?.startChat(order)
                }

                override fun onApiError(error: PwError) {
                    view?.hideLoading()
                }
            })
    }
}
