/*
 * Gathers the string keys, flags and a few numbers that other parts of the app share, all held in
 * one companion object so callers write Constants.NAME without making an instance. Most entries
 * are const strings used as lookup keys or labels. A few are plain vals, and several are vars that
 * act as process-wide mutable state seen by every reader. The one function turns a failed call's
 * Throwable into a message for display, preferring the server's JSON "message" field for HTTP
 * errors. No call order is needed, but each key must keep its exact string, because any value
 * written under a key is found only by that same text.
 */
package com.talnenia.connect.utils

import org.json.JSONObject
import retrofit2.HttpException

/**
 * Constants has no members of its own; everything lives in the companion, so the class is never
 * instantiated to use them.
 */
class Constants {

    /**
     * A const val is copied into each caller at compile time, so changing its value means
     * rebuilding the callers. A var or plain val is read live through the companion.
     */
    companion object {

        /*~~~~~~~~SETTINGS~~~~~~~~~~~~~*/
        const val U_NAME = "u_name"
        /**
         * Matching is by the string value, not by the constant's name, so renaming a constant is
         * harmless but editing its text breaks lookups of anything already written under the old
         * text.
         */
        const val U_MNO = "u_mno"
        const val U_EMAIL = "u_email"
        const val U_CITY = "u_city"
        const val U_PASSWORD = "u_password"
        const val UTYPE = "utype"

        /*~~~~~~~~SETTINGS~~~~~~~~~~~~~~*/

        /*~~~~~~~~MARKET PLACE~~~~~~~~~*/

        val IS_COURSE_PURCHASED = "purchased course"
        /**
         * These marketplace entries and IS_COURSE_PURCHASED are plain vals, not const. They are
         * not inlined and are read through the companion at run time, though they still cannot be
         * reassigned.
         */
        val MARKETPLACE_PRODUCT_NAME = "ProductName"
        val DIRECT_CHECKOUT_PRODUCT_ID = "DIRECT_CHECKOUT_PRODUC_ID"
        val IS_DIRECT_CECKOUT = "DIRECT_CHECKOUT"
        val ISCHATING = "ischating"

        /*~~~~~~~~MARKET PLACE~~~~~~~~~*/


        var COUNT_ON_FIREBASE: Int = 0

        /*~~~~~~~~~~~~~~SPLASH~~~~~~~~~*/
        const val NOT_SHOWN_WELCOME_ACTIVITY = "NotShownWelcomeActivity"

        /*~~~~~~~~~~~~~~SPLASH~~~~~~~~~*/

        /*~~~~~~~~~~CHALLENGE~~~~~~~~~~*/
        const val CHALLENGEID = "CHALLENGEID"


        /*~~~~~~~~~~CONSTANT~~~~~~~~~~*/
        const val SMS_SENDER_ID = "AD-DSHSMS"
        const val MODE = "mode"
        const val LOGGED_IN = "loggedIn"
        const val ADMIN_LOGGED_IN = "admin_logged_in"
        const val TWITTER = "twitter"
        /**
         * GST is a Double, unlike the string keys around it, so callers use it as a number in
         * arithmetic rather than as a lookup key.
         */
        const val GST = 2.95
        const val FACEBOOK = "facebook"
        const val YOUTUBE = "youtube"
        const val DARK_THEME = "darkTheme"
        const val SUBJECT_NAME = "subject_name"
        const val CHAPTER_ID = "chapter_id"
        const val LECTURE_ID = "lecture_id"
        const val COURSE_BATCH_ID = "course_batch_id"
        const val COURSE_BATCH_NAME = "course_batch_name"
        const val FILE_CONSTANT = "file"
        const val FOLDER = "folder"
        const val FIRSTVISIT = "firstvisit"
        const val HOMEWORKVISIBLITY = "homeworkvisiblity"
        /**
         * Key strings mix upper and lower case, such as "ATTENDANCEVISIBLITY" beside
         * "chatvisiblity". Lookups are case-sensitive, so each must be used exactly as written.
         */
        const val ATTENDANCEVISIBLITY = "ATTENDANCEVISIBLITY"
        const val CHATVISIBLITY = "chatvisiblity"
        const val DOUBTSVISIBLITY = "DOUBTSVISIBLITY"
        const val QUIZVISIBLITY = "QUIZVISIBLITY"
        const val RESUMEBAR = "resumebar"
        const val DASHBOADVISIBLITY = "DASHBOADVISIBLITY"
        const val EVENTSVISIBLITY = "EVENTSVISIBLITY"
        const val LEAVEVISIBLITY = "LEAVEVISIBLITY"
        const val PRACTICEVISIBLITY = "PRACTICEVISIBLITY"
        const val VIEWVISIBLITY = "viewvisiblity"
        const val IS2021 = "is2021"
        const val FEEVISIBLITY = "FEEVISIBLITY"
        const val STUDENTFEEVISIBLITY = "studentfeevisiblity"
        const val ZOOMLECTUREVISIBLITY = "zoomlecturevisiblity"
        const val LIVESTREAMINGVISIBLITY = "livestremingvisiblity"
        const val ASKDOUBTSHOWCASE = "askdoubtshowcase"
        const val DAILYDOSEVISIBLITY = "DAILYDOSEVISIBLITY"
        const val DASHBOARDSHOWCASE = "dashboardshowcase"
        const val PRACTICESHOWCASE = "practiceshowcase"
        const val QUIZSHOWCASE = "quizshowcase"
        const val PUBLICSTORETHEMECOLOR = "publicstorethemecolor"
        const val PUBLICSTOREVISIBLE = "publicstorevisible"
        /**
         * ISRESUME holds the String "false", not a Boolean, so it acts as text like the other
         * entries and is never equal to a Boolean false.
         */
        const val ISRESUME = "false"
        const val RAZORPAYORDERID = "razorpayOrderId"
        const val STOREORGNAME = "storeorgname"
        const val STOREVISIBLITY = "storevisiblity"
        const val BUGF_NETWORK_STATUS = "bugfender_quiz_network"
        const val BUGF_USER_ID = "bugfender_user_name"
        const val BUGF_QUIZ_ID = "bugfender_quiz_id"
        const val BUGF_FINISH = "bugfender_quiz_finish"
        const val BUGF_NEXT = "bugfender_quiz_next"
        const val BUGF_PREV = "bugfender_quiz_prev"
        const val BUGF_SELECTED_OPTION = "bugfender_quiz_selected_option"
        const val BUGF_SUBMISSION_FAILURE = "bugfender_submission_failure"
        const val PRODUCTID = "productid"

        const val ORGANISATION = "organisation"
        const val BatchID = "batchID"
        const val CONCEPTOFDAY = "conceptofday"
        const val QUESTIONID = "questionid"
        const val STARTEDBY = "startedby"
        const val SHOWNOTIFICATION = "shownotification"
        const val ADDRESS = "address"
        const val REVENUE = "revenue"
        const val COURSEFEE = "coursefee"
        const val CHARGES = "charges"
        const val FEES = "fees"
        const val BATCHCODE = "batchcode"
        const val INSTITUTECODE = "institutecode"
        const val FATHERSNAME = "fathresname"
        const val ZOOM_WEB_VIEW_STRING = "web view zoom"
        const val CURRENT_USER_CHAPTER = "current_user_chapter"
        const val CONTENT_MANAGEMENT = "CONTENT_MANAGEMENT"
        const val FLAG = "flag"
        const val PUBLISH = "publish"

        const val ROLESLIST = "roleslist"
        const val BATCHLIST = "batchlist"
        /*~~~~~~~~~~CONSTANT~~~~~~~~~~*/

        /*~~~~~~~~~~LECTURES~~~~~~~~~~*/
        const val ONLY_ONE_BATCH = "only_one_batch"
        const val SINGLE_BATCH_ID = "single_batch_id"
        const val BATCH_NAME = "batch_name"
        const val BATCH_FLAG = "batch_flag"
        const val CURRENT_SUBJECT_SELECTED = "current_subject_selected"
        const val CURRENT_COURSE = "current_course"
        /**
         * CURRENT_COURSE_ID and CURRENT_COURSE both hold "current_course", so they name the same
         * entry. A value written through one is read back through the other, and changing either
         * string splits them apart.
         */
        const val CURRENT_COURSE_ID = "current_course"
        const val CURRENT_LECTURE_BATCH = "current_lecture_batch"
        const val CURRENT_LECTURE_BATCH_ID = "current_lecture_batch_id"
        const val CURRENT_SELECTED_COURSE = "current_selected_course"
        const val NEW_COURSE_LIST = "new_course_list"
        const val CURRENT_BATCH = "current_batch"
        const val CURRENT_BATCH_ID = "current_batch_id"
        const val SUBJECT_LIST = "subject_list"
        const val CHAPTER_FILTER = "chapter_filter"
        const val SUBJECT_FILTER = "subject_filter"
        const val SORT_FILTER = "sortfilter"
        const val DATE_RANGE = "date_range"
        const val SUBFOLDER = "subfolder"
        /*~~~~~~~~~~LECTURES~~~~~~~~~~*/

        /*~~~~~~~~~PROFILE~~~~~~~~~~~~~*/
        const val PROFILE_DATA = "profile"
        const val EMAIL = "email"
        /*~~~~~~~~~PROFILE~~~~~~~~~~~~~*/

        /*~~~~~~~~~RAZORPAY~~~~~~~~~~~~*/
        const val UPDATED_LEAD = "updated_lead"
        /*~~~~~~~~~RAZORPAY~~~~~~~~~~~~*/

        /*~~~~~~~~~REGISTER~~~~~~~~~~~~*/
        const val REGISTER_BATCH = "register_batch"
        const val REGISTER_INSTITUTE = "register_institute"
        /*~~~~~~~~~REGISTER~~~~~~~~~~~~*/

        /*~~~~~~~~~DASHBOARD~~~~~~~~~~~*/
        const val DURATION = "duration"
        const val PREV_VERSION = "previousversion"
        const val LAST_TIME = "last_saved_time"
        /*~~~~~~~~~DASHBOARD~~~~~~~~~~~*/

        /*~~~~~~~~~DOUBTS~~~~~~~~~~~~~~*/
        const val SUBJECT_ID = "subjectId"
        const val DOUBT_FILTER_NAME = "doubtfiltername"
        const val DOUBT_FILTER_ID = "doubtfilterid"
        const val IS_DELETED = "is_deleted"
        const val ANSWERED_LIST = "answered_list"
        const val REFERENCEMATERIAL = "referencematerial"
        /**
         * THREE_DAYS is in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000. It is a Long, so
         * adding it to a millisecond timestamp stays in Long arithmetic.
         */
        const val THREE_DAYS = 259200000L
        var RELOAD_DOUBTS = false
        /*~~~~~~~~~DOUBTS~~~~~~~~~~~~~~*/

        /*~~~~~~~~~RECENTLY VIEWED~~~~~*/
        const val RECENTLY_STUDIED = "recently_studied"
        const val FOLDER_NAME = "folder_name"
        const val FOLDER_ID = "folder_id"
        /*~~~~~~~~~RECENTLY VIEWED~~~~~*/

        /*~~~~~~~~~VTC~~~~~~~~~~~~~~~~~*/
        const val MY_DOUBTS = "MY DOUBTS"
        const val ALL_DOUBTS = "all_doubts"
        /*~~~~~~~~~VTC~~~~~~~~~~~~~~~~~*/

        /*~~~~~~~~~PRACTICE~~~~~~~~~~~~*/
        const val PRACTICE_TOPIC_ID = "practice_topic_id"
        const val PRACTICEATTEMPTID = "practiceattemptid"
        /*~~~~~~~~~PRACTICE~~~~~~~~~~~~*/

        /*~~~~~~~~~QUIZ~~~~~~~~~~~~~~~~*/
        const val SECTION_ID = "section_id"
        const val SECTION_NAME = "section_name"
        const val NUMERALSQUESTION = "NUMERALSQUESTION"
        const val MATHSNUMERALSARRAY = "mathsnumeralsarray"
        const val PHYNUMERALSARRAY = "phynumeralsarray"
        const val CHEMNUMERALSARRAY = "chemnumeralsarray"
        const val FINISHQUIZ = "finishquiz"
        const val JUMPQUIZ = "jumpquiz"
        /*~~~~~~~~~QUIZ~~~~~~~~~~~~~~~~*/

        /*~~~~~~~~~NOTIFICATIONS~~~~~~~~~~~~*/
        const val IS_FROM_MARKET_PLACE = "isFromMarketPlace"
        /*~~~~~~~~~NOTIFICATIONS~~~~~~~~~~~~*/

        const val PERMISSIONS_CODE = 77

        const val JEE_PATTERN_LIMIT = "jee_pattern_limit"
        /**
         * DEFULT_PAGE_LIMIT is an Int count, 25, not a key.
         */
        const val DEFULT_PAGE_LIMIT = 25
        /**
         * CONNECTION_FILTER is Android's connectivity-change broadcast action. The text must stay
         * exactly this to match that broadcast.
         */
        const val CONNECTION_FILTER = "android.net.conn.CONNECTIVITY_CHANGE"

        const val FIRST_VIDEO = "firstvideo"

        /*~~~~SPLASH~~~~~*/
        var FLOAT_SHOWN = true
        /*~~~~~~~~~~~~~~~~*/
        /*QUESTION OF DAY*/
        const val MY_ORGANIZATION = "my_organization"
        const val QUESTIONOFDAY = "questionofday"
        /**
         * IS_QOD and QOD_TIME_SPENT are vars, so any code may reassign them at run time, and every
         * later reader then sees the new text instead of the initial one.
         */
        var IS_QOD = "isqod"
        var QOD_TIME_SPENT = "qodtimespent"
        /*QUESTION OF DAY*/

        var SUBJECTDOUBT = "subjectdoubt"
        /**
         * SUBJECTDOUBT, CHAPTERDOUBT and QUESTIONDOUBT are reassignable in the same way as the
         * question-of-day vars above.
         */
        var CHAPTERDOUBT = "chapterdoubt"
        var QUESTIONDOUBT = "questiondoubt"

        /**
         * These counters start at 0 and live only in memory. They are shared by every reader in
         * the process and go back to 0 only when the process restarts or code assigns them.
         */
        var RIGHT_COUNT = 0
        var INCORRECT_COUNT = 0
        var TIME_TAKEN = 0
        /*~~~~~~~~~~CONSTANT~~~~~~~~~~*/

        /*~~~~~~~QUIZ~~~~~~~~`*/
        const val FEEDBACKID = "feedbackid"
        const val FEEDBACKTYPE = "feedbacktype"
        const val FEEDBACK_TIME = "feedback_time"
        const val QUIZ_DATA = "quiz_data"
        const val QUIZ_NAME = "quiz_name"
        const val QUIZ_COURSE_NAME = "quiz_course_name"
        const val QUIZ_INS = "quiz_ins"
        const val QUIZ_TIMER = "quiz_timer"
        const val LAST_LECTURE_AVAILABLE = "is_LAST_LECT_AVAILABLE"
        const val LAST_LECTURE_NAME = "last_lecture_name"
        const val LAST_LECTURE_COURSE_NAME = "LAST_LECT_CPURSE_NAME"
        const val LAST_LECTURE_COURSE_ID = "last_lecture_course_id"
        const val LAST_LECTURE_IMG_URL = "last_lecture_image_url"
        /**
         * Several values differ from their constant's name: LAST_TOPIC_STUDIED_ID is "topic_id"
         * and LAST_SUBJECT_STUDIED_ID is "studied_id". When tracing where a stored value comes
         * from, search by the string.
         */
        const val LAST_TOPIC_STUDIED_ID = "topic_id"
        const val LAST_TOPIC_STUDIED_NAME = "topic_studied"
        const val LAST_SUBJECT_STUDIED_ID = "studied_id"
        const val LAST_SUBJECT_STUDIED_NAME = "subject_studied"
        const val ASSIGNMEMT_DETAILS = "assignment_details"
        /**
         * CURRENT_ATTEMPT_ID ("attempt_id") and RESUME_ATTEMPT_ID ("resume_attempt_id") are
         * distinct strings, so a current attempt id and a resume attempt id are kept under
         * separate keys.
         */
        const val CURRENT_ATTEMPT_ID = "attempt_id"
        const val RESUME_ATTEMPT_ID = "resume_attempt_id"
        const val RESUME_DATA = "resume_data"
        const val CURRENT_QUIZ_ID = "current_quiz_id"
        const val QUIZ_COURSE_ID = "quiz_course_id"
        const val QUIZ_ID = "quiz_id"
        /*~~~~~~~QUIZ~~~~~~~~`*/


        /*~~~~~~~QOD ADMIN~~~~~~~~`*/
        const val USER_PHONE = "userphone"
        const val LEAD = "lead"
        const val USER_IMAGE = "userImage"
        const val USER_NAME = "userName"
        const val USER_CITY = "usercity"
        const val USER_STATE = "userstate"
        const val UPLOADED_IMAGE_URL = "uploaded_image_url"
        const val SENDER_USER_ID = "senderuserid"
        const val SENDER_FIREBASE_ID = "senderfirebaseid"
        const val CLASS_ID = "class_id"
        const val CLASS_NAME = "class_name"
        const val USER_ROLE = "user_role"
        const val LAST_ELEMENT = "last_element"
        const val PREFIX = "prefix"
        /*~~~~~~~QOD ADMIN~~~~~~~~~`*/

        /*ACTIVITY CONTENTS*/
        const val DOUBT_ID = "doubtId"
        const val ASK_COURSE_ID = "ask_course_id"
        const val ASK_COURSE_NAME = "ask_course_name"
        const val ASK_SUBJECT_ID = "ask_subject_id"
        const val ASK_SUBJECT_NAME = "ask_subject_name"
        const val ASK_CHAPTER_ID = "ask_chapter_id"
        const val ASK_CHAPTER_NAME = "ask_chapter_name"
        const val DOUBT_COURSE_ID = "doubt_course_id"
        const val DOUBT_COURSE_NAME = "doubt_course_name"
        /*ACTIVITY CONTENTS*/
        const val START = "start"
        const val END = "end"

        const val PRACTICE_TYPE = "practice_type"
        const val ENQUIRY = "enquiry"

        const val CURRENT_USER_RESPONSE = "current_user_response"

        /*MARKETPLACE CODE*/
        const val QOD_COURSE = "qodcourse"
        /*ERROR HANDLER CODE*/
        const val AUTHORIZATION = "Authorization"
        const val TOKEN = "token"

        /**
         * Returns a displayable message for any failure. For an HTTP error it uses the "message"
         * field of the JSON error body. For any other throwable it uses the localized message, and
         * it falls back to "Something went wrong" when neither yields text.
         */
        fun getErrorMessage(throwable: Throwable): String {
            var errorMessage = "Something went wrong"
            errorMessage = if (throwable is HttpException) {
                // Both !! operators throw if there is no response or no error body, and because
                // this line sits outside the try, that exception escapes to the caller. string()
                // consumes the body, so it can be read only once here.
                val errorBody = throwable.response()!!.errorBody()!!.string()
                try {
                    // For a body of {"message":"Invalid token"} this yields "Invalid token". A
                    // body that is not JSON, or that lacks "message", makes JSONObject or
                    // getString throw, and the catch below handles it.
                    JSONObject(errorBody).getString("message")

                } catch (exception: Exception) {
                    // On a parse failure the default text is kept. For example, an HTML error page
                    // gives "Something went wrong".
                    errorMessage
                }
            } else {
                // Non-HTTP failures, such as a dropped connection, print their stack trace and
                // return localizedMessage when it is not null.
                throwable.printStackTrace()
                throwable.localizedMessage ?: errorMessage
            }
            // errorMessage was reassigned by the if expression above, so this returns the chosen
            // message, not always the default.
            return errorMessage
        }

        /*ERROR HANDLER CODE*/

        /*MESSAGE USERS STATUS*/
        const val SUBMISSION_ID = "submission_id"
        const val SUBMISSION_DATE = "submission_date"
        /*MESSAGE USERS STATUS*/

        /*QUESTONS TYPE*/
        const val MCQQUESTIONS = "mcqquestion"
        const val SCQQUESTION = "scqquestion"
        const val PASSAGEQUESTION = "passagequestion"
        const val QUIZQUESTION = "quizquestion"
        /**
         * MCQ, SCQ, Passage and Numeric are case-sensitive type labels. They are distinct from the
         * lowercase ...QUESTION keys above, which hold different strings.
         */
        const val MCQ = "MCQ"
        const val SCQ = "SCQ"
        const val PASSAGE = "Passage"
        const val NUMERIC = "Numeric"
        /**
         * RESPONSE_LIST's value is "option_list", so searches for the text "response_list" will
         * not find its uses.
         */
        const val RESPONSE_LIST = "option_list"


        /*QUESTIONS TYPE*/

        const val FIREBASE_TOKEN = "firebase_token"
        const val FLAVOUR_NAME = "flavourname"
        const val ORGCODE = "orgcode"
        const val APP_LOGO = "applogo"
        const val USER_ID = "user_id"
        const val STUDENT_ID = "student_id"
        const val STUDENT_NAME = "student_name"
        const val STUDENT_PHONE = "student_phone"
        const val CLASS = "class"

        const val OFFLINEANSWERS = "offlineanswers"
        const val OFFLINEID = "offlineid"
        const val STATUS = "status"
        const val TEACHER = "teacher"
        /**
         * STUDENT is upper case ("STUDENT") while TEACHER is lower case ("teacher"). Comparisons
         * against either must match that case exactly.
         */
        const val STUDENT = "STUDENT"

        /*TRANSACTIONS*/
        const val TRANSACTION_HISTORY = "transaction_history"


        const val ASSIGNMENT_TYPE = "assignment_type"

        /**
         * These three assignment states are separate lowercase strings, so a value matches exactly
         * one of them or none.
         */
        const val ASSIGNMENT_UPCOMING = "upcoming"
        const val ASSIGNMENT_ONGOING = "ongoing"
        const val ASSIGNMENT_COMPLETED = "completed"
        /*TRANSACTIONS*/

        const val ORG_NAME = "orgname"
        const val ASSIGNMENTID = "assignmnetid"

        const val ASSIGNMENT_DESCRIPTION = "assignment_description"

        /**
         * ASSIGNMENT_TITLE and ASSIGNMENT_DESCRIPTION are separate from ASSIGNMEMT_DETAILS
         * ("assignment_details"), so each names its own entry.
         */
        const val ASSIGNMENT_TITLE = "assignment_title"
    }
}
