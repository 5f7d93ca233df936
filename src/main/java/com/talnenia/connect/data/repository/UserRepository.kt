/*
 * Wraps the remote ApiInterface so the rest of the app can request logins, profile data, courses,
 * practice content, attendance, bookmarks and assignment submissions without building requests
 * itself. Most methods either pack a few string arguments into a HashMap body or pass a typed
 * request object through, attach the auth token from Utils, and return the Rx Single or Observable
 * from ApiInterface without subscribing to it. The repository keeps no state of its own: the token
 * and organisation id are read from Utils on every call. The login, phone verification and OTP
 * calls send no auth token, because they run before the user has one.
 */
package com.talnenia.connect.data.repository

import com.talnenia.connect.admin.model.assignment.ReqDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.ReqStoreSubmission
import com.talnenia.connect.admin.model.assignment.ReqUpdateStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespStoreSubmission
import com.talnenia.connect.admin.model.assignment.RespUpdateStudentSubmission
import com.talnenia.connect.data.model.analysis.OtpSuccess
import com.talnenia.connect.data.model.analysis.StreakDay
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.bookmark.Bookmark
import com.talnenia.connect.data.model.bookmark.BookmarkCount
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.data.model.courses.SubjectsPojo
import com.talnenia.connect.data.model.courses.UserCourses
import com.talnenia.connect.data.model.fee.FeeModel
import com.talnenia.connect.data.model.practice.ContentVideos
import com.talnenia.connect.data.model.practice.SubtopicsData
import com.talnenia.connect.data.model.quiz.PracticeAttemptId
import com.talnenia.connect.data.model.quiz.PracticeQuestion
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.model.user.UserAttendance
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.devicelock.model.ReqLoginV2
import com.talnenia.connect.devicelock.model.ReqLoginViaOtpV2
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.course.ReqBatchWiseCourse
import com.talnenia.connect.model.course.RespBatchWiseCourse
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.model.profile.RespUpdateProfile
import com.talnenia.connect.model.selfonboarding.RespVerifyUser
import com.talnenia.connect.utils.Utils

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody

/**
 * Both dependencies come in through the constructor. Because getToken and getOrgId are called
 * inside each method rather than cached, a token stored after login is used by the next call with
 * no need to rebuild this object.
 */
class UserRepository(private val apiInterface: ApiInterface, private val utils: Utils) {

    /**
     * Logs in with a password, or with an OTP when the given password has exactly 4 characters.
     * Returns null when there is no internet connection.
     */
    fun makeLoginOnServer(
        userName: String,
        password: String,
        orgId: String,
        deviceName: String,
        apiKey: String,
    ): Single<UserResponse>? {


        // Connectivity is checked when this method runs, not when the returned Single is
        // subscribed. If the connection drops in between, the request is still made. Callers must
        // handle the null result separately from an error emitted by the Single.
        return if (utils.isConnectedToInternet()) {
            // Only the length decides the route. For example, "1234" is sent as an OTP and "12345"
            // is sent as a password, whatever the characters are.
            if (password.length != 4) {
                // This return and the one in the else branch leave the function directly, so the
                // outer "return if" only supplies a value in the null branch.
                return loginUser(
                    ReqLoginV2().apply {
                        this.apiKey = apiKey
                        // The same userName argument goes into the phone field here and into the
                        // mobile field of the OTP request below.
                        phone = userName
                        this.password = password
                        this.orgId = orgId
                        this.deviceName = deviceName
                        // The device type is fixed to "Mobile" for both login routes, while the
                        // device name comes from the caller.
                        deviceType = "Mobile"
                    }
                )
            } else {
                return loginUserViaOtp(
                    ReqLoginViaOtpV2().apply {
                        this.apiKey = apiKey
                        mobile = userName
                        otp = password
                        this.orgId = orgId
                        this.deviceName = deviceName
                        deviceType = "Mobile"
                    }
                )
            }
        } else {
            null
        }
    }

    /**
     * The OTP and password logins use different endpoints, but both emit UserResponse, so
     * makeLoginOnServer exposes one type to callers.
     */
    private fun loginUserViaOtp(reqLoginViaOtpV2: ReqLoginViaOtpV2): Single<UserResponse> =
        apiInterface.userLoginViaOtpV2(reqLoginViaOtpV2)

    private fun loginUser(reqLoginV2: ReqLoginV2): Single<UserResponse> =
        apiInterface.userLoginV2(reqLoginV2)

    fun verifyUserByPhone(
        phone: String,
        orgId: String
    ): Single<RespVerifyUser> {
        // No auth token is sent. The phone number goes in the body, and the organisation id is
        // passed as a separate argument to the API call.
        val map = HashMap<String, String>()
        map["phone"] = phone
        return apiInterface.verifyUserByPhone(
            body = map,
            orgId = orgId
        )
    }

    /**
     * The push token goes in the body under "fcmToken", and the user's auth token identifies which
     * account it belongs to.
     */
    fun sendTokenToServer(token: String): Single<SuccessResponse> {
        val map = HashMap<String, String>()
        map["fcmToken"] = token
        return apiInterface.sendTokenToFirebase(
            authToken = utils.getToken(),
            body = map
        )
    }

    fun getUserProfile(): Single<Profile> {
        return apiInterface.getUserProfile(utils.getToken())
    }

    /**
     * The caller's map is modified in place, and any "orgId" it already holds is overwritten with
     * the value from Utils. Unlike most methods here, this returns an Observable.
     */
    fun getUserCourses(map: HashMap<String, String>): Observable<UserCourses> {
        map["orgId"] = utils.getOrgId()
        return apiInterface.getUserCourses(utils.getToken(), map)
    }

    fun updateUserProfile(map: HashMap<String, Any>): Single<SuccessResponse> {
        return apiInterface.updateUserProfile(utils.getToken(), map)
    }

    /**
     * Calls the same endpoint as uploadFileToServer further down, so the two methods behave the
     * same.
     */
    fun uploadImage(body: MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    /**
     * This overload sends caller-built filters and emits a SubjectsPojo. The no-argument overload
     * below takes no body and emits a plain list of subjects.
     */
    fun getUserSubjects(map: HashMap<String, String>): Observable<SubjectsPojo> {
        return apiInterface.getSubjectsFromCourseId(utils.getToken(), map)
    }

    fun getUserSubjects(): Single<List<Subjects>> {
        return apiInterface.getAllSubjects(utils.getToken())
    }

    /**
     * The body carries only the organisation id. The student is identified by the auth token.
     */
    fun getFeeDetailsForUser(): Single<FeeModel> {
        val map = HashMap<String, String>()
        map["orgId"] = utils.getOrgId()
        return apiInterface.getStudentFeeDetails(utils.getToken(), map)
    }

    /**
     * This step requests an OTP without an auth token. The code the user receives is then passed
     * with the same number to sendOtpToServer, or used as a 4-character password in
     * makeLoginOnServer.
     */
    fun getOtpFromMob(mob: String): Single<SuccessResponse> {
        val map = HashMap<String, String>()
        map["mobile"] = mob
        return apiInterface.getOtpFromServer(map)
    }

    /**
     * The body holds only "orgId". The user is identified by the token.
     */
    fun getStreakData(): Single<StreakDay> {
        val map = HashMap<String, String>()
        map["orgId"] = utils.getOrgId()
        return apiInterface.streakShow(utils.getToken(), map)
    }

    /**
     * The mobile number and the OTP travel together in one unauthenticated body so the server can
     * match them.
     */
    fun sendOtpToServer(otp: String, number: String): Single<OtpSuccess> {
        val map = HashMap<String, String>()
        map["mobile"] = number
        map["otp"] = otp
        return apiInterface.sendOtpToServer(map)
    }

    /**
     * This api is responsible for getting the sub topics list from the chapter ID
     * @param chapterId chapterId for which the sub topic data is to be displayed
     * @return SubTopicsData
     */
    fun getSubtopics(chapterId: String): Single<SubtopicsData> {
        val body = HashMap<String, String>()
        body["chapterId"] = chapterId
        return apiInterface.getSubtopicsData(
            utils.getToken(),
            body
        )
    }

    /**
     * Sends the subtopic id under "subtopicId" and emits the reference videos for it.
     */
    fun getContentForSubTopicId(subtopicId: String): Single<ContentVideos> {
        val body = HashMap<String, String>()
        body["subtopicId"] = subtopicId
        return apiInterface.getReferenceContent(
            utils.getToken(),
            body
        )
    }

    /**
     * The map is forwarded unchanged, so the caller decides which keys start the attempt. The
     * attempt id that results is later passed to fetchPracticeQuestion.
     */
    fun beginPracticeAttempt(map: HashMap<String, String>): Single<PracticeAttemptId> {
        return apiInterface.startPracticeAttempt(
            authToken = utils.getToken(),
            body = map
        )
    }

    fun fetchPracticeQuestion(attemptId:String): Single<PracticeQuestion> {
        val body = HashMap<String,String>()
        // The key must be "practiceAttemptId". The attempt must already exist through
        // beginPracticeAttempt.
        body["practiceAttemptId"] = attemptId
        return apiInterface.fetchPracticeQuestion(utils.getToken(),body)
    }

    /**
     * The dates are sent as the caller formats them, with no parsing or range check here. A start
     * after the end is passed through as is.
     */
    fun fetchStudentAttendance(startDate:String,endDate:String,batchId:String): Single<List<UserAttendance>> {
        val body = HashMap<String,String>()
        body["startDate"] = startDate
        body["endDate"] = endDate
        body["batchId"] = batchId
        return apiInterface.fetchAttendanceOfUser(utils.getToken(),body)
    }

    /**
     * Takes no body. The counts are scoped by the auth token alone.
     */
    fun getAllBookmarkCount():Single<List<BookmarkCount>>{
        return apiInterface.getAllBookmarkCount(utils.getToken())
    }

    /**
     * A single "category" key selects which bookmarks are returned.
     */
    fun getCategoryWiseBookmarks(category:String):Single<List<Bookmark>>{
        val body = HashMap<String,String>()
        body["category"] = category
        return apiInterface.fetchCategoryBookmark(utils.getToken(),body)
    }

    /**
     * From here on, each method passes a typed request object through unchanged, adding only the
     * auth token.
     */
    fun getBatchWiseCourse(body: ReqBatchWiseCourse): Single<RespBatchWiseCourse> {
        return apiInterface.fetchBatchWiseCourses(utils.getToken(), body)
    }

    fun getAllStudentAssignments(body: ReqFetchStudentAssignment): Single<RespFetchStudentAssignment> {
        return apiInterface.fetchAllStudentAssignments(authToken = utils.getToken(), body = body)
    }

    fun storeSubmission(body: ReqStoreSubmission): Single<RespStoreSubmission> {
        return apiInterface.storeSubmission(authToken = utils.getToken(), body = body)
    }

    /**
     * Removes one attachment, which may be followed by updateStudentSubmission to change the
     * remaining submission.
     */
    fun deleteAttachmentStudent(body: ReqDeleteStudentAttachment): Single<RespDeleteStudentAttachment> {
        return apiInterface.deleteAttachmentStudent(authToken = utils.getToken(), body = body)
    }

    fun uploadFileToServer(body: MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    fun updateStudentSubmission(body: ReqUpdateStudentSubmission): Single<RespUpdateStudentSubmission> {
        return apiInterface.updateStudentSubmission(authToken = utils.getToken(), body = body)
    }

    fun fetchStudentSubmissions(body: ReqFetchStudentSubmission): Single<RespFetchStudentSubmission> {
        return apiInterface.fetchStudentSubmissions(authToken = utils.getToken(), body = body)
    }

    fun fetchBatchesInOrganisation(body:ReqUserBatches):Single<List<RespUserBatches>>{
        return apiInterface.fetchBatchesInOrganisation(authToken = utils.getToken(), body = body)
    }

    /**
     * Sends a typed ReqUpdateProfile, while updateUserProfile above sends a free-form map to a
     * different endpoint.
     */
    fun updateUserData(body:ReqUpdateProfile):Single<RespUpdateProfile>{
        return apiInterface.updateUserInfo(authToken = utils.getToken(), body = body)
    }
}
