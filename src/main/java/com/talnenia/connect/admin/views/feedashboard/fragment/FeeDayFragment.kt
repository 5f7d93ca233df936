/*
 * Shows today's fee figures: revenue and pending-fee totals, the latest transactions and a
 * six-slot bar chart of the day. When the view is created it starts four requests on the view
 * model, all with the range "today", and then observes that view model's results to fill each
 * section. The chart first draws sample data while it and its heading stay hidden, and only a
 * non-empty chart response shows it. The notify link starts a fifth request, whose reply is shown
 * as a message. The view model's elements are disposed when the fragment itself is destroyed.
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

/**
 * Shows the day view of the fee dashboard. The chart, the totals, pending fees, notifications and
 * latest transactions all cover "today".
 */
class FeeDayFragment : Fragment() {
    /**
     * Injected lazily through Koin, so it is first resolved when a request or observer uses it.
     */
    private val feeDashboardViewModel: FeeDashboardViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_day_fee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These requests start before any observer is attached below.
        callFetchTotalRevenueAPI()
        callFetchPendingFeesAPI()
        callFetchLatestTransactionsAPI()
        callFetchChartData()
        // Sample figures fill the chart, hidden with its heading, until the real chart response
        // arrives and replaces them.
        setupBarChart(getDayDummyData())
        // The ids used here match the ones the chart observer toggles, so the heading and chart
        // appear and disappear together.
        ViewUtils.hide(view.findViewById(R.id.textView7))
        ViewUtils.hide(view.findViewById(R.id.llChart))

        view.findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }
        // Errors from any of the requests go to one shared error display.
        feeDashboardViewModel.feeError.observe(viewLifecycleOwner) {
            utils.showError(it)
        }
        // One loader flag drives the transactions progress bar, whichever request set it.
        feeDashboardViewModel.feeLoader.observe(viewLifecycleOwner) {
            if (it) {
                ViewUtils.show(requireView().findViewById(R.id.pbTransactions))
            } else {
                ViewUtils.hide(requireView().findViewById(R.id.pbTransactions))
            }
        }
        feeDashboardViewModel.fetchTotalRevenueResponse().observe(viewLifecycleOwner) {
            // A missing total shows as a formatted zero, not as empty text.
            view.findViewById<TextView>(R.id.tvTotalRevenue).text = TextUtils.getIndianCurrencyFormat(it.totalRevenue ?:0.0)
        }
        feeDashboardViewModel.fetchPendingFeesResponse().observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.tvPendingFees).text = TextUtils.getIndianCurrencyFormat(it.totalPendingFees ?:0.0 )
        }
        feeDashboardViewModel.notifyPendingFeeStudentsResponse().observe(viewLifecycleOwner) {
            utils.showMessage(it.message ?: "")
        }
        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(viewLifecycleOwner) {
            // A null list is treated as empty, which shows the no-items panel in setupRV.
            setupRV(it.latestTransactions ?: listOf())
        }
        feeDashboardViewModel.fetchFeeTransChartResponse().observe(viewLifecycleOwner) {
            // A null rangedData leaves the chart as it was, so sample data stays hidden if no real
            // data has come yet.
            it.rangedData?.let { list ->
                if (list.isEmpty()){
                    ViewUtils.hide(requireView().findViewById(R.id.textView7))
                    ViewUtils.hide(requireView().findViewById(R.id.llChart))
                    // For an empty list the sample data is drawn again behind the hidden views, so
                    // the chart never holds stale real figures.
                    setupBarChart(getDayDummyData())
                }else{
                    ViewUtils.show(requireView().findViewById(R.id.textView7))
                    ViewUtils.show(requireView().findViewById(R.id.llChart))
                    // Null entries become default RangedData, whose missing y is drawn as 0.
                    // setupBarChart reads the first six entries, one per slot, so any entries past
                    // the sixth are not drawn.
                    setupBarChart(list.map { it ?: RespFetchFeeTransChart.RangedData() })
                }
            }
        }
    }

    private fun callFetchTotalRevenueAPI() {
        feeDashboardViewModel.getTotalFeeRevenue("today")
    }

    private fun callFetchPendingFeesAPI() {
        feeDashboardViewModel.getPendingFees("today")
    }

    private fun callNotifyStudentsAPI() {
        feeDashboardViewModel.notifyPendingFeeStudents("today")
    }

    private fun callFetchLatestTransactionsAPI() {
        // The same "today" range is later passed to the full list screen through the View All
        // button.
        feeDashboardViewModel.getFeeTransactions("today",4)
    }

    private fun callFetchChartData() {
        feeDashboardViewModel.getFeeTransactionChart("today")
    }

    /**
     * Switches between the no-items panel and the list. For a non-empty list it also wires View
     * All and builds a new adapter on each call.
     */
    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {
        if (list.isEmpty()) {
            ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById(R.id.rvRecentTransactions))
            ViewUtils.hide(requireView().findViewById(R.id.btnViewAll))
        } else {
            ViewUtils.show(requireView().findViewById(R.id.btnViewAll))
            // Set again on each non-empty result, replacing the previous listener.
            requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
                Intent(
                    context,
                    LatestTransactionListActivity::class.java
                ).apply {
                    putExtra("date_range","today")
                    startActivity(this)
                }
            }
            ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById(R.id.rvRecentTransactions))
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).apply {
                this.layoutManager = LinearLayoutManager(this@FeeDayFragment.context)
                // The adapter is only set while the fragment has a context. Otherwise the list
                // keeps its previous adapter.
                this.adapter = this@FeeDayFragment.context?.let { ctx ->
                    LatestTransactionsAdapter(
                        ctx, list,
                        object : EventListeners {
                            override fun click(pos: Int) {
                                // Opens the details for the tapped row, with its position, using
                                // the activity's fragment manager so it is not tied to this
                                // fragment's child manager.
                                FeeTransactionDetailsFragment(list[pos] ?: RespFetchFeeTransactions.LatestTransaction(), pos).show(
                                    requireActivity().supportFragmentManager,
                                    "Transaction Details"
                                )
                            }

                        },
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the whole chart each time it is called, including renderer, data, axes and colours.
     * Both the sample data and real responses go through this path.
     */
    private fun setupBarChart(dataList: List<RespFetchFeeTransChart.RangedData>) {
        // Style bars with rounded corners
        val customBarChartRender = CustomBarChartRender(
            requireView().findViewById<BarChart>(R.id.barChartFeeDay),
            requireView().findViewById<BarChart>(R.id.barChartFeeDay).animator,
            requireView().findViewById<BarChart>(R.id.barChartFeeDay).viewPortHandler
        )
        // Corner radius for the rounded bars drawn by the custom renderer.
        customBarChartRender.setRadius(8) // Set radius of bars
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).renderer = customBarChartRender
        // Each redraw replays a 500 ms vertical grow animation.
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).animateY(500, Easing.EaseInOutCubic)

        // The order of these labels must match the order of the entries. IndexAxisValueFormatter
        // maps x index i to slots[i].
        val slots = arrayListOf(
            "0 - 4",
            "4 - 8",
            "8 - 12",
            "12 - 16",
            "16 - 20",
            "20 - 24"
        )

        val valueList = ArrayList<BarEntry>()

        // Each slot index gets an x value of index plus 0.5. For example, index 2 gives x = 2.5,
        // so the "8 - 12" bar sits halfway between axis positions 2 and 3, where the centred label
        // is drawn.
        slots.indices.forEach { index ->
            val x = index.toFloat() + 0.5f // Adjusted x value to center bars in intervals
            // A missing y is drawn as a zero-height bar.
            val y = dataList[index].y?.toFloat() ?: 0f
            valueList.add(BarEntry(x, y))
        }

        // The label is empty because the legend is turned off further down.
        val barDataSet1 = BarDataSet(valueList, "")

        val barData = BarData(barDataSet1)
        barData.setValueTextSize(12f)

        requireView().findViewById<BarChart>(R.id.barChartFeeDay).data = barData
        // Hide the description label
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).description.isEnabled = false
        // Enable scroll
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).setDrawBorders(false)
        // With highlighting off, tapping a bar does not select or mark it.
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).data.isHighlightEnabled =
            false
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).setPinchZoom(true)
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).setDrawValueAboveBar(false)
        // Set visible range of the graph
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).setVisibleXRange(6f, 6f)
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).setBorderColor(
            resources.getColor(R.color.border_color_chart)
        )
        val xAxis = requireView().findViewById<BarChart>(R.id.barChartFeeDay).xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(slots)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        // Centred labels work with the +0.5 x offsets so that each label falls under its own bar.
        xAxis.setCenterAxisLabels(true)
        xAxis.labelCount = slots.size // Ensures the number of labels is correct
        // Starting at 0 keeps the first bar, at x = 0.5, fully inside the chart.
        xAxis.axisMinimum = 0f // Ensures that the first bar appears at the start
        // Remove vertical lines and add x-axis labels
        xAxis.textColor = resources.getColor(R.color.text_color_chart)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)
        // Remove value labels on top of bars
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).data.dataSets.forEach {
            it.setDrawValues(false)
        }

        requireView().findViewById<BarChart>(R.id.barChartFeeDay).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).axisLeft.apply {
            isEnabled = true
            gridColor = resources.getColor(R.color.border_color_chart)
            setDrawGridLinesBehindData(true)
            setDrawGridLines(true)
            spaceBottom = 0.1f
            textColor = resources.getColor(R.color.text_color_chart)
            enableGridDashedLine(10f, 10f, 0f)
            setDrawAxisLine(false) // Disable the default axis line
            // Bars grow from zero, so small amounts are not exaggerated by a raised baseline.
            axisMinimum = 0f // Start the value axis at zero
        }
        // Hide the legend
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).legend.isEnabled = false
        // Applied after the data is attached. The invalidate call that follows redraws the chart
        // with this colour.
        barDataSet1.setColor(resources.getColor(R.color.mainblue))

        // Refresh chart
        requireView().findViewById<BarChart>(R.id.barChartFeeDay).invalidate()
    }

    /**
     * Sample amounts in the same slot order as the labels, with exactly six entries, as
     * setupBarChart needs.
     */
    private fun getDayDummyData() : ArrayList<RespFetchFeeTransChart.RangedData>{
        val list = arrayListOf<RespFetchFeeTransChart.RangedData>()
        list.add(RespFetchFeeTransChart.RangedData("0 - 4", 40000.0))
        list.add(RespFetchFeeTransChart.RangedData("4 - 8", 10000.0))
        list.add(RespFetchFeeTransChart.RangedData("8 - 12", 5000.0))
        list.add(RespFetchFeeTransChart.RangedData("12 - 16", 6000.0))
        list.add(RespFetchFeeTransChart.RangedData("16 - 20", 18000.0))
        list.add(RespFetchFeeTransChart.RangedData("20 - 24", 500.0))
        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy rather than onDestroyView, so the view model's elements are kept while
        // only the view is recreated.
        feeDashboardViewModel.disposeElements()
    }
}
