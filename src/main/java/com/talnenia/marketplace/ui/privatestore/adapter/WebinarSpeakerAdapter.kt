/*
 * Shows webinar speakers in a RecyclerView, with one row per element of the list given at
 * construction. onCreateViewHolder inflates item_speaker rows, and onBindViewHolder hands the
 * speaker at that position to SpeakerVH.bindView. bindView loads the avatar with Glide and fills
 * in the name and designation. openInChrome opens a URL in Chrome and falls back to any browser.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.marketplace.R

import kotlinx.android.synthetic.main.item_speaker.view.*

class WebinarSpeakerAdapter(
    private val list: List<RespWebinarDetails.Data.Extras.Speaker>,
    private val mContext: Context,
) :
    RecyclerView.Adapter<WebinarSpeakerAdapter.SpeakerVH>() {

    // Inner, so it can use the adapter's mContext for Glide.
    inner class SpeakerVH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindView(speaker: RespWebinarDetails.Data.Extras.Speaker) {
            itemView.apply {
                // The same icon shows while the image loads and when loading fails.
                val requestOptions = RequestOptions()
                    .placeholder(R.drawable.ic_student_placeholder)
                    .error(R.drawable.ic_student_placeholder)

                Glide.with(mContext)
                    .load(speaker.image_url)
                    .apply(requestOptions)
                    .into(ivSpeakerAvatar)

                tvSpeakerName.text = speaker.name
                tvSpeakerDesignation.text = speaker.designation

                setOnClickListener {
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SpeakerVH, position: Int) {
        holder.bindView(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerVH {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_speaker, parent, false)
        return SpeakerVH(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private fun openInChrome(url: String) {

        var updatedUrl = url
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            updatedUrl = "http://$updatedUrl"
        }

        val i = Intent(Intent.ACTION_VIEW, Uri.parse(updatedUrl))
        // Needed when mContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Set the package to Chrome
        i.setPackage("com.android.chrome")

        try {
            // Start Chrome with the URL
            mContext.startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser not installed, try with a default browser
            i.setPackage(null)
            // Not caught, so this throws ActivityNotFoundException if no app can open the URL.
            mContext.startActivity(i)
        }
    }
}
