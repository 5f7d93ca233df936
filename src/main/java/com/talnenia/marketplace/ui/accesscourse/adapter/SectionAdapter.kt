/*
 * Shows course sections as expandable rows, each with a nested list of content driven by its own
 * CourseContentAdapter. These adapters are kept per section position so their state survives
 * rebinding. expandedPositionList decides which rows are open: tapping a row toggles it, and
 * selectContent leaves only one section open. Any content change reported by a child goes to
 * clearPlayingStatus, which resets every child adapter and rebinds all rows. The section number
 * passed in starts expanded, and its first item plays on its first bind.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.connect.model.marketplace.Content
import com.talnenia.marketplace.R
import com.talnenia.marketplace.model.coursecontent.CourseSection

/**
 * A sectionNumber of -1 means no automatic playback is pending.
 */
class SectionAdapter(
    val context: Context,
    val sectionList: List<CourseSection>,
    val childClickListner: CourseContentAdapter.ContentClickListener,
    val sectionListener: SectionUpdateListener,
    var sectionNumber: Int
) : RecyclerView.Adapter<SectionAdapter.ParentViewHolder>() {

    /**
     * Indexed by section position; after setRv binds position p, the list holds at least p+1
     * adapters.
     */
    private var subContentAdapterList: ArrayList<CourseContentAdapter> = ArrayList()
    /**
     * Can hold several positions after row taps; expandSection cuts it back to one.
     */
    private val expandedPositionList: ArrayList<Int> = ArrayList()
    private var currentPlayingAdapter: CourseContentAdapter? = null
    private var lastPlayedAdapter: CourseContentAdapter? = null
    private var isCourseCompleted = false

    private var lastPlayedContentPosition: Int = 0
    private var currentAdapterPosition: Int = 0
    private var startingSectionPosition: Int = 0


    init {
        expandedPositionList.add(sectionNumber)
    }


    class ParentViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val arrow = view.findViewById<ImageView>(R.id.ivCouseSectionIndicatorArroe)
        val title = view.findViewById<TextView>(R.id.tvCourseSectionName)
        val childView = view.findViewById<RecyclerView>(R.id.rvContentChild)
        val sectionPrefix = view.findViewById<TextView>(R.id.tvSectionPrefix)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        return ParentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_item_course_section, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SectionAdapter.ParentViewHolder, position: Int) {
        val courseSection = sectionList[position]
        val sectionName = courseSection.title
        val contentList = courseSection.content

        // A down arrow marks an open section, and a right arrow marks a closed one.
        if (expandedPositionList.contains(position)) {
            holder.childView.visibility = View.VISIBLE
            holder.arrow.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.connect.talnenia.R.drawable.ic_down_arrow
                )
            )
        } else {
            holder.childView.visibility = View.GONE
            holder.arrow.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.connect.talnenia.R.drawable.dark_right_arrow
                )
            )
        }

        val formattedSectionName =
            "<font color='#0088ff'>Section ${position + 1}</font> : $sectionName"
        // The label is split across two views: for position 0 with title "Intro", these read
        // "Section 1" and " : Intro".
        holder.sectionPrefix.text = "Section ${position + 1}"
        holder.title.text = " : $sectionName"

        // Must run before the auto-play check, because setRv is what guarantees an adapter exists
        // at this position.
        setRv(holder, contentList, position)

        // Auto-play the first content of the initially requested section once
        if (sectionNumber != -1) {
            if (position == sectionNumber) {
                subContentAdapterList[position].setSelectedPos(0)
                subContentAdapterList[position].playDefault(0)
                // Reset to -1 so that later rebinds, such as the one after notifyDataSetChanged,
                // do not play the item again.
                sectionNumber = -1
            }
        }


        // Toggles only this row. notifyDataSetChanged then rebinds every row, which runs setRv
        // again for each one.
        holder.itemView.setOnClickListener {
            if (expandedPositionList.contains(position)) {
                if (expandedPositionList.isNotEmpty()) {

                    expandedPositionList.remove(position)
                }
            } else {
                expandedPositionList.add(position)
            }
            notifyDataSetChanged()
        }
        

    }

    private fun setRv(holder: ParentViewHolder, list: List<Content>, position: Int) {
        // A new layout manager is created on every bind, but the adapter set below is the stored
        // one for this position.
        holder.childView.layoutManager = LinearLayoutManager(holder.childView.context)
        val adapter = CourseContentAdapter(holder.childView.context, list, childClickListner,
            position, object:ContentChangedListener{
                // Any content change in any section clears the playing status across all sections.
                override fun onContentChanged() {
                    clearPlayingStatus()
                }
            })
        // Adapters are appended in position order until there is one per section: a section bound
        // before those above it first has theirs made. Later binds reuse the stored adapter and
        // keep its state.
        while (subContentAdapterList.size < position) subContentAdapterList.add(CourseContentAdapter(holder.childView.context,
            sectionList[subContentAdapterList.size].content, childClickListner, subContentAdapterList.size, adapter.contentChageListner))
        if (subContentAdapterList.size == position) {
            subContentAdapterList.add(adapter)
        }
        holder.childView.adapter = subContentAdapterList[position]
        // startingSectionPosition stays 0 here, so each bind sets the first section's starting
        // content to index 0.
        subContentAdapterList[startingSectionPosition].setStartingContentPos(0)
    }

    private fun expandSection(sectionNumber: Int) {
        // Clearing the list first leaves exactly one section open.
        expandedPositionList.clear()
        expandedPositionList.add(sectionNumber)
        notifyDataSetChanged()
    }

    /**
     * Expands the target section, clears every selection, then selects the requested content, so
     * the new selection is not wiped. subContentAdapterList must already have an entry for
     * sectionNo. expandSection only schedules a rebind, so the lookup relies on earlier binds;
     * otherwise it throws IndexOutOfBoundsException.
     */
    fun selectContent(contentIndex: ContentIndex) {
        val sectionNo = contentIndex.sectionNo

        expandSection(sectionNo)
        clearPlayingStatus()

        subContentAdapterList[sectionNo].selectContent(contentIndex)

    }

    private fun clearPlayingStatus() {
        for (adapter in subContentAdapterList) {
            // -1 marks "nothing selected" in each child adapter.
            adapter.setSelectedPos(-1)
            adapter.clearPlayingStatus()
        }
        // Rebinds all rows so the cleared state shows in every section.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return sectionList.size
    }


    /**
     * Implemented in setRv, where each child adapter reports a content change through it.
     */
    interface ContentChangedListener {
        fun onContentChanged()
    }

    /**
     * Course-completion callback held in sectionListener.
     */
    interface SectionUpdateListener {
        fun onCourseFinished()
    }

}
