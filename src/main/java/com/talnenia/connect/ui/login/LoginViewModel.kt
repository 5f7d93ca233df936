/*
 * Runs the login screen's network requests through UserRepository and publishes their results as
 * LiveData for the UI. Each request method builds a one-shot RxJava observer, subscribes it to a
 * repository Single on the io scheduler with delivery on the main thread, and adds it to one
 * shared CompositeDisposable. The observers post success values or error text into the matching
 * MutableLiveData, and several also set the loader flag to false. disposeElements cancels
 * everything tracked so far.
 */
package com.talnenia.connect.ui.login

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.OtpSuccess
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.selfonboarding.RespVerifyUser
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class LoginViewModel constructor(private val userRepository: UserRepository):ViewModel() {
      /**
       * Exposed directly as MutableLiveData, unlike the private fields below, which callers read
       * through getters that return read-only LiveData.
       */
      var verifyUserLiveData= MutableLiveData<RespVerifyUser>()
      var verifyUserErrorLiveData= MutableLiveData<String>()
     /**
      * Assigned in verifyUserExistence before it is subscribed, so it is never read uninitialized
      * there.
      */
     private lateinit var verifyUserObserver: DisposableSingleObserver<RespVerifyUser>
    private var userResult = MutableLiveData<UserResponse>()
    /**
     * Each login call replaces this field, so it refers only to the latest observer. The composite
     * keeps every observer for disposal.
     */
    private lateinit var disposableObserver: DisposableSingleObserver<UserResponse>
    private lateinit var otpDisposable: DisposableSingleObserver<SuccessResponse>
    private var loginOtpSuccess = MutableLiveData<OtpSuccess>()
    private var userError = MutableLiveData<String>()
    private var userLoader = MutableLiveData<Boolean>()
    private var otpSendSuccess = MutableLiveData<SuccessResponse>()
    private var otpSendError = MutableLiveData<String>()
    private var respTruecallerLogin = MutableLiveData<UserResponse>()
    private lateinit var respTruecallerLoginDisposable: DisposableSingleObserver<UserResponse>
    private var truecallerLoginError = MutableLiveData<String>()

    fun userResult(): LiveData<UserResponse> {
        return userResult
    }
    /**
     * The getter names do not match their backing fields. For example, loginOtpError returns
     * otpSendError.
     */
    fun loginOtpError(): LiveData<String> {
        return otpSendError
    }

    fun otpSendSuccess(): LiveData<SuccessResponse> {
        return otpSendSuccess
    }
    fun loginOtpSuccess(): LiveData<OtpSuccess> {
        return loginOtpSuccess
    }

    /**
     * Checks only that some value is stored under the "token" key. Its content is not validated.
     */
    val isLoggedIn: Boolean get() = Prefs.getString("token", null) != null

    fun userError(): LiveData<String> {
        return userError
    }
    fun userLoader(): LiveData<Boolean> {
        return userLoader
    }

    /**
     * Holds every subscription made here so that disposeElements can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()

    fun getOtpFromServer(number:String){
        otpDisposable=object :DisposableSingleObserver<SuccessResponse>(){
            // A successful OTP send leaves userLoader unchanged. Only the error path sets it back
            // to false.
            override fun onSuccess(t: SuccessResponse) {
                otpSendSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                // The shown text comes from Constants.getErrorMessage, not from the raw exception.
                otpSendError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }
        }
        userRepository.getOtpFromMob(number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(otpDisposable)
        // The observer is added after subscribing. If the composite is already disposed, RxJava
        // disposes the observer at once and the request is cancelled.
        compositeDisposable.add(otpDisposable)
    }
    fun sendTokenOnServer(token:String){
        otpDisposable=object :DisposableSingleObserver<SuccessResponse>(){
            override fun onSuccess(t: SuccessResponse) {
                // Success is only logged. Failures go to the same userError and userLoader used by
                // password login.
                Log.i("fcm token1","token sent")
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }
        }
        userRepository.sendTokenToServer(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(otpDisposable)
        compositeDisposable.add(otpDisposable)
    }
    fun makeLoginOnServer(userName:String,password:String,orgId:String,
                          deviceName:String,apiKey:String){
        disposableObserver=object :DisposableSingleObserver<UserResponse>(){
            override fun onSuccess(t: UserResponse) {
                userResult.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // A failure that is not an HTTP error leaves error null, so it falls through to
                // the credentials message. For example, code 401 gives "Username/password is
                // incorrect" and code 426 gives the device-limit text.
                val error=e as? HttpException
                // 426 means the account has reached its device limit
                if (error?.code()==426){
                    userError.postValue("Maximum device limit reached")
                }else{
                    userError.postValue("Username/password is incorrect")
                }
                userLoader.postValue(false)
            }
        }
        // The repository call may return null. The safe calls then skip subscribing, but the
        // observer is still added below.
        userRepository.makeLoginOnServer(userName, password,orgId, deviceName,apiKey)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(disposableObserver)
        compositeDisposable.add(disposableObserver)
    }

    fun makeLoginViaOtp(userName:String,password:String){
        disposableObserver=object :DisposableSingleObserver<UserResponse>(){
            override fun onSuccess(t: UserResponse) {
                userResult.postValue(t)
            }

            override fun onError(e: Throwable) {
                userError.postValue("Username/password is incorrect")
            }
        }
    }

    fun verifyUserExistence(phone:String,orgId:String){
        verifyUserObserver=object : DisposableSingleObserver<RespVerifyUser>(){
            override fun onSuccess(t: RespVerifyUser) {
                verifyUserLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // The error carries the exception's localized message, which can be null. This
                // path does not touch any loader state.
                verifyUserErrorLiveData.postValue(e.localizedMessage)
            }

        }
        userRepository.verifyUserByPhone(phone,orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(verifyUserObserver)
        compositeDisposable.add(verifyUserObserver)
    }
    fun disposeElements() {
        // Disposal is final. Observers added by later request calls are disposed as soon as they
        // are added.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
