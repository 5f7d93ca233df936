/*
 * View model that loads the user's fees from UserRepository on an IO thread and publishes them on
 * the main thread through two LiveData streams, one for the list and one for the error text. Each
 * fetchFees call adds its subscription to one shared CompositeDisposable, which disposeElements
 * clears.
 */
package com.talnenia.connect.views.fee.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.model.fee.FeeModel
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in student's installments at the chosen institute.
 */
class FeeViewModel(private val userRepository: UserRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val fees = MutableLiveData<List<FeeModel.Fee>>()
    fun fees(): LiveData<List<FeeModel.Fee>> = fees
    private val feesError = MutableLiveData<String>()
    fun feesError(): LiveData<String> = feesError

    fun fetchFees() {
        compositeDisposable.add(userRepository.getFeeDetailsForUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<FeeModel>() {
                override fun onSuccess(t: FeeModel) {
                    // A null fee list is published as empty, so the screen shows its
                    // no-installments state.
                    fees.value = t.fees ?: emptyList()
                }

                override fun onError(e: Throwable) {
                    feesError.value = Constants.getErrorMessage(e)
                }
            }))
    }

    /**
     * Once disposed, the container stays spent: any subscription a later fetchFees adds is
     * disposed as soon as it is added.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
