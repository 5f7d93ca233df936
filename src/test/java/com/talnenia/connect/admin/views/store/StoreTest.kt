/*
 * Drives the admin's store screens through Robolectric against the stub server. Each test logs in
 * as the admin, opens the product list from the home carousel, and then works the edit form. The
 * form is reached only through openForm, which clicks Add or a row's Edit and waits for the form's
 * categories to load. save clicks the form's save view, waits for the form to finish, then cycles
 * the list through pause and resume. Assertions read the stored product back from the server by id
 * and then poll the list titles, since the list updates asynchronously.
 */
package com.talnenia.connect.admin.views.store

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.github.islamkhsh.CardSliderViewPager
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.main.activity.AdminHomeActivity
import com.talnenia.connect.admin.views.rows
import com.talnenia.connect.admin.views.tap
import com.talnenia.connect.admin.views.store.activity.EditAdminProductActivity
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

class StoreTest : AppTest() {

    /**
     * Kept as a controller rather than a bare activity so that save can drive pause and resume on
     * it; openStore sets it up before every test.
     */
    private lateinit var store: ActivityController<RecommendedProductsActivity>

    /** The store products, as the admin home's store slide opens them. */
    @Before
    fun openStore() {
        loginAs("9000000001")
        val home = start<AdminHomeActivity>()
        val slides = home.view<CardSliderViewPager>(R.id.vpAdminCarousel)
        // The carousel is expected to hold five slides; index 1, the second slide, is the one that
        // opens the product list.
        waitUntil("slides") { slides.adapter?.itemCount == 5 }
        slides.tap(1)
        // setup() carries the activity through create, start and resume, using the intent the home
        // started.
        store = Robolectric.buildActivity(RecommendedProductsActivity::class.java, waitForStart(home, RecommendedProductsActivity::class.java)).setup()
        // The server holds two products, so every test starts from this list of two.
        waitUntil("products") { titles().size == 2 }
    }

    /**
     * Reads the title of each row currently bound in the list, top to bottom, so it reflects only
     * what has been rendered.
     */
    private fun titles() = store.get().view<RecyclerView>(R.id.rvStoreProducts).rows().map { it.findViewById<TextView>(R.id.tvStoreProductTitle).text.toString() }

    /**
     * The !! makes a test fail at once if the server has no product with that id.
     */
    private fun product(id: String) = server.find("storeProducts", "_id", id)!!

    /** Opens the form from a row's Edit (or from Add), once its categories and courses have arrived. */
    private fun openForm(row: Int?): EditAdminProductActivity {
        // A null row means Add and an index means that row's Edit; both start the same form
        // activity from the intent the list fired.
        if (row == null) store.get().view<View>(R.id.btAddProduct).performClick()
        else store.get().view<RecyclerView>(R.id.rvStoreProducts).rows()[row].findViewById<View>(R.id.tvEditStoreProduct).performClick()
        val form = start<EditAdminProductActivity>(waitForStart(store.get(), EditAdminProductActivity::class.java))
        // The form counts as ready only when the spinner holds both categories and a category id
        // has been set, so edits made before this would race the load.
        waitUntil("categories") { form.view<Spinner>(R.id.spCategory).adapter?.count == 2 && form.categoryId.isNotEmpty() }
        return form
    }

    /**
     * Clicking the save view ends with the form finishing; the refused-title test clicks the view
     * itself instead, because its form is not expected to finish. Pausing and resuming the list
     * lets it refresh its rows, which callers still poll for.
     */
    private fun save(form: EditAdminProductActivity) {
        form.view<View>(R.id.tvEditProduct).performClick()
        waitUntil("saved") { form.isFinishing }
        store.pause().resume()
    }

    @Test
    fun anEditIsStoredAndListed() {
        val form = openForm(0)
        // the product's course is shown as chosen
        waitUntil("course tag") { form.view<RecyclerView>(R.id.rvEditProductCourseTags).rows().size == 1 }
        // Row 1 is the untouched second product, while the product being edited is row 0.
        assertEquals("Physics Question Bank", titles()[1])
        form.view<EditText>(R.id.tvProductTitle).setText("Foundation Maths (2027)")
        form.view<EditText>(R.id.tvProductPrice).setText("1799")
        // Index 1 of the spinner is the second category, so the form's categoryId should become
        // category2.
        form.view<Spinner>(R.id.spCategory).setSelection(1)
        waitUntil("category") { form.categoryId == "category2" }
        form.view<View>(R.id.clEditSelectBatch).performClick()
        // Flushes pending fragment transactions so the course picker dialog exists before
        // ShadowDialog is asked for it.
        form.supportFragmentManager.executePendingTransactions()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 2 is the third course; ticking it adds course3 beside the product's existing
        // course1, which gives two tags.
        dialog.listView.performItemClick(null, 2, 2)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("course tags") { form.view<RecyclerView>(R.id.rvEditProductCourseTags).rows().size == 2 }
        save(form)
        val stored = product("product1")
        assertEquals("Foundation Maths (2027)", stored["title"].asString)
        assertEquals(1799.0, stored["price"].asDouble, 0.0)
        assertEquals("category2", stored["productCategory"].asString)
        // The order course1 then course3 is asserted, so the stored array keeps the existing
        // course ahead of the newly chosen one.
        assertEquals(listOf("course1", "course3"), stored.getAsJsonArray("courses").map { it.asString })
        waitUntil("listed") { titles()[0] == "Foundation Maths (2027)" }
    }

    @Test
    fun aCroppedImageIsUploadedAndARemovedOneLeavesTheGallery() {
        // Granting storage permission up front lets the gallery click go straight to the cropper.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val form = openForm(0)
        form.view<View>(R.id.tvEditUploadGallary).performClick()
        // The cropper itself is never run: its launch intent is taken here, and a result is fed
        // back by hand.
        val crop = shadowOf(form).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
        val picked = File(app.cacheDir, "picked.png")
        // Writes the PNG bundled in the stub server's resources to the cache, so the returned file
        // URI points at real image bytes.
        picked.writeBytes(StubServer::class.java.getResourceAsStream("/stubserver/logo.png")!!.readBytes())
        // Returns RESULT_OK with the file URI as data to the form, which then uploads it.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitForToast("Image uploaded successfully")
        val gallery = form.view<RecyclerView>(R.id.rvEditGallery)
        // The product already had one gallery image, so a successful upload makes two rows.
        assertEquals(2, gallery.rows().size)
        gallery.rows()[0].findViewById<View>(R.id.imgRemoveGallery).performClick()
        assertEquals(1, gallery.rows().size)
        save(form)
        // single() fails unless exactly one gallery entry was saved. The URL's last segment (for
        // example, x/y.png gives y.png) must be a key among the server's uploads, so the image
        // left behind is one the server received.
        val url = product("product1").getAsJsonArray("gallery").single().asJsonObject["imageURL"].asString
        assertTrue(server.uploads.containsKey(url.substringAfterLast('/')))
    }

    @Test
    fun aProductIsAddedAndDeleted() {
        // Add opens the same form with no product; only title and price are filled, so the
        // category is whatever the form preselected.
        val form = openForm(null)
        form.view<EditText>(R.id.tvProductTitle).setText("Spoken English Kit")
        form.view<EditText>(R.id.tvProductPrice).setText("499")
        save(form)
        waitUntil("added") { titles().size == 3 }
        // The new product is the last entry the server stored.
        val added = server.list("storeProducts").last().asJsonObject
        assertEquals("Spoken English Kit", added["title"].asString)
        // category1 comes from the form's first loaded category, since none was chosen.
        assertEquals("category1", added["productCategory"].asString)
        // Row 2 is the new third product.
        store.get().view<RecyclerView>(R.id.rvStoreProducts).rows()[2].findViewById<View>(R.id.tvDeleteStoreProduct).performClick()
        waitForToast("Product deleted")
        // Deleting restores the original two titles in their original order.
        waitUntil("deleted") { titles() == listOf("Foundation Maths Course", "Physics Question Bank") }
        assertEquals(2, server.list("storeProducts").size())
    }

    @Test
    fun aProductWithoutATitleIsRefused() {
        val form = openForm(1)
        // Clearing the title alone must be enough for the form to refuse the save.
        form.view<EditText>(R.id.tvProductTitle).setText("")
        form.view<View>(R.id.tvEditProduct).performClick()
        waitForToast("A title and a price are required")
        // The server copy of product2 keeps its title, so nothing was sent.
        assertEquals("Physics Question Bank", product("product2")["title"].asString)
    }
}
