/*
 * Binds a list of marketplace products into RecyclerView rows, each showing a title, a price, a
 * cover image and a colored type tag. RecyclerView calls onCreateViewHolder to inflate a row and
 * cache its views, then calls onBindViewHolder for each position to fill those views from
 * courseList. Tapping a row opens a details screen in the "marketPlace" feature module through
 * ModuleNavigationHelper. The product's type decides which screen opens and which extras it
 * receives.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper

class DashBoardCourseAdapter(
    val context: Context,
    val courseList: List<ProductData>
) : RecyclerView.Adapter<DashBoardCourseAdapter.ViewHolder>() {

    data class SampleCourse(
        val name: String,
        val progress: Int,
        val org: String,
        val tag: String
    )

    /**
     * Looks each child view up once per inflated row, so rebinding a recycled row skips repeated
     * findViewById calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCourse: ImageView = view.findViewById(R.id.ivMyCourseImage)
        val courseName: TextView = view.findViewById(R.id.tvRecentlyPurchasedCourseName)
        val price: TextView = view.findViewById(R.id.tvCoursesPrice)
        val tag: TextView = view.findViewById(R.id.tvTag)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is still passed
     * so the layout's params apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_recently_purchased_course, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = courseList[position]
        holder.courseName.text = course.title
        // Only an exact 0.0 shows "Free". A null cost is not equal to 0.0, so it takes the else
        // branch and is formatted from 0.0 after the rupee sign.
        if(course.payable_cost==0.0){
            holder.price.text = "Free"
        }else{
            holder.price.text = "\u20b9 "+TextUtils.roundOffDecimal(course.payable_cost?:0.0)
        }
        // A null or empty cover URL falls back to a fixed placeholder address, so Picasso always
        // gets a non-empty path.
        Picasso.get().load(course.image_gallery?.cover_image.takeUnless {
            it.isNullOrEmpty() }?: "https://5.imimg.com/data5/BI" +
                "/UR/MY-60381031/cambridge-checkpoint-mathematics-course-book-7-mathematic" +
                "-book-500x500.png").into(holder.imgCourse)
        // The listener is replaced on every bind, so a recycled row opens the course for its
        // current position.
        holder.itemView.setOnClickListener{
            // Webinars open WebinarDetailsActivity with the id and isPrivate false. Every other
            // type, null included, opens PrivateStoreDetailsActivity with the id and the summary
            // as a Serializable. The bundle keys are plain strings that must match what those
            // screens read.
            if(course.type=="webinar"){
                val bundle = Bundle()
                bundle.putString("course id",course._id)
                bundle.putBoolean("isPrivate",false)
                ModuleNavigationHelper.installAndLaunchModule(
                    context,
                    "marketPlace",
                    "com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity",
                    bundle
                )
            }else{
                val bundle = Bundle()
                bundle.putString("course id",course._id)
                bundle.putSerializable("pacakge summary", course.summary)

                ModuleNavigationHelper.installAndLaunchModule(
                    context,
                    "marketPlace",
                    "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity",
                    bundle
                )
            }
        }

        // Both branches set visibility because holders are recycled, and a tag hidden for a null
        // type would otherwise stay hidden on reuse.
        if(course.type==null){
            holder.tag.visibility=View.GONE
        }else{
            holder.tag.visibility=View.VISIBLE
        }
        // Maps each known type to a label, a text color and a background tint; "webinar" uses the
        // same colors as "online_course", and "offline_product" is labelled "Books".
        when (course.type) {
            "test_series" -> {
                holder.tag.text = "Test Series"
                holder.tag.setTextColor(Color.parseColor("#991938"))
                holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#fbebef"))
            }
            "online_course" -> {
                holder.tag.text = "Online Course"
                holder.tag.setTextColor(Color.parseColor("#1C3385"))
                holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            } "admission_fee" -> {
            holder.tag.text = "Admission Fee"
            holder.tag.setTextColor(Color.parseColor("#084307"))
            holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#EDF3ED"))
        }"webinar" -> {
            holder.tag.text = "Webinar"
            holder.tag.setTextColor(Color.parseColor("#1C3385"))
            holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
        } "offline_product" -> {
            holder.tag.text = "Books"
            holder.tag.setTextColor(Color.parseColor("#991938"))
            holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FBEBEF"))
        }
        }
    }



    override fun getItemCount(): Int = courseList.size
}
