/*
 * Shows one webinar's details and lets the user enroll in it or join it. onCreate picks a theme
 * from the stored store color and reads the course id from the intent. setupUI then requests the
 * details, using the signed-in fetch when a token exists and the public fetch otherwise. Three
 * LiveData observers on the view model drive the screen: errors go to utils.showError, the loading
 * flag swaps the progress view and the content, and the details response fills every view. That
 * response is also stored in webinarDetails, which the enroll button reads later.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.StorePaymentActivity
import com.talnenia.marketplace.ui.privatestore.adapter.PrivateSliderAdapter
import com.talnenia.marketplace.ui.privatestore.adapter.WebinarFaqAdapter
import com.talnenia.marketplace.ui.privatestore.adapter.WebinarSpeakerAdapter
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import kotlinx.android.synthetic.main.activity_webinar_details.*
import kotlinx.android.synthetic.main.marketplace_toolbar.view.*
import org.koin.android.ext.android.inject
import org.koin.core.Koin
import java.util.Locale

class WebinarDetailsActivity : AppCompatActivity() {
    private val publicStoreViewModel: PublicStoreViewModel by inject()
    internal val utils: Utils by inject()
    internal val detectHtml: DetectHtml by inject()
    /**
     * Lazy, so InitmarketplaceModule.init() runs only on the first read of this property, and
     * injectFeature forces that read.
     */
    private val loadFeature: Koin by lazy { InitmarketplaceModule.init() }
    /**
     * Course id taken from the intent extra. It stays empty when the extra is missing, and that
     * empty id is still passed to the fetch.
     */
    private var id: String = ""
    /**
     * Null until the first details response arrives. The enroll click reads the id and title from
     * it at tap time.
     */
    internal var webinarDetails: RespWebinarDetails.Data? = null
    internal var isCoursePurchased = false
    private var isPrivate: Boolean = true

    /**
     * Reading loadFeature is enough to run its lazy initializer. The call comes before setupUI,
     * which is where the injected properties are first read.
     */
    private fun injectFeature() {
        loadFeature
    }

    @SuppressLint("SetTextI18n")
    @ExperimentalStdlibApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme only takes effect if it is set before setContentView. Only these five stored
        // colors map to a theme; any other stored value leaves the current theme unchanged.
        when (Prefs.getString("publicstorethemecolor", "#0088FF")) {
            "#0088FF" -> {
                setTheme(com.connect.talnenia.R.style.ThemeFour)
            }
            "#C95594" -> {
                setTheme(com.connect.talnenia.R.style.ThemeThree)
            }
            "#61A156" -> {
                setTheme(com.connect.talnenia.R.style.ThemeFive)
            }
            "#BB4848" -> {
                setTheme(com.connect.talnenia.R.style.ThemeOne)
            }
            "#8F00FF" -> {
                setTheme(com.connect.talnenia.R.style.ThemeTwo)
            }
        }
        setContentView(R.layout.activity_webinar_details)
        injectFeature()
        val courseId = intent.getStringExtra("course id")
        if (courseId != null)
            id = courseId
        isPrivate = intent.getBooleanExtra("isPrivate", true)
        // Resolves to the private no-argument setTheme below, which tints views and does not
        // replace the Activity theme. It must run after setContentView because it touches views.
        setTheme()
        setupUI()
        publicStoreViewModel.getProductError().observe(this@WebinarDetailsActivity,{
            utils.showError(it)
        })
        // Toggles the two views in opposite directions, so exactly one of the progress view and
        // the content is visible.
        publicStoreViewModel.getProductLoader().observe(this@WebinarDetailsActivity,{
            val isLoading = it
            llProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
            rlContainer.visibility = if (isLoading) View.GONE else View.VISIBLE
        })
        publicStoreViewModel.webinarDetailsResponse().observe(
            this@WebinarDetailsActivity,
        ) {
            // A response with null data changes nothing on screen.
            it.data?.let { data ->
                webinarDetails = data

                isCoursePurchased = data.is_purchased ?: false
                // Once purchased, the enroll button and both prices are hidden, and a join button
                // is offered instead when the meeting details allow it.
                if (isCoursePurchased) {
                    ViewUtils.hide(btnEnroll)
                    ViewUtils.show(tvPurchased)
                    ViewUtils.hide(tvProdOriginalPrice)
                    ViewUtils.hide(tvProdPrice)
                    // Elvis binds tighter than ==, so a null platform becomes empty and compares
                    // false. Only an exact lowercase jitsi takes the room-name path.
                    val isJitsi = webinarDetails?.extras?.meeting_details?.platform ?: "" == "jitsi"
                    if (isJitsi) {
                        val roomName = webinarDetails?.extras?.meeting_details?.room_name ?: ""
                        if (!roomName.isBlank()) {
                            ViewUtils.show(btnJoin)
                            btnJoin.setOnClickListener(JoinRoomClickListener(roomName, this))
                        } else {
                            // A Jitsi meeting without a room name shows an error right away
                            // instead of showing a join button.
                            utils.showError("Invalid Link")
                        }
                    } else {
                        // Non-Jitsi meetings open the url directly. A blank url leaves btnJoin
                        // untouched and shows no error.
                        val url = webinarDetails?.extras?.meeting_details?.url ?: ""
                        if (url.isNotBlank()) {
                            ViewUtils.show(btnJoin)
                            btnJoin.setOnClickListener(JoinUrlClickListener(url, this))
                        }
                    }
                }

                tvProdName.text = data.title
                tvTag.text = data.type?.capitalize(Locale.ROOT)
                // A null payable_cost does not equal 0.0, so it falls through to the else branch
                // and shows 0.0 formatted as currency.
                if (data.payable_cost == 0.0) {
                    tvProdPrice.text = "Free"
                } else {
                    tvProdPrice.text =
                        TextUtils.getIndianCurrencyFormat(data.payable_cost ?: 0.0)
                }
                // The struck-through original price is hidden when there is no discount. With
                // price 500.0 and payable 500.0 it is hidden; with 500.0 and 350.0 both prices
                // show.
                if (data.payable_cost == data.price) {
                    ViewUtils.hide(tvProdOriginalPrice)
                }
                tvProdOriginalPrice.text =
                    TextUtils.getIndianCurrencyFormat(data.price ?: 0.0)
                tvProdOriginalPrice.paintFlags =
                    tvProdOriginalPrice.paintFlags or STRIKE_THRU_TEXT_FLAG
                tvDate.text = data.extras?.date?.let { TimeUtility.getDateText(it) }
                tvTime.text = "" + (data.extras?.date?.let { TimeUtility.getTime(it) }) + ", IST"
                tvSpeakers.text = "${data.extras?.speakers?.size} Speaker(s)"

                // participant_count is shown as seats remaining. A value of -3 is clamped to 0,
                // which displays 0 seats left and hides the enroll button.
                var seatLeft = data.extras?.participant_count ?: 0
                if (seatLeft < 0)
                    seatLeft = 0
                if (seatLeft == 0) {
                    btnEnroll.visibility = View.GONE
                }
                tvSeats.text = "$seatLeft seats left"
                val social = data.extras?.social_links ?: listOf()
                if (social.isEmpty()) {
                    ViewUtils.hide(llSocial)
                } else {
                    // Each known network name shows its icon and binds a click handler, and
                    // unknown names are skipped. A list holding only unknown names leaves llSocial
                    // visible without showing any icon here. If a name repeats, the later entry's
                    // listener replaces the earlier one.
                    social.forEach {
                        when (it.name ?: "") {
                            "facebook" -> {
                                ViewUtils.show(ivShareFb)
                                ivShareFb.setOnClickListener { view ->
                                    val url = it.url
                                    if (url.isNullOrBlank()) {

                                        utils.showError("Invalid Link")
                                    } else {
                                        openInChrome(url)
                                    }
                                }
                            }
                            "instagram" -> {
                                ViewUtils.show(ivShareInstagram)
                                ivShareInstagram.setOnClickListener { view ->
                                    val url = it.url
                                    if (url.isNullOrBlank()) {

                                        utils.showError("Invalid Link")
                                    } else {
                                        openInChrome(url)
                                    }
                                }
                            }
                            "whatsapp" -> {
                                ViewUtils.show(ivShareWhatsapp)
                                ivShareWhatsapp.setOnClickListener { view ->
                                    val url = it.url
                                    if (url.isNullOrBlank()) {

                                        utils.showError("Invalid Link")
                                    } else {
                                        openInChrome(url)
                                    }
                                }
                            }
                            "twitter" -> {
                                ViewUtils.show(ivShareTwitter)
                                ivShareTwitter.setOnClickListener { view ->
                                    val url = it.url
                                    if (url.isNullOrBlank()) {

                                        utils.showError("Invalid Link")
                                    } else {
                                        openInChrome(url)
                                    }
                                }
                            }
                            "youtube" -> {
                                ViewUtils.show(ivShareYoutube)
                                ivShareYoutube.setOnClickListener { view ->
                                    val url = it.url
                                    if (url.isNullOrBlank()) {

                                        utils.showError("Invalid Link")
                                    } else {
                                        openInChrome(url)
                                    }
                                }
                            }
                        }
                    }
                }
                val descWebData = data.description
                // HTML descriptions are loaded as they are, while plain text is first passed
                // through utils.getHtmlString. Either way the WebView gets text/html with no base
                // URL.
                val isDescWeb = detectHtml.isHtml(descWebData)
                if (isDescWeb)
                    wvDesc.loadDataWithBaseURL(
                        null,
                        descWebData ?: "",
                        "text/html",
                        null,
                        null
                    )
                else
                    wvDesc.loadDataWithBaseURL(
                        null,
                        utils.getHtmlString(descWebData ?: ""),
                        "text/html",
                        null,
                        null
                    )

                rvSpeakers.adapter = WebinarSpeakerAdapter(data.extras?.speakers ?: listOf(), this)
                val prerequisite = data.extras?.prerequisites
                // Uses the same HTML-or-plain-text rule as the description.
                val isPrerequisiteWeb = detectHtml.isHtml(prerequisite)
                if (isPrerequisiteWeb)
                    wvPrerequisites.loadDataWithBaseURL(
                        null,
                        data.extras?.prerequisites ?: "",
                        "text/html",
                        null,
                        null
                    )
                else
                    wvPrerequisites.loadDataWithBaseURL(
                        null,
                        utils.getHtmlString(data.extras?.prerequisites ?: ""),
                        "text/html",
                        null,
                        null
                    )
                // Builds the slider list with the cover image first, then each non-blank extra
                // image; blank entries are dropped. With no images the slider is hidden, but it
                // still gets an adapter over the empty list.
                val sliderList: MutableList<String> = mutableListOf()
                val coverImage = data.image_gallery?.cover_image ?: ""
                if (coverImage.isNotBlank()) sliderList.add(coverImage)
                if (!data.image_gallery?.others.isNullOrEmpty()) {
                    data.image_gallery?.others?.forEach { other ->
                        if (other.isNotBlank()) {
                            sliderList.add(other)
                        }
                    }
                }
                if (sliderList.isEmpty()) {
                    ViewUtils.hide(imageSlider)
                }
                val adapter = PrivateSliderAdapter(this, sliderList)
                imageSlider.setSliderAdapter(adapter)
                rvFaq.adapter = WebinarFaqAdapter(data.extras?.faqs ?: listOf(), this)
            }
        }
    }

    private fun setupUI() {
        marketplace_toolbar.tvMarketPlaceToolbarHeading.text = getString(R.string.details)
        // Tapping anywhere on the toolbar, not only the back icon, goes back.
        marketplace_toolbar.setOnClickListener {
            super.onBackPressed()
        }
        // Results reach the screen through the observers registered right after setupUI returns.
        // LiveData hands a newly attached observer its latest value, so an early response is not
        // lost.
        if (utils.getToken().isNotBlank())
            publicStoreViewModel.fetchWebinarDetails(id, utils.getOrgId())
        else
            publicStoreViewModel.fetchPublicWebinarDetails(id, utils.getOrgId())
        btnEnroll.setOnClickListener {
            // Login state here comes from the loggedIn pref, not from the token that chose which
            // fetch to run.
            val isLoggedIn = Prefs.getBoolean("loggedIn", false)
            if (isLoggedIn) {
                // Passes a one-item id list and the title to checkout, then finishes so that Back
                // does not return to this screen.
                val intent =
                    Intent(this@WebinarDetailsActivity, StorePaymentActivity::class.java).apply {
                        putStringArrayListExtra(
                            "productid",
                            arrayListOf(webinarDetails?.id)
                        )
                        putExtra(
                            "ProductName",
                            webinarDetails?.title
                        )
                    }
                startActivity(intent)
                finish()
            } else {
                // Without login, the product id and name are saved in prefs with the
                // direct-checkout flag set before OtpLoginActivity opens, and this screen
                // finishes.
                Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT, true)
                Prefs.putString(Constants.DIRECT_CHECKOUT_PRODUCT_ID, webinarDetails?.id)
                val intent = Intent(this@WebinarDetailsActivity, OtpLoginActivity::class.java)
                Prefs.putString(Constants.MARKETPLACE_PRODUCT_NAME, webinarDetails?.title)
                startActivity(intent)
                finish()
            }
        }
    }

    internal fun openInChrome(url: String) {
        var url = url
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://$url"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.chrome")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the activity's own teardown, telling the view model to dispose its elements.
        publicStoreViewModel.disposeElements()
    }

    private fun setTheme() {
        // This default differs from onCreate's only in letter case, and Color.parseColor accepts
        // either. The color tints the back icon and both action buttons.
        val mainColor =
            Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
        marketplace_toolbar.button_back_toolbar.setColorFilter(mainColor)
        btnJoin.setBackgroundColor(mainColor)
        btnEnroll.setBackgroundColor(mainColor)
    }
}
