/*
 * Shows one row per course section, with a one-based "Section N" label and the section's name.
 * Tapping a row opens ViewCourseActivity and passes it the organisation name, the course id, the
 * row's position and the purchase flag. The progress circle, progress text and trophy are hidden
 * on every bind, whether or not the course is purchased.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.Section
import com.talnenia.connect.utils.Constants.Companion.IS_COURSE_PURCHASED
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity
import com.talnenia.marketplace.utils.Constants

/**
 * packageId and isPurchased are not used for layout. They are only forwarded as extras when a row
 * is tapped.
 */
class MainSectionAdapter(val context: Context,val sectionList: List<Section>,val packageId: String,val isPurchased:Boolean) : RecyclerView.Adapter<MainSectionAdapter.ViewHolder>() {

    /**
     * Looks up each child view once, when the row is inflated, so binding only sets values on the
     * stored references.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        val sectionName = view.findViewById<TextView>(R.id.tvSectionNumber)
        val progressSection = view.findViewById<CircularProgressBar>(R.id.progressSection)
        val progressText = view.findViewById<TextView>(R.id.tvSectionProgressText)
        val sectionTitle = view.findViewById<TextView>(R.id.tvSectionTitile)
        val sectionContent = view.findViewById<TextView>(R.id.tvSectionContents)
        val btResume = view.findViewById<TextView>(R.id.tvContinueLearning)
        val trophy = view.findViewById<ImageView>(R.id.ivProgressCup)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       // attachToRoot is false because RecyclerView attaches the row to the parent itself.
       val view =  LayoutInflater.from(parent.context).inflate(R.layout.adapter_section_layout, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val section = sectionList[position]

        // The position is zero-based, so the row at position 0 reads "Section 1".
        holder.sectionName.text = "Section "+(position+1)

        if(isPurchased){ // placeholder progress values; the progress views are hidden right after
            holder.progressSection.progress = 50f
            holder.progressText.text = "40% Completed"
            holder.progressSection.visibility = View.INVISIBLE
            holder.progressText.visibility = View.GONE
            holder.trophy.visibility = View.GONE
        } else {
            // INVISIBLE keeps the circle's space in the layout, while GONE removes the text and
            // the trophy entirely.
            holder.progressSection.visibility = View.INVISIBLE
            holder.progressText.visibility = View.GONE
            holder.trophy.visibility = View.GONE
        }

        holder.sectionTitle.text = section.name

        // The listener captures the position from this bind and sends it unchanged as the
        // zero-based "section numbr" extra, so tapping "Section 3" sends 2. The "orgname"
        // preference is read at click time, and the stated default is used when it is missing.
        holder.itemView.setOnClickListener {

            context.startActivity(
                Intent(
                    context,
                    ViewCourseActivity::class.java
                ).putExtra(
                    Constants.KEY_ORG_NAME,
                    Prefs.getString("orgname", "")
                )
                    .putExtra(
                        "course id",
                        packageId
                    )
                    .putExtra(
                        "section numbr",
                        position
                    )
                    .putExtra(
                        IS_COURSE_PURCHASED, isPurchased
                    )

            )
        }


    }

    override fun getItemCount(): Int {
        // Exactly one row per section, so an empty list shows nothing.
        return sectionList.size
    }
}
