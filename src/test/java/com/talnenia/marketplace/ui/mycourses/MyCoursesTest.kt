/*
 * Covers the student's purchased-courses list and where each row leads. Helpers log in, reach the
 * list from the student home's show-all link or start it directly, and read each row as title and
 * progress. Tests then search, filter by category, tap rows and check the intents started for
 * webinars, other purchases and courses. Server data is edited before login to produce a missing
 * title, a missing institute name, an empty list and a failing fetch.
 */
package com.talnenia.marketplace.ui.mycourses

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.gson.JsonArray
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.views.homepage.StudentHomeActivity
import com.talnenia.marketplace.ui.StoreScreens
import com.talnenia.marketplace.ui.accesscourse.SectionsActivity
import com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MyCoursesTest : StoreScreens() {

    /** My courses as a student opens it: "show all" of the dashboard's ongoing courses. */
    private fun myCourses(phone: String): MyPurchasedCoursesActivity {
        loginAs(phone)
        val home = start<StudentHomeActivity>()
        // The home shows its ongoing-courses block only after purchases load, and the show-all
        // link is reached through it.
        waitUntil("ongoing courses") { home.view<View>(R.id.llOnGoingCourses).visibility == View.VISIBLE }
        home.view<View>(R.id.tvShowAllCourses).performClick()
        val courses = start<MyPurchasedCoursesActivity>(waitForStart(home, MyPurchasedCoursesActivity::class.java))
        // Both conditions are needed: the list must be showing, and the category filter works only
        // once its tag list has loaded.
        waitUntil("my courses") { courses.view<View>(R.id.llMyCourse).visibility == View.VISIBLE && courses.filterTagList.isNotEmpty() }
        return courses
    }

    private fun Activity.rows(list: Int): List<View> {
        val rv = view<RecyclerView>(list)
        // Laying the list out with fixed bounds makes it create its rows, and only laid-out rows
        // are returned.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Title and progress of each row. */
    private fun MyPurchasedCoursesActivity.courses() = rows(R.id.rv_store_my_courses).map {
        "${it.findViewById<TextView>(R.id.tvMyCourseCourseName).text}: ${it.findViewById<TextView>(R.id.tvMyCourseProgressValue).text}"
    }

    private fun MyPurchasedCoursesActivity.tap(title: String) = rows(R.id.rv_store_my_courses)
        .first { it.findViewById<TextView>(R.id.tvMyCourseCourseName).text == title }.performClick()

    @Test
    fun myCoursesListWhatTheStudentBoughtWithProgressAndSearchByTitle() {
        val courses = myCourses("9000000003")
        // A webinar row shows Purchased where a course shows its completion percentage.
        assertEquals(listOf("Board Exam Strategy: Purchased", "Algebra Foundations: 14 % Completed"), courses.courses())
        courses.view<View>(R.id.imgToolbarSearch).performClick()
        // Search ignores case, so "ALG" finds the algebra course.
        courses.view<EditText>(R.id.etAdminToolBarSearch).setText("ALG")
        waitUntil("match") { courses.courses() == listOf("Algebra Foundations: 14 % Completed") }
        courses.view<EditText>(R.id.etAdminToolBarSearch).setText("zoology")
        // A search with no match swaps the list for the empty state and its message.
        waitUntil("no match") { courses.view<View>(R.id.llEmptyCourses).visibility == View.VISIBLE }
        assertEquals("No course found!", courses.view<TextView>(R.id.tvNoCourseFoundMsg).text)
    }

    @Test
    fun aSearchPassesOverACourseWithNoTitle() {
        // The webinar package loses its title before login. Search must pass over the null title
        // without failing, while the list still shows both purchases.
        server.pkg("pkg-webinar-exams").remove("title")
        loginAs("9000000003")
        val courses = start<MyPurchasedCoursesActivity>()
        waitUntil("my courses") { courses.courses().size == 2 }
        courses.view<View>(R.id.imgToolbarSearch).performClick()
        courses.view<EditText>(R.id.etAdminToolBarSearch).setText("ALG")
        waitUntil("match") { courses.courses() == listOf("Algebra Foundations: 14 % Completed") }
    }

    @Test
    fun anEmptyOrFailedListStopsTheSpinner() {
        // With no purchases for this user the list is empty, and the spinner must still hide.
        server.list("purchases").removeAll { it.asJsonObject["userId"].asString == "user2" }
        loginAs("9000000002")
        val empty = start<MyPurchasedCoursesActivity>()
        waitUntil("empty") { empty.view<View>(R.id.llEmptyCourses).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.view<View>(R.id.llProgress).visibility)
        // Pointing the stored organisation at an unknown id makes the next fetch fail. The spinner
        // must still hide, and the failure message replaces the empty one.
        Prefs.putString(Constants.MY_ORGANIZATION, "org-unknown")
        val failed = start<MyPurchasedCoursesActivity>()
        waitUntil("no spinner") { failed.view<View>(R.id.llProgress).visibility == View.GONE }
        assertEquals("Unable to fetch courses!", failed.view<TextView>(R.id.tvNoCourseFoundMsg).text)
    }

    @Test
    fun theCategoryFilterKeepsOnlyThatCategory() {
        val courses = myCourses("9000000003")
        // Mathematics matches only the algebra course.
        courses.filter("Mathematics")
        assertEquals(listOf("Algebra Foundations: 14 % Completed"), courses.courses())
        courses.filter("Careers")
        // A category that no purchase has shows the empty state.
        assertEquals(View.VISIBLE, courses.view<View>(R.id.llEmptyCourses).visibility)
        // Clearing the filter brings back the list and both rows.
        courses.filter(null)
        assertEquals(View.VISIBLE, courses.view<View>(R.id.llMyCourse).visibility)
        assertEquals(2, courses.courses().size)
    }

    @Test
    fun withNoPurchasesTheFilterLeavesTheEmptyStateAsItIs() {
        server.list("purchases").removeAll { it.asJsonObject["userId"].asString == "user2" }
        loginAs("9000000002")
        val home = start<StudentHomeActivity>()
        home.view<View>(R.id.tvShowAllCourses).performClick()
        val courses = start<MyPurchasedCoursesActivity>(waitForStart(home, MyPurchasedCoursesActivity::class.java))
        // The tag list loads even with no purchases, so the test waits for it as well as for the
        // empty state.
        waitUntil("empty") { courses.view<View>(R.id.llEmptyCourses).visibility == View.VISIBLE && courses.filterTagList.isNotEmpty() }
        courses.filter("Mathematics")
        courses.filter(null)
        // Choosing a filter and then clearing it must leave the empty state and its message as
        // they were.
        assertEquals(View.VISIBLE, courses.view<View>(R.id.llEmptyCourses).visibility)
        assertEquals("No course found!", courses.view<TextView>(R.id.tvNoCourseFoundMsg).text)
    }

    @Test
    fun aPurchaseOpensAsItsTypeDoes() {
        // Adds a purchase of the admission package, so that each kind of product has a row to tap.
        server.list("purchases").add(server.obj("userId" to "user3", "packageId" to "pkg-admission", "orgId" to "org1"))
        val courses = myCourses("9000000003")
        courses.tap("Board Exam Strategy")
        val webinar = waitForStart(courses, WebinarDetailsActivity::class.java)
        assertEquals("pkg-webinar-exams", webinar.getStringExtra("course id"))
        // A webinar opens its details with the private flag set. The admission package opens the
        // product details marked purchased. A course opens its sections with the institute name.
        assertTrue(webinar.getBooleanExtra("isPrivate", false))
        courses.tap("Admission Fee 2026")
        assertTrue(waitForStart(courses, PrivateStoreDetailsActivity::class.java).getBooleanExtra("purchased course", false))
        courses.tap("Algebra Foundations")
        val sections = waitForStart(courses, SectionsActivity::class.java)
        assertEquals("pkg-algebra", sections.getStringExtra("course id"))
        assertEquals("Northfield Academy", sections.getStringExtra("orgName"))
        assertTrue(sections.getBooleanExtra("purchased course", false))
    }

    @Test
    fun aCourseWithNoInstituteNameOpensItsSections() {
        // An empty stores array leaves the course with no institute name, and the sections intent
        // then carries no orgName extra.
        server.pkg("pkg-algebra").add("stores", JsonArray())
        loginAs("9000000003")
        val courses = start<MyPurchasedCoursesActivity>()
        waitUntil("my courses") { courses.courses().size == 2 }
        courses.tap("Algebra Foundations")
        val sections = waitForStart(courses, SectionsActivity::class.java)
        assertEquals("pkg-algebra", sections.getStringExtra("course id"))
        assertNull(sections.getStringExtra("orgName"))
    }

    @Test
    fun theSectionsOfABoughtCourseOpenThePlayerAtTheSectionTapped() {
        val courses = myCourses("9000000003")
        courses.tap("Algebra Foundations")
        val sections = start<SectionsActivity>(waitForStart(courses, SectionsActivity::class.java))
        // Sections come from a fetch, so the test waits for the adapter before reading rows.
        waitUntil("sections") { sections.view<RecyclerView>(R.id.rvSections).adapter != null }
        assertEquals("Algebra Foundations", sections.view<TextView>(R.id.tvCourseDescription).text)
        val rows = sections.rows(R.id.rvSections)
        assertEquals(listOf("Linear equations", "Quadratics"), rows.map { it.findViewById<TextView>(R.id.tvSectionTitile).text })
        rows[1].performClick()
        val player = waitForStart(sections, ViewCourseActivity::class.java)
        assertEquals("pkg-algebra", player.getStringExtra("course id"))
        // The section index is zero-based, so tapping the second row, Quadratics, passes 1.
        assertEquals(1, player.getIntExtra("section numbr", -1))
        assertTrue(player.getBooleanExtra("purchased course", false))
    }

    @Test
    fun theCourseProgressScreenOpensFromTheStudentHome() {
        loginAs("9000000002")
        val home = start<StudentHomeActivity>()
        home.view<Button>(R.id.btStudentCourseProgress).performClick()
        val progress = start<CourseProgressActivity>(waitForStart(home, CourseProgressActivity::class.java))
        // The screen's layout root is the first child of the content frame, and its first child is
        // the title text.
        val screen = progress.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("Course progress", (screen.getChildAt(0) as TextView).text)
    }
}
