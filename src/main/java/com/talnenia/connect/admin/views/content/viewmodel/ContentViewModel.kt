/*
 * Runs the content library's requests on the io scheduler and publishes each result on the main
 * thread. Every request goes through call, which sets the loader, keeps the subscription in one
 * CompositeDisposable and sends failures to contentError. Root-folder and sub-folder results go to
 * fixed LiveData fields. File results go to fields that are swapped for a new instance before each
 * request, so screens must fetch their getter after starting the request. disposeElements ends the
 * instance for good.
 */
package com.talnenia.connect.admin.views.content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.admin.model.content.ReqAddSubFolder
import com.talnenia.connect.admin.model.content.ReqContentFileDelete
import com.talnenia.connect.admin.model.content.ReqDeleteSubFolder
import com.talnenia.connect.admin.model.content.ReqEditFileName
import com.talnenia.connect.admin.model.content.ReqEditSubFolder
import com.talnenia.connect.admin.model.content.ReqStoreFile
import com.talnenia.connect.admin.model.content.RespAddSubFolder
import com.talnenia.connect.admin.model.content.RespContentFileDelete
import com.talnenia.connect.admin.model.content.RespDeleteSubFolder
import com.talnenia.connect.admin.model.content.RespEditFileName
import com.talnenia.connect.admin.model.content.RespEditSubFolder
import com.talnenia.connect.admin.model.content.RespStoreFile
import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

/**
 * The content library's folders, files and sub-folders for one screen. The list screen observes a
 * reply each time it asks, so each request's reply comes in a new LiveData (an observer added for a
 * request sees only its reply); the sub-folder replies and the error and loader streams are one each.
 */
class ContentViewModel(
    private val adminContentRepository: AdminContentRepository,
    private val userRepository: UserRepository,
    private val utils: Utils
) : ViewModel() {

    /**
     * Holds every subscription made by call. Once it is disposed, RxJava disposes any later
     * addition at once, so this view model serves no further requests.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * One stream shared by every request, holding the last failure's message. As LiveData does, it
     * hands that latest value to each new observer.
     */
    private val contentError = MutableLiveData<String>()
    fun contentError(): LiveData<String> = contentError
    /**
     * True while a request is out. It is not a counter, so when two requests overlap, the first
     * reply already sets it to false.
     */
    private val contentLoader = MutableLiveData<Boolean>()
    fun contentLoader(): LiveData<Boolean> = contentLoader

    /**
     * Written by both fetchContentFolders and fetchBatchFolders, so whichever finishes last is
     * what observers see.
     */
    private val contentFolders = MutableLiveData<List<RespBatchWiseContent>>()
    fun contentFolders(): LiveData<List<RespBatchWiseContent>> = contentFolders
    private val addSubFolderSuccess = MutableLiveData<RespAddSubFolder>()
    fun addSubFolderSuccess(): LiveData<RespAddSubFolder> = addSubFolderSuccess
    private val editSubFolderSuccess = MutableLiveData<RespEditSubFolder>()
    fun editSubFolderSuccess(): LiveData<RespEditSubFolder> = editSubFolderSuccess
    private val deleteSubFolderSuccess = MutableLiveData<RespDeleteSubFolder>()
    fun deleteSubFolderSuccess(): LiveData<RespDeleteSubFolder> = deleteSubFolderSuccess

    /**
     * A var, unlike the fields above. The fetch methods below put a new instance here before each
     * request, and the getter returns whichever instance is current when it is called.
     */
    private var folderWiseContent = MutableLiveData<List<RespFolderWiseContent>>()
    fun folderWiseContentResponse(): LiveData<List<RespFolderWiseContent>> = folderWiseContent
    private var uploadedFile = MutableLiveData<UploadResponse>()
    fun uploadedFileResponse(): LiveData<UploadResponse> = uploadedFile
    private var storeFile = MutableLiveData<RespStoreFile>()
    fun storeFileResponse(): LiveData<RespStoreFile> = storeFile
    private var editFileName = MutableLiveData<RespEditFileName>()
    fun editFileNameResponse(): LiveData<RespEditFileName> = editFileName
    private var contentFileDelete = MutableLiveData<RespContentFileDelete>()
    fun contentFileDeleteResponse(): LiveData<RespContentFileDelete> = contentFileDelete

    /** The root folders of all the institute's batches, each once. */
    fun fetchContentFolders() {
        // Batches come first, then each batch's folders, one request at a time in batch order.
        // toList gathers the per-batch lists. For example, [[A,B],[B,C]] flattens to [A,B,B,C],
        // and distinctBy on folderId keeps the first of each id, giving [A,B,C]. One failing batch
        // fails the whole chain, and only contentError hears of it.
        call(userRepository.fetchBatchesInOrganisation(ReqUserBatches(utils.getOrgId()))
            .flatMap { batches ->
                Observable.fromIterable(batches)
                    .concatMapSingle { adminContentRepository.getContentFolders(ReqBatchWiseContent(it._id)) }
                    .toList()
            }
            .map { folders -> folders.flatten().distinctBy { it.folderId } }) { contentFolders.value = it }
    }

    /** The root folders of these batches (a student's), each once. */
    fun fetchBatchFolders(batchIds: List<String>) {
        // The same folding as fetchContentFolders, without the batch lookup. An empty batchIds
        // still completes, with an empty list that reaches contentFolders.
        call(Observable.fromIterable(batchIds)
            .concatMapSingle { adminContentRepository.getContentFolders(ReqBatchWiseContent(it)) }
            .toList()
            .map { folders -> folders.flatten().distinctBy { it.folderId } }) { contentFolders.value = it }
    }

    fun fetchFolderWiseContent(body: ReqFolderWiseContent) {
        // Shared with fetchSubFolderWiseContent. Each call replaces the instance, so an observer
        // of the old instance never sees this reply.
        folderWiseContent = MutableLiveData()
        call(adminContentRepository.fetchFolderWiseContent(body)) { folderWiseContent.value = it }
    }

    fun fetchSubFolderWiseContent(body: ReqFolderWiseContent) {
        folderWiseContent = MutableLiveData()
        call(adminContentRepository.fetchSubFolder(body)) { folderWiseContent.value = it }
    }

    fun uploadFileToServer(body: MultipartBody.Part) {
        uploadedFile = MutableLiveData()
        call(adminContentRepository.uploadContent(body)) { uploadedFile.value = it }
    }

    fun addFile(body: ReqStoreFile) {
        storeFile = MutableLiveData()
        call(adminContentRepository.storeFile(body)) { storeFile.value = it }
    }

    fun editContentFileName(body: ReqEditFileName) {
        editFileName = MutableLiveData()
        call(adminContentRepository.editFileName(body)) { editFileName.value = it }
    }

    fun deleteContentFile(body: ReqContentFileDelete) {
        contentFileDelete = MutableLiveData()
        call(adminContentRepository.deleteContentFile(body)) { contentFileDelete.value = it }
    }

    /**
     * The org id is read from Utils at call time. The reply goes to a fixed stream, so an observer
     * added once sees every add.
     */
    fun addSubFolder(folderId: String, name: String) {
        call(adminContentRepository.addSubFolder(ReqAddSubFolder(name = name, orgId = utils.getOrgId(), folderId = folderId))) {
            addSubFolderSuccess.value = it
        }
    }

    fun editSubFolder(folderId: String, name: String) {
        call(adminContentRepository.editSubFolder(ReqEditSubFolder(name, folderId, utils.getOrgId()))) {
            editSubFolderSuccess.value = it
        }
    }

    fun deleteSubFolder(folderId: String) {
        call(adminContentRepository.deleteSubFolder(ReqDeleteSubFolder(folderId, utils.getOrgId()))) {
            deleteSubFolderSuccess.value = it
        }
    }

    /**
     * Sets the loader on the calling thread. MutableLiveData.setValue throws off the main thread,
     * so the public methods must be called from the main thread.
     */
    private fun <T : Any> call(request: Single<T>, onSuccess: (T) -> Unit) {
        contentLoader.value = true
        compositeDisposable.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<T>() {
                // The loader is cleared before the result is handed on, so a result observer
                // already sees loading as finished.
                override fun onSuccess(t: T) {
                    contentLoader.value = false
                    onSuccess(t)
                }

                // A failure never reaches the onSuccess lambda. It only clears the loader and
                // posts the text from Constants.getErrorMessage to contentError.
                override fun onError(e: Throwable) {
                    contentLoader.value = false
                    contentError.value = Constants.getErrorMessage(e)
                }
            }))
    }

    fun disposeElements() {
        // Cancels every pending request. Their callbacks never run, so the loader is not reset by
        // them.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
