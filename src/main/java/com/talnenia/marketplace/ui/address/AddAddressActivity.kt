/*
 * Collects six address fields from a form, checks them in order, and stores a new Address through
 * the injected AddressDao before closing the screen. onCreate inflates the layout, and setViews
 * wires up the toolbar title, the back button and the save button. Saving happens only from the
 * save button. Validation stops at the first empty field, shows an error on it and leaves the
 * screen open.
 */
package com.talnenia.marketplace.ui.address

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.marketplace.R

import org.koin.android.ext.android.inject

class AddAddressActivity : AppCompatActivity() {

    /**
     * Koin resolves the DAO lazily on first access, which happens in saveAddress.
     */
    val addressDatabase by inject<AddressDao>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        setViews()
    }

    private fun setViews() {
        // The toolbar is an included layout, so its title and back button are looked up inside it.
        findViewById<View>(R.id.toolbar_add_address).findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Add Address"
        findViewById<View>(R.id.toolbar_add_address).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.btSaveAddress).setOnClickListener {
            saveAddress()
        }


    }

    private fun saveAddress() {
        val name=findViewById<EditText>(R.id.etAddressName).text.toString()
        val line1=findViewById<EditText>(R.id.etAddressLine1).text.toString()
        val line2=findViewById<EditText>(R.id.etAddressLine2).text.toString()
        val city=findViewById<EditText>(R.id.etAddressCity).text.toString()
        val state=findViewById<EditText>(R.id.etAddressState).text.toString()
        val pin=findViewById<EditText>(R.id.etAddressPin).text.toString()

        // Checks run top to bottom and return on the first empty field, so each tap shows at most
        // one error. For example, an empty city and an empty pin flag only the city. Only
        // emptiness is checked, so text made of spaces passes.
        if (name.isEmpty()) {
            findViewById<EditText>(R.id.etAddressName).error="Invalid name"
            return
        }
        if (line1.isEmpty()) {
            findViewById<EditText>(R.id.etAddressLine1).error="Invalid address"
            return
        }
        if (line2.isEmpty()) {
            findViewById<EditText>(R.id.etAddressLine2).error="Invalid adress"
            return
        }
        if (city.isEmpty()) {
            findViewById<EditText>(R.id.etAddressCity).error="Invalid city"
            return
        }
        if (state.isEmpty()) {
            findViewById<EditText>(R.id.etAddressState).error="Invalid state"
            return
        }
        if (pin.isEmpty()) {
            findViewById<EditText>(R.id.etAddressPin).error="Invalid pin"
            return
        }

        // Arguments follow the form order: name, the two address lines, city, state and pin.
        val address= Address(name, line1, line2, city, state, pin)
        // The insert runs inside the click handler, and finish() comes after it, so the screen
        // closes only once the call has returned.
        addressDatabase.insertAddress(address)
        finish()

    }
}
