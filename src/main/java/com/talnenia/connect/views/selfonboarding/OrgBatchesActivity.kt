/*
 * Screen that first resolves the institute from the app's package name through fetchOrgFromPkg,
 * then loads that institute's batches through UserRepository and shows one button per batch. The
 * two requests are chained, so the batch request starts only when the first response carries an
 * _id. A batch tap starts MarketplaceRegisterActivity with the institute id, the batch id and an
 * empty phone. The batch subscription lives in a CompositeDisposable that is disposed in
 * onDestroy.
 */
package com.talnenia.connect.views.selfonboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.selfonboarding.MarketplaceRegisterActivity
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Self-onboarding of a phone number the institute doesn't know: choose a batch of the institute of the
 * app's package, then register in it.
 */
class OrgBatchesActivity : AppCompatActivity() {

    private val userRepository: UserRepository by inject()
    private val utils: Utils by inject()
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_org_batches)
        ApiUtils.getUserService().fetchOrgFromPkg(packageName, ReqOrgId("")).enqueue(object : Callback<RespOrgId> {
            override fun onResponse(call: Call<RespOrgId>, response: Response<RespOrgId>) {
                // A null body or a body without _id shows the response's status message instead of
                // loading batches.
                response.body()?._id?.let { fetchBatches(it) } ?: utils.showError(response.message())
            }

            override fun onFailure(call: Call<RespOrgId>, t: Throwable) {
                // On a network failure a generic message is shown and the screen stays empty.
                utils.showError("Error")
            }
        })
    }

    private fun fetchBatches(orgId: String) {
        compositeDisposable.add(userRepository.fetchBatchesInOrganisation(ReqUserBatches(orgId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<List<RespUserBatches>>() {
                override fun onSuccess(batches: List<RespUserBatches>) {
                    val container = findViewById<LinearLayout>(R.id.llOrgBatches)
                    for (batch in batches) {
                        // The cast requires item_organisation to have a Button as its root.
                        val button = layoutInflater.inflate(R.layout.item_organisation, container, false) as Button
                        button.text = batch.name
                        button.setOnClickListener {
                            // orgId is captured from the resolved institute, so every button
                            // registers into that same institute.
                            startActivity(Intent(this@OrgBatchesActivity, MarketplaceRegisterActivity::class.java)
                                .putExtra("phone", "").putExtra("orgId", orgId).putExtra("batchId", batch._id))
                        }
                        container.addView(button)
                    }
                }

                override fun onError(e: Throwable) {
                    // On a batch error a message is shown and no buttons are added.
                    utils.showError("Unable to fetch batches")
                }
            }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a batch request still in flight, so onSuccess never touches the
        // destroyed views.
        compositeDisposable.dispose()
    }
}
