/*
 * Shows one week of fee figures. When the view is created, it asks the view model for total
 * revenue, pending fees, latest transactions and per-day chart data, all for the "thisWeek" range.
 * It then fills the screen as each LiveData response arrives. Observers are bound to
 * viewLifecycleOwner, so they stop with the view, while the view model's disposeElements is called
 * only from onDestroy. The chart starts on placeholder bars with its heading and container hidden,
 * and real data replaces them only when the chart response holds a non-empty list. Tapping a
 * transaction opens a details dialog, and the view-all button opens the full list for the same
 * range.
 */
package com.talnenia.connect.admin.views.feedashboard.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import org.koin.android.ext.android.inject

class FeeWeekFragment : Fragment() {

    /**
     * Resolved lazily through Koin, so the instance is created on first use inside onViewCreated.
     */
    private val feeDashboardViewModel: FeeDashboardViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_week_fee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The four requests start before the observers below are registered; results are applied
        // only through those observers.
        callFetchTotalRevenueAPI()
        callFetchPendingFeesAPI()
        callFetchLatestTransactionsAPI()
        callFetchChartData()

        // Placeholder bars stay hidden with the heading until the chart response arrives.
        setupBarChart(getWeekDummyData())
        ViewUtils.hide(view.findViewById(R.id.textView7))
        ViewUtils.hide(view.findViewById(R.id.llChart))
        // The notify call's outcome is reported by the notifyPendingFeeStudentsResponse observer,
        // not here.
        requireView().findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }
        //Error
        feeDashboardViewModel.feeError.observe(viewLifecycleOwner) {
            // Every error value emitted by the view model is passed straight to utils.showError.
            utils.showError(it)
        }
        //Loader
        feeDashboardViewModel.feeLoader.observe(viewLifecycleOwner) {
            // The shared loader flag drives only the transactions progress bar: true shows it and
            // false hides it.
            if (it)
                ViewUtils.show(requireView().findViewById(R.id.pbTransactions))
            else
                ViewUtils.hide(requireView().findViewById(R.id.pbTransactions))
        }
        //Total Revenue
        feeDashboardViewModel.fetchTotalRevenueResponse().observe(viewLifecycleOwner) {
            // A null total is shown as a formatted 0.0, so the field never stays blank once a
            // response arrives.
            requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =
                TextUtils.getIndianCurrencyFormat(it.totalRevenue ?: 0.0)
        }
        //Pending Fees
        feeDashboardViewModel.fetchPendingFeesResponse().observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvPendingFees).text =
                TextUtils.getIndianCurrencyFormat(it.totalPendingFees ?: 0.0)
        }
        //Notify Students
        feeDashboardViewModel.notifyPendingFeeStudentsResponse().observe(viewLifecycleOwner) {
            // A null message becomes an empty string before it reaches showMessage.
            utils.showMessage(it.message ?: "")
        }
        //Latest Transactions
        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(viewLifecycleOwner) {
            // A null list becomes an empty list, which setupRV turns into the empty-state view.
            setupRV(it.latestTransactions ?: listOf())
        }
        //Get Chart data
        feeDashboardViewModel.fetchFeeTransChartResponse().observe(viewLifecycleOwner) {
            // A null rangedData leaves the chart as it was. An empty list keeps the placeholders
            // hidden. A non-empty list is drawn, and setupBarChart reads seven entries, Sunday
            // first.
            it.rangedData?.let {
                if (it.isEmpty()) {
                    ViewUtils.hide(requireView().findViewById(R.id.textView7))
                    ViewUtils.hide(requireView().findViewById(R.id.llChart))
                    setupBarChart(getWeekDummyData())
                } else {
                    ViewUtils.show(requireView().findViewById(R.id.textView7))
                    ViewUtils.show(requireView().findViewById(R.id.llChart))
                    setupBarChart(it)
                }
            }
        }
    }

    private fun callFetchTotalRevenueAPI() {
        // The same "thisWeek" range string is used by every request here and by the view-all
        // intent extra.
        feeDashboardViewModel.getTotalFeeRevenue("thisWeek")
    }

    private fun callFetchPendingFeesAPI() {
        feeDashboardViewModel.getPendingFees("thisWeek")
    }

    private fun callNotifyStudentsAPI() {
        feeDashboardViewModel.notifyPendingFeeStudents("thisWeek")
    }

    private fun callFetchLatestTransactionsAPI() {
        // pageLimit 4 keeps this card to a short list; the full list is reached through
        // btnViewAll.
        feeDashboardViewModel.getFeeTransactions(dateRange = "thisWeek", pageLimit = 4)
    }

    private fun callFetchChartData() {
        feeDashboardViewModel.getFeeTransactionChart("thisWeek")
    }

    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {
        // An empty list shows llNoItemError and hides both the list and the view-all button.
        if (list.isEmpty()) {
            ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById(R.id.rvRecentTransactions))
            ViewUtils.hide(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
        } else {
            ViewUtils.show(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
            // The listener is set again on every non-empty response and always passes "thisWeek"
            // as the "date_range" extra.
            requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
                startActivity(
                    Intent(context, LatestTransactionListActivity::class.java)
                        .putExtra("date_range", "thisWeek")
                )
            }
            ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById(R.id.rvRecentTransactions))
            // The layout manager and adapter are replaced on each response rather than updated in
            // place.
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter =
                context?.let {
                    LatestTransactionsAdapter(
                        it, list,
                        object : EventListeners {
                            override fun click(pos: Int) {
                                // The clicked position indexes the same list that was given to the
                                // adapter, so pos must be within it. A null item falls back to an
                                // empty LatestTransaction.
                                FeeTransactionDetailsFragment(
                                    list[pos] ?: RespFetchFeeTransactions.LatestTransaction(),
                                    pos
                                ).show(
                                    requireActivity().supportFragmentManager,
                                    "Transaction Details"
                                )
                            }

                        },
                    )
                }
        }
    }

    private fun setupBarChart(dataList: List<RespFetchFeeTransChart.RangedData?>) {
        // A new rounded-bar renderer with radius 8 is built on every call and replaces the chart's
        // renderer.
        val barChart = requireView().findViewById<BarChart>(R.id.barChartFeeWeek)
        // Enable rounded bars
        val customRenderer = CustomBarChartRender(
            chart = requireView().findViewById(R.id.barChartFeeWeek),
            animator = barChart.animator,
            viewPortHandler = barChart.viewPortHandler
        )
        customRenderer.setRadius(8)
        barChart.renderer = customRenderer

        //Animate
        requireView().findViewById<BarChart>(R.id.barChartFeeWeek).animateY(500, Easing.EaseInOutCubic)

        // These labels define the week order. Index i is drawn at x = i + 0.5; for example, Wed
        // (index 3) sits at x 3.5, between ticks 3 and 4.
        val daysOfWeek = arrayListOf("Sun","Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

        val entries = ArrayList<BarEntry>()
        for (i in daysOfWeek.indices) {
            // dataList must hold at least seven items. A null item or a null y becomes a
            // zero-height bar.
            entries.add(BarEntry(i + 0.5f, dataList[i]?.y?.toFloat() ?: 0f))
        }

        val dataSet = BarDataSet(entries, "")

        val barData = BarData(dataSet)
        barData.setValueTextSize(12f)
        barChart.data = barData
        barChart.description.isEnabled = false
        barChart.isDragEnabled = true
        barChart.setDrawBorders(false)

        // Customize the appearance
        barChart.data.isHighlightEnabled = false
        barChart.setPinchZoom(true)
        barChart.setDrawGridBackground(false)

        barChart.setDrawValueAboveBar(false)
        // Fixing the visible range at 7 keeps all seven days on screen even though dragging and
        // pinch zoom are enabled.
        barChart.setVisibleXRange(7f, 7f)
        barChart.setBorderColor(resources.getColor(R.color.border_color_chart))
        // Set axis labels
        val xAxis = barChart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(daysOfWeek)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        // With granularity 1, axisMinimum 0 and centered labels, each day's label falls in the
        // middle of its unit slot, matching the bar at i + 0.5.
        xAxis.setCenterAxisLabels(true)
        xAxis.labelCount = daysOfWeek.size
        xAxis.axisMinimum = 0f
        xAxis.textColor = resources.getColor(R.color.text_color_chart)


        // Customize the grid lines
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)
        barChart.data.dataSets.forEach {
            // Value text is turned off for every data set, so the text size set earlier does not
            // show.
            it.setDrawValues(false)
        }

        //Y axis options
        val yAxisRight = barChart.axisRight
        yAxisRight.isEnabled = false
        val yAxisLeft = barChart.axisLeft
        yAxisLeft.isEnabled = true
        yAxisLeft.gridColor = resources.getColor(R.color.border_color_chart)
        yAxisLeft.setDrawGridLinesBehindData(true)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.spaceBottom = 0.1f
        yAxisLeft.textColor = resources.getColor(R.color.text_color_chart)
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f)
        yAxisLeft.setDrawAxisLine(false)
        // The y axis starts at 0, so bar heights compare from a common base. Values are not
        // expected to be negative.
        yAxisLeft.axisMinimum = 0f


        //Legend options
        barChart.legend.isEnabled = false

        //Color
        dataSet.color = resources.getColor(R.color.mainblue)

        // This forces a redraw so the new data, renderer and axis settings take effect.
        barChart.invalidate()
    }

    /**
     * Placeholder bars rising from 10 to 70 in step with Sun through Sat. The list has exactly
     * seven items, one for each iteration of setupBarChart's loop.
     */
    private fun getWeekDummyData(): ArrayList<RespFetchFeeTransChart.RangedData> {
        val list = ArrayList<RespFetchFeeTransChart.RangedData>()
        list.add(RespFetchFeeTransChart.RangedData("Sun", 10.0))
        list.add(RespFetchFeeTransChart.RangedData("Mon", 20.0))
        list.add(RespFetchFeeTransChart.RangedData("Tue", 30.8))
        list.add(RespFetchFeeTransChart.RangedData("Wed", 40.0))
        list.add(RespFetchFeeTransChart.RangedData("Thu", 50.0))
        list.add(RespFetchFeeTransChart.RangedData("Fri", 60.0))
        list.add(RespFetchFeeTransChart.RangedData("Sat", 70.0))

        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup is tied to the fragment's destruction, not to the view's, so it runs after the
        // view observers are already gone.
        feeDashboardViewModel.disposeElements()
    }
}
