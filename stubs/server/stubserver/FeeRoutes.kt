// Part of the stub server (StubServer.kt): the institute's student fees (installments, paid or pending) and
// the fee dashboard's figures for a period of the calendar around now (today, thisWeek from Sunday,
// thisMonth, thisYear), with the reminders sent to the students whose fees are pending.
package stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

class FeeRoutes(private val s: StubServer) {

    private val zone = ZoneId.systemDefault()
    private val months = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

    fun register() {
        s.seed("seed-fees.json")
        // seeded fees are dated "hoursAgo" (negative: due later); a paid one was paid on its date
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        for (fee in s.list("studentFees").map { it.asJsonObject }.filter { it.has("hoursAgo") }) {
            val date = now.minus(fee.remove("hoursAgo").asLong, ChronoUnit.HOURS).toString()
            fee.addProperty("startDate", date)
            if (fee["status"].asString == "paid") fee.addProperty("paidAt", date)
        }
        s.route("POST", "studentFees/total/revenue") { r ->
            s.obj("totalRevenue" to paid(r, r.query["dateRange"]).sumOf { it["amount"].asDouble })
        }
        s.route("POST", "studentFees/total/fees/pending") { r ->
            s.obj("totalPendingFees" to pending(r, r.query["dateRange"]).sumOf { it["amount"].asDouble })
        }
        // newest first; pageLimit 0 (or none) gives them all
        s.route("POST", "studentFees/transactions") { r ->
            val limit = r.query["pageLimit"]?.toIntOrNull() ?: 0
            val fees = paid(r, r.query["dateRange"]).sortedByDescending { it["paidAt"].asString }
            s.obj("latestTransactions" to (if (limit > 0) fees.take(limit) else fees).map {
                s.obj("amount" to it["amount"], "created_at" to it["paidAt"], "userId" to it["studentId"],
                    "userName" to name(it["studentId"].asString))
            })
        }
        // the period's revenue in buckets; none at all when nothing was paid in it
        s.route("POST", "studentFees/total/revenue/chartwise") { r ->
            val format = r.query["dataFormat"]
            val fees = paid(r, format)
            val start = range(format).first.atZone(zone)
            val labels: List<String> = when (format) {
                "today" -> (0 until 6).map { "${it * 4} - ${it * 4 + 4}" }
                "thisWeek" -> listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
                "thisMonth" -> (1..start.toLocalDate().lengthOfMonth()).map { "$it ${months[start.monthValue - 1]}" }
                else -> months
            }
            val sums = DoubleArray(labels.size)
            for (fee in fees) {
                val at = Instant.parse(fee["paidAt"].asString).atZone(zone)
                val bucket = when (format) {
                    "today" -> at.hour / 4
                    "thisWeek" -> at.dayOfWeek.value % 7
                    "thisMonth" -> at.dayOfMonth - 1
                    else -> at.monthValue - 1
                }
                sums[bucket] += fee["amount"].asDouble
            }
            s.obj("rangedData" to if (fees.isEmpty()) emptyList() else labels.indices.map { s.obj("x" to labels[it], "y" to sums[it]) })
        }
        // records one reminder for the students with fees pending in the period; nothing is sent further
        s.route("POST", "studentFees/students/fees/pending/notify") { r ->
            val students = pending(r, r.query["dateRange"]).map { it["studentId"].asString }.distinct()
            if (students.isEmpty()) return@route s.obj("message" to "No student has fees pending in this period")
            s.list("feeReminders").add(s.obj("orgId" to r.str("orgId"), "dateRange" to r.query["dateRange"],
                "students" to students, "at" to Instant.now().toString()))
            s.obj("message" to "Reminder sent to ${students.size} students: ${students.joinToString(", ") { name(it) }}")
        }
    }

    /** The start (inclusive) and end (exclusive) of a period, in the server's time zone. */
    private fun range(period: String?): Pair<Instant, Instant> {
        val today = LocalDate.now(zone)
        val (from, to) = when (period) {
            "today" -> today to today.plusDays(1)
            "thisWeek" -> today.minusDays(today.dayOfWeek.value % 7L).let { it to it.plusDays(7) }
            "thisMonth" -> today.withDayOfMonth(1).let { it to it.plusMonths(1) }
            "thisYear" -> today.withDayOfYear(1).let { it to it.plusYears(1) }
            else -> throw StubServer.Fail(422, "Unknown date range \"${period ?: ""}\"")
        }
        return from.atStartOfDay(zone).toInstant() to to.atStartOfDay(zone).toInstant()
    }

    /** The institute's fees of a status whose date (paid, or due when pending) falls in the period. */
    private fun fees(r: StubServer.Request, status: String, key: String, period: String?): List<JsonObject> {
        val orgId = org(r)
        val (from, to) = range(period)
        return s.list("studentFees").map { it.asJsonObject }.filter {
            it["orgId"].asString == orgId && it["status"].asString == status &&
                Instant.parse(it[key].asString).let { at -> !at.isBefore(from) && at.isBefore(to) }
        }
    }

    private fun paid(r: StubServer.Request, period: String?) = fees(r, "paid", "paidAt", period)

    private fun pending(r: StubServer.Request, period: String?) = fees(r, "pending", "startDate", period)

    private fun name(userId: String) = s.find("users", "userId", userId)?.get("name")?.asString ?: ""

    /** The institute named by orgId, which the admin making the request must teach at. */
    private fun org(r: StubServer.Request): String {
        val user = s.user(r)
        val orgId = r.str("orgId")
        if (user.getAsJsonArray("roles").none { it.asJsonObject["orgId"].asString == orgId && it.asJsonObject["role"].asString == "teacher" }) {
            throw StubServer.Fail(403, "Not an admin of this institute")
        }
        return orgId!!
    }
}
