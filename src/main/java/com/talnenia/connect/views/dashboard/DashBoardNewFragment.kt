/*
 * Builds a student dashboard screen. After the layout is inflated and the annotated fields are
 * bound, onViewCreated wires clicks to activities, on-demand feature modules and stored external
 * links, and hides sections whose boolean flags in Prefs are false. Data arrives two ways:
 * Retrofit calls queued with a bearer token and the organization id from Prefs, whose callbacks
 * fill the video and content cards, and RxJava Singles from the injected marketplace repository,
 * which fill the course lists. onResume reissues most requests and rereads Prefs each time the
 * screen returns, so the sections refresh whenever the fragment becomes visible. The Rx observers
 * share one CompositeDisposable that is cleared with the view, while the Retrofit callbacks check
 * for a live view before touching widgets.
 */
package com.talnenia.connect.views.dashboard

import com.talnenia.connect.views.content.ContentActivity
import com.talnenia.connect.views.fee.activity.YourInstallmentsActivity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.connect.talnenia.R
import com.github.islamkhsh.CardSliderViewPager
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.dashboard.ReqAllContent
import com.talnenia.connect.model.dashboard.ReqAllVideos
import com.talnenia.connect.model.dashboard.RespAllContent
import com.talnenia.connect.model.dashboard.RespAllVideos
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.profileprogress.ProfileProgressBottomSheet
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.connect.views.homepage.marketplace.DashboardPurchasedCoursesAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_dash_board_new.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashBoardNewFragment : Fragment() {

    var promoAdapter: PromoAdapter? = null

    /**
     * Set by ButterKnife.bind in onCreateView, so it is only usable after that call; the other
     * widgets are reached through the synthetic layout properties instead.
     */
    @BindView(R.id.rvVideos)
    lateinit var rvVideos: RecyclerView

    @BindView(R.id.viewPagerStudentDashboard)
    lateinit var viewPager: CardSliderViewPager

    /**
     * Obtained once when the fragment is constructed and shared by every Retrofit call below.
     */
    val userService = ApiUtils.getUserService()
    /**
     * Filled in onViewCreated with the current day as two-digit day, two-digit month and
     * four-digit year joined by hyphens.
     */
    var currentDate : String =""
    var doubtId = ""
    /**
     * Both Koin dependencies resolve lazily on first access, which happens in onViewCreated at the
     * earliest.
     */
    private val utils by inject<Utils>()
    private val marketPlaceRepo by inject<MarketPlaceRepository>()
    private val disposables = CompositeDisposable()

    /**
     * One instance lives as long as the fragment, so the isVisible check in onResume can tell
     * whether this same sheet is already showing.
     */
    val profileProgress = ProfileProgressBottomSheet.newInstance(ProfileProgressBottomSheet.PROFILE_USER_STUDENT)

    class AskDoubtClickEvent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_dash_board_new, container, false)
        ButterKnife.bind(this,view)

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Requested only when the view is created, unlike the other course list, which onResume
        // refreshes.
        getCourseYouMayLike()

        tvShowAllVideos.setOnClickListener {
            val intent = Intent(context,ContentActivity::class.java)
            startActivity(intent)
        }

        tvShowAllContent.setOnClickListener {
            val intent = Intent(context,ContentActivity::class.java)
            startActivity(intent)
        }

        if (!Prefs.getBoolean("DAILYDOSEVISIBLITY", true)) {
            Prefs.getBoolean("DOUBTSVISIBLITY", true)
        }


        tvShowAllCourses.setOnClickListener {
            // The module name and fully qualified activity name are passed as strings, so a
            // renamed activity breaks only at run time; context!! throws if the fragment is
            // detached when the click arrives.
            ModuleNavigationHelper.installAndLaunchModule(context!!,"marketPlace","com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity",null)
        }

        tvShowAllLikeCourses.setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(context!!,"marketPlace","com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
        }

        // Every feature flag defaults to true, so a section is hidden only when false has actually
        // been stored.
        var quizvisiblity=Prefs.getBoolean("QUIZVISIBLITY", true)
        if (quizvisiblity==false) {
            llViewOngoing.visibility = View.GONE
        }

        var cmsvisiblity=Prefs.getBoolean("CONTENT_MANAGEMENT", true)
        if (cmsvisiblity==false) {
            tvShowAllContent.visibility=View.GONE
            llRecentlyAddedVideo.visibility = View.GONE
            rvVideos.visibility=View.GONE
        }


        // Clearing the flag as well as hiding the card keeps getLastLecture from showing it again
        // on the next onResume.
        ivCourseResumeCloseDashBoard.setOnClickListener {
            llResumeCourseLayout.visibility = View.GONE
            Prefs.putBoolean("is_LAST_LECT_AVAILABLE", false)
        }
        imgTwitter.setOnClickListener {
            // The link comes from Prefs and defaults to an empty string when none was stored.
            if(context != null){
                utils.openInChrome(Prefs.getString("twitter", ""),context!!)
            }
        }
        imgFacebook.setOnClickListener {
            if(context != null){
                utils.openInChrome(Prefs.getString("facebook", ""),context!!)
            }
        }
        imgYoutube.setOnClickListener {
            if(context != null){
                utils.openInChrome(Prefs.getString("youtube", ""),context!!)
            }
        }



        cardAttemptQuiz.setOnClickListener { }
        cardAskDoubt.setOnClickListener { }
        cardPayFees.setOnClickListener {startActivity(Intent(context,YourInstallmentsActivity::class.java))  }

        // The pattern has no explicit locale, so the text follows the device's default locale.
        val today = Calendar.getInstance()

        val sdf = SimpleDateFormat("dd-MM-yyyy")
        currentDate = sdf.format(today.time)
        callDashBoardDetailsApi()

        llViewOngoing.setOnClickListener { }

        // Delegates to utils.sendInviteLink, and only while the fragment still has a context.
        cdInvite.setOnClickListener {
            if (context != null) {
                utils.sendInviteLink(context!!)
            }
        }
    }

    // Shows the "resume course" card for the last opened lecture, if any
    private fun getLastLecture() {

        // Fallback picture for the resume card when no lecture image was stored.
        val defaultImageUrl = "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"
            if(Prefs.getBoolean("is_LAST_LECT_AVAILABLE",false)){
            val lectureName = Prefs.getString("last_lecture_name","")
            val courseId = Prefs.getString("last_lecture_course_id","")
            val courseName = Prefs.getString("LAST_LECT_CPURSE_NAME","")
            val url = Prefs.getString("last_lecture_image_url",defaultImageUrl)

            // The Prefs default applies only when the key is missing, so this second check also
            // covers an image URL that was stored as empty.
            val urlForImageLoadingUse = if(url.isNotEmpty()){
                url
            } else defaultImageUrl
            Picasso.get().load(urlForImageLoadingUse).into(ivResumeCourseImage)
            tvResumeCourseLectureName.text = lectureName
            tvResumeCourseCourseName.text = courseName
            // The listener captures this call's course id, and each onResume replaces it with the
            // latest stored values.
            llResumeCourseLayout.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("course id",courseId)
                bundle.putString("orgName","")
                ModuleNavigationHelper.installAndLaunchModule(context!!,"marketPlace","com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity",bundle)
            }
            llResumeCourseLayout.visibility = View.VISIBLE
        } else {
            llResumeCourseLayout.visibility = View.GONE
        }
    }

    /**
     * Filtering runs before the adapter is built, and filterCourses may also hide the whole
     * section as a side effect.
     */
    private fun setCourseRv(mList: MutableList<Item>) {
        val adapter = DashboardPurchasedCoursesAdapter(context!!,filterCourses(mList))
        rvCourses.layoutManager = LinearLayoutManager(context!!,RecyclerView.HORIZONTAL, false)
        rvCourses.adapter = adapter
    }

    /**
     * Keeps only the types online_course, test_series and webinar. For items typed online_course,
     * ebook and webinar, two are kept and the section stays visible; with none kept,
     * llOnGoingCourses is hidden even though getRecentlyPurchasedlist has just shown it.
     */
    private fun filterCourses(mList: MutableList<Item>): MutableList<Item> {
        val filteredCourses = mutableListOf<Item>()
        mList.forEach { item ->
            if(item.type == "online_course" || item.type == "test_series" || item.type == "webinar"){
                filteredCourses.add(item)
            }
        }
        if(filteredCourses.isEmpty()){
            llOnGoingCourses.visibility = View.GONE
        } else {
            llOnGoingCourses.visibility = View.VISIBLE
        }
        return filteredCourses
    }

    /**
     * The token header and organization id are read from Prefs on each call, so a changed login or
     * organization takes effect on the next request.
     */
    fun callAllVideosApi() {
        var token = "Bearer " + Prefs.getString("token", " ")


        val reqAllVideos = ReqAllVideos()
        reqAllVideos.orgId = Prefs.getString("my_organization", "")
        val callAllVideos = userService.fetchAllVideos(token, reqAllVideos)

        callAllVideos.enqueue(object : Callback<List<RespAllVideos>> {


            override fun onFailure(call: Call<List<RespAllVideos>>, t: Throwable) {

            }

            override fun onResponse(call: Call<List<RespAllVideos>>, response: Response<List<RespAllVideos>>) {
                // The response can arrive after onDestroyView; without this return, the synthetic
                // view lookups would run against a destroyed layout.
                if (view == null) return

                // Any status other than 200 hides the videos section, while a network failure
                // reaches onFailure and leaves the section as it was.
                when (response.code()) {

                    200 -> {
                        val respAllVideos = response.body()
                        if (respAllVideos != null) {
                            setVideoRv(respAllVideos)
                        } else {
                            llRecentlyAddedVideo.visibility = View.GONE
                        }
                    }

                    else -> {
                        llRecentlyAddedVideo.visibility = View.GONE
                    }

                }

            }
        })
    }

    fun callAllContentApi() {
        var token = "Bearer " + Prefs.getString("token", " ")


        val reqAllContent = ReqAllContent()
        reqAllContent.orgId = Prefs.getString("my_organization", "")
        val callAllContent = userService.fetchAllContents(token, reqAllContent)

        callAllContent.enqueue(object : Callback<List<RespAllContent>> {


            override fun onFailure(call: Call<List<RespAllContent>>, t: Throwable) {

            }

            // Shows the first content item's name on the card; any status other than 200 leaves
            // the card text unchanged.
            override fun onResponse(call: Call<List<RespAllContent>>, response: Response<List<RespAllContent>>) {
                if (view == null) return

                when (response.code()) {

                    200 -> {
                        val respAllContents = response.body()
                        tvContentCardName.text = if (respAllContents != null) {
                            if (respAllContents.isNotEmpty()) {
                                respAllContents[0].name!!
                            } else {
                                "Go to content"
                            }
                        } else {
                            "Go to contents"
                        }
                    }

                }

            }
        })
    }


    /**
     * Each call creates a new DashBoardDetailsCallback to receive the response.
     */
    fun callDashBoardDetailsApi() {
        var token = "Bearer " + Prefs.getString("token", " ")


        val reqDashboardDetails = ReqDasboardDetails()
        reqDashboardDetails.orgId = Prefs.getString("my_organization", "")
        val callDashboardDetails = userService.fetchDashBoardDetails(token, reqDashboardDetails)
        callDashboardDetails.enqueue(DashBoardDetailsCallback())
    }

    /**
     * Passes this fragment into AppCarouselCallback, which gets the response for this carousel
     * request.
     */
    fun getAppCarousel(){
        val token = "Bearer " + Prefs.getString("token", " ")

        val carousel = ReqCarousel()
        carousel.orgId = Prefs.getString("my_organization", "")
        carousel.role = 1

        val carouselCall = userService.getAppCarousel(token,carousel)
        carouselCall.enqueue(AppCarouselCallback(this))
    }

    /**
     * Runs on first display and on every return, and refetches all data except the
     * courses-you-may-like list.
     */
    override fun onResume() {
        super.onResume()
        callDashBoardDetailsApi()
        callAllContentApi()
        callAllVideosApi()
        callFetchCart()
        getAppCarousel()
        getRecentlyPurchasedlist()
        getLastLecture()

        // A status never stored reads as 0, so the profile sheet appears until some other code
        // stores a different value; activity!! throws if the fragment is detached.
        if(Prefs.getInt("Profile_completion_status", 0) == 0 && !profileProgress.isVisible) {
            profileProgress.show(activity!!.supportFragmentManager,"")
        }

        // These icons are only ever set visible here, so once a link has been stored, its icon
        // stays shown for the life of the view.
        if (Prefs.getString("youtube", "").isNotBlank())
            imgYoutube.visibility = View.VISIBLE

        if (Prefs.getString("facebook", "").isNotBlank())
            imgFacebook.visibility = View.VISIBLE

        if (Prefs.getString("twitter", "").isNotBlank())
            imgTwitter.visibility = View.VISIBLE
    }

    // The courses requests' observers touch this view, so they end with it
    override fun onDestroyView() {
        super.onDestroyView()
        // clear, not dispose, disposes the current observers but leaves the container usable, so a
        // recreated view can add new ones.
        disposables.clear()
    }

    /**
     * Called only from the videos callback after its view check. An empty list hides the section,
     * but an adapter is still attached.
     */
    fun setVideoRv(
            respAllVideos: List<RespAllVideos>
    ) {



        if(respAllVideos.isEmpty()) {
            llRecentlyAddedVideo.visibility = View.GONE
            rvVideos.visibility=View.GONE
            llRecentlyAddedVideo.visibility = View.GONE
        }else{
            llRecentlyAddedVideo.visibility = View.VISIBLE
            rvVideos.visibility=View.VISIBLE
            llRecentlyAddedVideo.visibility = View.VISIBLE
        }

        // A new layout manager and adapter are installed on each call, so each response replaces
        // the previous list completely.
        val llm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvVideos.layoutManager = llm

        // If the fragment has no context, the adapter is null and the list stays empty.
        val videoAdapter = context?.let {DashboardVideosAdapter(it, respAllVideos )}
        rvVideos.adapter = videoAdapter
    }

    /**
     * The response is handled by a new FetchCartCallback instance on each call.
     */
    fun callFetchCart() {
        var token = "Bearer " + Prefs.getString("token", " ")


        val reqCart = ReqFetchCart()
        reqCart.orgId = Prefs.getString("my_organization", "")

        val callFetchCart = userService.fetchCart(token, reqCart)

        callFetchCart.enqueue(FetchCartCallback())
    }


    private fun getCourseYouMayLike(){
        // The observer is both the subscriber and the Disposable stored in disposables, which is
        // how clearing the container in onDestroyView stops late deliveries.
        val observable = object : DisposableSingleObserver<RespMarketPlaceProducts>(){
            override fun onSuccess(t: RespMarketPlaceProducts) {
                if(t.data != null) {
                    setCoursesYouLikeRv(t.data.toMutableList())
                } else {
                    // A response without data hides the section rather than showing an empty list.
                    llCoursesYouMayLike.visibility = View.GONE
                }
            }

            // Errors hide the section and show a short toast using the current context.
            override fun onError(e: Throwable) {
                llCoursesYouMayLike.visibility = View.GONE
                Toast.makeText(context,"Unable to get courses you may like",Toast.LENGTH_SHORT).show()
            }

        }
        // subscribeOn moves the repository call to the io scheduler and observeOn brings the
        // result to the main thread, where the observer may touch views.
        marketPlaceRepo.getAllPackages(Prefs.getString("my_organization",""),"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observable)
        disposables.add(observable)
    }

    private fun setCoursesYouLikeRv(data: MutableList<ProductData>) {
        // context!! throws if this runs detached, but the observer is disposed with the view
        // before that can normally happen.
        val adapter = DashBoardCourseAdapter(context!!,data)
        rvCoursesYouLike.layoutManager = LinearLayoutManager(context!!,RecyclerView.HORIZONTAL,false)
        rvCoursesYouLike.adapter = adapter
    }

    private fun getRecentlyPurchasedlist(){
        // The same pattern as getCourseYouMayLike, and this observer is added to the shared
        // disposables too.
        val observabel=object :DisposableSingleObserver<RespMyCourse>(){
            override fun onSuccess(t: RespMyCourse) {
                // Both data and items must be present. The section is shown first, and
                // setupRecentPurchaseList can hide it again when no item has an accepted type.
                if(t.data != null && t.data.items != null) {
                    llOnGoingCourses.visibility = View.VISIBLE
                    setupRecentPurchaseList(t.data!!.items!!.toMutableList())
                }
                else{
                    llOnGoingCourses.visibility = View.GONE
                }
            }

            override fun onError(e: Throwable) {
                llOnGoingCourses.visibility = View.GONE
            }

        }
        marketPlaceRepo.getMyCourses(Prefs.getString("my_organization",""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observabel)
        disposables.add(observabel)
    }
    private fun setupRecentPurchaseList(data: MutableList<Item>) {

        setCourseRv(data)

    }

    //whats app
    internal fun checkWhatsAppInstalled(): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is not installed, and this
        // method turns that into false.
        val pm = context!!.packageManager
        return try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * setPackage limits the share to the "com.whatsapp" package, and startActivity throws
     * ActivityNotFoundException if it is absent, so checkWhatsAppInstalled is the guard to call
     * first.
     */
    internal fun shareWithWhatsApp() {
        val appName = context!!.packageName
        val waIntent = Intent()
        waIntent.action = Intent.ACTION_SEND
        // The store link is built from this app's own package name, so it points to whichever
        // build is running.
        waIntent.putExtra(Intent.EXTRA_TEXT, "I am inviting you to download my app from https://play.google.com/store/apps/details?id=" + appName)
        waIntent.type = "text/plain"
        waIntent.setPackage("com.whatsapp")
        startActivity(waIntent)
    }

}
