/*
 * Wraps the device-lock calls of ApiInterface, passing utils.token as the first argument of every
 * request and, for the three organization-scoped reads, the organization id stored under the
 * "my_organization" preference. Each method returns the API's Single unchanged, so threading and
 * error handling fall to the caller, as DeviceViewModel does.
 */
package com.talnenia.connect.devicelock.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.devicelock.model.ReqRemoveDevice
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.devicelock.model.RespOrgDeviceLimit
import com.talnenia.connect.devicelock.model.RespRemoveDevice
import com.talnenia.connect.devicelock.model.ResponseItem
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class DevicelockRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    /**
     * The organization id is read from preferences on every call, so a newly stored organization
     * applies to the next request without rebuilding this repository.
     */
    fun fetchAllDevicesInOrg(batchId: String): Single<List<RespAllDevices>> {
        return apiInterface.getAllDevicesInOrg(
            utils.token,
            Prefs.getString("my_organization", ""),
            batchId
        )
    }

    fun fetchIndividualDeviceDetails(studentId: String): Single<List<ResponseItem>> {
        return apiInterface.getIndividualDeviceDetails(
            utils.token,
            Prefs.getString("my_organization", ""),
            studentId
        )
    }

    /**
     * No organization id is added here; removal and limit updates carry it inside the request body
     * that DeviceViewModel builds.
     */
    fun removeUserDevice(reqRemoveDevice: ReqRemoveDevice): Single<RespRemoveDevice> {
        return apiInterface.removeDevice(
            utils.token,
            reqRemoveDevice
        )
    }

    fun updateUserDeviceLimit(
        map: HashMap<String, Any>
    ): Single<RespRemoveDevice> {
        return apiInterface.updateDeviceLimit(
            utils.token,
            map
        )
    }

    fun getOrgDeviceLimit(): Single<RespOrgDeviceLimit> {
        return apiInterface.getDeviceLimitOfOrg(
            utils.token,
            Prefs.getString("my_organization", "")
        )
    }


}
