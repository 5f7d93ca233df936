/*
 * Wraps the admin content calls on ApiInterface for video batches, classes, sections, lectures,
 * folders, subfolders, files, uploads and lecture logs. Each method reads a token from Utils and
 * passes it, with the caller's request object, to one ApiInterface method. It then returns that
 * method's Single unchanged, with no mapping, caching or error handling. The repository keeps no
 * state beyond its two injected collaborators. Calls can therefore be made in any order, and any
 * sequencing between them is up to the caller.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.content.ReqAddLecture
import com.talnenia.connect.admin.model.content.ReqAddSubFolder
import com.talnenia.connect.admin.model.content.ReqContentFileDelete
import com.talnenia.connect.admin.model.content.ReqCreateVideoClass
import com.talnenia.connect.admin.model.content.ReqCreateVideoSection
import com.talnenia.connect.admin.model.content.ReqDeleteClass
import com.talnenia.connect.admin.model.content.ReqDeleteSection
import com.talnenia.connect.admin.model.content.ReqDeleteSubFolder
import com.talnenia.connect.admin.model.content.ReqEditFileName
import com.talnenia.connect.admin.model.content.ReqEditSubFolder
import com.talnenia.connect.admin.model.content.ReqFetchLectureLog
import com.talnenia.connect.admin.model.content.ReqFetchVideoBatch
import com.talnenia.connect.admin.model.content.ReqFolderDelete
import com.talnenia.connect.admin.model.content.ReqFolderUpdate
import com.talnenia.connect.admin.model.content.ReqLectureDelete
import com.talnenia.connect.admin.model.content.ReqLecturesList
import com.talnenia.connect.admin.model.content.ReqStoreFile
import com.talnenia.connect.admin.model.content.ReqStoreFolder
import com.talnenia.connect.admin.model.content.ReqUpdateLecture
import com.talnenia.connect.admin.model.content.ReqUpdateVideoClass
import com.talnenia.connect.admin.model.content.ReqUpdateVideoSection
import com.talnenia.connect.admin.model.content.RespAddLecture
import com.talnenia.connect.admin.model.content.RespAddSubFolder
import com.talnenia.connect.admin.model.content.RespContentFileDelete
import com.talnenia.connect.admin.model.content.RespCreateVideoClass
import com.talnenia.connect.admin.model.content.RespCreateVideoSection
import com.talnenia.connect.admin.model.content.RespDeleteClass
import com.talnenia.connect.admin.model.content.RespDeleteSection
import com.talnenia.connect.admin.model.content.RespDeleteSubFolder
import com.talnenia.connect.admin.model.content.RespEditFileName
import com.talnenia.connect.admin.model.content.RespEditSubFolder
import com.talnenia.connect.admin.model.content.RespFetchLectureLogNew
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch
import com.talnenia.connect.admin.model.content.RespFolderDelete
import com.talnenia.connect.admin.model.content.RespFolderUpdate
import com.talnenia.connect.admin.model.content.RespLectureDelete
import com.talnenia.connect.admin.model.content.RespLecturesList
import com.talnenia.connect.admin.model.content.RespStoreFile
import com.talnenia.connect.admin.model.content.RespStoreFolder
import com.talnenia.connect.admin.model.content.RespUpdateLecture
import com.talnenia.connect.admin.model.content.RespUpdateVideoClass
import com.talnenia.connect.admin.model.content.RespUpdateVideoSection
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

import okhttp3.MultipartBody

/**
 * Both dependencies come in through the constructor, and nothing in this class creates, replaces
 * or closes them.
 */
class AdminContentRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {
    /**
     * Passes token and body by position, so their order must match the fetchVideoBatch signature,
     * while the other methods here use named arguments. The token is read when this method runs,
     * not when the Single is subscribed. A Single built before a token change therefore still
     * carries the old token.
     */
    fun getVideoBatch(body: ReqFetchVideoBatch) : Single<List<RespFetchVideoBatch>> {
        return apiInterface.fetchVideoBatch(utils.getToken(),body)
    }

    /**
     * The named arguments bind to the ApiInterface parameter names token and videoDetails, so
     * renaming those parameters breaks this call at compile time. The whole list arrives as one
     * emission.
     */
    fun getEncryptedVideoDetails(body: ReqVideoDetails) : Single<List<RespVideoDetails>> {
        return apiInterface.fetchEncryptedVideoDetails(
            token = utils.getToken(),
            videoDetails = body
        )
    }

    /**
     * Fetches lectures through the V2 method, and the list, empty or not, is passed on without
     * filtering.
     */
    fun getVideoLecturesV2(body: ReqLecturesList) : Single<List<RespLecturesList>> {
        return apiInterface.fetchVideoLecturesV2(
            authToken = utils.getToken(),
            lecturesList = body
        )
    }

    /**
     * The Single emits the server's RespCreateVideoClass or an error, and the caller must handle
     * the error because nothing here catches it.
     */
    fun addClass(body: ReqCreateVideoClass) : Single<RespCreateVideoClass>{
        return apiInterface.createVideoClass(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * The body is forwarded untouched, so every field the server needs must already be filled in
     * by the caller.
     */
    fun addSection(body: ReqCreateVideoSection) : Single<RespCreateVideoSection> {
        return apiInterface.createVideoSection(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Uses the parameter name authToken where most write calls here use token. Each name has to
     * follow the ApiInterface declaration, not a local convention.
     */
    fun addLecture(body: ReqAddLecture) : Single<RespAddLecture> {
        return apiInterface.addLecture(
            authToken = utils.getToken(),
            body = body
        )
    }

    /**
     * Same token-plus-body forwarding as addLecture, but bound to the parameter name token.
     */
    fun updateLecture(body: ReqUpdateLecture) : Single<RespUpdateLecture> {
        return apiInterface.updateLecture(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Forwards the delete request as given, and the result comes back as a single
     * RespLectureDelete or an error.
     */
    fun deleteLecture(body: ReqLectureDelete) : Single<RespLectureDelete> {
        return apiInterface.deleteLecture(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Maps to fetchBatchWiseContent rather than to a method named after folders, and the
     * batch-level list is emitted once.
     */
    fun getContentFolders(body: ReqBatchWiseContent) : Single<List<RespBatchWiseContent>>{
        return apiInterface.fetchBatchWiseContent(
            authToken = utils.getToken(),
            body = body
        )
    }

    fun storeFolder(body: ReqStoreFolder) : Single<RespStoreFolder> {
        return apiInterface.storeFolder(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Returns a single RespFolderUpdate rather than a list, unlike the fetch methods above.
     */
    fun updateFolder(body: ReqFolderUpdate) : Single< RespFolderUpdate> {
        return apiInterface.updateFolder(
            token = utils.getToken(),
            body = body
        )
    }


    /**
     * Shares its request and response types with fetchSubFolder but calls fetchFolderWiseContent,
     * so the same ReqFolderWiseContent value can query either endpoint.
     */
    fun fetchFolderWiseContent(body: ReqFolderWiseContent) : Single<List<RespFolderWiseContent>>{
        return apiInterface.fetchFolderWiseContent(
            authToken = utils.getToken(),
            body = body
        )
    }

    /**
     * Binds the body to the ApiInterface parameter addUserObj, as editFileName, addSubFolder and
     * editSubFolder also do.
     */
    fun storeFile(body: ReqStoreFile) : Single<RespStoreFile>{
        return apiInterface.storeFile(
            authToken = utils.getToken(),
            addUserObj = body
        )
    }

    fun deleteContentFolder(body: ReqFolderDelete) : Single<RespFolderDelete>{
        return apiInterface.deleteContentFolder(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Takes an already built MultipartBody.Part, so the caller sets the form field name, file name
     * and media type. This method only adds the token.
     */
    fun uploadContent(body: MultipartBody.Part): Single<UploadResponse>{
        return apiInterface.uploadFileToServer(
            authToken = utils.getToken(),
            imageFile = body
        )
    }

    /**
     * Deletes a single content file, separately from deleteContentFolder, and forwards the request
     * unchanged.
     */
    fun deleteContentFile(body: ReqContentFileDelete): Single<RespContentFileDelete>{
        return apiInterface.deleteContentFile(
            token = utils.getToken(),
            body = body
        )
    }

    fun editFileName(body: ReqEditFileName):Single<RespEditFileName>{
        return apiInterface.editFileName(
            authToken = utils.getToken(),
            addUserObj = body
        )
    }

    /**
     * Uses the parameter name token, while the matching deleteSection below uses authToken.
     */
    fun updateVideoClass(body: ReqUpdateVideoClass): Single<RespUpdateVideoClass>{
        return apiInterface.updateVideoClass(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Returns the server's RespDeleteClass as the Single's one value.
     */
    fun deleteClass(body: ReqDeleteClass): Single<RespDeleteClass>{
        return apiInterface.deleteClass(
            token = utils.getToken(),
            body = body
        )
    }

    fun updateVideoSection(body: ReqUpdateVideoSection): Single<RespUpdateVideoSection>{
        return apiInterface.updateVideoSection(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Binds the token to authToken, unlike deleteClass and updateVideoSection, which use token.
     */
    fun deleteSection(body: ReqDeleteSection): Single<RespDeleteSection>{
        return apiInterface.deleteSection(
            authToken = utils.getToken(),
            body = body
        )
    }

    /**
     * Returns a list of RespFetchLectureLogNew, and the request binds to the ApiInterface
     * parameter lecturesList, the same name getVideoLecturesV2 uses.
     */
    fun fetchLogDetails(body: ReqFetchLectureLog): Single<List<RespFetchLectureLogNew>>{
        return apiInterface.fetchLogDetails(
            authToken = utils.getToken(),
            lecturesList = body
        )
    }

    fun addSubFolder(body: ReqAddSubFolder): Single<RespAddSubFolder>{
        return apiInterface.addSubFolder(
            authToken = utils.getToken(),
            addUserObj = body
        )
    }

    /**
     * Binds the body to addUserObj like addSubFolder, while deleteSubFolder below uses body.
     */
    fun editSubFolder(body: ReqEditSubFolder): Single<RespEditSubFolder>{
        return apiInterface.editSubFolder(
            authToken = utils.getToken(),
            addUserObj = body
        )
    }

    fun deleteSubFolder(body: ReqDeleteSubFolder): Single<RespDeleteSubFolder>{
        return apiInterface.deleteSubFolder(
            token = utils.getToken(),
            body = body
        )
    }

    /**
     * Calls fetchSubFolderContent with a ReqFolderWiseContent, the same request type that
     * fetchFolderWiseContent takes.
     */
    fun fetchSubFolder(body: ReqFolderWiseContent): Single<List<RespFolderWiseContent>>{
        return apiInterface.fetchSubFolderContent(
            token = utils.getToken(),
            body = body
        )
    }
}
