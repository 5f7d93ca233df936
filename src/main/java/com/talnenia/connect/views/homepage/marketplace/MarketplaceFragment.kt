/*
 * Shows a marketplace screen with a fixed banner, two horizontal product lists, a promo carousel
 * request and an optional card for resuming the last lecture. onCreateView inflates the layout,
 * then setupViews fills the banner and subscribes to the view model's LiveData, so the observer
 * fills or hides the lists each time onResume asks for products. onResume also restarts the
 * shimmer placeholder, which keeps running until the observer or setProductsRv stops it. A
 * separate Retrofit call builds a PromoAdapter whose clicks share an app link through the
 * com.whatsapp package. The is_LAST_LECT_AVAILABLE preference is shared: getLastLecture reads it
 * on every resume and the close button clears it.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.connect.talnenia.R
import com.github.islamkhsh.CardSliderAdapter
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.payment.TransactionCallback
import kotlinx.android.synthetic.main.fragment_marketplace.view.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketplaceFragment : Fragment() {
    /**
     * Set in onCreateView and dereferenced with !! by the list setters; it is the same view that
     * requireView returns.
     */
    private var rootView: View? = null
    /**
     * Assigned only when a 200 response with trending products arrives while a context exists;
     * every later successful fetch replaces it.
     */
    var promoAdapter: PromoAdapter? = null

    /**
     * Resolved lazily through Koin on first use; it supplies the LiveData observed in setupViews.
     */
    private val storeViewModel: PublicStoreViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_marketplace, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before onResume, so the observers are registered before the first
        // getAllProducts request can post data.
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // The placeholder animates until the allProductsLiveData observer or setProductsRv stops
        // it; productFetchErrorLiveData only shows a toast.
        requireView().shimmer_view_container.startShimmer()
        // Results come back through allProductsLiveData, not as a return value.
        storeViewModel.getAllProducts("")
        fetchProducts()
        getLastLecture()
    }


    private fun setupViews() {
        Picasso.get().load("https://images.unsplash.com/photo-1434030216411-0b793f4b4173?ixlib=rb-1.2.1&ixid=MXwxMjA3fDB8MHxwaG90by1yZWxhdGVkfDF8fHxlbnwwfHx8&w=1000&q=80").into(requireView().imgBanner)
        requireView().tvBannerTextOne.text = "Our Online Courses & Products"
        requireView().tvBannerTextTwo.text = "High Potential."
        requireView().tvBannerTextDesription.text="Browse online courses and products from our catalogue and buy now at exciting prices."
        // Hiding the card also clears the flag, so getLastLecture keeps the card hidden on later
        // resumes until the flag is set true again.
        requireView().ivCourseResumeClose.setOnClickListener {
            requireView().llResumeCourseLayout.visibility = View.GONE
            Prefs.putBoolean("is_LAST_LECT_AVAILABLE",false)
        }


        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        // Non-null data shows the store and fills both lists, the second with a shuffled copy of
        // the same products. Null data stops the shimmer and shows the empty layout.
        storeViewModel.allProductsLiveData.observe(viewLifecycleOwner, Observer {

            if (it.data != null) {
                requireView().layoutMarketStore.visibility=View.VISIBLE
                requireView().llEmptyCourses.visibility = View.GONE
                setProductsRv(it.data!!)

                // With an empty list this still runs and binds an empty adapter, and
                // layoutMarketStore stays visible from the step above.
                setOthersViewingCourse(it.data!!.shuffled())
            } else {
                requireView().shimmer_view_container.stopShimmer()
                requireView().shimmer_view_container.visibility = View.GONE
                requireView().llEmptyCourses.visibility = View.VISIBLE
                requireView().layoutMarketStore.visibility=View.GONE
            }

        })
        storeViewModel.productFetchErrorLiveData.observe(viewLifecycleOwner, Observer {
            Toast.makeText(context!!, "Unable to fetch products!", Toast.LENGTH_SHORT).show()
        })
        // Both "show all" links open the same activity of the marketPlace module by class name
        // through ModuleNavigationHelper.installAndLaunchModule.
        requireView().tvShowAllForYou.setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(
                context!!, "marketPlace", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
        }
        requireView().tvShowAllStudentViewing.setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(
                context!!, "marketPlace", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
        }

    }


    /**
     * For an empty list it shows the empty layout and stops the shimmer, then returns before any
     * adapter is set, so the list keeps whatever adapter it had. For any other list it binds a
     * horizontal DashBoardCourseAdapter and reveals the store.
     */
    fun setProductsRv(productList: List<ProductData>) {
        if (productList.isEmpty()) {
            requireView().llEmptyCourses.visibility = View.VISIBLE
            requireView().shimmer_view_container.stopShimmer()
            requireView().shimmer_view_container.visibility = View.GONE
            return
        } else {
            requireView().llEmptyCourses.visibility = View.GONE
        }
        rootView!!.rvPublicProductsForYou.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView!!.rvPublicProductsForYou.adapter =
            DashBoardCourseAdapter(context!!, productList)
        requireView().shimmer_view_container.stopShimmer()
        requireView().shimmer_view_container.visibility = View.GONE
        requireView().layoutMarketStore.visibility=View.VISIBLE


    }

    /**
     * Unlike setProductsRv, it does no empty check and leaves the shimmer and visibility to its
     * caller.
     */
    fun setOthersViewingCourse(productList: List<ProductData>) {
        rootView!!.rvPublicProductsStudentViewing.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView!!.rvPublicProductsStudentViewing.adapter =
            DashBoardCourseAdapter(context!!, productList)
    }

    fun fetchProducts() {
        val tkn = "Bearer " + Prefs.getString("token", " ")
        var reqPublicStoreProducts = ReqPublicStoreProducts()
        reqPublicStoreProducts.orgId = "5cba286eeeedb1120f9f98c4"
        // The call is asynchronous. The callback returns if the fragment has been detached when the
        // response arrives, before it dereferences context with !!.
        TransactionCallback.userService.fetchPublicStoreProducts(
            reqPublicStoreProducts, activity!!.packageName
        ).enqueue(object : Callback<RespPublicStoreProducts> {
            override fun onResponse(
                call: Call<RespPublicStoreProducts>,
                response: Response<RespPublicStoreProducts>
            ) {

                // Only a 200 response builds the carousel adapter; other codes leave promoAdapter
                // unchanged.
                if (response.code() == 200) {
                    val productsResp = response.body()

                    // nothing to build when the body or its trending products are missing, or the fragment has left
                    if (productsResp?.trendingProducts == null || context == null) return
                    // The adapter gets the response's appCarousel list, although the null check
                    // above only looked at trendingProducts.
                    promoAdapter = PromoAdapter(
                        context!!, productsResp!!.appCarousel,
                        object : EventListeners {
                            // A click on any carousel item, whatever its position, shares the
                            // invite if com.whatsapp is installed and otherwise shows a toast.
                            override fun click(pos: Int) {
                                if (checkWhatsAppInstalled())
                                    shareWithWhatsApp()
                                else
                                    Toast.makeText(
                                        context!!,
                                        "Whatsapp Not Installed",
                                        Toast.LENGTH_SHORT
                                    ).show()
                            }
                        }

                    )
                }

                if (promoAdapter is CardSliderAdapter<*>) {

                }
                else {

                }

            }

            override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                Log.i("hsx", "hbcs")
            }
        })
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package by that name is visible to this
     * app, and that case yields false; any other exception propagates.
     */
    internal fun checkWhatsAppInstalled(): Boolean {
        var appInstalled = false

        try {
            context!!.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            appInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            appInstalled = false
        }

        return appInstalled
    }

    /**
     * Sends a plain-text invite containing this app's package id, restricted to the com.whatsapp
     * package so no chooser appears. The caller checks installation first, because startActivity
     * throws when no activity matches.
     */
    internal fun shareWithWhatsApp() {
        val mApp = activity!!.packageName
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I am inviting you to download my app from https://play.google.com/store/apps/details?id=" + mApp)
        sendIntent.type = "text/plain"
        sendIntent.setPackage("com.whatsapp")
        startActivity(sendIntent)
    }

    /**
     * When the flag is set, it fills and shows the resume card from preferences; otherwise it
     * hides the card. Tapping the card opens the course view activity with the stored course id
     * under the key "course id" and an empty orgName.
     */
    private fun getLastLecture(){
        var isLectAvail = Prefs.getBoolean("is_LAST_LECT_AVAILABLE",false)
        if (isLectAvail){
            var lectName = Prefs.getString("last_lecture_name","")
            var courseID = Prefs.getString("last_lecture_course_id","")
            var courseName = Prefs.getString("LAST_LECT_CPURSE_NAME","")
            var lectImageUrl = Prefs.getString("last_lecture_image_url","https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg")
            // The getString default applies only when the key is absent, so a stored empty string
            // arrives here empty and is replaced with the same fallback image.
            if (lectImageUrl.isEmpty())
            {
                lectImageUrl="https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"
            }
            Picasso.get().load(lectImageUrl).into(requireView().ivResumeCourseImage)
            requireView().tvResumeCourseLectureNameMarket.text = lectName
            requireView().tvResumeCourseCourseName.text = courseName
            requireView().llResumeCourseLayout.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("course id", courseID)
                bundle.putString("orgName", "")
                ModuleNavigationHelper.installAndLaunchModule(
                    context!!,
                    "marketPlace",
                    "com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity",
                    bundle
                )
            }
            requireView().llResumeCourseLayout.visibility = View.VISIBLE

        }else{
            requireView().llResumeCourseLayout.visibility = View.GONE
        }
    }

}
