/*
 * Shows this year's fee figures: total revenue, pending fees, recent transactions and a per-month
 * bar chart. onViewCreated sends every request to the injected view model with the "thisYear"
 * range key, then observes the view model's responses, and each observer fills in its own part of
 * the layout. The chart starts with placeholder bars and stays hidden until the chart response
 * holds a non-empty list. setupRV and setupBarChart look up views through requireView(), so they
 * may only run while the fragment's view exists.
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

class FeeYearFragment : Fragment() {

    /**
     * Resolved lazily by Koin on first access. Every request, observer and the onDestroy cleanup
     * use this one instance.
     */
    private val feeDashboardViewModel: FeeDashboardViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_year_fee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //API CALLING
        callFetchTotalRevenueAPI()
        // These calls only start requests. Their results reach the screen through the observers
        // registered below, not through return values.
        callFetchPendingFeesAPI()
        callFetchLatestTransactionsAPI()
        callFetchChartData()
        // Placeholder bars are drawn right away but stay hidden with the heading until the chart
        // response arrives; that observer redraws and shows it.
        setupBarChart(getYearDummyData())
        ViewUtils.hide(view.findViewById(R.id.textView7))
        ViewUtils.hide(view.findViewById(R.id.llChart))

        // Each tap sends a new notify request. The server's reply message is shown by the
        // notifyPendingFeeStudentsResponse observer.
        requireView().findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }

        //observables
        feeDashboardViewModel.apply {
            feeError.observe(viewLifecycleOwner
            ) { utils.showError(it) }
            // This one loader flag shows or hides only the transactions progress bar.
            feeLoader.observe(viewLifecycleOwner) {
                if (it) ViewUtils.show(requireView().findViewById(R.id.pbTransactions)) else ViewUtils.hide(requireView().findViewById(R.id.pbTransactions))
            }
            fetchTotalRevenueResponse().observe(viewLifecycleOwner) {
                // A null total is displayed as a formatted 0.0 rather than left blank.
                requireView().findViewById<TextView>(R.id.tvTotalRevenue)
                    .setText(TextUtils.getIndianCurrencyFormat(it.totalRevenue ?: 0.0))
            }
            fetchPendingFeesResponse().observe(
                viewLifecycleOwner
            ) {
                requireView().findViewById<TextView>(R.id.tvPendingFees)
                    .setText(TextUtils.getIndianCurrencyFormat(it.totalPendingFees ?: 0.0))
            }
            notifyPendingFeeStudentsResponse().observe(
                viewLifecycleOwner
            ) {
                // A null message is shown as an empty string.
                utils.showMessage(it.message ?: "")
            }
            fetchFeeTransactionsResponse().observe(viewLifecycleOwner) {
                // A null list is treated as empty, which shows the no-items layout instead of the
                // list.
                setupRV(it.latestTransactions ?: listOf())
            }
            fetchFeeTransChartResponse().observe(viewLifecycleOwner) { body ->
                body.rangedData?.let {
                    if (it.isEmpty()) {
                        ViewUtils.hide(requireView().findViewById(R.id.textView7))
                        ViewUtils.hide(requireView().findViewById(R.id.llChart))
                        setupBarChart(getYearDummyData())
                    } else {
                        ViewUtils.show(requireView().findViewById(R.id.textView7))
                        ViewUtils.show(requireView().findViewById(R.id.llChart))
                        // setupBarChart reads exactly indices 0 to 11, so a non-empty response
                        // needs at least twelve items in month order. Any items beyond the twelfth
                        // are ignored.
                        setupBarChart(it)
                    }
                }
            }
        }
    }

    /**
     * Declared after onViewCreated but only read inside observers. Because the lookup is lazy, it
     * resolves on first use without issue.
     */
    private val utils: Utils by inject()

    private fun callFetchTotalRevenueAPI() {
        // The same "thisYear" key is passed to every request and to the View All screen, so all of
        // them cover the same date range.
        feeDashboardViewModel.getTotalFeeRevenue("thisYear")
    }

    private fun callFetchPendingFeesAPI() {
        feeDashboardViewModel.getPendingFees("thisYear")
    }

    private fun callNotifyStudentsAPI() {
        feeDashboardViewModel.notifyPendingFeeStudents("thisYear")
    }

    private fun callFetchLatestTransactionsAPI() {
        feeDashboardViewModel.getFeeTransactions("thisYear", 4)
    }

    private fun callFetchChartData() {
        feeDashboardViewModel.getFeeTransactionChart("thisYear")
    }

    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {
        // An empty list hides both the RecyclerView and the View All button and shows the no-items
        // layout instead.
        if (list.isEmpty() == true) {
            ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById(R.id.rvRecentTransactions))
            ViewUtils.hide(requireView().findViewById(R.id.btnViewAll))
        }else{
            ViewUtils.show(requireView().findViewById(R.id.btnViewAll))
            // The listener is set again each time new data arrives. It opens the full transaction
            // list with the same range key.
            requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
                val intent = Intent(context,LatestTransactionListActivity::class.java)
                intent.putExtra("date_range","thisYear")
                startActivity(intent)
            }
            ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById(R.id.rvRecentTransactions))
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).layoutManager =
                LinearLayoutManager(context)
            // If the fragment has no context, the adapter is set to null and the list shows
            // nothing.
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter =
                context?.let {
                    LatestTransactionsAdapter(it,list,object : EventListeners{
                        override fun click(pos: Int) {
                            val data = list[pos] ?: RespFetchFeeTransactions.LatestTransaction()
                            // Opens the detail dialog for the tapped row, passing its item and
                            // position, through the activity's fragment manager.
                            FeeTransactionDetailsFragment(
                                data,
                                pos
                            ).show(requireActivity().supportFragmentManager,"Transaction Details")
                        }
                    })
                }
        }
    }

    private fun setupBarChart(dataList: List<RespFetchFeeTransChart.RangedData?>) {
        // A new rounded-corner renderer is built and installed on every call. The Y animation also
        // replays each time, so placeholder and real data both animate in.
        val mChatAnimator = requireView().findViewById<BarChart>(R.id.barChartFeeYear).getAnimator()
        val mChartViewPortHandler = requireView().findViewById<BarChart>(R.id.barChartFeeYear).getViewPortHandler()
        val barChartRender = CustomBarChartRender(requireView().findViewById<BarChart>(R.id.barChartFeeYear),mChatAnimator,mChartViewPortHandler)
        barChartRender.setRadius(8)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setRenderer(barChartRender)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).animateY(500, Easing.EaseInOutCubic)

        val months = arrayListOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        val entries = ArrayList<BarEntry>()

        for (i in months.indices) {
            // A null item or a null y value becomes a zero-height bar instead of being skipped.
            val value = dataList[i]?.y?.toFloat() ?: 0f
            // The 0.5 offset puts each bar in the middle of its unit slot. For example, March
            // (index 2) is drawn at x = 2.5, between gridlines 2 and 3, where the centred month
            // labels fall.
            entries.add(BarEntry(i.toFloat()+0.5f, value))
        }

        val barDataSet = BarDataSet(entries, "")
        val barData = BarData(barDataSet)
        barData.setValueTextSize(12f)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setData(barData)

        requireView().findViewById<BarChart>(R.id.barChartFeeYear).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).data.isHighlightEnabled = false
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setPinchZoom(true)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setDrawValueAboveBar(false)
        // In MPAndroidChart this call only works once data is set, so it must stay after setData.
        // Twelve visible units fit the whole year into the view.
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setVisibleXRange(12f,12f)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setBorderColor(resources.getColor(R.color.border_color_chart))

        val xAxis = requireView().findViewById<BarChart>(R.id.barChartFeeYear).xAxis
        // The month labels come from the local months list, not from the names inside dataList.
        xAxis.valueFormatter = IndexAxisValueFormatter(months)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f //per grid line
        xAxis.setGranularityEnabled(true)
        xAxis.isCenterAxisLabels = true
        xAxis.labelCount = months.size
        xAxis.axisMinimum = 0f
        xAxis.textColor = resources.getColor(R.color.text_color_chart)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)

        // Turns off value text for every data set, so the setValueTextSize above has no visible
        // effect.
        for (set in requireView().findViewById<BarChart>(R.id.barChartFeeYear).getData().getDataSets()) {
            set.setDrawValues(false)
        }

        val yAxisRight = requireView().findViewById<BarChart>(R.id.barChartFeeYear).axisRight
        yAxisRight.isEnabled = false

        val yAxisLeft = requireView().findViewById<BarChart>(R.id.barChartFeeYear).axisLeft
        yAxisLeft.isEnabled = true
        yAxisLeft.gridColor = resources.getColor(R.color.border_color_chart)
        yAxisLeft.setDrawGridLinesBehindData(true)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.spaceBottom = 0.1f
        yAxisLeft.textColor = resources.getColor(R.color.text_color_chart)
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f)
        yAxisLeft.setDrawAxisLine(false)
        // Fixing the minimum at 0 makes every bar grow from zero, even when all the values are
        // large.
        yAxisLeft.axisMinimum = 0f

        val legend = requireView().findViewById<BarChart>(R.id.barChartFeeYear).legend
        legend.isEnabled = false

        // The colour is applied after setData. It still shows because invalidate below redraws the
        // chart.
        barDataSet.color = resources.getColor(R.color.mainblue)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).invalidate()
    }

    // Placeholder values shown until real chart data is available
    private fun getYearDummyData() : ArrayList<RespFetchFeeTransChart.RangedData>{
        // Holds twelve items in calendar order, matching the twelve indices that setupBarChart
        // reads. Only the y values are used for drawing.
        val list = arrayListOf<RespFetchFeeTransChart.RangedData>()
        list.add(RespFetchFeeTransChart.RangedData("Jan",50.0))
        list.add(RespFetchFeeTransChart.RangedData("Feb",00.0))
        list.add(RespFetchFeeTransChart.RangedData("Mar",12.8))
        list.add(RespFetchFeeTransChart.RangedData("Apr",100.0))
        list.add(RespFetchFeeTransChart.RangedData("May",50.0))
        list.add(RespFetchFeeTransChart.RangedData("Jun",50.0))
        list.add(RespFetchFeeTransChart.RangedData("Jul",210.0))
        list.add(RespFetchFeeTransChart.RangedData("Aug",150.0))
        list.add(RespFetchFeeTransChart.RangedData("Sep",50.0))
        list.add(RespFetchFeeTransChart.RangedData("Oct",10.0))
        list.add(RespFetchFeeTransChart.RangedData("Nov",80.0))
        list.add(RespFetchFeeTransChart.RangedData("Dec",125.5))
        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model's work when the fragment itself is destroyed. This happens after
        // the view-bound observers have already stopped.
        feeDashboardViewModel.disposeElements()
    }
}
