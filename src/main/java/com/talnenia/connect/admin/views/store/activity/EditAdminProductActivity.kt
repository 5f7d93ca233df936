/*
 * Lets an admin edit a store product passed in through the intent: it fills a form with the
 * product's title, description, price, category, linked courses and gallery images, then sends the
 * edited form to the server. onCreate starts two requests, one loading product categories into a
 * spinner and one loading the organisation's linked courses through BatchViewModel, and each
 * preselects the product's current value when it arrives. Chosen courses are kept as indexes into
 * courseList, which the selection dialog, the tag list and saveProduct all share. Picked or
 * cropped images are downsized and uploaded, and each returned URL is appended to galleryList,
 * which the gallery RecyclerView shows and saveProduct sends.
 */
package com.talnenia.connect.admin.views.store.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.connect.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.textview.MaterialTextView
import com.pixplicity.easyprefs.library.Prefs
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.store.Gallery
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.model.store.ReqAddStoreProduct
import com.talnenia.connect.admin.model.store.ReqEditAdminProduct
import com.talnenia.connect.admin.model.store.ReqProductCategory
import com.talnenia.connect.admin.model.store.RespProductCategory
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.adapter.CourseTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.store.adapter.GalleryAdapter
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

@Suppress("DEPRECATION")
class EditAdminProductActivity : AppCompatActivity() {

    var uploadFileDisposable: DisposableSingleObserver<UploadResponse>?=null
    /**
     * Set true just before a cropped image is uploaded, and back to false when an upload succeeds.
     */
    var uploading=false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Replaced in onCreate by the product from the intent. Its productCategory, courses and
     * gallery are read with !!, so they must be non-null.
     */
    var productDetail= JsonMemberPrivateItem()
    val userService: UserService = ApiUtils.getUserService()
    var categoryAdapter: ArrayAdapter<String>?=null
    /**
     * Holds the categories from the last successful, non-empty category response.
     */
    var categoryList=ArrayList<RespProductCategory>()
    /**
     * Set only by the spinner listener from the selected category, and sent with every save. It
     * keeps its initial value if the categories never load.
     */
    var categoryId=""



    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Rebuilt by showTags from selectedCourseIDs on every call, and handed to the tag adapter.
     */
    private val finalCourseList = ArrayList<CourseOfferedItem>()
    /**
     * Only its emptiness is read, by showTags, to choose between the placeholder text and the tag
     * list.
     */
    private val selectedCourseNames = ArrayList<String>()
    private val doubtsRepository: DoubtsRepository by inject()
    /**
     * Indexes into courseList, not course ids. saveProduct turns them into ids with
     * courseList[it]._id, so they are only meaningful against the current courseList.
     */
    private val selectedCourseIDs = ArrayList<Int>()
    private val alertDialogHelper: AlertDialogHelper by inject()
    private val imageHelper: ImageHelper by inject()

    /**
     * Non-null courses from the latest linked-courses response, in server order. Its indexes are
     * the ids given to the dialog's models and stored in selectedCourseIDs.
     */
    private val courseList = ArrayList<CourseOfferedItem>()
    /**
     * Image URLs the product is saved with. It starts with the product's existing gallery, gains
     * each uploaded URL and loses any entry removed from the gallery list.
     */
    var galleryList=ArrayList<String>()
    var galleryAdapter: GalleryAdapter?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_admin_product)


        val btBack: LinearLayout =findViewById(R.id.btAdminToolbarBack)
        btBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                super@EditAdminProductActivity.onBackPressed()
            }
        })

        val tvToolbarTitle: TextView=findViewById(R.id.tvAdminToolbarHeading)
        tvToolbarTitle.text="Edit Product"

        // The screen needs extras holding a JsonMemberPrivateItem under "productdetails"; without
        // them the !! and the cast throw before any view is filled.
        val bundle=intent.extras!!
        productDetail= bundle.getSerializable("productdetails") as JsonMemberPrivateItem

        // Both requests run after productDetail is assigned, because their callbacks compare
        // server data with the product's category and course ids.
        getProdCategory()

        callLinkedCoursesAPI()

        productDetail.courses!!.isEmpty()

        val tvTitle: EditText=findViewById(R.id.tvProductTitle)
        tvTitle.setText(productDetail.title)

        val tvDesc: EditText=findViewById(R.id.tvProductDesc)
        tvDesc.setText(productDetail.description)

        val tvPrice: EditText=findViewById(R.id.tvProductPrice)
        tvPrice.setText(productDetail.price.toString())

        val tvSelectBatch: ConstraintLayout=findViewById(R.id.clEditSelectBatch)
        tvSelectBatch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showMultiSelectDialog()
            }
        })

        val tvUploadGallary: MaterialTextView=findViewById(R.id.tvEditUploadGallary)
        tvUploadGallary.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With permission the crop flow starts directly; otherwise the helper's dialog is
                // shown and nothing is picked.
                if (utils.checkPermission()) {
                    startCroping()


                } else {
                    alertDialogHelper.showDialog(this@EditAdminProductActivity)

                }
            }
        })




        val tvProduct: TextView=findViewById(R.id.tvEditProduct)
        tvProduct.setOnClickListener(View.OnClickListener {
            saveProduct()
        })




            // Copies the existing image URLs so that already saved images are kept unless removed.
            for(i in 0 until productDetail.gallery!!.size) {
                galleryList.add(productDetail.gallery!![i].imageURL!!)
            }


            preSetGalleryAdapter()



        val categorySpinner: Spinner =findViewById(R.id.spCategory)
        categorySpinner.onItemSelectedListener=object : AdapterView.OnItemSelectedListener{
            // Fires when the adapter is set and after setSelection in getProdCategory, so
            // categoryId gets the preselected category without any user tap.
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

                (parent!!.getChildAt(0) as TextView).textSize = 12f
                // The position indexes categoryList because the spinner's names were built from
                // the same response in the same order.
                categoryId = categoryList[position]?.id!!


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }



    }
    /**
     * Loads the organisation's categories and preselects the product's own. Failures and empty
     * lists leave the spinner without an adapter and categoryId unchanged.
     */
    fun getProdCategory(){
        // The stored token is sent as a bearer header; a missing token falls back to a single
        // space.
        val bearer = "Bearer " + Prefs.getString("token", " ")

        val productCategoryReq=ReqProductCategory()
        productCategoryReq.orgId= Prefs.getString("my_organization","")
        userService.fetchProductCategory(bearer,productCategoryReq).enqueue(object: Callback<List<RespProductCategory>>{
            override fun onResponse(
                call: Call<List<RespProductCategory>>,
                response: Response<List<RespProductCategory>>
            ) {
                if (response.isSuccessful) {

                    val resp = response.body()!!
                    // An empty list changes nothing, so the spinner and categoryList keep their
                    // earlier state.
                    if (resp.isNotEmpty()) {
                        val categoryNames: MutableList<String>?
                        var pos=0
                        categoryNames = ArrayList()

                        for (i in 0 until resp!!.size) {

                            // Matching is by name. If no category matches, pos stays 0 and the
                            // first category is selected; if several match, the last one wins.
                            if(resp!!.get(i).name == productDetail.productCategory!!.name){
                                pos=i

                            }

                            categoryNames.add(resp!!.get(i).name!!)
                        }

                        // The spinner's positions must map to categoryList indices, because
                        // onItemSelected reads categoryList[position]. categoryNames is filled
                        // from this same response in the same order.
                        categoryList= resp as ArrayList<RespProductCategory>

                        categoryAdapter = ArrayAdapter(


                            this@EditAdminProductActivity,
                            android.R.layout.simple_spinner_item,
                            categoryNames
                        )


                        categoryAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        val categorySpinner: Spinner =findViewById(R.id.spCategory)
                        categorySpinner.adapter = categoryAdapter
                        findViewById<Spinner>(R.id.spCategory).setSelection(pos)
                    }




                }




            }

            override fun onFailure(call: Call<List<RespProductCategory>>, t: Throwable) {

            }

        })


    }



    /**
     * Opens the crop screen; its result comes back to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    fun startCroping() {

        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }





    /**
     * Requests the organisation's linked courses and observes the LiveData for this activity's
     * lifecycle; errors from the view model are shown as messages.
     */
    private fun callLinkedCoursesAPI() {


        val courses = ReqFetchOrgCourses(Prefs.getString("my_organization", ""))
        batchViewModel.fetchLinkedCoursesInOrg(courses)
        batchViewModel.linkedCoursesInOrganisation.observe(this, Observer { response: RespFetchOrgCourses? ->

            if (response!=null){
                // Each non-empty response replaces courseList, while selectedCourseIDs keeps its
                // entries and only gains the product's courses.
                if (response.courseOffered?.isNotEmpty()!!){
                    courseList.clear()

                    response.courseOffered!!.forEach {
                        if (it != null) {

                            courseList.add(it)
                        }

                    }
                    // The product's current courses start out chosen.
                    courseList.forEachIndexed { i, it -> if (productDetail.courses!!.contains(it._id) && !selectedCourseIDs.contains(i)) { selectedCourseIDs.add(i); selectedCourseNames.add(it.name ?: "") } }
                    showTags()

                }

            }


        })

        batchViewModel.batchError().observe(this, Observer { error: String ->
            utils.showError(error)
        })

    }


    /**
     * The dialog's list is rebuilt from courseList each time, with each course's index as its id,
     * so the ids returned on submit are courseList indexes.
     */
    private fun showMultiSelectDialog() {
        val multiSelectModelArrayList: ArrayList<MultiSelectModel> = getMultiSelectModelList(courseList)


        MultiSelectDialog()
            .title("Select Courses") //setting title for dialog
            .titleSize(20F)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(multiSelectModelArrayList) // the multi select model list with ids and name
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {

                    // selectedIds holds the positions of the chosen courses
                    if (selectedIds != null) {
                        // Names and indexes are added separately, each under its own contains
                        // check, so submitting a course twice leaves one entry of each.
                        for (i in selectedIds.indices) {




                                if (selectedNames!=null && !selectedCourseNames.contains(selectedNames!![i])) {
                                    selectedNames?.get(i)?.let { selectedCourseNames.add(it) }
                                }
                                if (!selectedCourseIDs.contains(selectedIds[i])) {
                                    selectedCourseIDs.add(selectedIds[i])
                                }





                        }
                       showTags()
                    }
                }

                override fun onCancel() {

                }

            })

            .show(supportFragmentManager, "TAG")


    }

    /**
     * Pairs each course with its position; courses with a null name are still listed at their
     * index.
     */
    private fun getMultiSelectModelList(courseList: ArrayList<CourseOfferedItem>): ArrayList<MultiSelectModel> {
        val multiSelectModelArrayList: ArrayList<MultiSelectModel> = ArrayList()

        for (i in courseList.indices) {
            multiSelectModelArrayList.add(
                MultiSelectModel(
                    i,
                    courseList[i].name
                )
            )
        }

        return multiSelectModelArrayList
    }
    /**
     * Shows the placeholder when no course name is chosen; otherwise it maps every stored index to
     * its course and lays the tags out left to right with a Flexbox layout manager.
     */
    private fun showTags() {
        finalCourseList.clear()
        if (selectedCourseNames.isEmpty()) {
            findViewById<TextView>(R.id.tvEditProductSelectCourse).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).visibility = View.GONE
        } else {
            for (i in selectedCourseIDs) {

                // An index is only valid while courseList still has that many entries.
                finalCourseList.add(courseList[i])
            }
            findViewById<TextView>(R.id.tvEditProductSelectCourse).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).visibility = View.VISIBLE
            val layoutManager: FlexboxLayoutManager =
                FlexboxLayoutManager(this, FlexDirection.ROW)
            layoutManager.justifyContent = JustifyContent.FLEX_START
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).adapter =
                CourseTagAdapter(finalCourseList, this)
        }
    }
    private fun showPreSelectedTags(arrayList: ArrayList<CourseOfferedItem>) {
        val layoutManager: FlexboxLayoutManager =
            FlexboxLayoutManager(this, FlexDirection.ROW)
        layoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.rvEditProductCourseTags).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvEditProductCourseTags).adapter =
            CourseTagAdapter(arrayList, this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles images chosen from the EasyImage chooser opened after the permission grant; it
        // runs on every result, before the crop check below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource?, type: Int) {
                // Only the first picked file is used.
                val originalImageFile = imageFiles[0]
                originalImageFile?.let {
                    val disposableObserver = object : DisposableObserver<File>() {
                        override fun onNext(t: File) {
                            BitmapFactory.decodeFile(t.absolutePath)
                            // Downsizes the helper's output again; a null result shows an error
                            // and ends onNext without uploading.
                            var bmpFile = saveBitmapToFile(t) ?: return utils.showError("The image could not be read")

                            var requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), bmpFile)

                            // MultipartBody.Part is used to send also the actual file name
                            val body: MultipartBody.Part =
                                MultipartBody.Part.createFormData("file",
                                    UUID.randomUUID().toString() + ".jpg",
                                    requestFile)
                            uploadFileToServer(body)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {

                        }
                    }
                    // The observer is added to compositeDisposable so that it can be disposed with
                    // the other subscriptions.
                    imageHelper.saveBitmapToFile(it).subscribe(disposableObserver)

                    compositeDisposable.add(disposableObserver)
                }
            }

            override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                e.printStackTrace()
            }
        })

        // A crop result only counts when it carries data; on RESULT_OK the cropped file is
        // downsized and uploaded, and on the crop error code the error is logged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                try {
                    MediaStore.Images.Media.getBitmap(this.contentResolver, resultUri)
                    // The result Uri's path is used directly as a file path for the cropped image.
                    val filePath = resultUri.path!!




                    var bmpFile: File? = File(filePath)
                    // A null return from saveBitmapToFile shows an error and leaves
                    // onActivityResult before anything is uploaded.
                    bmpFile = saveBitmapToFile(bmpFile!!) ?: return utils.showError("The image could not be read")


                    val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/*"), bmpFile)


                    // MultipartBody.Part is used to send also the actual file name
                    val body: MultipartBody.Part =
                        MultipartBody.Part.createFormData("file",
                            UUID.randomUUID().toString() + ".jpg",
                            requestBody)

                    uploading=true

                    uploadFileToServer(body)


                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.i("imageerror", result.error.toString())
            }
        }
    }






    /**
     * A grant for request code 1 opens the EasyImage gallery chooser, whose picked image comes
     * back through onActivityResult; a refusal only shows a message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only the first permission of request code 1 is checked.
            1 -> if ((permissions.get(0) == Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
            } else {
                utils.showMessage("Not granted")
            }
        }
    }

    /**
     * Shrinks the image in place. A first decode reads only the dimensions, then the scale doubles
     * while both halved sides stay at least 75: a 1200x900 image gets scale 8 and decodes to about
     * 150x112. The result is written back to the same file as JPEG at quality 100. Any exception,
     * including a file that is not an image, returns null.
     */
    fun saveBitmapToFile(file: File?): File? {
        try {
            // BitmapFactory options to downsize the image
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, no bitmap is built; only outWidth and outHeight are
            // filled for the loop below.
            options.inJustDecodeBounds = true
            options.inSampleSize = 6
            // factor of downsizing the image
            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()



            // The new size we want to scale to
            val REQUIRED_SIZE = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }

            // Decode with inSampleSize
            val options2 = BitmapFactory.Options()
            options2.inSampleSize = scale
            inputStream = FileInputStream(file)
            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, options2)
            inputStream.close()

            // createNewFile has no effect on the existing input file; the FileOutputStream then
            // truncates it before the smaller JPEG is written.
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)
            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

            return file

        } catch (e: Exception) {
            return null
        }

    }




    /**
     * Uploads on the IO scheduler and handles the result on the main thread. On success the
     * returned URL is appended to the gallery, uploading is cleared and a toast is shown; an error
     * is only logged.
     */
    internal fun uploadFileToServer(file: MultipartBody.Part) {

        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                Log.i("jcsn",t.message)
                setGalleryAdapter(t.url)
                uploading=false
                Toast.makeText(this@EditAdminProductActivity,"Image uploaded successfully", Toast.LENGTH_SHORT).show()
            }

            override fun onError(e: Throwable) {
                Log.i("fayugd","")

            }

        }

        doubtsRepository.uploadImage(file).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(uploadFileDisposable!!)
    }



    /**
     * Sends the form with the chosen courses and the listed gallery: a product without an id is added
     * to the store, any other is updated. The screen closes once the server has stored it.
     */
    private fun saveProduct() {
        val bearer = "Bearer " + Prefs.getString("token", " ")
        val orgId = Prefs.getString("my_organization", "")
        val title = findViewById<EditText>(R.id.tvProductTitle).text.toString()
        val description = findViewById<EditText>(R.id.tvProductDesc).text.toString()
        // Text that is blank or not a number gives a null price, which is sent as it is; "12.5"
        // gives 12.5.
        val price = findViewById<EditText>(R.id.tvProductPrice).text.toString().toDoubleOrNull()
        // Turns the stored dialog indexes into course ids. Every selected course needs a non-null
        // _id, and every index must still fit in courseList.
        val courses = selectedCourseIDs.map { courseList[it]._id!! }
        // The gallery is sent as the current galleryList, so removed images are dropped and
        // uploaded ones added.
        val gallery = galleryList.map { Gallery(imageURL = it) }
        if (productDetail.id == null) {
            userService.addStoreProduct(bearer, ReqAddStoreProduct(courses, price, description, title, orgId, gallery, categoryId)).enqueue(SaveCallback())
        } else {
            userService.editAdminProduct(bearer, ReqEditAdminProduct(productDetail.id, price?.toInt(), description, title, orgId, categoryId, courses, gallery)).enqueue(SaveCallback())
        }
    }

    /**
     * Generic so that the add and edit calls, which have different response types, share one
     * handler.
     */
    private inner class SaveCallback<T> : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                utils.showMessage("Product saved")
                // The screen closes only after a successful save; on any failure the form stays
                // open with its edits.
                finish()
            } else {
                // A non-2xx response is wrapped in an HttpException so that the same error-message
                // helper handles both the HTTP error and failure cases.
                utils.showError(Constants.getErrorMessage(HttpException(response)))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            utils.showError(Constants.getErrorMessage(t))
        }
    }

    /**
     * Appends an uploaded URL and rebuilds the horizontal gallery adapter over the shared
     * galleryList on every upload.
     */
    fun setGalleryAdapter(url:String){

        galleryList.add(url)

        findViewById<RecyclerView>(R.id.rvEditGallery).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        galleryAdapter=GalleryAdapter(this,galleryList,object : EventListeners{
            override fun click(pos: Int) {

                // Removes by adapter position from the shared list, so the change reaches the list
                // sent by saveProduct; notifyDataSetChanged then redraws the remaining images.
                galleryList.removeAt(pos)
                galleryAdapter!!.notifyDataSetChanged()



            }

        })

        findViewById<RecyclerView>(R.id.rvEditGallery).adapter=galleryAdapter



    }

    /**
     * Wires the gallery list to the product's existing images without adding a URL. Its remove
     * handler works the same way as the one in setGalleryAdapter.
     */
    fun preSetGalleryAdapter(){



        findViewById<RecyclerView>(R.id.rvEditGallery).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        galleryAdapter= GalleryAdapter(this,galleryList,object : EventListeners{
            override fun click(pos: Int) {

                galleryList.removeAt(pos)
                galleryAdapter!!.notifyDataSetChanged()



            }

        })

        findViewById<RecyclerView>(R.id.rvEditGallery).adapter=galleryAdapter



    }
}
