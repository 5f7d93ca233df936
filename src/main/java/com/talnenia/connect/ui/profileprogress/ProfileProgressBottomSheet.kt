/*
 * Walks the user through filling in missing profile fields one step at a time inside a bottom
 * sheet. onViewCreated asks the view model for the profile; its observer copies the data into
 * extras, gets the pending field labels, and either builds the form or dismisses the sheet. Each
 * Next press validates the typed value, stores it through fillProfileUpdateReq, moves on through
 * fieldList and raises progress; the last step relabels the button "Done", which saves the profile
 * and, once the save is confirmed, shows the completion view. A photo picked from the gallery is
 * downsized, held in avatarBody and uploaded on the next press, and the returned URL is then
 * saved. The observers, the click handlers and the picker callback all share profile, extras,
 * avatarBody, currentFiled and currentFieldListPos, and they write a completion flag to Prefs.
 */
package com.talnenia.connect.ui.profileprogress

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer

import com.connect.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pixplicity.easyprefs.library.Prefs
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.profile.Extras
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.Validator

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.observers.DisposableObserver

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Keeps the sheet non-cancelable while steps remain; only the completion view makes it cancelable
 * again.
 */
class ProfileProgressBottomSheet : RoundedBottomSheetDialogFragment() {

    companion object {

        /**
         * Prefs key for the completion flag: 0 is written whenever a text step is shown, and 1 on
         * cancel or on completion.
         */
        const val KEY_USER_PROFILE_COMPLETED = "Profile_completion_status"

        /**
         * User type values accepted by newInstance.
         */
        const val PROFILE_USER_STUDENT = 1
        const val PROFILE_USER_TUTOR = 2

        @JvmStatic
        fun newInstance(pUserType: Int): ProfileProgressBottomSheet {
            val myfragment = ProfileProgressBottomSheet()
            val args = Bundle()
            args.putInt("PROFILE_USER_TYPE", pUserType)
            myfragment.arguments = args
            return myfragment
        }
    }

    private val imageHelper: ImageHelper by inject()
    private val utils: Utils by inject()
    private val alertDialogHelper: AlertDialogHelper by inject()

    private val profileViewModel: ProfileProgressViewModel by inject()
    /**
     * Index into fieldList of the step on screen; it starts at 0 and only the Next handler raises
     * it.
     */
    private var currentFieldListPos = 0
    /**
     * Key of the current step, looked up in fieldMap from its display label; it selects the
     * validation and the property that fillProfileUpdateReq sets.
     */
    private var currentFiled: String? = null


    /**
     * Request that collects the edits: the name is set directly, other values go into extras,
     * which is attached before each save.
     */
    private var profile: ReqUpdateProfile? = ReqUpdateProfile()
    /**
     * Percentage shown on the bar: the view model supplies the start value, and each completed
     * step adds 16.
     */
    private var progress = 0
    private var avatarUrl: String? = null
    private var userType = 0
    /**
     * Multipart part of a picked photo; it is set between the pick and the next Next press, when
     * fillProfileUpdateReq uploads and clears it.
     */
    private var avatarBody: MultipartBody.Part? = null
    /**
     * Null until profileLiveData delivers; later methods dereference it with !!.
     */
    private var extras: Extras? = null

    private lateinit var layoutView: View
    private lateinit var fieldList: List<String>
    private lateinit var fieldMap: Map<String, String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, userType stays 0.
        arguments?.let {
            userType = it.getInt("PROFILE_USER_TYPE")
        }

        // Observers are registered here, before onViewCreated calls getProfile, so the first
        // result already has a listener.
        profileViewModel.profileErrorLiveData.observe(this, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })

        // The URL is stored before onPhotoUploadSucess runs, because that method reads avatarUrl.
        profileViewModel.uploadPhotoLiveData.observe(this, Observer {
            Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            avatarUrl = it.url
            onPhotoUploadSucess()
        })

        // Copies each field into a new Extras object, so later step edits change this copy rather
        // than profileData.extras.
        profileViewModel.profileLiveData.observe(this, Observer { profileData ->
            profile!!.name = profileData.name
            extras = Extras()
            extras!!.name = profileData.name
            extras!!.address = profileData.extras.address
            extras!!.avatar = profileData.extras.avatar
            extras!!.city = profileData.extras.city
            extras!!.fathersName = profileData.extras.fathersName
            extras!!.state = profileData.extras.state
            extras!!.email = profileData.extras.email

            // An empty pending list means nothing is missing, so the sheet closes.
            fieldList = profileViewModel.getPendingItems(extras!!)

            if (fieldList.isNotEmpty())
                setupUi(extras!!)
            else
                dismiss()
        })

        // Fires after every successful save, including the avatar and cancel saves; the completion
        // view appears only once the Next button already reads "Done".
        profileViewModel.editProfileLiveData.observe(this, Observer {
            updateLocalPrefs(profile!!.extras!!)
            if (layoutView.findViewById<TextView>(R.id.btProfileProgressNext).text == "Done") {
                showCompletedAnimation()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_progress_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept for later findViewById calls; it must be set before getProfile because the
        // observer's setupUi reads it.
        layoutView = view
        profileViewModel.getProfile()
    }

    /**
     * Recomputes progress, the pending labels and the label-to-key map from extras, shows the
     * first pending step, and wires the photo, Cancel and Next listeners.
     */
    private fun setupUi(extras: Extras) {
        // The user must finish or press Cancel; tapping outside does not close the sheet.
        isCancelable = false
        progress = profileViewModel.getProfileProgress(extras)
        fieldList = profileViewModel.getPendingItems(extras)
        fieldMap = profileViewModel.getPendingFieldName(extras)
        layoutView.findViewById<RoundedHorizontalProgressBar>(R.id.progressBarProgressProfile).setProgress(progress)

        if (profile != null) {
            layoutView.findViewById<TextView>(R.id.tvProfileProgressName).text = profile!!.name
        }

        avatarUrl = extras.avatar
        val avatarImage = if (avatarUrl.isNullOrEmpty()) "https://files.example/default_avatar.png" else avatarUrl
        Picasso.get().load(avatarImage).into(layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImage))
        Picasso.get().load(avatarImage).into(layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImageUpload))

        if (fieldList.isNotEmpty() && progress < 100) {
            // fieldList holds display labels, and fieldMap turns each label into the key that is
            // compared against "avatar", "email" and the rest.
            currentFiled = fieldMap[fieldList[currentFieldListPos]]
            if (currentFiled == "avatar")
                showUploadPhoto(true)
            else {
                showField(fieldList[currentFieldListPos])
                currentFiled = fieldMap[fieldList[currentFieldListPos]]
            }
        }


        // The panel opens the picker only while the current step's key is "avatar".
        layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto).setOnClickListener {
            if (currentFiled == "avatar")
                openFilePicker()
        }

        // Cancel saves whatever has been collected so far and sets the completion flag to 1 before
        // dismissing.
        layoutView.findViewById<TextView>(R.id.btProfileProgressCancel).setOnClickListener {
            updateProfile()
            Prefs.putInt(KEY_USER_PROFILE_COMPLETED, 1)
            dismiss()
        }

        layoutView.findViewById<TextView>(R.id.btProfileProgressNext).setOnClickListener {
            // Example: with three pending labels at positions 0 to 2, this branch runs only at
            // position 2.
            if (fieldList.size - 1 == currentFieldListPos) {
                // The relabel happens before validation, so fillProfileUpdateReq sees "Done" and
                // saves. The label stays even if validation fails, so a later press repeats this
                // branch.
                layoutView.findViewById<TextView>(R.id.btProfileProgressNext).text = "Done"

                val currentData = layoutView.findViewById<TextInputEditText>(R.id.etProgressProfileField).text.toString()

                // The photo step needs no typed text.
                if (currentData.isNotEmpty() || currentFiled == "avatar") {
                    if (currentFiled == "email") {
                        if (Validator.checkEmailType(currentData))
                            fillProfileUpdateReq(currentData, currentFiled)
                        else
                            requireView().findViewById<TextInputEditText>(R.id.etProgressProfileField).error = "Invalid Email!"
                    } else {
                        fillProfileUpdateReq(currentData, currentFiled)
                    }
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.etProgressProfileField).error = "Invalid input!"
                }


            } else {
                // For earlier steps, invalid input returns early and leaves the position, progress
                // and field unchanged.
                if (fieldList.size - 1 > currentFieldListPos) {
                    val currentData = layoutView.findViewById<TextInputEditText>(R.id.etProgressProfileField).text.toString()

                    if (currentData.isEmpty() && currentFiled != "avatar") {
                        requireView().findViewById<TextInputEditText>(R.id.etProgressProfileField).error = "Invalid input!"
                        return@setOnClickListener
                    }
                    if (currentFiled == "email" && !Validator.checkEmailType(currentData)) {
                        requireView().findViewById<TextInputEditText>(R.id.etProgressProfileField).error = "Invalid Email!"
                        return@setOnClickListener
                    }


                    // The value is stored under the current key before the index moves on.
                    fillProfileUpdateReq(currentData, currentFiled)

                    currentFieldListPos += 1
                    showField(fieldList[currentFieldListPos])
                    // Example: 50 becomes 66 after one step; the value is not capped here.
                    progress = progress.plus(16)
                    updateProgressBar()
                    // currentFiled is updated only after the new label is shown.
                    currentFiled = fieldMap[fieldList[currentFieldListPos]]
                }
            }
        }
    }


    /**
     * Shows exactly one of the photo panel and the text field panel.
     */
    private fun showUploadPhoto(isVisible: Boolean) {
        if (isVisible) {
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto).visibility = View.VISIBLE
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails).visibility = View.GONE
        } else {
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto).visibility = View.GONE
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails).visibility = View.VISIBLE
        }
    }

    private fun updateProgressBar() {
        layoutView.findViewById<RoundedHorizontalProgressBar>(R.id.progressBarProgressProfile).setProgress(progress)
    }

    /**
     * Example: on the last step with key "city", extras.city receives the text, extras is attached
     * to profile, and because the button reads "Done" the profile is saved. The "avatar" key
     * copies avatarUrl, which comes from the loaded profile or an earlier upload.
     */
    private fun fillProfileUpdateReq(currentData: String, currentFiled: String?) {
        // A picked photo is uploaded once, instead of storing a value; the profile is then saved from
        // the upload observer, and later steps store their typed values.
        if (currentFiled != null && avatarBody == null) {
            when (currentFiled) {
                "avatar" -> extras!!.avatar = avatarUrl
                "address" -> extras!!.address = currentData
                "fathersName" -> extras!!.fathersName = currentData
                "city" -> extras!!.city = currentData
                "name" -> profile!!.name = currentData
                "email" -> extras!!.email = currentData
                "state" -> extras!!.state = currentData
            }
            // Attached on every call, so each save sends all the values collected so far.
            profile!!.extras = extras

            var isDone = layoutView.findViewById<TextView>(R.id.btProfileProgressNext).text

            if (isDone == "Done") {
                updateProfile()
            }
        } else {
            // A picked photo is uploaded first; the profile is updated once the upload succeeds
            profileViewModel.uploadFile(avatarBody!!)
            // Cleared so the next call stores typed values instead of uploading again.
            avatarBody = null
        }
    }

    private fun updateProfile() {
        profileViewModel.updateProfile(profile!!)
    }

    /**
     * Hides the text field, clears and relabels it, then shows it inside a delayed transition so
     * it slides in from the right.
     */
    private fun showField(fieldName: String) {
        val enterTransition = Slide(Gravity.RIGHT)
        enterTransition.setDuration(300)
        enterTransition.startDelay = 200
        enterTransition.interpolator = FastOutSlowInInterpolator()

        val slide = Slide(Gravity.LEFT)
        slide.setDuration(300)
        slide.startDelay = 200
        slide.interpolator = FastOutSlowInInterpolator()

        // The label "Avatar" shows the photo panel instead of the text field.
        if (fieldName == "Avatar") {
            showUploadPhoto(true)
            return
        }
        showUploadPhoto(false)

        layoutView.findViewById<TextInputLayout>(R.id.textInputProfileProgressField).visibility = View.GONE
        layoutView.findViewById<TextInputEditText>(R.id.etProgressProfileField).setText("")
        layoutView.findViewById<TextInputLayout>(R.id.textInputProfileProgressField).hint = fieldName
        // The transition has to start before the visibility change for that change to be animated.
        TransitionManager.beginDelayedTransition(layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails), enterTransition)
        layoutView.findViewById<TextInputLayout>(R.id.textInputProfileProgressField).visibility = View.VISIBLE

        // Each text step shown resets the flag to 0 until the user finishes or cancels.
        Prefs.putInt(KEY_USER_PROFILE_COMPLETED, 0)

    }

    /**
     * Hides every part of the form, shows the completion view and lets the user dismiss the sheet.
     */
    private fun showCompletedAnimation() {
        layoutView.findViewById<View>(R.id.profileProgressViewSeperator).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProfileProgressTopBar).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProfileProgresButtons).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.ll_completed_anim).visibility = View.VISIBLE
        isCancelable = true

        Prefs.putInt(KEY_USER_PROFILE_COMPLETED, 1)
    }

    private fun openFilePicker() {
        if (utils.checkPermission()) {
            startGallery()
        } else {
            // Without the permission, the helper's dialog is shown instead; this cast assumes the
            // host is an AppCompatActivity.
            alertDialogHelper.showDialog(activity as AppCompatActivity)
        }

    }

    private fun startGallery() {
        // Request code 0; the result arrives in onActivityResult.
        EasyImage.openGallery(this, 0)
    }

    private fun onPhotoUploadSucess() {
        showUploadPhoto(false)
        // A blank URL still hides the panel but skips the save.
        if (!avatarUrl!!.isBlank()) {
            extras!!.avatar = avatarUrl
            profile!!.extras = extras
            profileViewModel.updateProfile(profile!!)
            Picasso.get().load(avatarUrl).into(layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImage))
        }
    }

    /**
     * Mirrors the saved extras into Prefs under fixed keys.
     */
    private fun updateLocalPrefs(extras: Extras) {

        Prefs.putString("userImage", extras.avatar)
        Prefs.putString("usercity", extras.city)
        Prefs.putString("userstate", extras.state)
        Prefs.putString("address", extras.address)
        Prefs.putString("fathresname", extras.fathersName)
        Prefs.putString("email", extras.email)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // EasyImage reads the picker result and calls back with the picked files or an error.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this.activity, object : DefaultCallback() {


            override fun onImagesPicked(imageFile: MutableList<File>, source: EasyImage.ImageSource?, type: Int) {
                // Only the first picked file is used.
                val photo = imageFile[0]
                photo?.let {
                    // The helper emits a compressed file, which saveBitmapToFile then downsizes
                    // further.
                    imageHelper.saveBitmapToFile(it)
                            .subscribe(object : DisposableObserver<File>() {
                                override fun onComplete() {

                                }

                                override fun onNext(compressedFile: File) {
                                    // Null means decoding or writing failed, so the user sees a
                                    // toast and nothing is stored.
                                    val file = saveBitmapToFile(compressedFile)
                                        ?: return Toast.makeText(this@ProfileProgressBottomSheet.context, "Something went wrong!", Toast.LENGTH_SHORT).show()

                                    // A random name is generated for each pick, so each upload
                                    // carries its own file name.
                                    val filename = UUID.randomUUID().toString().plus(".jpg")
                                    val reqFile = RequestBody.create(MediaType.parse("image/*"), file)
                                    val body = MultipartBody.Part.createFormData("file", filename, reqFile)

                                    // The preview appears in the upload panel now, but the upload
                                    // waits for the next Next press.
                                    Picasso.get().load(compressedFile).into(layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImageUpload))

                                    avatarBody = body
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }

                            })

                }
            }

            override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                Toast.makeText(this@ProfileProgressBottomSheet.context, "Something went wrong!", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Decodes the image twice, first for its size and then at a power-of-2 sample factor, and
     * re-encodes it as JPEG over the same file; any exception returns null.
     */
    fun saveBitmapToFile(file: File?): File? {
        try {

            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
            // In bounds-only mode no bitmap is built, and only outWidth and outHeight are filled.
            o.inJustDecodeBounds = true
            o.inSampleSize = 6
            // factor of downsizing the image

            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, o)
            inputStream.close()

            // The new size we want to scale to
            val REQUIRED_SIZE = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            // Example: for 1200x900, scale goes 1→2→4→8; at 8, 900/8/2 is 56, below 75, so the
            // loop stops and the image is decoded at about 150x112.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }

            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            // A new stream is opened because the first decode consumed the previous one.
            inputStream = FileInputStream(file)

            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // here i override the original image file
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)

            // Quality 100 keeps JPEG compression loss to a minimum; the size reduction comes from
            // sampling.
            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()

            return file
        } catch (e: Exception) {
            return null
        }

    }
}
