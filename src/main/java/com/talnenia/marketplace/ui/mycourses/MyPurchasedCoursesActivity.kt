/*
 * Shows the signed-in user's purchased courses and products in a searchable, tag-filterable list.
 * onCreate initialises the marketplace module, wires the toolbar and list observers, and starts a
 * category fetch; onResume then asks MyCourseViewModel for the courses, and its LiveData observers
 * swap between the progress, empty and list layouts. A MyCourseAdapter exists only after a
 * non-empty list arrives, so search and filter handlers check that it is initialised first. Filter
 * choices come from a StoreFilterBottomSheetFilter, which reports a tag and its position back; the
 * position is kept so the sheet reopens with the same selection.
 */
package com.talnenia.marketplace.ui.mycourses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.play.core.splitcompat.SplitCompat
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.publicstore.RespCategories
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity

import kotlinx.android.synthetic.main.activity_purchased_courses.*
import kotlinx.android.synthetic.main.activity_purchased_courses.view.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyPurchasedCoursesActivity : AppCompatActivity(), StoreFilterBottomSheetFilter.StoreFilterListener {

    /**
     * Lazy, so InitmarketplaceModule.init() runs at most once per activity instance, on first
     * access through injectFeature().
     */
    private val loadFeature by lazy {
        InitmarketplaceModule.init()
    }

    /**
     * Koin's inject is lazy, so the view model is resolved on first use in setupList, after
     * injectFeature() has run in onCreate.
     */
    private val myCourseViewModel by inject<MyCourseViewModel>()

    /**
     * Assigned only when a non-empty course list arrives; every other use checks isInitialized so
     * an early keystroke or filter choice is ignored rather than throwing.
     */
    private lateinit var courseAdapter: MyCourseAdapter

    private var filterSheet: StoreFilterBottomSheetFilter? = null
    private var isSearchEnabled = false
    private lateinit var tagList: ArrayList<String>
    /**
     * Position of the tag last chosen in the filter sheet, passed back when it reopens; starts at
     * -1 before any choice.
     */
    private var savedSelectedPositions = -1
    /**
     * Category names from the server, appended by fetchCategories and used as the filter sheet's
     * choices.
     */
    var filterTagList = ArrayList<String>()

    private fun injectFeature() = loadFeature

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the setup calls, which reach views through synthetic properties that
        // need the inflated layout.
        setContentView(R.layout.activity_purchased_courses)
        injectFeature()
        setupToolbar()
        setupList()
        fetchCategories()
    }

    /**
     * Reloads on every resume, so returning from the store shows newly bought items; progress is
     * hidden again when the list, empty or not, or an error arrives.
     */
    override fun onResume() {
        super.onResume()
        showProgress(true)
        myCourseViewModel.getMyCourses()
    }

    /**
     * Shows either the progress layout or the course layout, never both.
     */
    fun showProgress(isEnabled: Boolean) {
        if (isEnabled) {
            llProgress.visibility = View.VISIBLE
            llMyCourse.visibility = View.GONE
        } else {
            llProgress.visibility = View.GONE
            llMyCourse.visibility = View.VISIBLE
        }
    }

    private fun setupToolbar() {

        toolbar_my_courses.tvMarketPlaceToolbarHeading.text = "Purchased Courses & Products"
        toolbar_my_courses.llSearchBarToolbar.visibility = View.VISIBLE

        // One icon toggles search: opening hides the back button and shows the field with a close
        // icon; closing restores both and clears the text.
        toolbar_my_courses.imgToolbarSearch.setOnClickListener {
            if (!isSearchEnabled) {
                toolbar_my_courses.btMarketToolbarBack.visibility = View.GONE
                toolbar_my_courses.etAdminToolBarSearch.visibility = View.VISIBLE
                toolbar_my_courses.imgToolbarSearch.setImageDrawable(ContextCompat.getDrawable(this, com.connect.talnenia.R.drawable.ic_close))
                isSearchEnabled = true
            } else {
                toolbar_my_courses.btMarketToolbarBack.visibility = View.VISIBLE
                toolbar_my_courses.etAdminToolBarSearch.visibility = View.INVISIBLE
                toolbar_my_courses.imgToolbarSearch.setImageDrawable(ContextCompat.getDrawable(this, com.connect.talnenia.R.drawable.ic_search))
                // Clearing the text fires onTextChanged, so the adapter filter is run again with
                // empty text.
                toolbar_my_courses.etAdminToolBarSearch.setText("")
                isSearchEnabled = false
            }
        }

        toolbar_my_courses.imgToolbarFilter.setOnClickListener {
             setupAndOpenFilter()
        }

        toolbar_my_courses.etAdminToolBarSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(charSeq: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (::courseAdapter.isInitialized) {
                    courseAdapter.filter.filter(charSeq)
                }
            }
        })

        toolbar_my_courses.button_back_toolbar.setOnClickListener {

            onBackPressed()
        }
    }

    /**
     * Reads tagList, which is lateinit, so getTagsFromProduct must have run first or this throws.
     */
    private fun setupFilter() {

        var filterBundle = Bundle()
        filterBundle.putStringArrayList("tag list", tagList)
        filterBundle.putInt("Selected tag position", savedSelectedPositions)
        filterSheet = StoreFilterBottomSheetFilter.newInstance(filterBundle)
        filterSheet!!.show(supportFragmentManager, "Filter")
        filterSheet!!.setFilterListener(this)
    }

    /**
     * Keeps one entry per category name in first-seen order; for names A, B, A the list is [A, B].
     * Each item's productCategory must be non-null or the !! throws.
     */
    fun getTagsFromProduct(productsList: List<JsonMemberPrivateItem>) {

        tagList = arrayListOf()
        productsList.forEach {
            val path = it.productCategory!!.name
            if (!tagList.contains(path))
                tagList.add(path.toString())
        }
    }

    /**
     * A non-empty tag narrows the adapter and an empty one clears the tag filter; the position is
     * saved either way. This version tests isNotEmpty, while the listener set in
     * setupAndOpenFilter tests isNotBlank, so a whitespace-only tag is handled differently.
     */
    override fun applyFilter(list: String, positionList: Int) {
        if (list.isNotEmpty()) {
            if (::courseAdapter.isInitialized) courseAdapter.applyTagFilter(list)
            savedSelectedPositions = positionList
        }else{
            if (::courseAdapter.isInitialized) courseAdapter.clearTagFilter()
            savedSelectedPositions = positionList
        }
    }

    fun setupList() {
        rv_store_my_courses.layoutManager = LinearLayoutManager(this)
        rv_store_my_courses.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        myCourseViewModel.courseListLiveData.observe(this, object : Observer<RespMyCourse> {
            override fun onChanged(course: RespMyCourse?) {
                showProgress(false)
                // The emitted value must be non-null because of the !!; a null data block also
                // hides the search icon since there is nothing to search.
                if (course!!.data == null) {
                    enableEmptyCourse(true)
                    toolbar_my_courses.imgToolbarSearch.visibility = View.INVISIBLE

                } else {
                    enableEmptyCourse(false)
                    var courseList = course.data?.items
                    if (courseList != null) {
                        if (courseList!!.isNotEmpty()) {
                            showProgress(false)
                            enableEmptyCourse(false)
                            // A new adapter is built on each emission, and the current search text
                            // and saved tag are not reapplied to it here.
                            courseAdapter = MyCourseAdapter(this@MyPurchasedCoursesActivity, courseList, MyCourseListenerImpl(this@MyPurchasedCoursesActivity))
                            rv_store_my_courses.adapter = courseAdapter
                        } else {
                            enableEmptyCourse(true)
                        }
                    } else {
                        enableEmptyCourse(true)
                    }
                }
            }

        })
        myCourseViewModel.errorLiveData.observe(this, object : Observer<String> {
            override fun onChanged(error: String?) {
                showProgress(false)
                // enableEmptyCourse sets the default empty message, so the error text has to be
                // written after it.
                enableEmptyCourse(true)
                tvNoCourseFoundMsg.text = "Unable to fetch courses!"
            }
        })

        btBuyCourses.setOnClickListener {
            // After a purchase, returning here resumes the activity and onResume reloads the list.
            val intent = Intent(this, PrivateStoreLandingActivity::class.java)
            startActivity(intent)
        }
    }

    fun enableEmptyCourse(isEmpty: Boolean) {
        if (isEmpty) {
            // Reset on every call because the error observer replaces this text.
            tvNoCourseFoundMsg.text = "No course found!"
            llEmptyCourses.visibility = View.VISIBLE
            llMyCourse.visibility = View.GONE
        } else {
            llEmptyCourses.visibility = View.GONE
            llMyCourse.visibility = View.VISIBLE
        }
    }

    fun fetchCategories() {

        // Asynchronous; the list fills only on a 200 with a non-empty body, and a failure leaves
        // it unchanged. Opening the filter before the reply arrives offers an empty or partial
        // list.
        ApiUtils.getUserService().fetchFilterCategories().enqueue(object : Callback<List<RespCategories>> {
            override fun onFailure(call: Call<List<RespCategories>>, t: Throwable) {
            }

            override fun onResponse(call: Call<List<RespCategories>>, response: Response<List<RespCategories>>) {
                if (response.code() == 200) {
                    if (response.body()!!.isNotEmpty()) {
                        response.body()!!.let {
                            for (i in it.indices) {
                                // A category with a null name throws here.
                                var name = it.get(i).name!!
                                filterTagList.add(name)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Offers the server categories in filterTagList, not the product-derived tagList, and passes
     * the saved position so the previous choice stays selected.
     */
    private fun setupAndOpenFilter() {
        var bundle = Bundle()
        bundle.putStringArrayList("tag list", filterTagList)
        bundle.putInt("Selected tag position", savedSelectedPositions)
        filterSheet = StoreFilterBottomSheetFilter.newInstance(bundle)
        if (filterSheet != null) {
            filterSheet?.show(supportFragmentManager, "Filter")
        }
        if (filterSheet != null) {
            // The listener only fires on a later user action in the sheet, so setting it just
            // after show still receives the choice.
            filterSheet?.setFilterListener(object : StoreFilterBottomSheetFilter.StoreFilterListener {
                override fun applyFilter(list: String, positionList: Int) {
                    if (list.isNotBlank()) {
                        if (::courseAdapter.isInitialized) courseAdapter.applyTagFilter(list)
                        savedSelectedPositions = positionList
                    }else{
                        if (::courseAdapter.isInitialized) courseAdapter.clearTagFilter()
                        savedSelectedPositions = positionList
                    }
                }
            })
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Called after super so the base context exists; it makes the split-installed module's
        // code and resources reachable from this activity.
        SplitCompat.install(this)
    }
}
