/*
 * Forwards the course adapter's two result callbacks to the purchased-courses activity, and each
 * becomes a single toggle of its empty-course view.
 */
package com.talnenia.marketplace.ui.mycourses

/**
 * A search or category filter with no match shows the screen's empty state; a match shows the list again.
 */
class MyCourseListenerImpl(private val activity: MyPurchasedCoursesActivity) : MyCourseAdapter.MyCourseListener {

    override fun onEmptySearchResult() = activity.enableEmptyCourse(true)

    override fun onNonEmptyResult() = activity.enableEmptyCourse(false)
}
