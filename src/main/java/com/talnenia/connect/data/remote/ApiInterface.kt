/*
 * Declares the backend HTTP contract as a Retrofit service interface, so Retrofit builds the
 * implementation at runtime from the annotations and each abstract method becomes one request.
 * Each method returns an RxJava 2 Single, or for three calls an Observable. Nothing is sent until
 * the caller subscribes, and with Retrofit's Rx adapter each new subscription issues a fresh
 * request. Most methods take an Authorization header value that Retrofit sends exactly as given,
 * so any scheme prefix must already be in the string. Bodies are either typed Req models or loose
 * HashMap payloads, encoded by whatever converter the Retrofit instance was built with. Relative
 * paths resolve against that instance's base URL, while the marketplace methods near the end take
 * an absolute @Url with a default value and so bypass it.
 */
package com.talnenia.connect.data.remote

import com.talnenia.connect.admin.model.assignment.ReqAssignmentDetails
import com.talnenia.connect.admin.model.assignment.ReqAssignmentUpdate
import com.talnenia.connect.admin.model.assignment.ReqDeleteAssignment
import com.talnenia.connect.admin.model.assignment.ReqDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.ReqEvaluateAssignment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.ReqShowAssignments
import com.talnenia.connect.admin.model.assignment.ReqStoreAssignment
import com.talnenia.connect.admin.model.assignment.ReqStoreSubmission
import com.talnenia.connect.admin.model.assignment.ReqStudentAssignmentDetails
import com.talnenia.connect.admin.model.assignment.ReqUnlinkAttachment
import com.talnenia.connect.admin.model.assignment.ReqUpdateStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespAssignmentDetails
import com.talnenia.connect.admin.model.assignment.RespAssignmentUpdate
import com.talnenia.connect.admin.model.assignment.RespDeleteAssignment
import com.talnenia.connect.admin.model.assignment.RespDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.RespEvaluateAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespShowAssignment
import com.talnenia.connect.admin.model.assignment.RespStoreAssignment
import com.talnenia.connect.admin.model.assignment.RespStoreSubmission
import com.talnenia.connect.admin.model.assignment.RespStudentAssignmentDetails
import com.talnenia.connect.admin.model.assignment.RespUnlinkAttachment
import com.talnenia.connect.admin.model.assignment.RespUpdateStudentSubmission
import com.talnenia.connect.admin.model.attendance.ReqFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.ReqStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqUpdateBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.model.attendance.RespStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespUpdateBatchAttendance
import com.talnenia.connect.admin.model.batch.ReqAddBatch
import com.talnenia.connect.admin.model.batch.ReqAddStudent
import com.talnenia.connect.admin.model.batch.ReqApprovePendingStudents
import com.talnenia.connect.admin.model.batch.ReqBatchUpdate
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisationV2
import com.talnenia.connect.admin.model.batch.ReqChangeStudentPassword
import com.talnenia.connect.admin.model.batch.ReqCloneBatch
import com.talnenia.connect.admin.model.batch.ReqDeleteBatch
import com.talnenia.connect.admin.model.batch.ReqNotifyStudent
import com.talnenia.connect.admin.model.batch.ReqPendingBatches
import com.talnenia.connect.admin.model.batch.ReqRestoreBatch
import com.talnenia.connect.admin.model.batch.ReqSendMessage
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.ReqUpdateProfile
import com.talnenia.connect.admin.model.batch.ReqUpdateStudentBatch
import com.talnenia.connect.admin.model.batch.ReqUserDelete
import com.talnenia.connect.admin.model.batch.ReqUserProfileDetail
import com.talnenia.connect.admin.model.batch.RespAddBatch
import com.talnenia.connect.admin.model.batch.RespAddStudent
import com.talnenia.connect.admin.model.batch.RespApprovePendingStudents
import com.talnenia.connect.admin.model.batch.RespBatchUpdate
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import com.talnenia.connect.admin.model.batch.RespChangeStudentPassword
import com.talnenia.connect.admin.model.batch.RespCloneBatch
import com.talnenia.connect.admin.model.batch.RespDeleteBatch
import com.talnenia.connect.admin.model.batch.RespDeletedBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespExcelUpload
import com.talnenia.connect.admin.model.batch.RespNotifyStudent
import com.talnenia.connect.admin.model.batch.RespPendingBatches
import com.talnenia.connect.admin.model.batch.RespRestoreBatch
import com.talnenia.connect.admin.model.batch.RespSendMessage
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespUpdateProfile
import com.talnenia.connect.admin.model.batch.RespUpdateStudentBatch
import com.talnenia.connect.admin.model.batch.RespUserDelete
import com.talnenia.connect.admin.model.batch.RespUserProfileDetail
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
import com.talnenia.connect.admin.model.content.ReqResumeAttempt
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
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.model.content.RespResumeAttempt
import com.talnenia.connect.admin.model.content.RespStoreFile
import com.talnenia.connect.admin.model.content.RespStoreFolder
import com.talnenia.connect.admin.model.content.RespUpdateLecture
import com.talnenia.connect.admin.model.content.RespUpdateVideoClass
import com.talnenia.connect.admin.model.content.RespUpdateVideoSection
import com.talnenia.connect.admin.model.csm.ReqCsmDetails
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.model.doubts.DoubtDetails
import com.talnenia.connect.admin.model.doubts.DoubtPostResponse
import com.talnenia.connect.admin.model.doubts.ReqAllDoubts
import com.talnenia.connect.admin.model.doubts.RespAllDoubts
import com.talnenia.connect.admin.model.enquiry.ReqDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.ReqSendSms
import com.talnenia.connect.admin.model.enquiry.ReqStoreEnquiry
import com.talnenia.connect.admin.model.enquiry.RespDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespSendSms
import com.talnenia.connect.admin.model.enquiry.RespStoreEnquiry
import com.talnenia.connect.admin.model.event.ReqDeleteEvent
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.admin.model.event.RespDeleteEvent
import com.talnenia.connect.admin.model.event.RespEventCreate
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.ReqFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.ReqNotifyPendingFeeStudents
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.RespFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.RespNotifyPendingFeeStudents
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.admin.model.fees.ReqAccountApproval
import com.talnenia.connect.admin.model.fees.ReqAddBankAccount
import com.talnenia.connect.admin.model.fees.ReqAllStudentFee
import com.talnenia.connect.admin.model.fees.ReqBankAccountValidity
import com.talnenia.connect.admin.model.fees.ReqDeleteStudentFees
import com.talnenia.connect.admin.model.fees.ReqIndividualFees
import com.talnenia.connect.admin.model.fees.ReqStoreBatchFees
import com.talnenia.connect.admin.model.fees.ReqStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.ReqUpdateIndividualStudent
import com.talnenia.connect.admin.model.fees.RespAccountApproval
import com.talnenia.connect.admin.model.fees.RespAddBankAccount
import com.talnenia.connect.admin.model.fees.RespAllStudentFees
import com.talnenia.connect.admin.model.fees.RespBankAccountValidity
import com.talnenia.connect.admin.model.fees.RespDeleteStudentFees
import com.talnenia.connect.admin.model.fees.RespIndividualFees
import com.talnenia.connect.admin.model.fees.RespStoreBatchFees
import com.talnenia.connect.admin.model.fees.RespStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.RespUpdateIndividualStudent
import com.talnenia.connect.admin.model.leads.ReqAddLead
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespAddLead
import com.talnenia.connect.admin.model.leads.RespAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.admin.model.main.ReqAdminDashboardProgress
import com.talnenia.connect.admin.model.main.ReqDateWiseRevenue
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.ReqFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.ReqFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.ReqSendPushNotification
import com.talnenia.connect.admin.model.main.ReqTutorPayment
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.RespFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.RespFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.RespSendPushNotification
import com.talnenia.connect.admin.model.main.RespTutorPayment
import com.talnenia.connect.admin.model.quiz.ReqActiveStudents
import com.talnenia.connect.admin.model.quiz.ReqCloneQuiz
import com.talnenia.connect.admin.model.quiz.ReqDeleteQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchQuiz
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.ReqUnpublishQuiz
import com.talnenia.connect.admin.model.quiz.ResQuizByBatch
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.model.quiz.RespQuizPublish
import com.talnenia.connect.admin.model.quiz.RespQuizReport
import com.talnenia.connect.admin.model.quiz.RespUnattemptedQuiz
import com.talnenia.connect.admin.model.quiz.RespUnpublishQuiz
import com.talnenia.connect.admin.model.revenue.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespChartWiseRevenue
import com.talnenia.connect.admin.model.revenue.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespPendingStudentsFees
import com.talnenia.connect.admin.model.revenue.RespRevenueFromStudent
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.data.model.analysis.ChapterAnalysis
import com.talnenia.connect.data.model.analysis.ChapterResponse
import com.talnenia.connect.data.model.analysis.DetailedAnalysis
import com.talnenia.connect.data.model.analysis.OtpSuccess
import com.talnenia.connect.data.model.analysis.StreakDay
import com.talnenia.connect.data.model.analysis.StreakResponse
import com.talnenia.connect.data.model.analysis.SubjectAnalysis
import com.talnenia.connect.data.model.analysis.SubtopicAnalysis
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.announcement.Announcement
import com.talnenia.connect.data.model.archive.ArchiveAttempt
import com.talnenia.connect.data.model.bookmark.Bookmark
import com.talnenia.connect.data.model.bookmark.BookmarkCount
import com.talnenia.connect.data.model.courses.AllSubjects
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.data.model.courses.SubjectsPojo
import com.talnenia.connect.data.model.courses.UserCourses
import com.talnenia.connect.data.model.doubts.DoubtsPojo
import com.talnenia.connect.data.model.doubts.DoubtsResponse
import com.talnenia.connect.data.model.doubts.ParticularDoubt
import com.talnenia.connect.data.model.extras.OldExamContent
import com.talnenia.connect.data.model.fee.FeeModel
import com.talnenia.connect.data.model.practice.ContentVideos
import com.talnenia.connect.data.model.practice.SubtopicsData
import com.talnenia.connect.data.model.quiz.AttemptId
import com.talnenia.connect.data.model.quiz.PracticeAttemptId
import com.talnenia.connect.data.model.quiz.PracticeQuestion
import com.talnenia.connect.data.model.quiz.QuizResponse
import com.talnenia.connect.data.model.quiz.QuizSingle
import com.talnenia.connect.data.model.quiz.QuizzesPojo
import com.talnenia.connect.data.model.user.BatchesPojo
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.model.user.UserAttendance
import com.talnenia.connect.devicelock.model.ReqLoginV2
import com.talnenia.connect.devicelock.model.ReqLoginViaOtpV2
import com.talnenia.connect.devicelock.model.ReqRemoveDevice
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.devicelock.model.RespOrgDeviceLimit
import com.talnenia.connect.devicelock.model.RespRemoveDevice
import com.talnenia.connect.devicelock.model.ResponseItem
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.model.course.ReqBatchWiseCourse
import com.talnenia.connect.model.course.RespBatchWiseCourse
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqAttemptQuiz
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespAddToCart
import com.talnenia.connect.model.marketplace.RespAttemptQuiz
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.model.marketplace.RespCommitCart
import com.talnenia.connect.model.marketplace.RespContentProgress
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.marketplace.RespPackage
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.selfonboarding.RespVerifyUser
import io.reactivex.Observable
import io.reactivex.Single
import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Several endpoints are mapped by more than one method with different body or response types, for
 * example attempt/response/submit, doubt/store/solution, doubt/details, organisation/batches,
 * studentFees/transactions and content-library/content/update/folder. A change on the server to
 * one endpoint's payload therefore affects every method mapped to it, and each mapped model must
 * tolerate the real reply.
 */
interface ApiInterface {

    /**
     * Has no Authorization parameter, so it can be called before any login. The map's entries are
     * serialized as the whole request body, and no key is checked at compile time.
     */
    @POST("notifications/send-otp")
    fun getOtpFromServer(@Body body: HashMap<String, String>): Single<SuccessResponse>

    /**
     * Also unauthenticated, like the send-otp call. Its reply is parsed as OtpSuccess rather than
     * the SuccessResponse the send step returns, so the two steps are read through different
     * models.
     */
    @POST("notifications/verify-otp")
    fun sendOtpToServer(@Body body: HashMap<String, String>): Single<OtpSuccess>

    /**
     * GET with no body. The reply must be a top-level list to convert into List<Subjects>; a reply
     * of any other shape fails the Single with a conversion error instead of emitting.
     */
    @GET("subject/all")
    fun getAllSubjects(@Header("Authorization") authToken: String): Single<List<Subjects>>

    /**
     * Returns an Observable rather than a Single. Through Retrofit's Rx adapter it still emits
     * exactly one parsed SubjectsPojo and then completes, or emits only an error.
     */
    @POST("course/details")
    fun getSubjectsFromCourseId(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Observable<SubjectsPojo>

    /**
     * The body is an untyped String map, so a misspelled or missing key compiles fine and only
     * shows up in how the server answers.
     */
    @POST("subject/chapters")
    fun getChapterForSubject(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<ChapterResponse>

    /**
     * Parses one SubtopicsData object, whereas the subtopic analysis call further down returns a
     * list for a similar path family.
     */
    @POST("chapter/subtopics")
    fun getSubtopicsData(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<SubtopicsData>

    /**
     * Sends the typed ReqResumeAttempt to a versioned path. The v2 segment is part of the literal,
     * so moving to another server version means editing this string.
     */
    @POST("attempt/bulkresume/v2")
    fun resumeStudentsAttempt(
        @Header("Authorization") authToken: String,
        @Body body: ReqResumeAttempt
    ): Single<RespResumeAttempt>

    @GET("quizzes?syllabus=0&type=Exam")
    fun getQuizzesForUser(@Header("Authorization") authToken: String): Single<QuizResponse>

    /**
     * A read that is sent as POST, so its parameters travel in the map body rather than in the
     * URL.
     */
    @POST("quiz/show")
    fun getQuizById(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<QuizSingle>

    /**
     * Its reply uses the same AttemptId model as finishAttempt, so that model has to fit the
     * replies of both attempt/begin and attempt/finish.
     */
    @POST("attempt/begin")
    fun getAttemptId(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<AttemptId>

    /**
     * Practice attempts use their own endpoint family and the separate PracticeAttemptId model,
     * not the exam attempt's AttemptId.
     */
    @POST("practiceAttempt/begin")
    fun startPracticeAttempt(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<PracticeAttemptId>

    /**
     * Each call yields one PracticeQuestion object rather than a list.
     */
    @POST("practiceAttempt/fetch/practice")
    fun fetchPracticeQuestion(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<PracticeQuestion>

    /**
     * Same endpoint as getDetailforOneDoubt; this method parses the reply as DoubtDetails while
     * that one uses ParticularDoubt.
     */
    @POST("doubt/details")
    fun getDoubtDetails(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<DoubtDetails>

    /**
     * Uses AttemptId as its response type, the model it shares with getAttemptId.
     */
    @POST("attempt/finish")
    fun finishAttempt(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<AttemptId>

    /**
     * Body values are typed Any, so numbers, lists or nested maps can be sent, and the converter
     * decides how each value is encoded. It shares its endpoint with saveOfflineResponse.
     */
    @POST("attempt/response/submit")
    fun saveResponseOnServer(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, Any>
    ): Single<SuccessResponse>

    /**
     * Same request as saveResponseOnServer, but as an Observable, so several submissions can be
     * merged or concatenated in one stream; each still emits one SuccessResponse or an error.
     */
    @POST("attempt/response/submit")
    fun saveOfflineResponse(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, Any>
    ): Observable<SuccessResponse>

    /**
     * Shares doubt/fetch/all with fetchAllDoubts. This variant sends a loose map and parses
     * DoubtsPojo, while the other sends ReqAllDoubts and parses RespAllDoubts.
     */
    @POST("doubt/fetch/all")
    fun getDoubtsBySubject(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<DoubtsPojo>

    /**
     * Typed counterpart of getDoubtsBySubject on the same endpoint.
     */
    @POST("doubt/fetch/all")
    fun fetchAllDoubts(
        @Header("Authorization") authToken: String,
        @Body body: ReqAllDoubts
    ): Single<RespAllDoubts>

    /**
     * The path ends in a slash, and the Int filter is appended as decimal text, so a filter of 1
     * produces doubt/sort/?all=1 relative to the base URL.
     */
    @POST("doubt/sort/")
    fun getDoubtsSorted(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>,
        @Query("all") filter: Int
    ): Single<DoubtsPojo>

    /**
     * Expects a top-level list; an empty list is a valid reply and reaches the subscriber as an
     * empty List.
     */
    @POST("organisation/subjects")
    fun getSubjectsFromOrg(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<List<AllSubjects>>

    /**
     * The second Observable-returning call. It emits at most one UserCourses and then completes.
     */
    @POST("user/organisation/courses")
    fun getUserCourses(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Observable<UserCourses>

    /**
     * Same endpoint as postAnswer. Only SuccessResponse's fields are read here, whatever else the
     * reply holds.
     */
    @POST("doubt/store/solution")
    fun submitAnswerDoubt(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<SuccessResponse>

    /**
     * Posts to the same endpoint as submitAnswerDoubt but reads the reply through
     * DoubtPostResponse.
     */
    @POST("doubt/store/solution")
    fun postAnswer(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<DoubtPostResponse>

    /**
     * The reply is parsed as DoubtsResponse, a different model from the DoubtsPojo used by the
     * doubt list calls.
     */
    @POST("doubt/ask")
    fun postDoubtTask(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<DoubtsResponse>

    /**
     * Read side of the streak pair; streakStore below writes to streak/store and returns the
     * separate StreakResponse model.
     */
    @POST("streak/show")
    fun streakShow(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<StreakDay>


    /**
     * Its reply model differs from streakShow's StreakDay, so callers cannot treat the two results
     * alike.
     */
    @POST("streak/store")
    fun streakStore(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<StreakResponse>

    /**
     * Same endpoint as getDoubtDetails, parsed here as ParticularDoubt; both models must fit the
     * same server reply.
     */
    @POST("doubt/details")
    fun getDetailforOneDoubt(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<ParticularDoubt>

    /**
     * Returns a single DetailedAnalysis object, unlike the subject, chapter and subtopic analysis
     * calls, which return lists.
     */
    @POST("analysis/individual")
    fun getDetailedAnalysis(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<DetailedAnalysis>

    /**
     * List result, one element per entry the server returns; an empty list completes the Single
     * normally.
     */
    @POST("analysis/subject")
    fun subjectWiseAnalysis(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<List<SubjectAnalysis>>

    /**
     * List-returning like the subject analysis call above.
     */
    @POST("analysis/chapter")
    fun getChapterAnalysis(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<List<ChapterAnalysis>>


    /**
     * Also list-returning; the three list analysis calls differ only in path and element type.
     */
    @POST("analysis/subtopic")
    fun getSubtopicAnalysis(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<List<SubtopicAnalysis>>

    /**
     * Unauthenticated map-bodied login; userLoginV2 sends a typed ReqLoginV2 instead, and both
     * parse UserResponse.
     */
    @POST("auth/login")
    fun makeLoginOnServer(@Body body: HashMap<String, String>): Single<UserResponse>

    /**
     * Typed v2 login. It shares the UserResponse result model with the v1 and OTP login calls.
     */
    @POST("auth/v2/login")
    fun userLoginV2(@Body body: ReqLoginV2): Single<UserResponse>

    /**
     * OTP-based login without an Authorization header, parsed into the same UserResponse as the
     * other logins.
     */
    @POST("auth/login/otp")
    fun loginViaOtpGetUserData(@Body body: HashMap<String, String>): Single<UserResponse>

    /**
     * v2 variant of the OTP login with a typed ReqLoginViaOtpV2 body.
     */
    @POST("auth/v2/login/otp")
    fun userLoginViaOtpV2(@Body body: ReqLoginViaOtpV2): Single<UserResponse>

    /**
     * GET with only the Authorization header; no body or query is sent.
     */
    @GET("user/profile")
    fun getUserProfile(@Header("Authorization") authToken: String): Single<Profile>

    /**
     * Goes to this app's backend at user/fcm/register, not to Firebase itself; the map carries
     * whatever entries the caller supplies.
     */
    @POST("user/fcm/register")
    fun sendTokenToFirebase(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<SuccessResponse>

    @Multipart
    @POST("file/upload")
    fun uploadFileToServer(
        @Header("Authorization") authToken: String,
        @Part imageFile: MultipartBody.Part
    ): Single<UploadResponse>

    /**
     * Same endpoint as updateUserInfo; this one sends an Any-valued map and reads SuccessResponse.
     */
    @POST("user/profile/update/student")
    fun updateUserProfile(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, Any>
    ): Single<SuccessResponse>

    /**
     * Fully qualified model names are needed because the admin batch package's ReqUpdateProfile
     * and RespUpdateProfile are imported under the same simple names.
     */
    @POST("user/profile/update/student")
    fun updateUserInfo(
        @Header("Authorization") authToken: String,
        @Body body: com.talnenia.connect.model.profile.ReqUpdateProfile
    ): Single<com.talnenia.connect.model.profile.RespUpdateProfile>

    /**
     * Typed request and a single RespShowAssignment wrapper in reply.
     */
    @POST("homework/assignments/show")
    fun fetchAllAssignmentsInOrganisation(
        @Header("Authorization") authToken: String,
        @Body body: ReqShowAssignments
    ): Single<RespShowAssignment>

    /**
     * The reply is a top-level list, even though a details lookup might yield one element.
     */
    @POST("homework/assignments/fetch/details")
    fun fetchAssignmentDetails(
        @Header("Authorization") authToken: String,
        @Body body: ReqAssignmentDetails
    ): Single<List<RespAssignmentDetails>>

    /**
     * Map-bodied fee lookup parsed into FeeModel.
     */
    @POST("fee/student/details")
    fun getStudentFeeDetails(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<FeeModel>

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segment in the base URL; most other paths here are relative and keep it.
     */
    @POST("/user/organisation/batches")
    fun getAllBatchesForUser(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ):
            Single<BatchesPojo>

    /**
     * Parses QuizzesPojo from a map body.
     */
    @POST("quiz/fetch/batch")
    fun getQuizForBatch(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<QuizzesPojo>


    /**
     * GET with no parameters besides the Authorization header.
     */
    @GET("oldExams")
    fun getOldExamsFromServer(@Header("Authorization") authToken: String): Single<OldExamContent>

    /**
     * Create call of the assignment set; update and delete follow with their own typed requests
     * and responses.
     */
    @POST("homework/assignments/store")
    fun storeAssignment(
        @Header("Authorization") authToken: String,
        @Body body: ReqStoreAssignment
    ): Single<RespStoreAssignment>

    /**
     * Typed update on the homework/assignments family.
     */
    @POST("homework/assignments/update")
    fun updateAssignment(
        @Header("Authorization") authToken: String,
        @Body body: ReqAssignmentUpdate
    ): Single<RespAssignmentUpdate>

    /**
     * Typed delete on the homework/assignments family.
     */
    @POST("homework/assignments/delete")
    fun deleteAssignment(
        @Header("Authorization") authToken: String,
        @Body body: ReqDeleteAssignment
    ): Single<RespDeleteAssignment>

    /**
     * Unlike its neighbours, this path has no homework/ prefix, and it is sent exactly as written.
     */
    @POST("assignments/unlink/attachements")
    fun unlinkAttachment(
        @Header("Authorization") authToken: String,
        @Body body: ReqUnlinkAttachment
    ): Single<RespUnlinkAttachment>

    /**
     * Student-side submission update; store and delete on homework/submission follow.
     */
    @POST("homework/submission/update")
    fun updateStudentSubmission(
        @Header("Authorization") authToken: String,
        @Body body: ReqUpdateStudentSubmission
    ): Single<RespUpdateStudentSubmission>

    /**
     * Store call for a submission.
     */
    @POST("homework/submission/store")
    fun storeSubmission(
        @Header("Authorization") authToken: String,
        @Body body: ReqStoreSubmission
    ): Single<RespStoreSubmission>

    /**
     * Removes a student attachment via homework/submission/delete.
     */
    @POST("homework/submission/delete")
    fun deleteAttachmentStudent(
        @Header("Authorization") authToken: String,
        @Body body: ReqDeleteStudentAttachment
    ): Single<RespDeleteStudentAttachment>

    /**
     * Returns one RespFetchStudentAssignment wrapper rather than a list.
     */
    @POST("homework/submission/assignment/student")
    fun fetchAllStudentAssignments(
        @Header("Authorization") authToken: String,
        @Body body: ReqFetchStudentAssignment
    ):
            Single<RespFetchStudentAssignment>

    /**
     * List reply, like fetchAssignmentDetails for the assignment side.
     */
    @POST("homework/submission/details")
    fun fetchStudentAssignmentDetail(
        @Header("Authorization") authToken: String,
        @Body body: ReqStudentAssignmentDetails
    ): Single<List<RespStudentAssignmentDetails>>

    /**
     * The path is sent exactly as spelled; renaming it here without a matching server route fails
     * the Single with an HTTP error.
     */
    @POST("homework/submission/evalute/marks")
    fun evaluateStudentsAssignment(
        @Header("Authorization") authToken: String,
        @Body body: ReqEvaluateAssignment
    ): Single<RespEvaluateAssignment>

    /**
     * Same endpoint as fetchAllBatchesInOrganisation, but with ReqOrgBatches and RespOrgBatches,
     * so each must match the one server reply shape.
     */
    @POST("organisation/batches")
    fun fetchAllBatchesInOrg(
        @Header("Authorization") authToken: String,
        @Body body: ReqOrgBatches
    ): Single<RespOrgBatches>

    /**
     * Reuses ReqOrgBatches as its body while returning a list of RespFacultyBatches.
     */
    @POST("organisation/fetch/faculty/batches")
    fun fetchBatchesForFaculty(
        @Header("Authorization") authToken: String,
        @Body body: ReqOrgBatches
    ):
            Single<List<RespFacultyBatches>>

    /**
     * Second mapping of organisation/batches with its own request and response models.
     */
    @POST("organisation/batches")
    fun fetchAllBatchesInOrganisation(
        @Header("Authorization") authToken: String,
        @Body body: ReqBatchesInOrganisation
    ): Single<RespBatchesInOrganisation>


    /**
     * The v2 path uses distinct models, so it can evolve separately from the unversioned
     * organisation/batches calls.
     */
    @POST("organisation/batches/v2")
    fun fetchAllBatchesInOrganisationV2(
        @Header("Authorization") authToken: String,
        @Body body: ReqBatchesInOrganisationV2
    ): Single<RespBatchesInOrganisationV2>

    /**
     * Returns a list; an empty list is passed through as a normal result.
     */
    @POST("attendance/fetch/batch/attendance")
    fun fetchBatchAttendance(
        @Header("Authorization") authToken: String,
        @Body body: ReqFetchBatchAttendance
    ): Single<List<RespFetchBatchAttendance>>

    /**
     * Store counterpart of the attendance update below, each with its own typed body.
     */
    @POST("attendance/store")
    fun storeBatchAttendance(
        @Header("Authorization") authToken: String,
        @Body body: ReqStoreBatchAttendance
    ): Single<RespStoreBatchAttendance>

    /**
     * Typed update on the attendance family.
     */
    @POST("attendance/update")
    fun updateBatchAttendance(
        @Header("Authorization") authToken: String,
        @Body body: ReqUpdateBatchAttendance
    ): Single<RespUpdateBatchAttendance>

    /**
     * Map-bodied attendance lookup returning a list of UserAttendance.
     */
    @POST("attendance/fetch/user/attendance")
    fun fetchAttendanceOfUser(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<List<UserAttendance>>

    /**
     * Single wrapper reply, unlike the content fetches below that return lists.
     */
    @POST("course/fetch/batch")
    fun fetchBatchWiseCourses(
        @Header("Authorization") authToken: String,
        @Body body: ReqBatchWiseCourse
    ):
            Single<RespBatchWiseCourse>

    /**
     * Top-level list of RespBatchWiseContent.
     */
    @POST("content-library/content/fetch/batch")
    fun fetchBatchWiseContent(
        @Header("Authorization") authToken: String,
        @Body body: ReqBatchWiseContent
    ):
            Single<List<RespBatchWiseContent>>

    /**
     * Same request and response types as fetchSubFolderContent, differing only in path.
     */
    @POST("content-library/content/fetchDetails")
    fun fetchFolderWiseContent(
        @Header("Authorization") authToken: String,
        @Body body: ReqFolderWiseContent
    ): Single<List<RespFolderWiseContent>>

    /**
     * Returns a list of RespUserBatches from a typed body.
     */
    @POST("batch/fetch/batch/users")
    fun fetchBatchesInOrganisation(
        @Header("Authorization") authToken: String,
        @Body body: ReqUserBatches
    ):
            Single<List<RespUserBatches>>

    /**
     * Both query values are non-null Strings, so both are always appended; an empty string still
     * sends the name with no value, as in orgId=&batchId=.
     */
    @GET("user-api-key/fetch/all")
    fun getAllDevicesInOrg(@Header("Authorization") authToken: String, @Query("orgId") data: String, @Query("batchId") batchId: String): Single<List<RespAllDevices>>

    /**
     * List reply; the path is used exactly as spelled.
     */
    @POST("annoucement/fetch/batch")
    fun getAnnouncement(@Header("Authorization") authToken: String, @Body body: HashMap<String, String>): Single<List<Announcement>>


    /**
     * Map body in, one RespQuizReport out.
     */
    @POST("analysis/admin/question/count")
    fun getQuizSummaryReport(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<RespQuizReport>

    /**
     * Parses the same DoubtsPojo as getDoubtsBySubject and getDoubtsSorted, so one model serves
     * all three replies.
     */
    @POST("doubt/fetch/my")
    fun getMyDoubts(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<DoubtsPojo>

    /**
     * The fee-dashboard types are fully qualified because the revenue package's
     * ReqFetchTotalRevenue and RespFetchTotalRevenue are imported by simple name.
     * fetchStudentFeesTotalRevenue posts to the same path with those. dateRange is URL-encoded and
     * appended, so a value x gives studentFees/total/revenue?dateRange=x.
     */
    @POST("studentFees/total/revenue")
    fun getTotalFeeRevenue(
        @Header("Authorization") authToken: String, @Query("dateRange") dateRange: String,
        @Body body: com.talnenia.connect.admin.model.feedashboard.ReqFetchTotalRevenue
    ): Single<com.talnenia.connect.admin.model.feedashboard.RespFetchTotalRevenue>

    /**
     * Same endpoint as fetchPendingFees, with the fee-dashboard models instead of the revenue
     * ones.
     */
    @POST("studentFees/total/fees/pending")
    fun getPendingFees(
        @Header("Authorization") authToken: String, @Query("dateRange") dateRange: String,
        @Body body: ReqFetchPendingFees
    ): Single<RespFetchPendingFees>

    /**
     * Returns a list of installments for the request.
     */
    @POST("studentFees/individual/fees")
    fun fetchIndividualFeesDetails(
        @Header("Authorization") authToken: String, @Body body: ReqIndividualFees
    ): Single<List<RespIndividualFees>>

    /**
     * Stores one installment; storeBatchInstallment posts to studentFees/batch/fees instead.
     */
    @POST("studentFees/store")
    fun storeIndividualInstallment(
        @Header("Authorization") authToken: String, @Body body: ReqStoreStudentInstallment
    ): Single<RespStoreStudentInstallment>

    /**
     * Batch-level counterpart of storeIndividualInstallment.
     */
    @POST("studentFees/batch/fees")
    fun storeBatchInstallment(
        @Header("Authorization") authToken: String, @Body body: ReqStoreBatchFees
    ): Single<RespStoreBatchFees>

    /**
     * GET with two always-present String queries, sent as orgId and studentId.
     */
    @GET("user-api-key/fetch/student/all")
    fun getIndividualDeviceDetails(
        @Header("Authorization") authToken: String,@Query("orgId") orgId: String, @Query("studentId") studentId:String
    ): Single<List<ResponseItem>>

    /**
     * Hits user-api-key/update; RespRemoveDevice is also the reply model of updateDeviceLimit at
     * the end.
     */
    @POST("user-api-key/update")
    fun removeDevice(
        @Header("Authorization") authToken: String, @Body body: ReqRemoveDevice
    ): Single<RespRemoveDevice>

    /**
     * Typed update on the studentFees family.
     */
    @POST("studentFees/update")
    fun updateIndividualInstallment(
        @Header("Authorization") authToken: String, @Body body: ReqUpdateIndividualStudent
    ): Single<RespUpdateIndividualStudent>



    /**
     * Typed delete on the studentFees family.
     */
    @POST("studentFees/delete")
    fun deleteIndividualInstallment(
        @Header("Authorization") authToken: String, @Body body: ReqDeleteStudentFees
    ): Single<RespDeleteStudentFees>


    /**
     * Store-product report calls each post a typed request and read one wrapper object.
     */
    @POST("store/product/fetch/total/revenue/report")
    fun fetchLastWeekRevenueAmount(
        @Header("Authorization") authToken: String, @Body body: ReqFetchLastWeekRevenueAmount
    ): Single<RespFetchLastWeekRevenueAmount>


    /**
     * Same pattern as the revenue report above on the sold-product path.
     */
    @POST("store/product/fetch/product/sold/report")
    fun fetchLastWeekProductSold(
        @Header("Authorization") authToken: String, @Body body: ReqFetchLastWeekProductSold
    ): Single<RespFetchLastWeekProductSold>


    /**
     * Date-wise report used for chart data, parsed into RespDateWiseRevenue.
     */
    @POST("store/product/fetch/date/revenue/report")
    fun fetchDateWiseDataForChart(
        @Header("Authorization") authToken: String, @Body body: ReqDateWiseRevenue
    ): Single<RespDateWiseRevenue>


    /**
     * Leading slash again resolves from the host root rather than under the base URL's path.
     */
    @POST("/user/dashboard/progress")
    fun getAdminDashboardProgress(
        @Header("Authorization") authToken: String, @Body body: ReqAdminDashboardProgress
    ): Single<RespAdminDashboardProgress>


    /**
     * Typed request returning one RespFetchQuiz wrapper.
     */
    @POST("quiz/fetch/organisation")
    fun getAllQuizzesInOrg(
        @Header("Authorization") authToken: String, @Body body: ReqFetchQuiz
    ): Single<RespFetchQuiz>

    /**
     * The Boolean query is sent as the text true or false, so passing true yields ?all=true.
     */
    @POST("store/product/fetch/student/history")
    fun fetchTransactionHistory(
        @Header("Authorization") authToken: String,
        @Body body: ReqFetchStudentTransactionHistory, @Query("all") all: Boolean
    ): Single<RespFetchStudentTransactionHistory>

    /**
     * Same endpoint as getFeeTransactions; this variant sends the revenue ReqFetchTotalRevenue and
     * no pageLimit.
     */
    @POST("studentFees/transactions")
    fun fetchStudentFeesTransaction(
        @Header("Authorization") authToken: String,
         @Query("dateRange") dateRange: String,
        @Body body: ReqFetchTotalRevenue
    ): Single<RespStudentFeesTransaction>





    /**
     * The Boolean all query is sent as true or false alongside the typed body.
     */
    @POST("store/product/fetch/org/totals")
    fun fetchProductPurchaseTotals(
        @Header("Authorization") authToken: String,
        @Body body: ReqFetchProductPurchaseTotals, @Query("all") all: Boolean
    ): Single<RespFetchProductPurchaseTotals>

    /**
     * Adds pageLimit as decimal text, so dateRange x with pageLimit 20 gives
     * ?dateRange=x&pageLimit=20.
     */
    @POST("studentFees/transactions")
    fun getFeeTransactions(
        @Header("Authorization") authToken: String,
        @Query("dateRange") dateRange: String, @Query("pageLimit") pageLimit: Int,
        @Body body: ReqFetchFeeTransactions
    ): Single<RespFetchFeeTransactions>

    /**
     * Same path as fetchChartwiseRevenue, but with the fee-dashboard request and response models.
     */
    @POST("studentFees/total/revenue/chartwise")
    fun getFeeTransactionChart(
        @Header("Authorization") authToken: String,
        @Query("dataFormat") dataFormat: String,
        @Body body: ReqFetchFeeTransChart
    ): Single<RespFetchFeeTransChart>

    /**
     * dateRange is sent as a query alongside the typed body.
     */
    @POST("studentFees/students/fees/pending/notify")
    fun notifyPendingFeeStudents(
        @Header("Authorization") authToken: String,
        @Query("dateRange") dateRange: String,
        @Body body: ReqNotifyPendingFeeStudents
    ): Single<RespNotifyPendingFeeStudents>

    /**
     * List reply of ArchiveAttempt from a map body.
     */
    @POST("attempt/quiz/all")
    fun fecthAllAttemptList(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ):
            Single<List<ArchiveAttempt>>

    /**
     * Typed batch creation.
     */
    @POST("batch/register")
    fun addBatch(@Header("Authorization") authToken: String, @Body addBatchObj: ReqAddBatch): Single<RespAddBatch>

    /**
     * Typed request returning RespFetchOrgCourses.
     */
    @POST("organisation/courses/linked")
    fun fetchOrgCourses(@Header("Authorization") authToken: String, @Body courseBody: ReqFetchOrgCourses): Single<RespFetchOrgCourses>

    /**
     * Multipart upload with orgId and batchId as query parameters; both are non-null, so they are
     * always appended, and the caller builds the file part.
     */
    @Multipart
    @POST("file/excel")
    fun uploadExcelFile(
        @Header("Authorization") authToken: String,
        @Query("orgId") organisationId: String, @Query("batchId") batchId: String,
        @Part imageFile: MultipartBody.Part
    ): Single<RespExcelUpload>

    /**
     * Adds a lecture under content-library/videos.
     */
    @POST("content-library/videos/lecture/add")
    fun addLecture(
        @Header("Authorization") authToken: String, @Body body: ReqAddLecture
    ): Single<RespAddLecture>

    /**
     * Deletes a video section.
     */
    @POST("content-library/videos/section/delete")
    fun deleteSection(
        @Header("Authorization") authToken: String, @Body body: ReqDeleteSection
    ): Single<RespDeleteSection>

    /**
     * Posts to bankAccount/approve/validity, separate from bankAccountValidity's
     * bankAccount/validity.
     */
    @POST("bankAccount/approve/validity")
    fun checkAccountApproval(
        @Header("Authorization") authToken: String, @Body body: ReqAccountApproval
    ): Single<RespAccountApproval>

    /**
     * Single lead creation; addMultipleLeads takes a batch in one request.
     */
    @POST("lead/add")
    fun addNewLead(@Header("Authorization") authToken: String, @Body body: ReqAddLead): Single<RespAddLead>

    /**
     * One request carries every lead in ReqAddMultipleLeads.
     */
    @POST("lead/add/multiple")
    fun addMultipleLeads(@Header("Authorization") authToken: String, @Body body: ReqAddMultipleLeads): Single<RespAddMultipleLeads>

    /**
     * Typed lead update.
     */
    @POST("lead/update")
    fun updateLead(@Header("Authorization") authToken: String, @Body body: ReqUpdateLead): Single<RespUpdateLead>

    /**
     * Stores bank account details from a typed body.
     */
    @POST("bankAccount/store")
    fun storeBankAccount(
        @Header("Authorization") authToken: String,
        @Body body: ReqAddBankAccount
    ): Single<RespAddBankAccount>

    /**
     * Separate path from checkAccountApproval, with its own models.
     */
    @POST("bankAccount/validity")
    fun bankAccountValidity(
        @Header("Authorization") authToken: String,
        @Body body: ReqBankAccountValidity
    ): Single<RespBankAccountValidity>

    /**
     * GET with only orgId as query, always appended.
     */
    @GET("user-api-key/admin/device/status")
    fun getDeviceLimitOfOrg(@Header("Authorization") authToken: String, @Query("orgId") orgId: String): Single<RespOrgDeviceLimit>


    /**
     * Returns every lead for orgId as a top-level list.
     */
    @GET("lead/fetch/all")
    fun getAllLeads(@Header("Authorization") authToken: String, @Query("orgId") orgId: String): Single<List<RespFetchLeads>>

    /**
     * A List query repeats the parameter once per element, so listOf("A", "B") sends
     * LeadType=A&LeadType=B, while an empty list adds no LeadType parameter at all.
     */
    @GET("lead/fetch/find")
    fun getFilteredLeads(
        @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String,
        @Query("LeadType") leads: List<String>
    )
            : Single<List<RespFetchLeads>>

    /**
     * Typed request returning RespFetchStudentSubmission.
     */
    @POST("homework/submission/fetch/student")
    fun fetchStudentSubmissions(
        @Header("Authorization") authToken: String,
        @Body body: ReqFetchStudentSubmission
    )
            : Single<RespFetchStudentSubmission>

    /**
     * dateRange query plus revenue ReqFetchTotalRevenue body, read into RespRevenueFromStudent.
     */
    @POST("studentFees/students/revenue")
    fun fetchRevenueFromStudents(
        @Header("Authorization") authToken: String, @Query("dateRange") dateRange: String,
        @Body body: ReqFetchTotalRevenue
    ): Single<RespRevenueFromStudent>

    /**
     * Same endpoint as getPendingFees, with the revenue request model and RespPendingStudentsFees.
     */
    @POST("studentFees/total/fees/pending")
    fun fetchPendingFees(
        @Header("Authorization") authToken: String, @Query("dateRange") dateRange: String,
        @Body body: ReqFetchTotalRevenue
    ): Single<RespPendingStudentsFees>

    /**
     * The parameter is named dateFormat but is sent under the query name dataFormat, which is what
     * reaches the server.
     */
    @POST("studentFees/total/revenue/chartwise")
    fun fetchChartwiseRevenue(
        @Header("Authorization") authToken: String, @Query("dataFormat") dateFormat: String,
        @Body body: ReqFetchTotalRevenue
    ): Single<RespChartWiseRevenue>

    /**
     * Typed enquiry creation.
     */
    @POST("enquiry/store")
    fun storeEnquiry(@Header("Authorization") authToken: String, @Body enquiryBody: ReqStoreEnquiry): Single<RespStoreEnquiry>

    /**
     * Returns a top-level list of enquiries.
     */
    @POST("enquiry/fetch/all")
    fun fetchAllEnquiries(@Header("Authorization") authToken: String, @Body enquiryBody: ReqFetchEnquiry): Single<List<RespFetchEnquiry>>


    /**
     * Typed enquiry delete.
     */
    @POST("enquiry/delete")
    fun deleteEnquiry(@Header("Authorization") authToken: String, @Body enquiryBody: ReqDeleteEnquiry): Single<RespDeleteEnquiry>

    /**
     * Returns a list of RespFetchLectureLogNew entries.
     */
    @POST("content-library/videos/lecture/fetch/visit/details")
    fun fetchLogDetails(
        @Header("Authorization") authToken: String,
        @Body lecturesList: ReqFetchLectureLog
    ): Single<List<RespFetchLectureLogNew>>




    /**
     * Same endpoint as sendSMS; the two differ in request and response models.
     */
    @POST("notifications/send-message")
    fun sendMessage(
        @Header("Authorization") authToken: String,
        @Body sendSms: ReqSendMessage
    ): Single<RespSendMessage>


    /**
     * Shares notifications/send-message with sendMessage.
     */
    @POST("notifications/send-message")
    fun sendSMS(
        @Header("Authorization") authToken: String,
        @Body sendSms: ReqSendSms
    ): Single<RespSendSms>


    /**
     * Event creation; fetch and delete on the event family follow.
     */
    @POST("event/create")
    fun createOrgEvents(
        @Header("Authorization") authToken: String,
        @Body eventBody: ReqEventCreate
    ): Single<RespEventCreate>

    /**
     * List reply of RespViewEvents.
     */
    @POST("event/fetch/org/details")
    fun fetchOrgEvents(
        @Header("Authorization") authToken: String,
        @Body eventBody: ReqViewEvents
    ): Single<List<RespViewEvents>>

    /**
     * Typed event delete.
     */
    @POST("event/delete")
    fun deleteOrgEvents(
        @Header("Authorization") authToken: String,
        @Body eventBody: ReqDeleteEvent
    ): Single<RespDeleteEvent>

    /**
     * v2 path returning a list of RespLecturesList.
     */
    @POST("content-library/videos/fetch/lecture/details/v2")
    fun fetchVideoLecturesV2(
        @Header("Authorization") authToken: String,
        @Body lecturesList: ReqLecturesList
    ): Single<List<RespLecturesList>>

    /**
     * The header parameter is named token here, but it fills the same Authorization header as
     * authToken elsewhere.
     */
    @POST("content-library/videos/fetch/section/details/v2")
    fun fetchEncryptedVideoDetails(
        @Header("Authorization") token: String,
        @Body videoDetails: ReqVideoDetails
    ): Single<List<RespVideoDetails>>

    /**
     * Same endpoint as getTotalFeeRevenue, with the revenue package's models instead of the
     * fee-dashboard ones.
     */
    @POST("studentFees/total/revenue")
    fun fetchStudentFeesTotalRevenue(
        @Header("Authorization") authToken: String, @Query("dateRange") dateRange: String,
        @Body body: ReqFetchTotalRevenue
    ): Single<RespFetchTotalRevenue>

    /**
     * Typed notification request to one user.
     */
    @POST("user/send/notification")
    fun sendIndividualNotification(
        @Header("Authorization") authToken: String,
        @Body body: ReqNotifyStudent
    ): Single<RespNotifyStudent>

    /**
     * Typed request on user/profile/update/password.
     */
    @POST("user/profile/update/password")
    fun changeStudentPassword(
        @Header("Authorization") authToken: String,
        @Body body: ReqChangeStudentPassword
    ): Single<RespChangeStudentPassword>

    /**
     * Typed request returning RespPendingBatches.
     */
    @POST("batch/pendingRequests")
    fun fetchPendingRequests(
        @Header("Authorization") authToken: String,
        @Body body: ReqPendingBatches
    ): Single<RespPendingBatches>

    /**
     * Approve, reject and restore all send ReqApprovePendingStudents and read
     * RespApprovePendingStudents; only the path differs.
     */
    @POST("user/profile/approve/request")
    fun approvePendingRequest(
        @Header("Authorization") authToken: String,
        @Body body: ReqApprovePendingStudents
    ): Single<RespApprovePendingStudents>

    /**
     * Same models as approvePendingRequest on the reject path.
     */
    @POST("user/profile/reject/request")
    fun rejectPendingRequest(
        @Header("Authorization") authToken: String,
        @Body body: ReqApprovePendingStudents
    ): Single<RespApprovePendingStudents>

    /**
     * Same models again on the restore path.
     */
    @POST("user/profile/restore/request")
    fun restorePendingRequest(
        @Header("Authorization") authToken: String,
        @Body body: ReqApprovePendingStudents
    ): Single<RespApprovePendingStudents>

    /**
     * Typed request returning one RespAllStudentFees wrapper.
     */
    @POST("studentFees/fetch/all")
    fun getAllStudentFees(
        @Header("Authorization") authToken: String, @Body body: ReqAllStudentFee
    ): Single<RespAllStudentFees>

    /**
     * Typed request returning RespStudentsInBatch.
     */
    @POST("batch/student")
    fun fetchStudentsInBatch(
        @Header("Authorization") authToken: String, @Body body: ReqStudentsInBatch
    ): Single<RespStudentsInBatch>

    /**
     * Typed batch update.
     */
    @POST("batch/update")
    fun editBatch(
        @Header("Authorization") authToken: String,
        @Body body: ReqBatchUpdate
    ): Single<RespBatchUpdate>

    /**
     * Map-bodied store that reads a SuccessResponse.
     */
    @POST("bookmark/store")
    fun storeBookmark(@Header("Authorization") authToken: String, @Body body: HashMap<String, String>): Single<SuccessResponse>

    /**
     * Returns a list of Bookmark for the map body.
     */
    @POST("bookmark/category")
    fun fetchCategoryBookmark(@Header("Authorization") authToken: String, @Body body: HashMap<String, String>): Single<List<Bookmark>>

    /**
     * GET with no body, returning a list of BookmarkCount.
     */
    @GET("bookmark/all")
    fun getAllBookmarkCount(@Header("Authorization") authToken: String): Single<List<BookmarkCount>>

    /**
     * Typed request to csm/fetch/details.
     */
    @POST("csm/fetch/details")
    fun fetchCsmDetails(@Header("Authorization") authToken: String, @Body csmBody: ReqCsmDetails): Single<RespCsmDetails>

    /**
     * Map body in, one ContentVideos out.
     */
    @POST("reference-material/topic/fetch")
    fun getReferenceContent(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<ContentVideos>

    /**
     * The unqualified ReqUpdateProfile and RespUpdateProfile here resolve to the admin batch
     * imports, unlike the fully qualified profile models in updateUserInfo.
     */
    @POST("user/profile/update")
    fun updateStudentProfile(
        @Header("Authorization") authToken: String,
        @Body body: ReqUpdateProfile
    ): Single<RespUpdateProfile>

    /**
     * Typed request returning RespSendPushNotification.
     */
    @POST("store/product/fetch/sendPushNotification")
    fun sendPushNotificationForCart(@Header("Authorization") authToken: String, @Body body: ReqSendPushNotification): Single<RespSendPushNotification>

    /**
     * Typed request returning RespUserProfileDetail.
     */
    @POST("user/profile/details")
    fun fetchUserProfileDetail(@Header("Authorization") authToken: String, @Body body: ReqUserProfileDetail): Single<RespUserProfileDetail>

    /**
     * Returns a list of pending tutor payments.
     */
    @POST("tutorFees/pending/payments")
    fun getTutorPayment(@Header("Authorization") authToken: String, @Body body: ReqTutorPayment): Single<List<RespTutorPayment>>

    /**
     * Pairs with postFeedback, which stores via adminsFeedback/store.
     */
    @POST("adminsFeedback/fetch/all")
    fun checkForAdminFeedback(@Header("Authorization") authToken: String, @Body body: ReqCheckAdminFeedback): Single<RespCheckAdminFeedback>

    /**
     * Typed feedback store.
     */
    @POST("adminsFeedback/store")
    fun postFeedback(@Header("Authorization") authToken: String, @Body body: ReqAdminFeedback): Single<RespAdminFeedback>

    /**
     * Same ReqFolderWiseContent and RespFolderWiseContent as fetchFolderWiseContent, under the
     * subFolder path.
     */
    @POST("content-library/content/subFolder/fetchDetails")
    fun fetchSubFolderContent(
        @Header("Authorization") token: String,
        @Body body: ReqFolderWiseContent
    ): Single<List<RespFolderWiseContent>>


    /**
     * Typed request on user/batches/update.
     */
    @POST("user/batches/update")
    fun updateStudentBatches(
        @Header("Authorization") authToken: String,
        @Body body: ReqUpdateStudentBatch
    ): Single<RespUpdateStudentBatch>

    /**
     * Typed request on user/profile/delete.
     */
    @POST("user/profile/delete")
    fun deleteUser(
        @Header("Authorization") authToken: String,
        @Body body: ReqUserDelete
    ): Single<RespUserDelete>

    /**
     * The deleted=1 query is fixed in the path, so this GET always asks for deleted batches and
     * sends no body.
     */
    @GET("batch/fetch/all?deleted=1")
    fun fetchDeletedBatchesInOrganisation(
        @Header("Authorization") authToken: String
    ): Single<RespDeletedBatchesInOrganisation>

    @POST("/event/fetch")
    fun getAllEvents(@Header("Authorization") authToken: String): Single<List<RespEvents>>

    /**
     * Publish and unpublish use separate paths and models.
     */
    @POST("quiz/publish")
    fun publishQuiz(@Header("Authorization") token: String, @Body data: ReqQuizPublish):
            Single<RespQuizPublish>

    /**
     * Counterpart of publishQuiz.
     */
    @POST("quiz/unPublish")
    fun unpublishQuiz(@Header("Authorization") token: String, @Body data: ReqUnpublishQuiz):
            Single<RespUnpublishQuiz>

    /**
     * Unlike the unauthenticated login calls, registration here carries an Authorization header.
     */
    @POST("auth/register")
    fun addUser(@Header("Authorization") authToken: String, @Body addUserObj: ReqAddStudent): Single<RespAddStudent>

    /**
     * Returns a list of RespLiveTracking from a ReqActiveStudents body.
     */
    @POST("attempt/fetch/quiz/attempt")
    fun fetchActiveStudents(
        @Header("Authorization") authToken: String, @Body addUserObj: ReqActiveStudents
    ): Single<List<RespLiveTracking>>

    /**
     * Map body returning RespUnattemptedQuiz.
     */
    @POST("quiz/fetch/unattempted")
    fun getUnattempted(@Header("Authorization") token: String, @Body body: HashMap<String, String>):
            Single<RespUnattemptedQuiz>

    /**
     * Renames a file in the content library.
     */
    @POST("content-library/content/update/file")
    fun editFileName(
        @Header("Authorization") authToken: String,
        @Body addUserObj: ReqEditFileName
    ): Single<RespEditFileName>

    /**
     * Stores a file record from a typed body.
     */
    @POST("content-library/content/store/file")
    fun storeFile(
        @Header("Authorization") authToken: String,
        @Body addUserObj: ReqStoreFile
    ): Single<RespStoreFile>

    /**
     * Same endpoint as updateFolder; this one uses the sub-folder request and response models.
     */
    @POST("content-library/content/update/folder")
    fun editSubFolder(
        @Header("Authorization") authToken: String,
        @Body addUserObj: ReqEditSubFolder
    ): Single<RespEditSubFolder>

    /**
     * Typed sub-folder creation.
     */
    @POST("content-library/content/store/subFolder")
    fun addSubFolder(
        @Header("Authorization") authToken: String,
        @Body addUserObj: ReqAddSubFolder
    ): Single<RespAddSubFolder>

    /**
     * Typed file delete.
     */
    @POST("content-library/content/delete/file")
    fun deleteContentFile(
        @Header("Authorization") token: String, @Body body: ReqContentFileDelete
    ): Single<RespContentFileDelete>

    /**
     * Shares content-library/content/delete/folder with deleteSubFolder, differing only in models.
     */
    @POST("content-library/content/delete/folder")
    fun deleteContentFolder(
        @Header("Authorization") token: String, @Body body: ReqFolderDelete
    ): Single<RespFolderDelete>

    /**
     * Same path as deleteContentFolder with sub-folder models.
     */
    @POST("content-library/content/delete/folder")
    fun deleteSubFolder(
        @Header("Authorization") token: String, @Body body: ReqDeleteSubFolder
    ): Single<RespDeleteSubFolder>

    /**
     * Deletes a video class via content-library/videos/delete.
     */
    @POST("content-library/videos/delete")
    fun deleteClass(
        @Header("Authorization") token: String, @Body body: ReqDeleteClass
    ): Single<RespDeleteClass>

    /**
     * Create, update and delete for video classes share the content-library/videos prefix.
     */
    @POST("content-library/videos/create")
    fun createVideoClass(
        @Header("Authorization") token: String, @Body body: ReqCreateVideoClass
    ): Single<RespCreateVideoClass>

    /**
     * Typed video class update.
     */
    @POST("content-library/videos/update")
    fun updateVideoClass(
        @Header("Authorization") token: String, @Body body: ReqUpdateVideoClass
    ): Single<RespUpdateVideoClass>

    /**
     * Section create; update and delete are separate calls.
     */
    @POST("content-library/videos/section/create")
    fun createVideoSection(
        @Header("Authorization") token: String, @Body body: ReqCreateVideoSection
    ): Single<RespCreateVideoSection>

    /**
     * Typed section update.
     */
    @POST("content-library/videos/section/update")
    fun updateVideoSection(
        @Header("Authorization") token: String, @Body body: ReqUpdateVideoSection
    ): Single<RespUpdateVideoSection>

    /**
     * Typed lecture delete.
     */
    @POST("content-library/videos/lecture/delete")
    fun deleteLecture(
        @Header("Authorization") token: String, @Body body: ReqLectureDelete
    ): Single<RespLectureDelete>

    /**
     * Typed lecture update.
     */
    @POST("content-library/videos/lecture/update")
    fun updateLecture(
        @Header("Authorization") token: String, @Body body: ReqUpdateLecture
    ): Single<RespUpdateLecture>

    /**
     * Typed batch clone.
     */
    @POST("batch/clone")
    fun cloneBatch(
        @Header("Authorization") authToken: String,
        @Body addUserObj: ReqCloneBatch
    ): Single<RespCloneBatch>


    /**
     * Typed batch delete; restoreBatch reverses it through batch/restore.
     */
    @POST("batch/delete")
    fun deleteBatch(
        @Header("Authorization") authToken: String, @Body addUserObj: ReqDeleteBatch
    ): Single<RespDeleteBatch>


    /**
     * restoreQuiz below reuses these same ReqDeleteQuiz and RespDeleteQuiz models.
     */
    @POST("quiz/delete")
    fun deleteQuiz(
        @Header("Authorization") authToken: String, @Body addUserObj: ReqDeleteQuiz
    ): Single<RespDeleteQuiz>


    /**
     * Same request and response models as deleteQuiz, on the restore path.
     */
    @POST("quiz/restore")
    fun restoreQuiz(
        @Header("Authorization") authToken: String, @Body addUserObj: ReqDeleteQuiz
    ): Single<RespDeleteQuiz>

    /**
     * Typed batch restore.
     */
    @POST("batch/restore")
    fun restoreBatch(
        @Header("Authorization") authToken: String, @Body addUserObj: ReqRestoreBatch
    ): Single<RespRestoreBatch>

    /**
     * Typed quiz clone.
     */
    @POST("quiz/clone")
    fun cloneQuiz(
        @Header("Authorization") authToken: String, @Body addUserObj: ReqCloneQuiz
    ): Single<RespCloneQuiz>

    /**
     * Map body returning ResQuizByBatch.
     */
    @POST("batch/fetch/quiz/batch")
    fun getAllBatchByQuiz(
        @Header("Authorization") authToken: String,
        @Body body: HashMap<String, String>
    ): Single<ResQuizByBatch>

    /**
     * Returns a list of RespFetchVideoBatch.
     */
    @POST("content-library/videos/fetch/batch")
    fun fetchVideoBatch(@Header("Authorization") authToken: String, @Body videoSection: ReqFetchVideoBatch): Single<List<RespFetchVideoBatch>>

    //folder route
    @POST("content-library/content/store/folder")
    fun storeFolder(@Header("Authorization") token: String, @Body body: ReqStoreFolder): Single<RespStoreFolder>

    /**
     * Shares content-library/content/update/folder with editSubFolder.
     */
    @POST("content-library/content/update/folder")
    fun updateFolder(@Header("Authorization") token: String, @Body body: ReqFolderUpdate): Single<RespFolderUpdate>

    @GET
    fun getPackages(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/packages/", @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String, @Query("next") lastItemId: String, @Query("limit") defultPageLimit: Int
    ):
            Single<RespMarketPlaceProducts>

    /**
     * Authenticated marketplace call with orgId appended as a query value.
     */
    @GET
    fun getPackageDetails(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/package/{packageId}", @Header("Authorization") authToken: String,
        @Path("packageId") id: String, @Query("orgId") orgId: String
    ): Single<RespPackageDetails>

    /**
     * Takes no Authorization header, unlike the other package calls.
     */
    @GET
    fun getPublicPackageDetails(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/public/package/{packageId}",
        @Path("packageId") id: String,
    ): Single<RespPackageDetails>

    /**
     * Authenticated GET with orgId as its only query value.
     */
    @GET
    fun getMyCourses(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/inventory", @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String
    ): Single<RespMyCourse>

    /**
     * Authenticated marketplace call with orgId as a query value.
     */
    @GET
    fun getPackageContent(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/package/{packageId}/content", @Header("Authorization") authToken: String,
        @Path("packageId") id: String, @Query("orgId") orgId: String
    ): Single<RespPackage>


    /**
     * Unauthenticated marketplace POST with a map body and an orgId query value.
     */
    @POST
    fun verifyUserByPhone(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/pre-check",
        @Body body: HashMap<String, String>,
        @Query("orgId") orgId: String
    ): Single<RespVerifyUser>


    @PUT
    fun updateContentProgress(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/package/{packageId}/update-status/{contentId}",
        @Header("Authorization") defaultTocken: String,
        @Path("packageId") packageId: String,
        @Path("contentId") contentId: String,
        @Query("orgId") orgId: String
    ): Single<RespContentProgress>

    /**
     * Sends ReqAddToCart to the cart add endpoint; removeFromCart reuses the same request model.
     */
    @POST
    fun addToCart(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/cart/add",
        @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String,
        @Body addItem: ReqAddToCart
    ): Single<RespAddToCart>

    /**
     * getCart, removeFromCart and checkOutCart all parse RespCart, so that model must fit all
     * three replies.
     */
    @GET
    fun getCart(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/cart",
        @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String
    ): Single<RespCart>

    /**
     * Reuses ReqAddToCart as its body and replies with the whole RespCart.
     */
    @POST
    fun removeFromCart(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/cart/remove",
        @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String,
        @Body addItem: ReqAddToCart
    ): Single<RespCart>
    /**
     * Only cart call that replies with RespCommitCart rather than RespCart.
     */
    @POST
    fun commitCart(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/cart/commit",
        @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String,
        @Body reqAddress: ReqCommitCart
    ): Single<RespCommitCart>
    /**
     * Sends ReqCheckoutCart and reads the RespCart model shared with getCart.
     */
    @POST
    fun checkOutCart(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/cart/checkout",
        @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String,
        @Body reqAddress: ReqCheckoutCart
    ): Single<RespCart>

    @POST
    fun attemptMarketplaceQuiz(
        @Url marketPlcaeUrl: String = "https://api.marketplace.example/mkt/v1/quiz/attempt/begin",
        @Header("Authorization") authToken: String,
        @Query("orgId") orgId: String,
        @Body reqAddress: ReqAttemptQuiz
    ): Single<RespAttemptQuiz>


    /**
     * The Any-valued map lets mixed value types be sent; the reply reuses RespRemoveDevice, the
     * model removeDevice reads.
     */
    @POST("organisation/update")
    fun updateDeviceLimit(
        @Header("Authorization") authToken: String, @Body updatePayload: HashMap<String, Any>
    ): Single<RespRemoveDevice>
}
