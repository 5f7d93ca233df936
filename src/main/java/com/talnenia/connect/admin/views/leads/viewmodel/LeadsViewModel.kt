/*
 * Holds the network calls for the lead screens. Each public method builds a single-use observer
 * and subscribes it to a repository Single on the io scheduler, with results delivered on the main
 * thread. The observer then posts success or failure into LiveData that the UI observes. Fetching
 * and filtering share one result LiveData. The fetch, filter and update calls share one loader and
 * error pair, and the two add calls share another. Every subscription goes into one
 * CompositeDisposable, which disposeElements tears down.
 */
package com.talnenia.connect.admin.views.leads.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.admin.model.leads.ReqAddLead
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespAddLead
import com.talnenia.connect.admin.model.leads.RespAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.admin.repository.AdminLeadsRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class LeadsViewModel(private val adminLeadsRepository: AdminLeadsRepository) : ViewModel() {

    /**
     * Each of these holds the most recent observer for its call and is overwritten on every call.
     * fetchLeads and getFilteredLeads both write respFetchLeadsDisposable, but earlier observers
     * still stay in the composite.
     */
    private lateinit var respFetchLeadsDisposable: DisposableSingleObserver<List<RespFetchLeads>>
    private lateinit var respAddLeadDisposable: DisposableSingleObserver<RespAddLead>
    private lateinit var respUpdateLeadDisposable: DisposableSingleObserver<RespUpdateLead>
    private lateinit var respAddMultipleLeadsDisposable: DisposableSingleObserver<RespAddMultipleLeads>

    /**
     * The error text comes from Constants.getErrorMessage, and fetch, filter and update failures
     * are posted here.
     */
    private val leadsError = MutableLiveData<String>()
    fun getLeadsError(): LiveData<String> = leadsError
    /**
     * This class only ever posts false to the loaders, when a call finishes either way.
     */
    private val leadsLoader = MutableLiveData<Boolean>()
    fun getLeadsLoader(): LiveData<Boolean> = leadsLoader
    /**
     * Failures from both add calls are posted here.
     */
    private val addLeadError = MutableLiveData<String>()
    fun getAddLeadError(): LiveData<String> = addLeadError
    private val addLeadsLoader = MutableLiveData<Boolean>()
    fun getAddLeadsLoader(): LiveData<Boolean> = addLeadsLoader

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Both fetchLeads and getFilteredLeads write this, so whichever request completes last decides
     * the list that observers see.
     */
    private var respFetchLeads = MutableLiveData<List<RespFetchLeads>>()
    fun getLeadsResponse(): LiveData<List<RespFetchLeads>> = respFetchLeads

    private var respAddLead = MutableLiveData<RespAddLead>()
    fun addLeadResponse(): LiveData<RespAddLead> = respAddLead

    private var respUpdateLead = MutableLiveData<RespUpdateLead>()
    fun updateLeadResponse(): LiveData<RespUpdateLead> = respUpdateLead

    private var respAddMultipleLeads = MutableLiveData<RespAddMultipleLeads>()
    fun addMultipleLeadsResponse(): LiveData<RespAddMultipleLeads> = respAddMultipleLeads

    // Filtered results share the same LiveData as the full lead list
    fun filteredLeadsResponse(): LiveData<List<RespFetchLeads>> = respFetchLeads

    fun fetchLeads(orgId: String) {
        respFetchLeadsDisposable = object : DisposableSingleObserver<List<RespFetchLeads>>() {
            override fun onSuccess(t: List<RespFetchLeads>) {
                respFetchLeads.postValue(t)
                leadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                leadsLoader.postValue(false)
                leadsError.postValue(Constants.getErrorMessage(e))
            }
        }

        // subscribeOn moves the request to the io scheduler, and observeOn delivers onSuccess or
        // onError on the main thread, where postValue still defers the update to a later
        // main-thread pass.
        adminLeadsRepository.getAllLeads(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchLeadsDisposable)
        // The observer is added after subscribe, so disposeElements can cancel the request if it
        // is still running.
        compositeDisposable.add(respFetchLeadsDisposable)
    }

    fun addNewLead(name: String, contact: String, leadType: String, orgId: String) {
        respAddLeadDisposable = object : DisposableSingleObserver<RespAddLead>() {
            override fun onSuccess(t: RespAddLead) {
                respAddLead.postValue(t)
                addLeadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                addLeadsLoader.postValue(false)
                addLeadError.postValue(Constants.getErrorMessage(e))
            }

        }

        // leadType and contact are passed by position, and name and orgId by parameter name.
        val body = ReqAddLead(leadType, contact, name = name, orgId = orgId)
        adminLeadsRepository.addNewLead(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAddLeadDisposable)
        compositeDisposable.add(respAddLeadDisposable)
    }

    /**
     * This reports through leadsLoader and leadsError, not the add pair, so observers of
     * getLeadsError also receive update failures.
     */
    fun updateLead(body: ReqUpdateLead) {
        respUpdateLeadDisposable = object : DisposableSingleObserver<RespUpdateLead>() {
            override fun onSuccess(t: RespUpdateLead) {
                respUpdateLead.postValue(t)
                leadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                leadsLoader.postValue(false)
                leadsError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminLeadsRepository.updateLead(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateLeadDisposable)
        compositeDisposable.add(respUpdateLeadDisposable)
    }

    fun addMultipleLeads(body: ReqAddMultipleLeads) {
        respAddMultipleLeadsDisposable = object : DisposableSingleObserver<RespAddMultipleLeads>() {
            override fun onSuccess(t: RespAddMultipleLeads) {
                // The loader is cleared before the result is posted here, the reverse of the order
                // in the other success handlers.
                addLeadsLoader.postValue(false)
                respAddMultipleLeads.postValue(t)
            }

            override fun onError(e: Throwable) {
                addLeadsLoader.postValue(false)
                addLeadError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminLeadsRepository.addMultipleLeads(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAddMultipleLeadsDisposable)
        compositeDisposable.add(respAddMultipleLeadsDisposable)
    }

    /**
     * Same observer shape and targets as fetchLeads, with filter passed to the repository as
     * given.
     */
    fun getFilteredLeads(orgId: String, filter: List<String>) {
        respFetchLeadsDisposable = object : DisposableSingleObserver<List<RespFetchLeads>>() {
            override fun onSuccess(t: List<RespFetchLeads>) {
                respFetchLeads.postValue(t)
                leadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                leadsLoader.postValue(false)
                leadsError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminLeadsRepository.getFilteredLeads(orgId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchLeadsDisposable)
        compositeDisposable.add(respFetchLeadsDisposable)
    }

    /**
     * Once disposed, the CompositeDisposable disposes any disposable later added to it, so calls
     * made after this one deliver no results.
     */
    fun disposeElements() {
        // Repeated calls do nothing.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
