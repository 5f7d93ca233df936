/*
 * String keys shared across the marketplace module; each value is the literal key, so changing one
 * stops it matching data stored or passed under the old text, spaces and spelling included.
 */
package com.talnenia.marketplace.utils

object Constants {
    /**
     * Plain val rather than const, so it is read through a getter instead of being inlined where
     * it is used.
     */
    val KEY_ORG_NAME = "orgName"
    const val KEY_ADDRESS = "Address"
    const val KEY_PACKAGE_SUMMARY = "pacakge summary"
    const val IS_MARKETPLACE_CALL = "IS_MARKET_PLACE_CALL"
    const val PARAM_JITSI_MEETING_ID = "meetingId"
    const val PARAM_JITSI_ID = "jitsiId"

    const val PARAM_COURSE_ID = "course id"
    const val PARAM_SECTION_NUMBER = "section numbr"

    const val LAST_LECTURE_AVAILABLE = "is_LAST_LECT_AVAILABLE"
    const val LAST_LECTURE_NAME = "last_lecture_name"
    const val LAST_LECTURE_IMG_URL = "last_lecture_image_url"
    const val LAST_LECTURE_COURSE_ID = "last_lecture_course_id"
    const val LAST_LECTURE_COURSE_NAME = "LAST_LECT_CPURSE_NAME"
}
