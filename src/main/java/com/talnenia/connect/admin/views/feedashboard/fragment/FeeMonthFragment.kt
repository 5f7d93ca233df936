/*
 * Shows this month's fee figures. On view creation it starts four view-model requests, all keyed
 * by the "thisMonth" range, and draws a placeholder bar chart. LiveData observers then write the
 * revenue and pending-fee totals, rebuild the latest-transactions list and redraw the chart from
 * the response. The chart maps each response entry to its day of the month and sums amounts per
 * day onto one slot for every day of the current calendar month. The view model is asked to
 * dispose its elements when the fragment is destroyed.
 */
package com.talnenia.connect.admin.views.feedashboard.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.feedashboard.activity.LatestTransactionListActivity
import com.talnenia.connect.admin.views.feedashboard.adapter.LatestTransactionsAdapter
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.utils.CustomBarChartRender
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.connect.utils.getMonthName
import com.talnenia.connect.utils.getYear
import org.koin.android.ext.android.inject
import java.util.Calendar

/**
 * Shows the dashboard's month tab. It keeps no fields of its own beyond the two injected
 * dependencies, so every refresh reads its views again from requireView().
 */
class FeeMonthFragment : Fragment() {
    /**
     * Koin's inject is lazy, so the view model is resolved on first access, which is the first
     * request in onViewCreated.
     */
    private val feeDashboardViewModel by inject<FeeDashboardViewModel>()
    private val utils by inject<Utils>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_month_fee, container, false)
    }

    /**
     * The requests are issued before the observers below are attached. Each observer is bound to
     * viewLifecycleOwner, so it stops receiving values once the view is destroyed, even if the
     * fragment itself lives on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All fetches share the "thisMonth" range key. The placeholder data is drawn straight
        // away but stays hidden with its heading until the response brings real bars.
        callFetchTotalRevenueAPI()
        callFetchPendingFeesAPI()
        callFetchLatestTransactionsAPI()
        callFetchChartData()
        setupBarChart(getMonthDummyData())
        ViewUtils.hide(view.findViewById<TextView>(R.id.textView7))
        ViewUtils.hide(view.findViewById<LinearLayout>(R.id.llChart))


        // Tapping sends the notify request for the same "thisMonth" range each time. Its reply is
        // handled by the notifyPendingFeeStudentsResponse observer further down.
        view.findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }

        feeDashboardViewModel.feeError.observe(viewLifecycleOwner) { message ->
            utils.showError(message)
        }

        // One progress bar, pbTransactions, follows the shared feeLoader flag. It is not tied to
        // any single request made here.
        feeDashboardViewModel.feeLoader.observe(viewLifecycleOwner) { showLoader ->
            if (showLoader) ViewUtils.show(view.findViewById(R.id.pbTransactions))
            else ViewUtils.hide(view.findViewById(R.id.pbTransactions))
        }

        // A null total is shown as the formatted value of 0.0 rather than left blank.
        feeDashboardViewModel.fetchTotalRevenueResponse().observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.tvTotalRevenue).text =
                TextUtils.getIndianCurrencyFormat(it.totalRevenue ?: 0.0)
        }
        feeDashboardViewModel.fetchPendingFeesResponse().observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.tvPendingFees).text =
                TextUtils.getIndianCurrencyFormat(it.totalPendingFees ?: 0.0)
        }
        // A null message is passed on as an empty string, so showMessage is still called.
        feeDashboardViewModel.notifyPendingFeeStudentsResponse().observe(viewLifecycleOwner) {
            utils.showMessage(it.message ?: "")
        }
        // A null list is treated as empty, which makes setupRV show the no-items view.
        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(viewLifecycleOwner) {
            setupRV(it.latestTransactions ?: listOf())
        }
        // A null rangedData leaves the chart as it is. An empty list redraws the hidden
        // placeholder. Any entries show the heading and the chart and draw them.
        feeDashboardViewModel.fetchFeeTransChartResponse().observe(viewLifecycleOwner) {
            it.rangedData?.let { chartData ->
                if (chartData.isEmpty()) {
                    ViewUtils.hide(view.findViewById<TextView>(R.id.textView7))
                    ViewUtils.hide(view.findViewById<LinearLayout>(R.id.llChart))
                    setupBarChart(getMonthDummyData())
                } else {
                    ViewUtils.show(view.findViewById<TextView>(R.id.textView7))
                    ViewUtils.show(view.findViewById<LinearLayout>(R.id.llChart))
                    setupBarChart(chartData)
                }
            }
        }
    }

    /**
     * Every call in this group passes the same "thisMonth" key, and setupRV sends the same string
     * to the full list screen. Changing the range means changing all of them together.
     */
    private fun callFetchTotalRevenueAPI() {
        feeDashboardViewModel.getTotalFeeRevenue("thisMonth")
    }

    private fun callFetchPendingFeesAPI() {
        feeDashboardViewModel.getPendingFees("thisMonth")
    }

    private fun callNotifyStudentsAPI() {
        feeDashboardViewModel.notifyPendingFeeStudents("thisMonth")
    }

    private fun callFetchLatestTransactionsAPI() {
        feeDashboardViewModel.getFeeTransactions("thisMonth", 4)
    }

    private fun callFetchChartData() {
        feeDashboardViewModel.getFeeTransactionChart("thisMonth")
    }

    /**
     * Runs on every transactions response. Each time it swaps the visible state and re-creates the
     * layout manager, adapter and click listener, so the list always reflects only the latest
     * response.
     */
    private fun setupRV(transactions: List<RespFetchFeeTransactions.LatestTransaction>) {
        if (transactions.isEmpty()) {
            ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById(R.id.rvRecentTransactions))
            ViewUtils.hide(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
        } else {
            ViewUtils.show(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
            // The listener is set again on every non-empty response. It opens the full list with
            // the same range string under the "date_range" extra.
            requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
                val i = Intent(context, LatestTransactionListActivity::class.java)
                i.putExtra("date_range", "thisMonth")
                startActivity(i)
            }
            ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById(R.id.rvRecentTransactions))
            // rvRecentTransactions
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).apply {
                layoutManager = LinearLayoutManager(this@FeeMonthFragment.context)
                // If the fragment is detached, context is null. The adapter is then set to null
                // and the list shows nothing.
                adapter = this@FeeMonthFragment.context?.let {
                    LatestTransactionsAdapter(
                        it, transactions, object : EventListeners {
                            override fun click(pos: Int) {
                                // The tapped position indexes the same list handed to the adapter.
                                // Both the item and its position go into the bottom sheet, which
                                // is shown on the activity's fragment manager.
                                val transactionBottomSheetFragment =
                                    FeeTransactionDetailsFragment(
                                        transactions[pos] ?: RespFetchFeeTransactions.LatestTransaction(),
                                        pos
                                    )
                                transactionBottomSheetFragment.show(
                                    requireActivity().supportFragmentManager,
                                    "Transaction Details"
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Called for both the placeholder and real data. Each call installs a new renderer, restarts
     * the 500 ms Y animation and replaces the chart data, so repeated calls fully redraw the
     * chart.
     */
    private fun setupBarChart(dataList: List<RespFetchFeeTransChart.RangedData?>) {
        val barChart = requireView().findViewById<BarChart>(R.id.barChartFeeMonth)
        val renderer = CustomBarChartRender(
            barChart,
            barChart.animator,
            barChart.viewPortHandler
        )
        renderer.setRadius(8)
        barChart.renderer = renderer
        barChart.animateY(500, Easing.EaseInOutCubic)
        // The month comes from the device clock, not from the data. The chart therefore always
        // spans the current month. Any value that is not one of the eleven listed abbreviations
        // falls into the February branch.
        val month = getMonthName(System.currentTimeMillis())
        val xValues = when (month) {
            "Jan", "Mar", "May", "Jul", "Aug", "Oct", "Dec" -> arrayListOf(
                "1", "2", "3", "4", "5", "6",
                "7", "8", "9", "10", "11", "12",
                "13", "14", "15", "16", "17", "18",
                "19", "20", "21", "22", "23", "24",
                "25", "26", "27", "28", "29", "30", "31"
            )

            "Apr", "Jun", "Sep", "Nov" -> arrayListOf(
                "1", "2", "3", "4", "5", "6",
                "7", "8", "9", "10", "11", "12",
                "13", "14", "15", "16", "17", "18",
                "19", "20", "21", "22", "23", "24",
                "25", "26", "27", "28", "29", "30"
            )

            else -> {
                // February
                val year = getYear(System.currentTimeMillis())
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year.toInt())
                }
                // getActualMaximum for DAY_OF_YEAR is 366 in a leap year, giving 29 labels, and
                // 365 otherwise, giving 28.
                if (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) > 365) {
                    // leap year
                    arrayListOf(
                        "1", "2", "3", "4", "5", "6",
                        "7", "8", "9", "10", "11", "12",
                        "13", "14", "15", "16", "17", "18",
                        "19", "20", "21", "22", "23", "24",
                        "25", "26", "27", "28", "29"
                    )
                } else {
                    arrayListOf(
                        "1", "2", "3", "4", "5", "6",
                        "7", "8", "9", "10", "11", "12",
                        "13", "14", "15", "16", "17", "18",
                        "19", "20", "21", "22", "23", "24",
                        "25", "26", "27", "28"
                    )
                }
            }
        }

        // The count minus one, for example 30 for a 31-day month. Adding one back later makes the
        // visible range exactly the number of days.
        val maxValue = xValues.size - 1

        // Sum the amounts per day of month, keyed by the day part of "x"
        val formatted = LinkedHashMap<String?, Float?>()
        for (rangedData in dataList) {
            // Keeps only the text before the first space, so "12 Dec" becomes "12". The month text
            // is dropped. For example, "12 Dec" at 5000 and "12 Jan" at 3000 would sum to 8000
            // under "12".
            val day = rangedData?.x?.substringBefore(" ")
            if (formatted.containsKey(day)) {
                // Adds the new amount to the running total for that day, with a missing y counting
                // as 0.0. The sum is stored as Float.
                formatted[day ?: ""] = formatted[day]?.let { (it + (rangedData?.y ?: 0.0)).toFloat() }
            } else {
                formatted[day ?: ""] = (rangedData?.y ?: 0.0).toFloat()
            }
        }

        val entries: ArrayList<BarEntry> = ArrayList()
        for (i in xValues.indices) {
            // Bar i sits at i + 0.5, between whole axis steps, to line up with the centered
            // labels. Day "1" is at 0.5 and day "31" at 30.5. Days missing from the data get a
            // zero-height bar.
            entries.add(BarEntry(i.toFloat() + 0.5f, formatted[xValues[i]] ?: 0f))
        }

        // Has the same length as xValues, but only every third day gets a label (1, 4, 7 … 28,
        // plus 31 in long months). The other slots stay blank so the labels do not crowd.
        val xAxis2 = when (month) {
            "Jan", "Mar", "May", "Jul", "Aug", "Oct", "Dec" -> arrayListOf(
                "1", "", "", "4", "", "", "7", "", "",
                "10", "", "", "13", "", "", "16",
                "", "", "19", "", "", "22", "", "",
                "25", "", "", "28", "", "", "31"
            )
            "Apr", "Jun", "Sep", "Nov" -> arrayListOf(
                "1", "", "", "4", "", "", "7", "", "",
                "10", "", "", "13", "", "", "16",
                "", "", "19", "", "", "22", "", "",
                "25", "", "", "28", "", ""
            )
            else -> {
                // February
                val year = getYear(System.currentTimeMillis())
                val calendar2 = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year.toInt())
                }
                if (calendar2.getActualMaximum(Calendar.DAY_OF_YEAR) > 365) {
                    // leap year
                    arrayListOf(
                        "1", "", "", "4", "", "", "7", "", "",
                        "10", "", "", "13", "", "", "16",
                        "", "", "19", "", "", "22", "", "",
                        "25", "", "", "28", ""
                    )
                } else {
                    arrayListOf(
                        "1", "", "", "4", "", "", "7", "", "",
                        "10", "", "", "13", "", "", "16",
                        "", "", "19", "", "", "22", "", "",
                        "25", "", "", "28"
                    )
                }
            }
        }

        val set1 = BarDataSet(entries, "")


        val dataSets: ArrayList<IBarDataSet> = ArrayList()
        dataSets.add(set1)

        val data = BarData(dataSets).apply {
            setValueTextSize(12f)
        }
        barChart.data = data

        val description = barChart.description
        description.setEnabled(false)
        barChart.isDragEnabled = true
        barChart.setDrawBorders(false)
        barChart.data.isHighlightEnabled = false
        barChart.setPinchZoom(true)

        barChart.setDrawGridBackground(false)

        barChart.setDrawValueAboveBar(false)
        // Setting the minimum and maximum visible range to the day count keeps the whole month on
        // screen at once.
        barChart.setVisibleXRange(maxValue.toFloat() + 1, maxValue.toFloat() + 1)
        barChart.setBorderColor(resources.getColor(R.color.border_color_chart))

        val xAxis = barChart.xAxis
        // IndexAxisValueFormatter picks the label at an axis value's index in xAxis2. That is why
        // xAxis2 must have one entry per day slot.
        xAxis.valueFormatter = IndexAxisValueFormatter(xAxis2)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f // minimum axis-step (interval) is 1
        xAxis.isGranularityEnabled = true
        // Centered labels are drawn between whole steps, matching the bars placed at i + 0.5.
        xAxis.setCenterAxisLabels(true)
        xAxis.labelCount = xAxis2.size
        // Starting the axis at 0 keeps the first bar, centered at 0.5, fully inside the chart.
        xAxis.axisMinimum = 0f
        xAxis.textColor = resources.getColor(R.color.text_color_chart)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)


        // Value labels are turned off for every dataset after the data is attached, so the text
        // size set on BarData is not seen.
        for (set in barChart.data.dataSets)
            set.setDrawValues(false)

        val yAxisRight = barChart.axisRight
        yAxisRight.isEnabled = false

        val yAxis = barChart.axisLeft
        yAxis.apply {
            setEnabled(true)
            gridColor = resources.getColor(R.color.border_color_chart)
            setDrawGridLinesBehindData(true)
            setDrawGridLines(true)
            spaceBottom = 0.1f
            textColor = resources.getColor(R.color.text_color_chart)
            enableGridDashedLine(10F, 10F, 0F)
            setDrawAxisLine(false)
            axisMinimum = 0f

        }

        val legend = barChart.legend
        legend.isEnabled = false

        // The bar color below is set after invalidate(). It shows up on the next redraw, which the
        // Y animation started above brings about.
        barChart.invalidate()

        set1.setColor(resources.getColor(R.color.mainblue))
    }

    /**
     * Eleven fixed entries used only to draw the chart before real data arrives. Only the day
     * number before the space is used, so they plot on the same days in any month. In a 28-day
     * February the "29 Dec" and "30 Dec" amounts match no label and draw nothing.
     */
    private fun getMonthDummyData(): ArrayList<RespFetchFeeTransChart.RangedData> {
        val dummy: ArrayList<RespFetchFeeTransChart.RangedData> = arrayListOf()
        dummy.add(RespFetchFeeTransChart.RangedData("5 Dec", 40000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("8 Dec", 10000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("9 Dec", 5000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("10 Dec", 6000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("11 Dec", 5000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("12 Dec", 5000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("13 Dec", 6000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("16 Dec", 2090.0))
        dummy.add(RespFetchFeeTransChart.RangedData("17 Dec", 2000.0))
        dummy.add(RespFetchFeeTransChart.RangedData("29 Dec", 15442.50))
        dummy.add(RespFetchFeeTransChart.RangedData("30 Dec", 1000.0))
        return dummy
    }

    /**
     * Disposal happens when the fragment is destroyed, not when its view is. The LiveData
     * observers are already bound to the view's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        feeDashboardViewModel.disposeElements()
    }
}
