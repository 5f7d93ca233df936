/*
 * Wraps the lead calls of ApiInterface: listing all or filtered leads for an organisation, adding
 * one or several leads, and updating one. Every method passes the token from Utils first and
 * returns the Single with no scheduling, mapping or error handling added, so callers own
 * subscription and threading.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.leads.ReqAddLead
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespAddLead
import com.talnenia.connect.admin.model.leads.RespAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class AdminLeadsRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    fun getAllLeads(orgId: String): Single<List<RespFetchLeads>>{
        return apiInterface.getAllLeads(utils.getToken(), orgId)
    }


    fun addNewLead(body: ReqAddLead): Single<RespAddLead>{
        return apiInterface.addNewLead(utils.getToken(), body)
    }

    fun updateLead(body: ReqUpdateLead): Single<RespUpdateLead>{
        return apiInterface.updateLead(utils.getToken(), body)
    }

    fun addMultipleLeads(body: ReqAddMultipleLeads): Single<RespAddMultipleLeads>{
        return apiInterface.addMultipleLeads(utils.getToken(), body)
    }

    /**
     * No filtering happens here; the LeadType list is forwarded as given, and an empty list is not
     * checked.
     */
    fun getFilteredLeads(orgId: String, LeadType: List<String>): Single<List<RespFetchLeads>>{
        return apiInterface.getFilteredLeads(utils.getToken(), orgId, LeadType)
    }
}
