/*
 * Drives the address step of checkout through Robolectric. selector() logs in, opens a shipped
 * product's details and taps Buy to reach the address list. Each test then fills the add-address
 * form, seeds the address table through the DAO, or picks a row and goes on to payment. New
 * addresses show in the list only after the controller is paused and resumed, and checkout results
 * are read back from the test server's carts list.
 */
package com.talnenia.marketplace.ui.address

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.marketplace.ui.StoreScreens
import com.talnenia.marketplace.ui.cart.StorePaymentActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The delivery address of a shipped product: Buy on its details opens the address list. */
class AddressTest : StoreScreens() {

    /**
     * Resolved from the Koin registry on every read rather than held in a field, so it reaches the
     * AddressDao the screens use in the current test.
     */
    private val dao: AddressDao get() = StandAloneContext.koin.instanceRegistry.resolve(AddressDao::class)

    private fun selector(): ActivityController<AddressSelectorActivity> {
        loginAs("9000000002")
        val all = allProducts()
        all.open(R.id.rvAllPublicProducts, "English Grammar Workbook")
        val details = start<PrivateStoreDetailsActivity>(waitForStart(all, PrivateStoreDetailsActivity::class.java))
        waitUntil("details") { details.view<TextView>(R.id.tvProdName).text == "English Grammar Workbook" }
        details.view<View>(R.id.btDetailsBuyCourse).performClick()
        // Built through a controller instead of start(), so tests can later pause and resume the
        // selector and make it reload its addresses.
        return Robolectric.buildActivity(AddressSelectorActivity::class.java, waitForStart(details, AddressSelectorActivity::class.java)).setup()
    }

    private fun AddressSelectorActivity.rows(): List<View> {
        val rv = view<RecyclerView>(R.id.rvAddresses)
        // A RecyclerView creates no row views until it is measured and laid out. The 1000 by 5000
        // bounds leave room for every row the tests expect, and only laid-out children are
        // returned.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun addAddress(selector: AddressSelectorActivity, vararg fields: String): AddAddressActivity {
        selector.view<View>(R.id.btAddAddress).performClick()
        val form = start<AddAddressActivity>(waitForStart(selector, AddAddressActivity::class.java))
        listOf(R.id.etAddressName, R.id.etAddressLine1, R.id.etAddressLine2, R.id.etAddressCity, R.id.etAddressState, R.id.etAddressPin)
            .zip(fields).forEach { (id, text) -> form.view<EditText>(id).setText(text) }
        form.view<View>(R.id.btSaveAddress).performClick()
        return form
    }

    @Test
    fun aNewAddressIsSavedAndListedWithEachFieldInItsPlace() {
        val controller = selector()
        val form = addAddress(controller.get(), "Ravi Kumar", "12 Lake Road", "Near the school", "Pune", "Maharashtra", "411001")
        assertTrue(form.isFinishing)
        // The selector is already resumed when the form saves, and pausing and resuming it is what
        // brings the new address in. single() then fails if zero or two rows appear.
        controller.pause().resume()
        val row = controller.get().rows().single()
        assertEquals(listOf("Ravi Kumar", "12 Lake Road", "Near the school", "Pune", "Maharashtra", "411001"), listOf(R.id.tvAddressName,
            R.id.tvAddressLineOne, R.id.tvAddressLineTwo, R.id.tvAddressLineCity, R.id.tvAddressState, R.id.tvAddressPin).map { row.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun anAddressWithAnEmptyFieldIsNotSaved() {
        val form = addAddress(selector().get(), "Ravi Kumar", "12 Lake Road", "", "Pune", "Maharashtra", "411001")
        // A blank second line is refused with an error on that field, the form stays open and
        // nothing reaches the DAO.
        assertEquals("Invalid adress", form.view<EditText>(R.id.etAddressLine2).error)
        assertFalse(form.isFinishing)
        assertEquals(0, dao.getAllAddress().size)
    }

    @Test
    fun theChosenAddressGoesWithTheCheckout() {
        val controller = selector()
        // Inserted straight into the table after the selector is open, so the pause and resume
        // below are what put it in the list.
        dao.insertAddress(Address("Ravi Kumar", "12 Lake Road", "Near the school", "Pune", "Maharashtra", "411001"))
        controller.pause().resume()
        val selector = controller.get()
        selector.rows().single().performClick()
        selector.view<View>(R.id.btProceedPayment).performClick()
        val payment = start<StorePaymentActivity>(waitForStart(selector, StorePaymentActivity::class.java))
        // The cart's order is written asynchronously after payment opens, so the test waits for it
        // before reading the address the cart carries.
        waitUntil("order") { server.list("carts").single().asJsonObject.has("order") }
        val address = server.list("carts").single().asJsonObject.getAsJsonObject("address")
        assertEquals(listOf("12 Lake Road", "Near the school", "Pune", "Maharashtra", "411001"),
            listOf("line_1", "line_2", "city", "state", "pin_code").map { address[it].asString })
        assertEquals("English Grammar Workbook", payment.intent.getStringExtra("ProductName"))
    }
}
