// Part of the stub server (StubServer.kt): the cart, on the carts that StoreRoutes' cart/add fills (one open
// cart per student and institute). Checkout keeps the delivery address and computes the payable total and the
// order: an order id, or "free_order" when there is nothing to pay. Only the commit, with the order's payment
// ids, records the order paid and moves its products into the student's purchases (which StoreRoutes reads).
package stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit

class CartRoutes(private val s: StubServer) {

    private val store = StoreRoutes(s)

    fun register() {
        // MarketApiInterface.getCart: the open cart, no data when it holds nothing
        s.route("GET", "mkt/v1/cart") { r ->
            val user = s.user(r)
            s.obj("data" to filled(user, r.query["orgId"])?.let { view(it, user) }, "message" to "Cart")
        }
        // MarketApiInterface.removeFromCart: the order made from the cart no longer stands
        s.route("POST", "mkt/v1/cart/remove") { r ->
            val user = s.user(r)
            val cart = open(user, r.query["orgId"]) ?: throw StubServer.Fail(404, "The cart is empty")
            val ids = r.body.getAsJsonArray("items")?.map { it.asString } ?: throw StubServer.Fail(422, "items are required")
            cart.getAsJsonArray("items").removeAll { it.asString in ids }
            cart.remove("order")
            s.obj("data" to view(cart, user), "message" to "Removed from cart")
        }
        // MarketApiInterface.checkOutCart: the address and the order to pay for the cart as it is
        s.route("POST", "mkt/v1/cart/checkout") { r ->
            val user = s.user(r)
            val cart = filled(user, r.query["orgId"]) ?: throw StubServer.Fail(422, "The cart is empty")
            val address = r.body.getAsJsonObject("address") ?: throw StubServer.Fail(422, "address is required")
            val payable = store.cartView(cart, user)["payable"].asInt
            cart.add("address", address)
            cart.add("order", s.obj("orderId" to if (payable == 0) "free_order" else s.newId("order_"),
                "items" to cart["items"].deepCopy(), "payable" to payable))
            s.obj("data" to view(cart, user), "message" to "Checked out")
        }
        // MarketApiInterface.commitCart: a paid order (or a free one) becomes the student's purchases
        s.route("POST", "mkt/v1/cart/commit") { r ->
            val user = s.user(r)
            val cart = open(user, r.query["orgId"])?.takeIf { it["id"].asString == r.str("cartId") } ?: throw StubServer.Fail(404, "No such cart")
            val order = cart.getAsJsonObject("order") ?: throw StubServer.Fail(422, "The cart is not checked out")
            val orderId = order["orderId"].asString
            if (r.str("razorpay_order_id") != orderId) throw StubServer.Fail(422, "The payment is not for this order")
            if (orderId != "free_order" && r.str("razorpay_payment_id").isNullOrBlank()) throw StubServer.Fail(402, "The order is not paid")
            val now = Instant.now()
            val items = order.getAsJsonArray("items").map { it.asString }
            s.list("orders").add(s.obj("cartId" to cart["id"], "orderId" to orderId, "userId" to user["userId"], "orgId" to cart["orgId"],
                "items" to items, "amount" to order["payable"], "address" to cart["address"],
                "razorpay_payment_id" to r.str("razorpay_payment_id"), "razorpay_signature" to r.str("razorpay_signature")))
            val bought = items.map { id ->
                val pkg = s.find("packages", "_id", id)!!
                s.obj("id" to s.newId("purchase"), "userId" to user["userId"], "packageId" to id, "orgId" to cart["orgId"],
                    "cartId" to cart["id"], "amount" to pkg["payable_cost"], "created_at" to now.toString(),
                    "exp_date" to now.plus(pkg["duration_days"].asLong, ChronoUnit.DAYS).toString())
            }
            bought.forEach { s.list("purchases").add(it) }
            cart.getAsJsonArray("items").removeAll { it.asString in items }
            cart.remove("order")
            s.obj("data" to bought.map { commitView(it, cart) }, "message" to "Order placed")
        }
    }

    private fun open(user: JsonObject, orgId: String?): JsonObject? = s.list("carts").map { it.asJsonObject }.firstOrNull {
        it["userId"].asString == user["userId"].asString && it["orgId"].asString == orgId && it["state"].asString == "open"
    }

    private fun filled(user: JsonObject, orgId: String?) = open(user, orgId)?.takeIf { it.getAsJsonArray("items").size() > 0 }

    private fun view(cart: JsonObject, user: JsonObject): JsonObject = store.cartView(cart, user).apply {
        val order = cart.getAsJsonObject("order")
        add("address", cart["address"] ?: s.obj("city" to "", "line_1" to "", "line_2" to "", "pin_code" to "", "state" to ""))
        addProperty("orderId", order?.get("orderId")?.asString ?: "")
        order?.let { add("payable", it["payable"]) }
        addProperty("razorpay_payment_id", "")
        addProperty("razorpay_signature", "")
    }

    private fun commitView(purchase: JsonObject, cart: JsonObject): JsonObject = s.obj("id" to purchase["id"], "cartId" to purchase["cartId"],
        "item_id" to purchase["packageId"], "orgId" to purchase["orgId"], "userId" to purchase["userId"], "amount" to purchase["amount"],
        "address" to cart["address"], "created_at" to purchase["created_at"], "exp_date" to purchase["exp_date"], "status" to "active", "progress" to 0)
}
