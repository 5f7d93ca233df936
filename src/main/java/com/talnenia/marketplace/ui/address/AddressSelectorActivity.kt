/*
 * Lets the user pick a delivery address for products named by the launching screen, then forwards
 * both to payment. Product ids and a name arrive as intent extras in onCreate. setupViews loads
 * every stored address from the injected AddressDao into an AddressAdapter, whose callback records
 * the choice in selectedAddress. The proceed button packs the ids, the name and that address into
 * an intent for StorePaymentActivity.
 */
package com.talnenia.marketplace.ui.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.cart.StorePaymentActivity

import java.io.Serializable

import org.koin.android.ext.android.inject

class AddressSelectorActivity : AppCompatActivity() {

    private var selectedAddress:Address? = null
    /**
     * Resolved lazily through Koin, so the DAO is first fetched when getAllAddress runs.
     */
    val addressDatabase by inject<AddressDao>()
    val productIdList = ArrayList<String>()
    private var productName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_selector)

        var productId:ArrayList<String>? = ArrayList<String>()

        if(intent!=null){
            // The launching intent must carry both the productid list and ProductName; if either
            // is missing, the cast or the !! throws.
            productId = intent.getStringArrayListExtra("productid") as ArrayList<String>
            productName = intent.getStringExtra("ProductName")!!
        }

        if (productId != null) {
            productIdList.addAll(productId)
        }


        setupViews()
    }
    private fun setupViews(){
        findViewById<View>(R.id.toolbar_addressSelection).findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Address"

        findViewById<View>(R.id.toolbar_addressSelection).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()

        }

        findViewById<TextView>(R.id.btAddAddress).setOnClickListener {
            val intent = Intent(this,AddAddressActivity::class.java)
            startActivity(intent)
        }

        findViewById<RecyclerView>(R.id.rvAddresses).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAddresses).adapter = AddressAdapter(this,getAllAddress(),object : AddressAdapter.AddressSelector{
            override fun onAddressSelected(address: Address) {
                selectedAddress = address
            }
        })

        findViewById<TextView>(R.id.btProceedPayment).setOnClickListener {
            val intent = Intent(this,StorePaymentActivity::class.java)
            intent.putStringArrayListExtra("productid",productIdList)
            intent.putExtra("ProductName",productName)
            // Sent as a Serializable extra; it is null if the user proceeds without ticking a row.
            intent.putExtra("Address",selectedAddress as Serializable?)
            startActivity(intent)
        }
    }

    private fun getAllAddress() = addressDatabase.getAllAddress()

    /**
     * Rebuilding the views here reloads the list from the DAO, so an address added in
     * AddAddressActivity shows up on return. The fresh adapter also starts with no row ticked,
     * while selectedAddress keeps its earlier value.
     */
    override fun onResume() {
        super.onResume()
        setupViews()
    }
}
