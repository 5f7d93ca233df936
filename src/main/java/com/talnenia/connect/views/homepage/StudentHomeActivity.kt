/*
 * Student home screen. It shows the institute and user names from Prefs, keeps a dashboard
 * fragment and a store fragment in one container switched by tabs, and wires a row of buttons to
 * other screens. Most buttons start activities directly; the private store and course progress go
 * through ModuleNavigationHelper with a class name in the marketPlace module. Events and products
 * are fetched on tap and listed in a plain AlertDialog, and the chosen index is mapped back to the
 * fetched data to build the detail intent.
 */
package com.talnenia.connect.views.homepage

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.google.android.material.tabs.TabLayout
import com.talnenia.connect.ui.settings.SettingsActivity
import com.talnenia.connect.views.dashboard.DashBoardNewFragment
import com.talnenia.connect.views.homepage.marketplace.MarketplaceFragment
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.model.market.ReqRecomendedProd
import com.talnenia.connect.model.market.RespRecomendedProd
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.events.EventDetailsActivity
import com.talnenia.connect.views.liveclasses.LiveClassesActivity
import com.talnenia.connect.views.marketplace.ProductDetailsActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreAllProductsActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLandingActivity
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreLoginActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The student side's home.
 */
class StudentHomeActivity : AppCompatActivity() {

    private val apiInterface: ApiInterface by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_home)
        title = Prefs.getString(Constants.ORG_NAME, "")
        findViewById<TextView>(R.id.tvHomeUser).text = Prefs.getString("userName", "")
        findViewById<TextView>(R.id.btStudentSettings).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        // Two tabs, the dashboard (first, shown at the start) and the store: both stay added, the tab shows one.
        val tags = listOf("dashboard", "store")
        // The fragments are added only on a fresh start, because after recreation the
        // FragmentManager restores them under the same tags and adding them again would duplicate
        // them. commitNow makes them findable by tag before the tab listener first runs.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.flStudentHome, DashBoardNewFragment(), tags[0]).add(R.id.flStudentHome, MarketplaceFragment(), tags[1]).commitNow()
        val tabs = findViewById<TabLayout>(R.id.tabsStudentHome)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The non-null assertion relies on both tagged fragments being present, either
                // added above or restored.
                val pages = tags.map { supportFragmentManager.findFragmentByTag(it)!! }
                // The fragment whose index equals the tab position is shown and the other is
                // hidden, so the tag order must match the tab order.
                supportFragmentManager.beginTransaction().apply { pages.forEachIndexed { i, page -> if (i == tab.position) show(page) else hide(page) } }.commit()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener is registered before the tabs exist, so the first addTab, which selects its
        // tab, already runs it and hides the store.
        tabs.addTab(tabs.newTab().setText(R.string.home_dashboard))
        tabs.addTab(tabs.newTab().setText(R.string.home_store))
        findViewById<TextView>(R.id.btStudentStore).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(this, "marketPlace", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity")
        }
        findViewById<TextView>(R.id.btStudentPublicStore).setOnClickListener { startActivity(Intent(this, PublicStoreLandingActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentPublicProducts).setOnClickListener { startActivity(Intent(this, PublicStoreAllProductsActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentStoreLogin).setOnClickListener { startActivity(Intent(this, PublicStoreLoginActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentLiveClasses).setOnClickListener { startActivity(Intent(this, LiveClassesActivity::class.java)) }
        findViewById<TextView>(R.id.btStudentEvents).setOnClickListener { chooseEvent() }
        findViewById<TextView>(R.id.btStudentProducts).setOnClickListener { chooseProduct() }
        findViewById<TextView>(R.id.btStudentCourseProgress).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(this, "marketPlace", "com.talnenia.marketplace.ui.mycourses.CourseProgressActivity")
        }
    }

    /** The student's events to choose from; the chosen one opens with its details. */
    private fun chooseEvent() {
        // Events are fetched again on every tap, and a failure is shown through Utils as an error
        // message.
        apiInterface.getAllEvents(utils.getToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ events ->
                choose(events.map { it.title }) {
                    // The dialog index equals the position in events, because the title list was
                    // mapped from events in the same order.
                    startActivity(Intent(this, EventDetailsActivity::class.java).putExtra("title", events[it].title).putExtra("type", events[it].type)
                        .putExtra("desc", events[it].description).putExtra("joininglink", events[it].joiningLink))
                }
            }, { utils.showError(Constants.getErrorMessage(it)) })
    }

    /** The institute's products, then the public ones, to choose from; the chosen one opens with its details. */
    private fun chooseProduct() {
        ApiUtils.getUserService().fetchRecomendedProducts("Bearer " + utils.getToken(), ReqRecomendedProd(utils.getOrgId()))
            .enqueue(object : Callback<RespRecomendedProd> {
                // Any network failure shows the same fixed message.
                override fun onFailure(call: Call<RespRecomendedProd>, t: Throwable) = utils.showError("Failed to fetch products")

                override fun onResponse(call: Call<RespRecomendedProd>, response: Response<RespRecomendedProd>) {
                    // Either list may be absent in the body and is then treated as empty.
                    val private = response.body()?.product?.jsonMemberPrivate.orEmpty()
                    val public = response.body()?.product?.jsonMemberPublic.orEmpty()
                    // Private products come first in the dialog and public ones after them.
                    choose((private + public).map { it?.title }) {
                        // The chosen index is turned back into a position within its own list:
                        // with 3 private products, choice 4 opens public position 1.
                        startActivity(Intent(this@StudentHomeActivity, ProductDetailsActivity::class.java)
                            .putExtra("position", if (it < private.size) it else it - private.size).putExtra("type", if (it < private.size) "private" else "public"))
                    }
                }
            })
    }

    private fun choose(names: List<String?>, open: (Int) -> Unit) {
        // The dialog reports the tapped row's index, which the caller maps back to its data.
        AlertDialog.Builder(this).setItems(names.toTypedArray()) { _, which -> open(which) }.show()
    }
}
