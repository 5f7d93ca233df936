/*
 * Checks the fee dashboard's figures against values computed here from the server's seeded
 * studentFees records. The four tabs each cover a period in periods, and seeded() picks the
 * organisation's fees of one status whose date falls in that period, newest first, while money()
 * formats their sum as the screen should show it. A tab is read only once both totals are
 * non-empty, and lists are laid out by hand before their rows are read. Some tests first change
 * the seeded fees to check reminders and the empty state.
 */
package com.talnenia.connect.admin.views.feedashboard

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.connect.talnenia.R
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.JsonObject
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.feedashboard.activity.FeeDashboardActivity
import com.talnenia.connect.admin.views.feedashboard.activity.LatestTransactionListActivity
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.utils.TextUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

class FeeDashboardTest : AppTest() {

    private val today = LocalDate.now()
    /**
     * Each pair is a half-open date range; the week starts on Sunday because dayOfWeek.value % 7
     * is 0 on Sunday and 3 on Wednesday, so a Wednesday steps back 3 days.
     */
    private val periods = listOf( // the tabs in order: month, week, day, year
        today.withDayOfMonth(1).let { it to it.plusMonths(1) },
        today.minusDays(today.dayOfWeek.value % 7L).let { it to it.plusDays(7) },
        today to today.plusDays(1),
        today.withDayOfYear(1).let { it to it.plusYears(1) })

    @Before
    fun login() = loginAs("9000000001")

    private fun open(): FeeDashboardActivity {
        val home = start<AdminHomeActivity>()
        home.view<Button>(R.id.btAdminFeeDashboard).performClick()
        return start(waitForStart(home, FeeDashboardActivity::class.java))
    }

    /** The tab at this position, once its totals have arrived. */
    private fun FeeDashboardActivity.tab(position: Int): Fragment {
        // ViewPager2's FragmentStateAdapter adds each page under the tag "f" followed by its item
        // id, which by default is its position, so the tag finds the page just selected.
        view<ViewPager2>(R.id.viewPagerFee).currentItem = position
        val tab = fragment<Fragment>("f$position")
        waitUntil("totals") { tab.text(R.id.tvTotalRevenue).isNotEmpty() && tab.text(R.id.tvPendingFees).isNotEmpty() }
        return tab
    }

    private fun Fragment.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Stored timestamps are ISO instants, read in the device's zone so a fee's local date and hour
     * match the dashboard's grouping.
     */
    private fun at(fee: JsonObject, key: String): ZonedDateTime = Instant.parse(fee[key].asString).atZone(ZoneId.systemDefault())

    /** The institute's seeded fees of this status dated (paid, or due) in the tab's period, newest first. */
    private fun seeded(status: String, tab: Int): List<JsonObject> {
        // Paid fees are dated by paidAt and pending ones by startDate; the range keeps dates from
        // the first day up to, but not including, the end.
        val key = if (status == "paid") "paidAt" else "startDate"
        val (from, to) = periods[tab]
        return server.list("studentFees").map { it.asJsonObject }
            .filter { it["orgId"].asString == "org1" && it["status"].asString == status }
            .filter { at(it, key).toLocalDate().let { d -> !d.isBefore(from) && d.isBefore(to) } }
            .sortedByDescending { it[key].asString }
    }

    private fun money(fees: List<JsonObject>) = TextUtils.getIndianCurrencyFormat(fees.sumOf { it["amount"].asDouble })

    /**
     * Looks a fee's student up by userId and returns the stored name; !! fails the test if no user
     * matches.
     */
    private fun name(fee: JsonObject) = server.find("users", "userId", fee["studentId"].asString)!!["name"].asString

    private fun rows(list: RecyclerView): List<View> {
        // Measured with unspecified specs and laid out 5000 pixels high, which leaves room for the
        // longer transaction lists.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tvStudentName).text.toString() }

    @Test
    fun everyTabShowsTheRevenueAndPendingFeesOfItsPeriod() {
        val dashboard = open()
        for (position in 0..3) {
            val tab = dashboard.tab(position)
            assertEquals(money(seeded("paid", position)), tab.text(R.id.tvTotalRevenue))
            assertEquals(money(seeded("pending", position)), tab.text(R.id.tvPendingFees))
        }
    }

    @Test
    fun theChartsBarsAreTheRevenueOfEachDayOrSlot() {
        val dashboard = open()
        // Adds each paid fee's amount to the slot that bucket picks from its local paid time; a
        // fee paid at 14:30 in 4-hour slots lands in slot 14 / 4 = 3.
        fun expected(tab: Int, size: Int, bucket: (ZonedDateTime) -> Int) = FloatArray(size).also { sums ->
            seeded("paid", tab).forEach { sums[bucket(at(it, "paidAt"))] += it["amount"].asFloat }
        }.toList()
        fun bars(tab: Fragment, chart: Int) = tab.view<BarChart>(chart).data.dataSets[0].entries.map { it.y }
        val month = dashboard.tab(0)
        // The month chart has one bar per day, so a fee paid on day 5 goes into index 4.
        val days = expected(0, today.lengthOfMonth()) { it.dayOfMonth - 1 }
        waitUntil("month chart") { bars(month, R.id.barChartFeeMonth) == days }
        val day = dashboard.tab(2)
        // The day chart has six 4-hour slots, indexed 0 to 5.
        val slots = expected(2, 6) { it.hour / 4 }
        waitUntil("day chart") { bars(day, R.id.barChartFeeDay) == slots }
        assertEquals(View.VISIBLE, day.view<View>(R.id.llChart).visibility)
    }

    @Test
    fun theLatestFourTransactionsAreListedAndOneOpensItsDetails() {
        val dashboard = open()
        val year = dashboard.tab(3)
        val paid = seeded("paid", 3)
        val list = year.view<RecyclerView>(R.id.rvRecentTransactions)
        waitUntil("transactions") { list.adapter != null }
        // Only the four newest paid fees of the year are listed, newest first, and tapping the
        // first row opens a details sheet for that fee.
        assertEquals(paid.take(4).map { name(it) }, names(list))
        rows(list)[0].findViewById<View>(R.id.clTransaction).performClick()
        val sheet = dashboard.fragment<Fragment>("Transaction Details")
        assertEquals(name(paid[0]), sheet.text(R.id.tvStudentName))
        assertEquals(money(paid.take(1)), sheet.text(R.id.tvTransactionAmount))
    }

    @Test
    fun viewAllListsEveryTransactionOfThePeriod() {
        val dashboard = open()
        val year = dashboard.tab(3)
        waitUntil("transactions") { year.view<View>(R.id.btnViewAll).visibility == View.VISIBLE }
        year.view<View>(R.id.btnViewAll).performClick()
        val intent = waitForStart(dashboard, LatestTransactionListActivity::class.java)
        // The year tab passes its range as thisYear, and the full list must show every paid fee of
        // the year in the same order.
        assertEquals("thisYear", intent.getStringExtra("date_range"))
        val all = start<LatestTransactionListActivity>(intent)
        val list = all.view<RecyclerView>(R.id.rvTransactions)
        waitUntil("list") { list.adapter != null }
        assertEquals(seeded("paid", 3).map { name(it) }, names(list))
    }

    @Test
    fun theStudentsWithPendingFeesAreReminded() {
        // Setting fee9's startDate to now puts it in the current month's range.
        server.find("studentFees", "_id", "fee9")!!.addProperty("startDate", Instant.now().toString())
        val month = open().tab(0)
        // Each student appears once, in the newest-first order of their fees; the stored reminder
        // and the toast must list them in this order.
        val students = seeded("pending", 0).map { it["studentId"].asString }.distinct()
        month.view<View>(R.id.tvNotifyStudents).performClick()
        waitUntil("reminder") { server.list("feeReminders").size() == 1 }
        val reminder = server.list("feeReminders")[0].asJsonObject
        assertEquals("thisMonth", reminder["dateRange"].asString)
        assertEquals(students, reminder.getAsJsonArray("students").map { it.asString })
        waitForToast("Reminder sent to ${students.size} students: " +
            students.joinToString(", ") { server.find("users", "userId", it)!!["name"].asString })
    }

    @Test
    fun aPeriodWithoutFeesShowsNoTransactionsNorChart() {
        // With every fee of the organisation removed, totals show zero in currency format, the
        // list, view-all button and chart hide, and a reminder is refused without being stored.
        server.list("studentFees").removeAll { it.asJsonObject["orgId"].asString == "org1" }
        val month = open().tab(0)
        assertEquals(TextUtils.getIndianCurrencyFormat(0.0), month.text(R.id.tvTotalRevenue))
        assertEquals(TextUtils.getIndianCurrencyFormat(0.0), month.text(R.id.tvPendingFees))
        waitUntil("empty list") { month.view<View>(R.id.llNoItemError).visibility == View.VISIBLE }
        assertEquals(View.GONE, month.view<View>(R.id.btnViewAll).visibility)
        waitUntil("chart hidden") { month.view<View>(R.id.llChart).visibility == View.GONE }
        month.view<View>(R.id.tvNotifyStudents).performClick()
        waitForToast("No student has fees pending in this period")
        assertEquals(0, server.list("feeReminders").size())
    }

    @Test
    fun aListWithoutItsPeriodShowsTheServersRefusal() {
        // Started without a date_range extra, so the toast shows the server's refusal of an empty
        // range.
        start<LatestTransactionListActivity>(Intent(app, LatestTransactionListActivity::class.java))
        waitForToast("Unknown date range \"\"")
    }
}
