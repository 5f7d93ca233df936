/*
 * Shows a course's cover image, title and list of sections, loaded by course id through
 * PublicStoreViewModel. onCreate reads the course id and purchase flag from the launching intent
 * and registers LiveData observers. onResume then asks for the details, so the request is sent
 * again each time the screen comes back. A successful response fills the views and builds a
 * MainSectionAdapter, while an error shows a toast.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.utils.Constants
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.accesscourse.adapter.MainSectionAdapter
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.android.ext.android.inject
import org.koin.core.Koin

class SectionsActivity : AppCompatActivity() {

    /**
     * Builds the Koin container from InitmarketplaceModule lazily, only on the first read through
     * injectFeature.
     */
    private val loadFeature: Koin by lazy { InitmarketplaceModule.init() }

    private fun injectFeature() = loadFeature

    private val viewCourseViewModel: ViewCourseViewModel by inject()
    private val storeViewModel by inject<PublicStoreViewModel>()
    private var isPurchased = false
    private var courseId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sections)

        // Forces the lazy loadFeature to run before setupViews first reads the injected view
        // models.
        injectFeature()

        if (intent != null) {
            // The "course id" extra is required; if it is missing, the !! throws before any
            // observer is registered.
            courseId = intent.getStringExtra("course id")!!
            // An absent extra means not purchased; the flag is passed on to the section adapter.
            isPurchased = intent.getBooleanExtra(Constants.IS_COURSE_PURCHASED, false)
        }

        setupViews()
    }

    private fun setupViews() {
        val observableResp = storeViewModel.productsDetailsLiveData
        observableResp.observe(this, Observer {
            // A null value in the LiveData throws here through the !!.
            populateViews(it!!)
        })

        val errorObservableResp = storeViewModel.productDetailsErrorLiveData
        errorObservableResp.observe(this, Observer {
            Toast.makeText(
                this@SectionsActivity,
                "Unable to get content!",
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    private fun populateViews(respPackage: RespPackageDetails) {
        // data and image_gallery must both be non-null, or the !! throws before anything is shown.
        Picasso.get().load(respPackage.data!!.image_gallery!!.cover_image)
            .into(findViewById<ImageView>(R.id.ivCourseCoverImage))


        findViewById<TextView>(R.id.tvCourseDescription).text =
            respPackage.data!!.title

        // Null and empty section lists both go to the "No Sections" toast.
        if (respPackage.data!!.sections?.isNotEmpty() == true) {
            val mainSectionAdapter = MainSectionAdapter(
                this,
                respPackage.data!!.sections,
                courseId, isPurchased
            )

            findViewById<RecyclerView>(R.id.rvSections).apply {
                this.layoutManager = LinearLayoutManager(this@SectionsActivity)
                this.adapter = mainSectionAdapter
            }

            val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            findViewById<RecyclerView>(R.id.rvSections).addItemDecoration(dividerItemDecoration)

        } else {
            Toast.makeText(this, "No Sections available!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setTheme() {
        Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume after onCreate as well, so the observers already exist when the
        // first response arrives.
        storeViewModel.getProductDetails(courseId)
    }
}
