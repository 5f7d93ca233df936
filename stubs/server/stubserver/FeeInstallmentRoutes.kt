// Part of the stub server (StubServer.kt): fee installments per student and batch, the institute's subscription
// (tutor) fees, payment orders for the payment init calls, and the payments, recorded only when the app confirms
// a paid order. No payment is ever made here: the app's checkout reports success only in a test's own call.
package stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class FeeInstallmentRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-installments.json")
        // the seeded subscription fee is dated from the start: its reminder has passed, its payment date is to come
        val now = Instant.now()
        val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        for (fee in tutorFees().filter { it.has("reminderHoursAgo") }) {
            fee.addProperty("reminderDate", iso.format(now.minus(fee.remove("reminderHoursAgo").asLong, ChronoUnit.HOURS)))
            fee.addProperty("paymentDate", iso.format(now.plus(fee.remove("paymentInHours").asLong, ChronoUnit.HOURS)))
        }
        // ApiInterface.storeIndividualInstallment: one student of one of the institute's batches
        s.route("POST", "studentFees/store") { r ->
            val orgId = admin(r)
            val batchId = batch(orgId, r.str("batchId"))
            val student = students(orgId, batchId).firstOrNull { it["userId"].asString == r.str("studentId") }
                ?: throw StubServer.Fail(404, "No such student in this batch")
            s.obj("_id" to store(r.body, orgId, batchId, student["userId"].asString)["_id"], "message" to "Installment created")
        }
        // ApiInterface.storeBatchInstallment: the same installment for every student of the batch
        s.route("POST", "studentFees/batch/fees") { r ->
            val orgId = admin(r)
            val batchId = batch(orgId, r.str("batchId"))
            validate(r.body)
            val students = students(orgId, batchId)
            students.forEach { store(r.body, orgId, batchId, it["userId"].asString) }
            s.obj("message" to "Installment created for ${students.size} students", "count" to students.size)
        }
        // UserRepository.getFeeDetailsForUser: the signed-in student's own installments at the institute
        s.route("POST", "fee/student/details") { r ->
            val userId = s.user(r)["userId"].asString
            s.obj("fees" to fees().filter { it["studentId"].asString == userId && it["orgId"].asString == r.str("orgId") }
                .map { fee -> fee.deepCopy().apply { addProperty("status", fee["status"].asString == "paid") } })
        }
        // MainRepository.fetchTutorPayment: the institute's unpaid subscription fees
        s.route("POST", "tutorFees/pending/payments") { r ->
            val orgId = admin(r)
            tutorFees().filter { it["orgId"].asString == orgId && !it["status"].asBoolean }
        }
        s.route("POST", "tutorFees/payment/init") { r ->
            val orgId = admin(r)
            val fee = tutorFees().firstOrNull { it["_id"].asString == r.str("tutorFeeId") && it["orgId"].asString == orgId }
                ?: throw StubServer.Fail(404, "No such fee")
            s.obj("message" to "Transaction initiated", "razorpayOrderId" to order(fee, "tutor", s.user(r)))
        }
        s.route("POST", "studentFees/payment/init") { r ->
            val user = s.user(r)
            val fee = fees().firstOrNull { it["_id"].asString == r.str("studentFeeId") && it["studentId"].asString == user["userId"].asString }
                ?: throw StubServer.Fail(404, "No such fee")
            s.obj("razorpayOrderId" to order(fee, "student", user))
        }
        s.route("POST", "tutorFees/payment/callback") { r -> confirm(r, "tutor") }
        s.route("POST", "studentFees/payment/callback") { r -> confirm(r, "student") }
    }

    private fun fees() = s.list("studentFees").map { it.asJsonObject }

    private fun tutorFees() = s.list("tutorFees").map { it.asJsonObject }

    /** The orgId sent, when the requesting user is an admin (teacher) there. */
    private fun admin(r: StubServer.Request): String {
        val orgId = r.str("orgId")
        if (s.user(r).getAsJsonArray("roles").none { it.asJsonObject["orgId"].asString == orgId && it.asJsonObject["role"].asString == "teacher" }) {
            throw StubServer.Fail(403, "Not an admin of this institute")
        }
        return orgId!!
    }

    private fun batch(orgId: String, batchId: String?): String {
        val org = s.find("organisations", "_id", orgId) ?: throw StubServer.Fail(404, "No such institute")
        if (org.getAsJsonArray("batches").none { it.asJsonObject["_id"].asString == batchId }) throw StubServer.Fail(404, "No such batch")
        return batchId!!
    }

    private fun students(orgId: String, batchId: String) = s.list("users").map { it.asJsonObject }.filter { user ->
        user.getAsJsonArray("organisations").any { o ->
            o.asJsonObject["id"].asString == orgId && o.asJsonObject.getAsJsonArray("batches").any { it.asString == batchId }
        }
    }

    private fun validate(body: JsonObject) {
        val amount = body["amount"]?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
        if (amount <= 0 || listOf("description", "startDate", "endDate").any { body[it]?.takeUnless { v -> v.isJsonNull }?.asString.isNullOrBlank() }) {
            throw StubServer.Fail(422, "amount, description and both dates are required")
        }
    }

    /** The installment as sent (the charge and the recurrence included), unpaid. */
    private fun store(body: JsonObject, orgId: String, batchId: String, studentId: String): JsonObject {
        validate(body)
        val fee = s.obj("_id" to s.newId("fee"), "orgId" to orgId, "batchId" to batchId, "studentId" to studentId, "status" to "pending",
            "created_at" to java.time.Instant.now().toString())
        for (key in listOf("amount", "paymentType", "description", "startDate", "endDate", "imposeCharge", "isRecurring", "frequency", "recurType", "noOfTimes")) {
            body[key]?.let { fee.add(key, it) }
        }
        s.list("studentFees").add(fee)
        return fee
    }

    /** A new payment order for an unpaid fee, paid later by the checkout. */
    private fun order(fee: JsonObject, kind: String, user: JsonObject): String {
        if (fee["status"].let { it.isJsonPrimitive && (it.asJsonPrimitive.isBoolean && it.asBoolean || it.asString == "paid") }) {
            throw StubServer.Fail(409, "Already paid")
        }
        val id = "order_" + s.newId("")
        s.list("paymentOrders").add(s.obj("_id" to id, "kind" to kind, "feeId" to fee["_id"], "amount" to fee["amount"],
            "orgId" to fee["orgId"], "userId" to user["userId"], "status" to "created"))
        return id
    }

    /** Records the payment of the caller's own order that the checkout reported paid, and marks its fee paid. */
    private fun confirm(r: StubServer.Request, kind: String): JsonObject {
        val userId = s.user(r)["userId"].asString
        val order = s.list("paymentOrders").map { it.asJsonObject }
            .firstOrNull { it["_id"].asString == r.str("razorpay_order_id") && it["kind"].asString == kind && it["userId"].asString == userId }
            ?: throw StubServer.Fail(404, "No such order")
        if (r.str("razorpay_payment_id").isNullOrBlank() || r.str("razorpay_signature").isNullOrBlank()) throw StubServer.Fail(422, "payment id and signature are required")
        if (r.str("feeId") != null && r.str("feeId") != order["feeId"].asString) throw StubServer.Fail(422, "The order is for another fee")
        if (order["status"].asString == "paid") throw StubServer.Fail(409, "Already paid")
        order.addProperty("status", "paid")
        if (kind == "tutor") tutorFees().first { it["_id"] == order["feeId"] }.addProperty("status", true)
        else fees().first { it["_id"] == order["feeId"] }.apply { addProperty("status", "paid"); addProperty("paidAt", java.time.Instant.now().toString()) }
        s.list("payments").add(s.obj("orderId" to order["_id"], "paymentId" to r.str("razorpay_payment_id"), "signature" to r.str("razorpay_signature"),
            "kind" to kind, "feeId" to order["feeId"], "amount" to order["amount"], "orgId" to order["orgId"], "userId" to userId,
            "paid_at" to java.time.Instant.now().toString()))
        return s.obj("message" to "Payment recorded")
    }
}
