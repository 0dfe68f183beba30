/*
 * Robolectric tests of an order's life cycle, calling the API repository as the order screens do
 * and switching users with actAs between steps. Each step is awaited on the main looper. Coin
 * balances and order statuses are then read back from the stub backend, and refused calls are
 * checked through their error codes.
 */
package me.zennerel.lordanor

import app.http.repository.coroutines.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ordering a skill and taking the order through its steps, with the coins it moves, as the order screens call the backend. */
@RunWith(RobolectricTestRunner::class)
class OrderCoinsTest {

    @Test
    fun anOrderHoldsTheBuyersCoinsAndPaysTheSellerWhenConfirmed() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        // 100 coins, and the skill costs 30 per unit.
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("chess"), 30, "teaches openings")

        actAs(buyer)
        await(ApiRepository.shared.fetchSkillOrderJson(seller.userId, skill.skillId))
        // 2 units cost 2 × 30 = 60, which is held from the buyer: 100 - 60 = 40.
        val orderId = await(ApiRepository.shared.submitLordanorOrder(seller.userId, skill.skillId, 0, 30, 2, 0L, "tonight")).orderId!!
        assertEquals(40L, backend.state.coinBalances[buyer.userId])

        actAs(seller)
        await(ApiRepository.shared.acceptOrder(orderId))
        val sold = await(ApiRepository.shared.fetchOrders(0, orderType = 2, page = 0))
        // In the seller's list (orderType 2), the accepted order has status 302.
        assertEquals(listOf(302), sold.orders.map { it.status })
        assertEquals("boss", sold.orders[0].name)

        actAs(buyer)
        await(ApiRepository.shared.updateOrder(orderId))
        // Finishing moves the order to 602 and releases the 60 held coins to the seller.
        await(ApiRepository.shared.finishOrder(orderId))
        assertEquals(602, await(ApiRepository.shared.fetchOrderDetail(orderId)).status)
        assertEquals(60L, backend.state.coinBalances[seller.userId])

        // An extra 15 coins: the buyer goes from 40 to 25, and the seller from 60 to 75.
        await(ApiRepository.shared.payCoinsForOrder(seller.userId, orderId, 15))
        assertEquals(25L, backend.state.coinBalances[buyer.userId])
        assertEquals(75L, backend.state.coinBalances[seller.userId])
    }

    @Test
    fun cancelGivesTheCoinsBackAndMistakesAreRefused() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 50L
        val skill = area.addSkill(seller.userId, area.addGame("cards"), 20, "")

        actAs(buyer)
        // A count of 0 is refused with 40010. A count of 3 would cost 60, more than the 50 held,
        // and is refused with 40003.
        assertEquals(40010, code { await(ApiRepository.shared.submitLordanorOrder(seller.userId, skill.skillId, 0, 20, 0, 0L, "")) })
        assertEquals(40003, code { await(ApiRepository.shared.submitLordanorOrder(seller.userId, skill.skillId, 0, 20, 3, 0L, "")) })
        // 2 units at 20 hold 40 coins, leaving 10.
        val orderId = await(ApiRepository.shared.submitLordanorOrder(seller.userId, skill.skillId, 0, 20, 2, 0L, "")).orderId!!
        assertEquals(10L, backend.state.coinBalances[buyer.userId])
        // The buyer cannot accept their own order; the backend answers 40301.
        assertEquals(40301, code { await(ApiRepository.shared.acceptOrder(orderId)) })

        // The refund moves the order to 204 and returns all 40 held coins, bringing the buyer back
        // to 50.
        await(ApiRepository.shared.requestOrderRefund(orderId, 1, "changed my mind"))
        assertEquals(204, await(ApiRepository.shared.fetchOrderDetail(orderId)).status)
        assertEquals(50L, backend.state.coinBalances[buyer.userId])
    }
}
