/*
 * Loads, updates and uploads a user's profile through UserRepository, and scores how complete that
 * profile is. Each network method subscribes its Single on the io scheduler and observes on the
 * main thread. It posts a success into that request's own LiveData. Every failure goes into the
 * shared profileErrorLiveData, so that stream alone does not say which request failed. The
 * completeness helpers all build the same field map from Extras with serializeToMap, then count or
 * label its empty values.
 */
package com.talnenia.connect.ui.profileprogress

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.profile.Extras
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.model.profile.RespUpdateProfile
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

class ProfileProgressViewModel(private val userRepository: UserRepository): ViewModel(){
    val profileLiveData = MutableLiveData<Profile>()
    val editProfileLiveData = MutableLiveData<RespUpdateProfile>()
    val uploadPhotoLiveData = MutableLiveData<UploadResponse>()
    val profileErrorLiveData = MutableLiveData<String>()

    fun getProfile(){
        // A fresh observer is built on every call and stored in profileDisposable, replacing the
        // one from any earlier call.
        profileDisposable = object: DisposableSingleObserver<Profile>(){
            override fun onSuccess(t: Profile) {
                profileLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // Access the error and show message in UI
                profileErrorLiveData.postValue(e.localizedMessage)
            }
        }

        // subscribeOn runs the repository call off the main thread, and observeOn brings the
        // callbacks back to it.
        userRepository.getUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(profileDisposable)
    }

    fun updateProfile(body: ReqUpdateProfile){
        editProfileDisposable = object: DisposableSingleObserver<RespUpdateProfile>(){
            override fun onSuccess(t: RespUpdateProfile) {
                // Give info back to UI
                editProfileLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // Access the error and show message in UI
                profileErrorLiveData.postValue(e.localizedMessage)
            }
        }

        userRepository.updateUserData(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(editProfileDisposable)
    }

    fun uploadFile(body: MultipartBody.Part){
        uploadPhotoDisposable = object : DisposableSingleObserver<UploadResponse>(){
            override fun onSuccess(t: UploadResponse) {
                uploadPhotoLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // Unlike the other two requests, the error text comes from
                // Constants.getErrorMessage rather than the throwable's localized message.
                profileErrorLiveData.postValue(Constants.getErrorMessage(e))
            }
        }

        userRepository.uploadImage(body)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(uploadPhotoDisposable)
    }

    /**
     * Each field holds the observer from the latest call of its request and is overwritten on
     * every call; reading one before its method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profileDisposable:DisposableSingleObserver<Profile>
    private lateinit var editProfileDisposable:DisposableSingleObserver<RespUpdateProfile>
    private lateinit var uploadPhotoDisposable: DisposableSingleObserver<UploadResponse>

    /**
     * Starts at 100 and takes off 16 for each empty field.
     */
    fun getProfileProgress(extras: Extras):Int{
        // The map has at most three entries (avatar, email, name), so the result ranges from 52 to
        // 100; for example, with avatar left out and only email empty, 100 - 16 gives 84.
        val profileFields = extras.serializeToMap()
        var progress = 100
        profileFields.forEach {
            // A null field counts as empty here because serializeToMap stores it as an empty
            // string.
            if (it.value.isNullOrEmpty()){
                progress-=16
            }
        }
        return progress
    }

    /**
     * Display labels of the profile fields that are still empty
     */
    fun getPendingItems(extras: Extras):List<String>{
        // Labels come out in the HashMap's iteration order, not in field order, and a key like
        // "email" becomes "Email".
        val profileFields = extras.serializeToMap()
        val pendingFields = mutableListOf<String>()
        profileFields.forEach {
            if (it.value.isNullOrEmpty()){
                if (it.key == "fathersName"){
                    pendingFields.add("Father's Name")
                } else {
                    pendingFields.add(it.key.capitalize())
                }

            }
        }
        return pendingFields
    }
    /**
     * Maps each empty field's display label back to its key, e.g. "Name" to "name", so a label
     * from getPendingItems can be looked up as its field key.
     */
    fun getPendingFieldName(extras: Extras): Map<String,String> {
        val profileFields = extras.serializeToMap()
        val pendingFields = hashMapOf<String,String>()
        profileFields.forEach {
            if (it.value.isNullOrEmpty()){
                if (it.key == "fathersName"){
                    pendingFields["Father's Name"] = it.key
                } else {
                    pendingFields[it.key.capitalize()] = it.key
                }

            }
        }
        return pendingFields
    }

    /**
     * Member extension, so it can only be called inside this ViewModel. A null value is stored as "".
     */
    fun Extras.serializeToMap(): HashMap<String, String> {
        val profileFields = hashMapOf<String,String>()
        // When avatar equals either of these two URLs, no avatar entry is added, so it is neither
        // counted as empty nor listed as pending; any other value, including null, gets an entry.
        if (avatar!= "https://files.example/1553536502721.png" &&
                avatar!= "https://files.example/1580995873921.png"){
            profileFields["avatar"] = avatar?:""
        }
        profileFields["email"] = email?:""
        profileFields["name"] = name?:""

        return profileFields
    }
}
