/*
 * Shows an organization's leads in a list and lets the user search, filter, message and add them,
 * either one at a time or picked from the device contacts. Requests go to LeadsViewModel with the
 * organization read from Prefs on each call. The LiveData observers registered in onCreate copy
 * each result into filteredLeads and rebuild the RecyclerView. filteredLeads is the shared state
 * that search, the message button and the empty-state view all read. Adding many leads takes two
 * steps: a contact-picker result is parsed into selectedContacts, and a later addManyLeads call
 * sends them with one lead type.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.wafflecopter.multicontactpicker.ContactResult
import com.wafflecopter.multicontactpicker.LimitColumn
import com.wafflecopter.multicontactpicker.MultiContactPicker
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespAddLead
import com.talnenia.connect.admin.model.leads.RespAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.views.leads.adapter.LeadsAdapter
import com.talnenia.connect.admin.views.leads.fragment.AddLeadContainerFragment
import com.talnenia.connect.admin.views.leads.fragment.AddMultipleLeadsFragment
import com.talnenia.connect.admin.views.leads.fragment.LeadFilterFragment
import com.talnenia.connect.admin.views.leads.fragment.SendMessageFragment
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.ext.android.inject
import java.util.Locale

class LeadsActivity : AppCompatActivity() {
    // VIEW MODELS
    private val leadsViewModel: LeadsViewModel by inject()
    // UTILS
    private val utils: Utils by inject()

    companion object {
        // Static entry point that routes calls to this activity's private methods; it is lateinit
        // and is assigned in setupUI, so reading it before onCreate has run throws
        // UninitializedPropertyAccessException.
        lateinit var leadsActivityInterface: LeadsActivityInterface
    }

    /**
     * Matched in onActivityResult to recognise the contact picker's result;
     * REQUEST_CONTACT_PERMISSION is matched in onRequestPermissionsResult.
     */
    private val CONTACT_PICK_CODE = 1001
    private val REQUEST_CONTACT_PERMISSION = 1002

    /**
     * Holds the contacts parsed from the latest picker result, as name and number only; the lead
     * type is added when they are sent.
     */
    private var selectedContacts = ArrayList<ReqAddMultipleLeads.LeadArray>()

    /**
     * Starts with all three lead types selected, so the first onResume requests the filtered list
     * for all of them; filterList replaces its contents.
     */
    private val selectedFilters = arrayListOf("ClaimedLead","PotentialLead", "LostLead")
    /**
     * Last list received from the view model; search filters this list, and the message button
     * takes its contacts from it.
     */
    private val filteredLeads = ArrayList<RespFetchLeads>()

    private var searchList = ArrayList<RespFetchLeads>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leads)

        // setupUI runs before any observer is registered, so leadsActivityInterface is set before
        // anything can call through it.
        setupUI()

        // fetching leads
        fetchLeads()

        // handling error
        leadsViewModel.getLeadsError().observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                // On an error the list is emptied as well as the view, so search and the message
                // button then work on no leads.
                filteredLeads.clear()
                setupRV(filteredLeads)
            }
        })

        // handling loader
        leadsViewModel.getLeadsLoader().observe(this, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean?) {
                // The non-null assertion means the loader LiveData must never emit null.
                if (loading!!) {
                    ViewUtils.show(findViewById(R.id.pb))
                } else {
                    ViewUtils.hide(findViewById(R.id.pb))
                }
            }
        })

        // handling successful response
        leadsViewModel.getLeadsResponse().observe(this, object : Observer<List<RespFetchLeads>> {
            override fun onChanged(leads: List<RespFetchLeads>) {
                filteredLeads.clear()
                filteredLeads.addAll(leads)
                // A new response replaces what is on screen even while search text is entered; the
                // search is only re-applied on the next keystroke.
                setupRV(leads)
            }
        })

        // handling successful response after filter
        leadsViewModel.filteredLeadsResponse().observe(this, object : Observer<List<RespFetchLeads>> {
            override fun onChanged(leads: List<RespFetchLeads>) {
                filteredLeads.clear()
                filteredLeads.addAll(leads)
                setupRV(leads)
            }
        })

        // add lead response
        leadsViewModel.addLeadResponse().observe(this, object : Observer<RespAddLead> {
            override fun onChanged(leads: RespAddLead) {
                utils.showMessage("Lead added")
                // After a successful add, the list is fetched unfiltered, whatever filters are
                // currently selected.
                fetchLeads()
            }
        })

        // add multiple leads response
        leadsViewModel.addMultipleLeadsResponse().observe(this, object : Observer<RespAddMultipleLeads> {
            override fun onChanged(leads: RespAddMultipleLeads) {
                utils.showMessage("Leads added")
                fetchLeads()
            }
        })

        // handle add single or multiple leads error
        leadsViewModel.getAddLeadError().observe(this, object : Observer<String> {
            override fun onChanged(errorMsg: String) {
                utils.showError(errorMsg)
            }
        })

    }

    private fun setupUI() {
        // toolbar back button
        findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            // Calls the superclass back handling directly, so this activity adds no behaviour of
            // its own on back.
            super.onBackPressed()
        }

        // search
        setupSearch()

        // msg fab button
        findViewById<ImageView>(R.id.btnMessage).setOnClickListener {

            // Takes the contacts of the currently filtered leads, not the search results; a lead
            // with a null contact contributes an empty string.
            val contacts: List<String> = filteredLeads.map { it.contact ?: "" }.toList()

            SendMessageFragment(contacts).show(supportFragmentManager,"SendMessageFragment")
        }

        // add lead card
        findViewById<MaterialCardView>(R.id.mcvAddLead).setOnClickListener{
            AddLeadContainerFragment().show(supportFragmentManager,"AddLeadContainerFragment")
        }

        // filter
        findViewById<MaterialButton>(R.id.btnFilter).setOnClickListener{
            LeadFilterFragment(selectedFilters).show(supportFragmentManager,"LeadFilterFragment")
        }


        // Each callback forwards to a private method, so code holding this interface can add
        // leads, filter and open the picker without a reference to the activity.
        leadsActivityInterface= object : LeadsActivityInterface{
            // add one lead
            override fun addSingleLead(name: String, contact: String, leadType: String) {
                addLead(name,contact,leadType)
            }

            // add multiple leads
            override fun addManyLeads(leadType: String) {
                addMultipleLeads(leadType)
            }

            // filter list
            override fun filterList(filters: List<String>) {
                // The list is cleared and refilled in place rather than reassigned, because it is
                // a val and onResume reuses it to refetch.
                selectedFilters.clear()
                selectedFilters.addAll(filters)
                fetchFilteredList(filters)
            }

            // open contact picker
            override fun openContactPicker() {
                pickContact()
            }
        }
    }

    /**
     * Each call builds a new adapter and layout manager, so scroll position is not kept between
     * updates; an empty list shows the no-item view instead of the list.
     */
    private fun setupRV(list: List<RespFetchLeads>) {
        if (list.isEmpty()) {
            ViewUtils.show(findViewById(R.id.llNoItemError))
            ViewUtils.hide(findViewById<RecyclerView>(R.id.rvLeads))
        } else {
            ViewUtils.hide(findViewById(R.id.llNoItemError))
            val leadsAdapter = LeadsAdapter(this,list)
            findViewById<RecyclerView>(R.id.rvLeads).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvLeads).adapter = leadsAdapter
            ViewUtils.show(findViewById<RecyclerView>(R.id.rvLeads))
        }
    }

    private fun setupSearch() {
        val searchTextbox = findViewById<TextInputEditText>(R.id.etSearchBatch)
        searchTextbox.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Matches leads whose name contains the typed text, ignoring case with Locale.ROOT;
            // for example, "an" keeps both "Anita" and "Jordan".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchList= ArrayList()
                if(s!==""){
                    for (lead in filteredLeads){
                        if (lead.name!!.lowercase(Locale.ROOT).contains(s.toString().lowercase(Locale.ROOT))){
                            searchList.add(lead)
                        }
                    }
                    setupRV(searchList)
                }
                else{
                    // With no text, the full filtered list is shown by pointing searchList at
                    // filteredLeads itself instead of at a copy.
                    searchList=filteredLeads
                    setupRV(searchList)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    private fun pickContact() {
        // The picker opens only once READ_CONTACTS is granted; otherwise the permission flow runs
        // and onRequestPermissionsResult calls pickContact again after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED) {
            MultiContactPicker.Builder(this)
                .theme(R.style.MyMultiContactPickerTheme)
                .showTrack(true)
                .searchIconColor(resources.getColor(R.color.mainblue))
                .setChoiceMode(0)
                .bubbleColor(resources.getColor(R.color.white))
                .bubbleTextColor(resources.getColor(R.color.mainblue))
                .setLoadingType(0)
                .limitToColumn(LimitColumn.PHONE)
                .showPickerForResult(CONTACT_PICK_CODE)
        }
        else{
            requestContactPermission()
        }
    }

    private fun requestContactPermission() {
        // When Android says a rationale should be shown, a dialog that cannot be dismissed
        // explains the request before asking; otherwise it asks at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            AlertDialog.Builder(this)
                .setMessage("Please provide permission to read contacts")
                .setPositiveButton("OK", object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        ActivityCompat.requestPermissions(
                            this@LeadsActivity,
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            REQUEST_CONTACT_PERMISSION
                        )
                    }
                })
                .setCancelable(false)
                .show()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACT_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CONTACT_PERMISSION) {
            // Only one permission is requested, so the first result decides; an empty array, which
            // Android can return when the request is interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                pickContact()
            } else {
                utils.showError("Please provide permission to proceed")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONTACT_PICK_CODE) {
            if(resultCode== RESULT_OK) {
                val result = MultiContactPicker.obtainResult(data)

                val listWithValidNumbers: MutableMap<String, String> = HashMap()

                // strip the country code or leading zero and keep only 10-digit numbers
                for (item: ContactResult in result) {
                    // Only the first phone number of each picked contact is used.
                    var contact = item.phoneNumbers[0].number
                    // Example: "+91 98765-43210" loses the prefix, then the space and hyphen are
                    // removed below, leaving "9876543210", which has 10 digits and is kept.
                    if (contact.startsWith("+91")) {
                        contact = contact.substring(3)
                    }
                    else if(contact.startsWith('0') && contact.length==11){
                        contact=contact.substring(1)
                    }
                    // Removes hyphens, spaces, dots and parentheses; any other non-digit character
                    // stays and still counts toward the length check.
                    val regex = Regex("[- .()]")
                    if (contact.contains(regex)){
                        contact = contact.replace(regex,"")
                    }
                    if (contact.length != 10) {
                        continue
                    }
                    // Keyed by display name, so two picked contacts with the same name leave only
                    // the later number.
                    listWithValidNumbers[item.displayName] = contact
                }
                if (listWithValidNumbers.isEmpty()) {
                    utils.showError("No contact selected")
                }
                else {
                    // The previous pick is discarded, so only this result's contacts are pending
                    // when the type is chosen.
                    selectedContacts.clear()
                    for ((key, value) in listWithValidNumbers) {
                        val leadArray = ReqAddMultipleLeads.LeadArray(
                            name = key,
                            contact = value
                        )
                        // addMultipleLeads sends every entry in this list: the contacts of this pick.
                        selectedContacts.add(leadArray)
                    }

                    // Shows the count of valid numbers; the type selected there comes back through
                    // addManyLeads.
                    AddMultipleLeadsFragment(listWithValidNumbers.size).show(supportFragmentManager,"AddMultipleLeadsFragment")
                }
            }
        }
    }

    // fetches leads of the organization
    private fun fetchLeads() {
        val organization = Prefs.getString("my_organization","")
        leadsViewModel.fetchLeads(organization)
    }

    // filter leads
    private fun fetchFilteredList(filters: List<String>) {
        // No selected filter means the full list is fetched rather than a filtered request with no
        // types.
        if(filters.isEmpty()){
            fetchLeads()
        }
        else{
            val organization = Prefs.getString("my_organization", "")
            leadsViewModel.getFilteredLeads(organization,filters)
        }
    }

    // add a single lead
    private fun addLead(name: String, contact: String, leadType: String) {
        val organization = Prefs.getString("my_organization","")
        leadsViewModel.addNewLead(name, contact, leadType, organization)
    }

    // add multiple leads
    private fun addMultipleLeads(leadType: String) {
        // Guards against a call before any valid contacts have been picked.
        if(selectedContacts.isEmpty()){
            utils.showError("No contact selected")
        }
        else{
            val leadArray = java.util.ArrayList<ReqAddMultipleLeads.LeadArray>()
            for(lead in selectedContacts){
                // Copies each picked contact into a new entry that carries the chosen lead type;
                // selectedContacts is not cleared afterwards, so a second call sends the same
                // contacts again.
                val leadData = ReqAddMultipleLeads.LeadArray(contact = lead.contact, name = lead.name, LeadType = leadType)
                leadArray.add(leadData)
            }

            val organization = Prefs.getString("my_organization", "")
            val addMultpileLeads = ReqAddMultipleLeads(leadArray,organization)

            // send request to add the leads
            leadsViewModel.addMultipleLeads(addMultpileLeads)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume using the current filters, so the list reflects changes made
        // on other screens; on first start this runs in addition to the fetch in onCreate.
        fetchFilteredList(selectedFilters)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the view model releases what it holds once the activity
        // is destroyed.
        leadsViewModel.disposeElements()
    }

    /**
     * Implemented inside setupUI and exposed through the companion property.
     */
    interface LeadsActivityInterface{
        // opens device contact picker
        fun openContactPicker()

        // applies the selected filters to the leads list
        fun filterList(filters: List<String>)

        // adds a single lead
        fun addSingleLead(name: String, contact: String, leadType: String)

        // adds multiple leads at once
        fun addManyLeads(leadType: String)
    }
}
