/*
 * Player screen that loads a package through ViewCourseViewModel, flattens its section tree into
 * two parallel lists, and lets SectionAdapter and ViewCourseLayoutManager drive selection. Clicks
 * from the adapters arrive in onClick, which shows the item: it records the resume data in Prefs,
 * resets both players, then picks the player or the open button by content type. Previous and next
 * work on positions in the flat lists and hand the matching ContentIndex to the adapter to select.
 * currentPosition ties these together and stays -1 until an item has been shown.
 */
package com.talnenia.marketplace.ui.accesscourse

import com.talnenia.connect.views.quiz.quizpreview.QuizPreviewFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.Content
import com.talnenia.connect.model.marketplace.RespPackage
import com.talnenia.connect.utils.Utils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.model.coursecontent.CourseSection
import com.talnenia.marketplace.ui.accesscourse.adapter.ContentIndex
import com.talnenia.marketplace.ui.accesscourse.adapter.ContentType
import com.talnenia.marketplace.ui.accesscourse.adapter.CourseContentAdapter
import com.talnenia.marketplace.ui.accesscourse.adapter.SectionAdapter
import com.talnenia.marketplace.ui.jitsi.MeetingActivity
import com.talnenia.marketplace.utils.Constants
import com.talnenia.marketplace.utils.CryptUtil
import org.koin.android.ext.android.inject
import org.koin.core.Koin

/**
 * The course player: the package's sections, items and sub-sections under a player. A video plays there
 * (YouTube links through YoutubeUrlExtractor, hosted ones after CryptUtil decrypts their url); a PDF, a live
 * class or a quiz shows a button that opens it. Previous and next walk the items in tree order, and moving on
 * records the item as done. A locked item does not open.
 */
class ViewCourseActivity : AppCompatActivity(), CourseContentAdapter.ContentClickListener,
    SectionAdapter.SectionUpdateListener {

    /**
     * This is the marketplace module's Koin setup, created lazily. injectFeature forces it in
     * onCreate before any injected property is first read.
     */
    private val loadFeature: Koin by lazy { InitmarketplaceModule.init() }

    private fun injectFeature() = loadFeature

    private val viewCourseViewModel: ViewCourseViewModel by inject()
    private val utils: Utils by inject()

    /** Set by ViewCourseLayoutManager once the content tree has been laid out. */
    var isContentLoaded = false
    /** Whether the YouTube player, rather than the stream player, is the one showing. */
    var ytbPlaying = false
    /** The stream last handed to the stream player. */
    var playingUri: Uri? = null

    private var courseId = ""
    private var courseTitle = ""
    private var coverImage = ""
    private var sectionAdapter: SectionAdapter? = null
    /** Every item that plays, in tree order, with where it sits. */
    private val contentIndexList = ArrayList<ContentIndex>()
    /**
     * Holds the items in the same order as contentIndexList, so a position in one is the same
     * position in the other.
     */
    private val contents = ArrayList<Content>()
    /**
     * Index into contents of the item shown. A value of -1 means nothing has been shown yet, and
     * next then does nothing.
     */
    private var currentPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_course)
        injectFeature()

        // The course id extra is required, and the activity fails at start without it.
        courseId = intent.getStringExtra(Constants.PARAM_COURSE_ID)!!
        val sectionNumber = intent.getIntExtra(Constants.PARAM_SECTION_NUMBER, 0)
        findViewById<TextView>(R.id.tvViewCourseorgName).text = intent.getStringExtra(Constants.KEY_ORG_NAME)
        findViewById<TextView>(R.id.tvVideoUserIDStore).text = Prefs.getString("user_id", "")
        findViewById<View>(R.id.bt_downarrow_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.prevContent).setOnClickListener { moveTo(currentPosition - 1) }
        findViewById<View>(R.id.nextContent).setOnClickListener { next() }

        viewCourseViewModel.courseLiveData.observe(this, Observer { showCourse(it, sectionNumber) })
        viewCourseViewModel.courseError.observe(this, Observer {
            findViewById<View>(R.id.pbPlayer).visibility = View.GONE
            utils.showError("Unable to get content!")
        })
        viewCourseViewModel.updateProgressLiveData.observe(this, ProgressObserver)
        viewCourseViewModel.attemptQuizLiveData.observe(this, Observer {
            utils.showMessage(it.message)
            // The quiz opened belongs to the item currently shown, so currentPosition must still
            // point at it when the response arrives.
            QuizPreviewFragment.newInstance(contents[currentPosition].extras.quizId!!).show(supportFragmentManager, "Quiz")
        })
        viewCourseViewModel.attemptQuizErrorLiveData.observe(this, Observer { utils.showError("Unable to start the quiz!") })
        viewCourseViewModel.getCourse(courseId)
    }

    private fun showCourse(course: RespPackage, sectionNumber: Int) {
        findViewById<View>(R.id.pbPlayer).visibility = View.GONE
        // A response without data only hides the progress bar and leaves the course empty.
        val data = course.data ?: return
        courseTitle = data.title
        coverImage = data.image_gallery.cover_image ?: ""
        findViewById<TextView>(R.id.tvViewCourseName).text = data.title

        val sections = data.sections.map { CourseSection(it.name, it.contents) }
        contentIndexList.clear()
        contents.clear()
        // As an example, take section 0 with a video, a sub-section of two files, an empty
        // sub-section and then a quiz. It gives four entries at positions 0 to 3 with content
        // numbers 0, 1, 1 and 3. The two files get sub-section number 0, and the empty sub-section
        // adds nothing and does not advance the count.
        sections.forEachIndexed { sectionNo, section ->
            // sub-sections are counted as the adapters hold them: only those with items
            var subSectionNo = 0
            section.content.forEachIndexed { contentNo, content ->
                if (content.type != "sub-section") {
                    // The first field is the item's position in contents, read before the item is
                    // added.
                    contentIndexList.add(ContentIndex(contents.size, sectionNo, contentNo, -1, -1, ContentType.SECTION))
                    contents.add(content)
                } else if (content.contents.isNotEmpty()) {
                    content.contents.forEachIndexed { subContentNo, subContent ->
                        contentIndexList.add(ContentIndex(contents.size, sectionNo, contentNo, subSectionNo, subContentNo, ContentType.SUB_SECTION))
                        contents.add(subContent)
                    }
                    subSectionNo++
                }
            }
        }
        val list = findViewById<RecyclerView>(R.id.rv_marketplace_viewCourse)
        // The layout manager gets its own copy of the section list.
        list.layoutManager = ViewCourseLayoutManager(this, this, ArrayList(sections))
        sectionAdapter = SectionAdapter(this, sections, this, this, sectionNumber)
        list.adapter = sectionAdapter
    }

    override fun onClick(content: Content, contnetNumber: Int) {
        // The tree plays its first item while it is first laid out: the screen changes once that is done.
        if (isContentLoaded) show(content) else findViewById<View>(R.id.rv_marketplace_viewCourse).post { show(content) }
    }

    private fun show(content: Content) {
        // The adapters report clicks on locked rows too: a locked item stays closed.
        if (content.isLocked) {
            utils.showMessage("This content is locked!")
            return
        }
        // The item is found by identity, so two equal-looking items still resolve to the one
        // clicked; an item not in the list gives -1.
        currentPosition = contents.indexOfFirst { it === content }
        val extras = content.extras
        // A file is titled by its name and every other type by its title.
        val name = if (content.type == "file") extras.name else extras.title
        findViewById<TextView>(R.id.tvMarketplaceLectName).text = name
        findViewById<TextView>(R.id.tvMarketplacelectDecription).text = extras.description
        // The counter is 1-based, so the third of ten items reads 3 / 10.
        findViewById<TextView>(R.id.tvMarketplaceLectCount).text = "${currentPosition + 1} / ${contents.size}"

        // the dashboard's and the store tab's resume card
        Prefs.putBoolean(Constants.LAST_LECTURE_AVAILABLE, true)
        Prefs.putString(Constants.LAST_LECTURE_NAME, name)
        Prefs.putString(Constants.LAST_LECTURE_COURSE_ID, courseId)
        Prefs.putString(Constants.LAST_LECTURE_COURSE_NAME, courseTitle)
        // An empty or missing thumbnail falls back to the course cover image.
        Prefs.putString(Constants.LAST_LECTURE_IMG_URL, extras.thumbnail.takeUnless { it.isNullOrEmpty() } ?: coverImage)

        val isVideo = content.type == "video"
        findViewById<View>(R.id.rlVideoPlayer).visibility = if (isVideo) View.VISIBLE else View.GONE
        findViewById<View>(R.id.llViewCourseOtherContent).visibility = if (isVideo) View.GONE else View.VISIBLE
        // Both players are hidden and the web player is blanked before the new type is handled, so
        // the previous item's video neither stays visible nor keeps playing.
        findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.GONE
        findViewById<View>(R.id.rlYtbPlayer).visibility = View.GONE
        findViewById<WebView>(R.id.youtubePlayerView).loadUrl("about:blank")
        val open = findViewById<TextView>(R.id.btMarketplaceViewContent)
        // Only a video shows the player. The other types share one button whose text and listener
        // are replaced each time an item is shown.
        when (content.type) {
            "video" -> if (extras.hosted) playSingleVideo(Uri.parse(CryptUtil.aesDecrypt(extras.url, extras.mediaID)))
            else YoutubeUrlExtractor(this, extras.url, this).extract(extras.url)
            "file" -> {
                open.text = "View PDF"
                open.setOnClickListener {
                    startActivity(Intent().setClassName(this, "com.talnenia.connect.views.ViewPdfActivity")
                        .putExtra("url", extras.url).putExtra("fileName", extras.name))
                }
            }
            "live-class" -> {
                open.text = "Join live class"
                open.setOnClickListener {
                    if (extras.hosted_meeting) startActivity(Intent(this, MeetingActivity::class.java)
                        .putExtra(Constants.PARAM_JITSI_MEETING_ID, extras.meeting_id))
                    else utils.openInChrome(extras.url, this)
                }
            }
            "quiz" -> {
                open.text = "Start quiz"
                // The quiz sheet opens only from the attemptQuizLiveData observer, once the view
                // model answers.
                open.setOnClickListener { viewCourseViewModel.getQuiz(content._id) }
            }
        }
    }

    /** Moving on records the item shown as done. */
    private fun next() {
        // With nothing shown yet there is nothing to record or move from.
        if (currentPosition == -1) return
        // Progress is sent before moving, the last item included, so finishing the course still
        // records it.
        viewCourseViewModel.updateContentProgress(courseId, contents[currentPosition]._id)
        if (currentPosition + 1 < contents.size) moveTo(currentPosition + 1) else onCourseFinished()
    }

    private fun moveTo(position: Int) {
        // Positions outside the list are ignored, so previous on the first item does nothing.
        if (position in contentIndexList.indices) sectionAdapter?.selectContent(contentIndexList[position])
    }

    /**
     * The listener can call this, and next calls it after the last item.
     */
    override fun onCourseFinished() {
        utils.showMessage("You have reached the end of the course!")
    }

    /** Plays a stream in the stream player (a plain view here: see stubs/libs). */
    fun playSingleVideo(uri: Uri) {
        findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.VISIBLE
        findViewById<View>(R.id.rlYtbPlayer).visibility = View.GONE
        // Clearing the flag marks the stream player as the one in use.
        ytbPlaying = false
        playingUri = uri
    }

    /** Plays a YouTube video by its id in YouTube's embedded player. */
    fun playOnYTBplayer(videoId: String) {
        findViewById<WebView>(R.id.youtubePlayerView).apply {
            // JavaScript is enabled because YouTube's embed page needs it to play.
            settings.javaScriptEnabled = true
            loadUrl("https://www.youtube.com/embed/$videoId")
        }
    }
}
