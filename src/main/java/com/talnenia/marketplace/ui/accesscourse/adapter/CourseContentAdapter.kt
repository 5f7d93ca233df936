/*
 * Shows one course section's items in a RecyclerView, where each row is either a playable item
 * (video, live class, quiz, file) or a sub-section that holds its own nested list driven by a
 * SubContentAdapter. The constructor counts the sub-sections that have items and finds the first
 * item with zero progress. onBindViewHolder then styles each row from the item's progress, lock
 * flag, type and the current selection. Sub-adapters are built during the first full bind pass and
 * reused afterwards, each matched to its row by how many non-empty sub-sections come before it.
 * Selecting an item goes through playAtPosition, which notifies the change listener, reports the
 * item to the click listener with a 1-based number and rebinds every row.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.connect.model.marketplace.Content
import com.talnenia.marketplace.R

/**
 * contentChageListner is called on every selection made in this list, and setSubsection also hands
 * it to each nested SubContentAdapter.
 */
class CourseContentAdapter(
    val context: Context,
    val contentList: List<Content>,
    val listener: ContentClickListener,
    val sectionNumber: Int,
    val contentChageListner: SectionAdapter.ContentChangedListener
) :
    RecyclerView.Adapter<CourseContentAdapter.ChildViewHolder>() {

    /**
     * -1 means no row is highlighted; any other value is the contentList index of the row drawn in
     * main blue and given focus.
     */
    private var selectedPos: Int = -1
    /**
     * Maps content type strings to the drawable ids used for row icons; "sub-section" reuses the
     * PDF icon.
     */
    val typeIconArray = HashMap<String, Int>()
    private var isPlaying: Boolean = false
    /**
     * Stays 0 when every item has progress; for example, progress values [5, 3, 0, 0] give 2.
     */
    private var startingContentPos: Int = 0
    private var isSectionCompleted = false
    /**
     * Also the point at which curSubSectionPos wraps back to 0 in setSubsection.
     */
    private var subsectionCount = 0
    private var curSubSectionPos = 0
    /**
     * Becomes true once the last index has been bound, and from then on setSubsection stops
     * appending sub-adapters.
     */
    private var isContentLoaded = false
    /**
     * Holds one adapter per non-empty sub-section, in contentList order, and is filled during the
     * first bind pass.
     */
    val subContentAdapterlist = ArrayList<SubContentAdapter>()

    /**
     * playDefault sets this when the starting item is a sub-section. While it is not -1, the first
     * sub-adapter created is pre-selected at index 0 and the value is reset to -1.
     */
    private var selectedSubContentPos = -1
    /**
     * Records the row index of the sub-section row bound most recently.
     */
    private var currentAdapterPos = -1
    init {
        curSubSectionPos = 0
        selectedSubContentPos = -1
        currentAdapterPos = -1

        for (content in contentList){
            // Only sub-sections with items get a sub-adapter (see setSubsection).
            if (content.type == "sub-section" && !content.contents.isNullOrEmpty()){
                subsectionCount++
            }
        }
        // first content without progress is where playback starts
        var i=0
        for (content in contentList){
            if (content.progress == 0){
                startingContentPos = i
                break
            }
            i++
        }
        // The keys must match content.type exactly, because onBindViewHolder looks up the row icon
        // by that string.
        typeIconArray["video"] = R.drawable.ic_content_video
        typeIconArray["live-class"] = R.drawable.ic_content_live
        typeIconArray["quiz"] = com.connect.talnenia.R.drawable.ic_quiz_inactive
        typeIconArray["file"] = R.drawable.ic_content_pdf
        typeIconArray["sub-section"] = R.drawable.ic_content_pdf

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        return ChildViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_item_course_content, parent, false)
        )
    }


    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val content = contentList.get(position)
        // Both branches set the text colour, so a recycled holder does not keep the previous row's
        // highlight.
        if (selectedPos != -1 && selectedPos == position){
            holder.contentName.setTextColor(ContextCompat.getColor(context, com.connect.talnenia.R.color.mainblue))
            holder.itemView.requestFocus()
        }
        else {
            holder.contentName.setTextColor(ContextCompat.getColor(context,com.connect.talnenia.R.color.admin_dark_text_color))
        }

        // Any non-zero progress shows the completed tick, and 0 hides it.
        if (content.progress != 0){
            holder.completedIcon.visibility = View.VISIBLE
        }else {
            holder.completedIcon.visibility = View.GONE
        }

        if (content.isLocked){
            holder.iconLocked.visibility = View.VISIBLE
        }else {
            holder.iconLocked.visibility = View.GONE
        }

        // Files show extras.name. Other types show extras.title, or "Hidden" when the title is
        // null or empty.
        val isFile = content.type == "file"
        if (isFile){
            holder.contentName.setText(content.extras?.name)
        }else {
            val title = content.extras?.title
            if (title == null || title.length == 0){
                holder.contentName.setText("Hidden")
            }else {
                holder.contentName.setText(title)
            }
        }

        // A sub-section with a null list falls to the else branch and is drawn as a plain row. A
        // sub-section with an empty list shows the sub-section layout but gets no nested adapter.
        if (content.type == "sub-section" && content.contents != null ){
            // The separator line is hidden when the previous row is also a sub-section.
            if (position != 0 && contentList.get(position-1).type == "sub-section"){
                holder.sepLine.visibility = View.GONE
            }
            holder.subSectionLayout.visibility = View.VISIBLE
            holder.contentLayout.visibility = View.GONE
            content.contents?.let { if (it.isNotEmpty()) setSubsection(holder,it,content.name,position) }
            currentAdapterPos = position
        }else{
            holder.subSectionLayout.visibility = View.GONE
            holder.contentLayout.visibility = View.VISIBLE
        }

        // Types other than these four, including sub-section, leave contentStatus unchanged.
        when (content.type) {

            "live-class" ->{holder.contentStatus.setText("Live class")}
            "file" ->{holder.contentStatus.setText("PDF")}
            "quiz" ->{holder.contentStatus.setText("Quiz")}
            "video" ->{holder.contentStatus.setText("Video")}
        }

        if (!content.type.isNullOrEmpty()){
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context,typeIconArray.get(content.type!!)!!))
        }

        // Clicks on sub-section rows do nothing here, because their nested rows are handled by the
        // SubContentAdapter.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (content.type != "sub-section"){
                    playAtPosition(position)
                }
            }
        })

        // Binding the last index is taken as the end of the first pass.
        if (position == contentList.size-1){
            isContentLoaded = true
        }
    }


    /**
     * Sets the title and gives the nested RecyclerView a vertical LinearLayoutManager before
     * attaching a sub-adapter. A new SubContentAdapter is constructed on every call, but it is
     * kept only while isContentLoaded is false. Its wrapper listener forwards nested selection
     * changes to contentChageListner.
     */
    private fun setSubsection(holder: ChildViewHolder, contents: List<Content>,title : String?,position : Int) {
        holder.subSectionTitle.text = title
        val context = holder.subContentRv.context
        holder.subContentRv.layoutManager = LinearLayoutManager(context)
        val subAdpat = SubContentAdapter(
            holder.subContentRv.context,
            contents,
            listener,
            0,
            object : ContentChangedListener{
                override fun onContentChanged() {
                    contentChageListner.onContentChanged()
                }
            }
        )

        // sub-adapters are created once, on the first full bind pass
        if (!isContentLoaded){

            subContentAdapterlist.add(subAdpat)
            // The first sub-adapter added takes the pending default from playDefault: item 0 is
            // highlighted and default preview is turned on.
            if (curSubSectionPos == 0 && selectedSubContentPos != -1){
                subContentAdapterlist.get(curSubSectionPos).selectedPos = 0
                subContentAdapterlist.get(curSubSectionPos).defaultPreviewEnabled = true
                selectedSubContentPos = -1
            }
        }

        // Sub-adapters are created in bind order on the first pass and handed out by position: the
        // row of the n-th sub-section with items gets the n-th adapter in subContentAdapterlist.
        holder.subContentRv.adapter = subContentAdapterlist.get(contentList.take(position).count { it.type == "sub-section" && !it.contents.isNullOrEmpty() })

        // Counts sub-section binds and wraps after subsectionCount; with two non-empty
        // sub-sections it goes 0, 1, 0.
        curSubSectionPos++
        if (curSubSectionPos == subsectionCount){
            curSubSectionPos = 0
        }
    }

    override fun getItemCount() = contentList.size


    /**
     * Calls contentChageListner first, then records the selection and reports the item with a
     * 1-based number, so index 0 is reported as 1. It then rebinds every row so the highlight
     * moves.
     */
    fun playAtPosition(position: Int) {
        contentChageListner.onContentChanged()
        this.selectedPos = position
        if (contentList.get(selectedPos) != null) {
            listener.onClick(contentList.get(selectedPos), selectedPos+1)
        }
        this.notifyDataSetChanged()

    }

    /**
     * SECTION indexes pick a row of this list directly by contentNo. Any other type clears every
     * sub-adapter's selection, then selects inside the sub-adapter at subSectionNo, which counts
     * non-empty sub-sections in the order setSubsection built them.
     */
    fun selectContent(cIndex: ContentIndex) {
        if (cIndex.type == ContentType.SECTION){
            selectedPos = cIndex.contentNo
            playAtPosition(selectedPos)
        }else {
            val curSubsection = cIndex.subSectionNo
            clearPlayingStatus()
            subContentAdapterlist.get(curSubsection).selectContent(cIndex)
            notifyDataSetChanged()
        }
    }

    /**
     * Resets only the sub-adapters; this adapter's own selectedPos is left as is and no rows are
     * rebound.
     */
    fun clearPlayingStatus() {
        for (subConAdapt in subContentAdapterlist){
            subConAdapt.selectedPos = -1
        }
    }

    /**
     * Behaves exactly like playAtPosition.
     */
    fun playAtDeafult(contentNumber: Int) {
        playAtPosition(contentNumber)
    }

    /**
     * Unlike playAtPosition, a plain item is reported to the listener without changing
     * selectedPos, calling contentChageListner or rebinding. For a sub-section, it stores position
     * in selectedSubContentPos for setSubsection and forwards to the first sub-adapter only when
     * both lists are longer than position. A position past the end does nothing.
     */
    fun playDefault(position: Int) {
        if (contentList.size > position){
            if (contentList.get(position).type != "sub-section"){
                listener.onClick(contentList.get(position),position+1)
            }else {
                if (contentList.get(position).contents != null ){
                    selectedSubContentPos = position
                    val contentSub = contentList.get(position).contents
                    if (contentSub!!.size > position && subContentAdapterlist.size > position){
                        subContentAdapterlist.get(0).selectedPos = position
                        subContentAdapterlist.get(0).playDefault(position)
                    }
                }
            }
        }
    }

    interface ContentClickListener {
        /**
         * contnetNumber is the item's index plus one.
         */
        fun onClick(content: Content,contnetNumber : Int)
    }

    interface ContentChangedListener {
        fun onContentChanged()
    }


    /**
     * Looks up each view once per inflated row. Every row contains both the plain content layout
     * and the sub-section layout, and binding shows one and hides the other.
     */
    class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val icon = view.findViewById<ImageView>(R.id.ivCourseContentIcon)
        val completedIcon = view.findViewById<ImageView>(R.id.ivCourseContentCompletedIcon)
        val contentName = view.findViewById<TextView>(R.id.tvCourseContnetName)
        val iconLocked = view.findViewById<ImageView>(R.id.iv_content_locked)
        val contentStatus = view.findViewById<TextView>(R.id.tvCourseContentType)
        val subSectionLayout = view.findViewById<LinearLayout>(R.id.llSubsectionLayout)
        val contentLayout = view.findViewById<LinearLayout>(R.id.llContentLayout)
        val subContentRv = view.findViewById<RecyclerView>(R.id.rvSubsection)
        val subSectionTitle = view.findViewById<TextView>(R.id.tvSubsectionName)
        val sepLine = view.findViewById<View>(R.id.lineSubsectionSep)
    }

    /**
     * These accessors only read or write fields. Changing a value does not rebind rows, so a
     * caller must call notifyDataSetChanged for the change to show.
     */
    fun getSelectedPos(): Int {
        return selectedPos
    }

    fun setSelectedPos(selectedPos: Int) {
        this.selectedPos = selectedPos
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
    }

    fun getStartingContentPos(): Int {
        return startingContentPos
    }

    fun setStartingContentPos(startingContentPos: Int) {
        this.startingContentPos = startingContentPos
    }

    fun isSectionCompleted(): Boolean {
        return isSectionCompleted
    }

    fun setSectionCompleted(sectionCompleted: Boolean) {
        isSectionCompleted = sectionCompleted
    }

    fun getSubsectionCount(): Int {
        return subsectionCount
    }

    fun setSubsectionCount(subsectionCount: Int) {
        this.subsectionCount = subsectionCount
    }

    fun getCurSubSectionPos(): Int {
        return curSubSectionPos
    }

    fun setCurSubSectionPos(curSubSectionPos: Int) {
        this.curSubSectionPos = curSubSectionPos
    }

    fun isContentLoaded(): Boolean {
        return isContentLoaded
    }

    /**
     * Setting this back to false makes the next bind pass append new sub-adapters to
     * subContentAdapterlist without clearing the existing ones.
     */
    fun setContentLoaded(contentLoaded: Boolean) {
        isContentLoaded = contentLoaded
    }

    fun getSelectedSubContentPos(): Int {
        return selectedSubContentPos
    }

    fun setSelectedSubContentPos(selectedSubContentPos: Int) {
        this.selectedSubContentPos = selectedSubContentPos
    }

    fun getCurrentAdapterPos(): Int {
        return currentAdapterPos
    }

    fun setCurrentAdapterPos(currentAdapterPos: Int) {
        this.currentAdapterPos = currentAdapterPos
    }
}
