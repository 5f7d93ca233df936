// Part of the stub server (StubServer.kt): the student's side of the library and the institute's store. Live
// lectures of the student's batches with their fees (an order per student and lecture, a payment recorded
// only when the app reports the checkout's success for that order), events, quiz previews (the quiz's
// questions), and the recommended products (the institute's store products, and others' public ones) with a
// cart per student. The content folders and files are ContentRoutes'; a PDF handout is served from files/.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class StudentLibraryRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-library.json")
        // UserService.fetchLiveClasses: the lectures of the student's batches, with an order for an unpaid fee
        s.route("GET", "liveclass/fetch/student") { r ->
            val user = s.user(r)
            val orgId = member(user, r.query["orgId"])
            objects("lectures").filter { it["orgId"].asString == orgId && inBatches(it, user, orgId) }.map { lecture ->
                val paid = payment(user, lecture) != null
                val fee = lecture["fee"].asInt
                s.obj("_id" to lecture["_id"], "name" to lecture["name"], "channelName" to lecture["channelName"], "fee" to fee,
                    "paid" to paid, "orderId" to if (fee > 0 && !paid) order(user, lecture)["orderId"] else null,
                    "userId" to s.find("users", "userId", lecture["userId"].asString)!!.let { s.obj("_id" to it["userId"], "name" to it["name"]) })
            }
        }
        // UserService.lectureCallback: the checkout's success for the order of this student and lecture
        s.route("POST", "lecture/payment/callback") { r ->
            val user = s.user(r)
            val orgId = member(user, r.str("orgId"))
            val lecture = objects("lectures").firstOrNull { it["_id"].asString == r.str("lectureId") && it["orgId"].asString == orgId }
                ?: throw StubServer.Fail(404, "No such lecture")
            if (payment(user, lecture) != null) throw StubServer.Fail(409, "This lecture is paid already")
            val order = objects("lectureOrders").firstOrNull { it["userId"] == user["userId"] && it["lectureId"] == lecture["_id"] }
            if (order == null || order["orderId"].asString != r.str("razorpay_order_id")) throw StubServer.Fail(422, "Not the order of this lecture")
            if (r.str("razorpay_payment_id").isNullOrBlank() || r.str("razorpay_signature").isNullOrBlank()) throw StubServer.Fail(422, "The payment id and signature are required")
            s.list("lecturePayments").add(s.obj("userId" to user["userId"], "lectureId" to lecture["_id"], "orderId" to order["orderId"],
                "amount" to order["amount"], "paymentId" to r.str("razorpay_payment_id"), "signature" to r.str("razorpay_signature"),
                "paymentType" to r.str("paymentType")))
            s.obj("message" to "Payment received")
        }
        // ApiInterface.getAllEvents: the events of the user's institutes, for everyone or for one of their batches
        s.route("POST", "event/fetch") { r ->
            val user = s.user(r)
            val orgIds = user.getAsJsonArray("roles").map { it.asJsonObject["orgId"].asString }
            objects("events").filter { it["orgId"].asString in orgIds && (it.getAsJsonArray("batches").size() == 0 || inBatches(it, user, it["orgId"].asString)) }
                .sortedBy { it["date"].asString }
        }
        // MarketApiInterface.getQuizPreviewById: the quiz's questions with their options
        s.route("GET", "mkt/v1/quiz_preview") { r ->
            val quiz = s.find("quizzes", "_id", r.query["quiz_id"]) ?: throw StubServer.Fail(404, "No such quiz")
            s.obj("data" to quiz.getAsJsonArray("questions").map { s.find("questions", "_id", it.asJsonObject["_id"].asString) ?: throw StubServer.Fail(404, "No such question") })
        }
        // UserService.fetchRecomendedProducts: the institute's own products (private) and others' public ones
        s.route("POST", "store/product/fetch/student") { r ->
            val orgId = member(s.user(r), r.str("orgId"))
            s.obj("product" to s.obj("private" to objects("storeProducts").filter { it["orgId"].asString == orgId }.map { view(it) },
                "public" to objects("publicStoreProducts").map { view(it) }))
        }
        // UserService.storeCart: adds products that the student's store offers to their cart at the institute
        s.route("POST", "store/cart/add") { r ->
            val user = s.user(r)
            val orgId = member(user, r.str("orgId"))
            val ids = r.body.getAsJsonArray("products")?.map { it.asString }
            if (ids.isNullOrEmpty() || ids.any { product(it, orgId) == null }) throw StubServer.Fail(422, "No such product")
            val products = cart(user, orgId).getAsJsonArray("products")
            val added = ids.filter { id -> products.none { it.asString == id } }
            added.forEach { products.add(it) }
            s.obj("message" to if (added.isEmpty()) "Already in the cart" else "Added to cart")
        }
        // UserService.fetchCart: the student's cart at the institute (none yet: an empty list)
        s.route("POST", "store/cart/fetch") { r ->
            val user = s.user(r)
            val orgId = member(user, r.str("orgId"))
            objects("storeCarts").filter { it["userId"] == user["userId"] && it["orgId"].asString == orgId }.map { cart ->
                s.obj("_id" to cart["_id"], "orgId" to orgId, "userId" to user["userId"], "products" to cart.getAsJsonArray("products").mapNotNull { product(it.asString, orgId) }.map { view(it) })
            }
        }
    }

    private fun objects(name: String) = s.list(name).map { it.asJsonObject }

    /** The orgId, when the user has a role at that institute. */
    private fun member(user: JsonObject, orgId: String?): String {
        if (user.getAsJsonArray("roles").none { it.asJsonObject["orgId"].asString == orgId }) throw StubServer.Fail(403, "Not a member of this institute")
        return orgId!!
    }

    /** Whether the item (a lecture or an event) is for one of the user's batches at the institute. */
    private fun inBatches(item: JsonObject, user: JsonObject, orgId: String): Boolean {
        val mine = user.getAsJsonArray("organisations").map { it.asJsonObject }.filter { it["id"].asString == orgId }.flatMap { it.getAsJsonArray("batches") }
        return item.getAsJsonArray("batches").any { it in mine }
    }

    private fun payment(user: JsonObject, lecture: JsonObject) =
        objects("lecturePayments").firstOrNull { it["userId"] == user["userId"] && it["lectureId"] == lecture["_id"] }

    /** The student's order for the lecture's fee, made once. */
    private fun order(user: JsonObject, lecture: JsonObject): JsonObject =
        objects("lectureOrders").firstOrNull { it["userId"] == user["userId"] && it["lectureId"] == lecture["_id"] }
            ?: s.obj("orderId" to s.newId("order_lecture"), "userId" to user["userId"], "lectureId" to lecture["_id"], "amount" to lecture["fee"].asInt * 100)
                .also { s.list("lectureOrders").add(it) }

    private fun view(product: JsonObject) = AdminStoreRoutes(s).view(product)

    /** A product that the institute's students are offered: its own, or a public one. */
    private fun product(id: String, orgId: String) =
        objects("storeProducts").firstOrNull { it["_id"].asString == id && it["orgId"].asString == orgId } ?: s.find("publicStoreProducts", "_id", id)

    private fun cart(user: JsonObject, orgId: String): JsonObject =
        objects("storeCarts").firstOrNull { it["userId"] == user["userId"] && it["orgId"].asString == orgId }
            ?: s.obj("_id" to s.newId("storecart"), "userId" to user["userId"], "orgId" to orgId, "products" to JsonArray())
                .also { s.list("storeCarts").add(it) }
}
