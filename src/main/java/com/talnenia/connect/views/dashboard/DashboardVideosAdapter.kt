/*
 * RecyclerView adapter that binds a fixed list of video records to rows inflated from
 * adapter_dashboard_video, one row per element. The list is read by position and never changed
 * here, so showing a different list takes a new adapter.
 */
package com.talnenia.connect.views.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.dashboard.RespAllVideos

/**
 * The dashboard's recently added videos: each one's thumbnail and name.
 */
class DashboardVideosAdapter(val context: Context, val videos: List<RespAllVideos>) :
    RecyclerView.Adapter<DashboardVideosAdapter.ViewHolder>() {

    /**
     * Both views are looked up once per holder, so binding does no view search.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivDashboardVideo)
        val name: TextView = view.findViewById(R.id.tvDashboardVideoName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dashboard_video, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = videos[position]
        holder.name.text = video.name
        // Picasso is called only for a non-empty thumbnail; otherwise the ImageView is left as it
        // is.
        if (!video.thumbnail.isNullOrEmpty()) Picasso.get().load(video.thumbnail).into(holder.thumbnail)
    }

    override fun getItemCount(): Int = videos.size
}
