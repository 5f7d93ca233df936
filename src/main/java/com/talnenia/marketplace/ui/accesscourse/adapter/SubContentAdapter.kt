/*
 * Shows one section's content items in a RecyclerView list. Each row gets a highlight when it is
 * selected, a completed mark, a lock mark, and a label and icon chosen by content type. Tapping a
 * row or calling selectContent goes through playAtPosition, which notifies the change listener,
 * records the selection, passes the item and a 1-based number to the click listener, and redraws
 * all rows. The shared selectedPos is read on every bind, and -1 means no row is highlighted. When
 * defaultPreviewEnabled is set, the next bind of the selected row fires the click listener once
 * and then clears the flag.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.connect.model.marketplace.Content
import com.talnenia.marketplace.R

class SubContentAdapter(val context: Context,val contentList: List<Content>, val listener: CourseContentAdapter.ContentClickListener, val sectionNumber: Int,val contentChangeListener: CourseContentAdapter.ContentChangedListener): RecyclerView.Adapter<SubContentAdapter.ChildViewHolder>(){
    /**
     * Index of the highlighted row, or -1 for none. playAtPosition and selectContent set it,
     * clearContentSelection resets it, and every bind reads it.
     */
    var selectedPos = -1
    var isSectionCompleted = false
    /**
     * One-shot flag: when it is true, binding the selected row sends that item to the click
     * listener and turns the flag off, so later rebinds do not send it again.
     */
    var defaultPreviewEnabled = false
    /**
     * Maps a content type string to its drawable for the row icon, so "file" and "sub-section"
     * rows share the PDF icon.
     */
    val typeIconArray : HashMap<String,Int> = HashMap()


    /**
     * Set in init to the first index with zero progress, or left at 0 if there is none. For
     * example, progresses [5, 3, 0, 0] give 2.
     */
    var startingContentPos = 0
    var isPlaying = false

    init {
        selectedPos = -1

        // first content that has not been started yet
        for ((index,content) in contentList.withIndex()){
            if(content.progress==0) {
                startingContentPos = index
                break
            }

        }


        typeIconArray["video"] = R.drawable.ic_content_video
        typeIconArray["live-class"] = R.drawable.ic_content_live
        typeIconArray["quiz"] = com.connect.talnenia.R.drawable.ic_quiz_inactive
        typeIconArray["file"] = R.drawable.ic_content_pdf
        typeIconArray["sub-section"] = R.drawable.ic_content_pdf
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        return ChildViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout
                .adapter_course_content_item, parent,
            false))
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val content = contentList[position]

        // Only the row matching selectedPos gets the highlight colour and focus. Since
        // playAtPosition redraws the whole list, the previously selected row is rebound to the
        // default colour.
        if(selectedPos!=-1 && selectedPos == position) {
            holder.contentName.setTextColor(ContextCompat.getColor(context, com.connect.talnenia.R.color.mainblue))

            holder.itemView.requestFocus()
            if(defaultPreviewEnabled) {
                if (contentList[selectedPos] != null) {
                    listener.onClick(contentList[selectedPos], selectedPos + 1)
                }
                defaultPreviewEnabled = false
            }
        }
        else {
            holder.contentName.setTextColor(ContextCompat.getColor(context, com.connect.talnenia.R.color.admin_dark_text_color))
        }

        // Any nonzero progress counts as completed for this icon.
        if(content.progress!=0) {
            holder.completedIcon.visibility = View.VISIBLE
        }else{
            holder.completedIcon.visibility = View.GONE
        }

        if(content!!.isLocked) {
            holder.iconLocked.visibility = View.VISIBLE
        }else{
            holder.iconLocked.visibility = View.GONE
        }
        // File rows show their name. Every other type shows its title, or "Hidden" when the title
        // is null or empty.
        if (content.type== "file")
            holder.contentName.text =  content?.extras?.name
        else
            if(content?.extras?.title.isNullOrEmpty())
                holder.contentName.text = "Hidden"
            else
                holder.contentName.text =  content?.extras?.title

        // A type outside these four leaves the status text as the recycled view last had it.
        when(content.type){
            "live-class" -> {
                holder.contentStatus.text="Live class"
            }
            "file" -> {
                holder.contentStatus.text="PDF"
            }
            "quiz" -> {
                holder.contentStatus.text="Quiz"

            }
            "video" -> {
                holder.contentStatus.text="Video"

            }
        }
        // A null or empty type leaves the icon unchanged. Any other type is looked up in
        // typeIconArray.
        content.type?.let {
            if (it.isNotEmpty()) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, typeIconArray[it]!!))
            }
        }

        // The click uses the position captured at bind time.
        holder.itemView.setOnClickListener {
            playAtPosition(position)

        }
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    class ChildViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<ImageView>(R.id.ivCourseContentIcon)
        val completedIcon = view.findViewById<ImageView>(R.id.ivCourseContentCompletedIcon)
        val contentName = view.findViewById<TextView>(R.id.tvCourseContnetName)
        val contentStatus = view.findViewById<TextView>(R.id.tvCourseContentType)
        val iconLocked = view.findViewById<ImageView>(R.id.iv_content_locked)
    }

    /**
     * The change listener runs before selectedPos moves. The item then goes to the click listener
     * with a 1-based number, so position 2 is reported as 3. Finally all rows rebind to move the
     * highlight.
     */
    fun playAtPosition(position: Int) {
        contentChangeListener.onContentChanged()
        selectedPos = position
        if (contentList[selectedPos] != null) {
            listener.onClick(contentList[selectedPos],selectedPos+1)
        }
        notifyDataSetChanged()
    }
    /**
     * Sends the item to the click listener without changing selectedPos or redrawing. Positions at
     * or past the list size are ignored.
     */
    fun playDefault(position: Int) {
        if(contentList.size>position) {
            listener.onClick(contentList[position], position + 1)
        }

    }
    /**
     * Selects the row given by the subContentNo of the ContentIndex and marks playback as started
     * before playing it.
     */
    fun selectContent(contentIndex: ContentIndex) {
        selectedPos = contentIndex.subContentNo
        isPlaying = true
        playAtPosition(selectedPos)
    }

    /**
     * Only resets the index, so rows keep their highlight until the next rebind.
     */
    fun clearContentSelection() {
        selectedPos = -1
    }

}
