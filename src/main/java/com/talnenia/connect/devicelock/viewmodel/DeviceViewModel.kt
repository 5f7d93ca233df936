/*
 * Runs the five device-lock requests of DevicelockRepository and exposes each outcome through its
 * own pair of LiveData, one for the response and one for an error message. Every request method
 * builds a fresh DisposableSingleObserver, subscribes it with the network work on the io scheduler
 * and the callbacks on the main thread, then registers it in one CompositeDisposable. Callers
 * observe the getters and call the request methods, and disposeElements cancels every request
 * still in flight.
 */
package com.talnenia.connect.devicelock.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.devicelock.model.ReqRemoveDevice
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.devicelock.model.RespOrgDeviceLimit
import com.talnenia.connect.devicelock.model.RespRemoveDevice
import com.talnenia.connect.devicelock.model.ResponseItem
import com.talnenia.connect.devicelock.repository.DevicelockRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Getters return the mutable fields typed as LiveData, so only this class can post results.
 */
class DeviceViewModel(
    private val devicelockRepository: DevicelockRepository
) : ViewModel() {

    private var fetchAllDevicesSuccess = MutableLiveData<List<RespAllDevices>>()
    private var fetchAllDevicesError = MutableLiveData<String>()
    /**
     * Replaced on every fetchAllDevices call; earlier observers are not disposed here and stay in
     * compositeDisposable, so overlapping calls can each post a result.
     */
    private lateinit var fetchAllDevicesDisposableObserver: DisposableSingleObserver<List<RespAllDevices>>

    private var individualDeviceDetailsSuccess = MutableLiveData<List<ResponseItem>>()
    private var individualDeviceDetailsError = MutableLiveData<String>()
    private lateinit var individualDeviceDetailsDisposableObserver: DisposableSingleObserver<List<ResponseItem>>

    private var removeDeviceSuccess = MutableLiveData<RespRemoveDevice>()
    private var removeDeviceError = MutableLiveData<String>()
    private lateinit var removeDeviceDisposableObserver: DisposableSingleObserver<RespRemoveDevice>

    private var deviceLimitUpdateSuccess = MutableLiveData<RespRemoveDevice>()
    private var deviceLimitUpdateError = MutableLiveData<String>()
    private lateinit var deviceLimitUpdateDisposableObserver: DisposableSingleObserver<RespRemoveDevice>

    private var orgDeviceLimitSuccess = MutableLiveData<RespOrgDeviceLimit>()
    private var orgDeviceLimitError = MutableLiveData<String>()
    private lateinit var orgDeviceLimitDisposableObserver: DisposableSingleObserver<RespOrgDeviceLimit>

    /**
     * Holds every observer created by the request methods so that disposeElements can cancel them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    fun orgDeviceLimitSuccess() : LiveData<RespOrgDeviceLimit> {
        return orgDeviceLimitSuccess
    }

    fun orgDeviceLimitError() : LiveData<String> {
        return orgDeviceLimitError
    }

    fun fetchAllDevicesSuccess(): LiveData<List<RespAllDevices>> {
        return fetchAllDevicesSuccess
    }

    fun fetchAllDevicesError(): LiveData<String> {
        return fetchAllDevicesError
    }

    fun fetchAIndividualDeviceDetailsSuccess(): LiveData<List<ResponseItem>> {
        return individualDeviceDetailsSuccess
    }

    fun fetchAIndividualDeviceDetailsError(): LiveData<String> {
        return individualDeviceDetailsError
    }

    fun removeDeviceSuccess(): LiveData<RespRemoveDevice> {
        return removeDeviceSuccess
    }

    fun removeDeviceError(): LiveData<String> {
        return removeDeviceError
    }

    fun deviceLimitUpdateSuccess(): LiveData<RespRemoveDevice> {
        return deviceLimitUpdateSuccess
    }
    fun deviceLimitUpdateError(): LiveData<String> {
        return deviceLimitUpdateError
    }

    fun fetchAllDevices(batchId: String) {

        fetchAllDevicesDisposableObserver = object : DisposableSingleObserver<List<RespAllDevices>>() {

            override fun onSuccess(t: List<RespAllDevices>) {
                // postValue works from any thread; here the callback already runs on the main
                // thread because of observeOn.
                fetchAllDevicesSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                // Failures surface only as the string from Constants.getErrorMessage; the
                // Throwable itself is not kept.
                fetchAllDevicesError.postValue(Constants.getErrorMessage(e))
            }

        }

        // subscribe runs before add, so the observer is already subscribed when it is registered
        // for disposal.
        devicelockRepository.fetchAllDevicesInOrg(batchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(fetchAllDevicesDisposableObserver)

        compositeDisposable.add(fetchAllDevicesDisposableObserver)

    }

    fun fetchAIndividualDeviceDetails(studentId: String) {

        individualDeviceDetailsDisposableObserver = object : DisposableSingleObserver<List<ResponseItem>>() {

            override fun onSuccess(t: List<ResponseItem>) {
                individualDeviceDetailsSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                individualDeviceDetailsError.postValue(Constants.getErrorMessage(e))
            }

        }

        devicelockRepository.fetchIndividualDeviceDetails(studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(individualDeviceDetailsDisposableObserver)

        compositeDisposable.add(individualDeviceDetailsDisposableObserver)

    }

    /**
     * The request body is built here rather than in the repository, with the organization id read
     * from preferences at call time.
     */
    fun removeUserDevice(studentId: String, deviceName: String) {

        removeDeviceDisposableObserver = object : DisposableSingleObserver<RespRemoveDevice>() {

            override fun onSuccess(t: RespRemoveDevice) {
                removeDeviceSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                removeDeviceError.postValue(Constants.getErrorMessage(e))
            }

        }

        val reqRemoveDevice = ReqRemoveDevice()
        reqRemoveDevice.orgId = Prefs.getString("my_organization", "")
        reqRemoveDevice.deviceName = deviceName
        reqRemoveDevice.studentId = studentId

        devicelockRepository.removeUserDevice(reqRemoveDevice)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(removeDeviceDisposableObserver)

        compositeDisposable.add(removeDeviceDisposableObserver)

    }

    /**
     * For web = 2 and mob = 1, the body sent is {orgId: <stored organization>, deviceAllowed:
     * {web: 2, mobile: 1}}; values are passed as given, with no range check.
     */
    fun updateUserDeviceLimit(web: Int, mob: Int) {

        deviceLimitUpdateDisposableObserver = object : DisposableSingleObserver<RespRemoveDevice>() {

            override fun onSuccess(t: RespRemoveDevice) {
                deviceLimitUpdateSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                deviceLimitUpdateError.postValue(Constants.getErrorMessage(e))
            }

        }

        val orgDeviceLimitUpdate = HashMap<String, Any>()
        orgDeviceLimitUpdate["orgId"] = Prefs.getString("my_organization", "")
        val subOrgs = HashMap<String, Any>()
        subOrgs["web"] = web
        subOrgs["mobile"] = mob
        // The nested map is stored under deviceAllowed, so the two limits travel as one object
        // rather than as top-level keys.
        orgDeviceLimitUpdate["deviceAllowed"] = subOrgs

        devicelockRepository.updateUserDeviceLimit(orgDeviceLimitUpdate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(deviceLimitUpdateDisposableObserver)

        compositeDisposable.add(deviceLimitUpdateDisposableObserver)
    }

     /**
      * Follows the same pattern as the other request methods; the result lands in
      * orgDeviceLimitSuccess or orgDeviceLimitError.
      */
     fun fetchDeviceLimit() {

        orgDeviceLimitDisposableObserver = object : DisposableSingleObserver<RespOrgDeviceLimit>() {
            override fun onSuccess(t: RespOrgDeviceLimit) {
                orgDeviceLimitSuccess.postValue(t)
            }
            override fun onError(e: Throwable) {
                orgDeviceLimitError.postValue(Constants.getErrorMessage(e))
            }

        }

        devicelockRepository.getOrgDeviceLimit()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(orgDeviceLimitDisposableObserver)
        compositeDisposable.add(orgDeviceLimitDisposableObserver)

    }

    fun disposeElements() {
        // The isDisposed check makes repeated calls harmless. dispose cancels all pending
        // requests, and the composite stays disposed afterwards. Request methods called later
        // still subscribe, but their observers are disposed as soon as they are added, so no
        // result is posted.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()

    }

}
