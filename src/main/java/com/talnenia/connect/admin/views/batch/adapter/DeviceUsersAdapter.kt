/*
 * Lists users with their devices: each row shows the name, phone, a coloured initials badge and a
 * collapsible nested list backed by DeviceDetailsAdpater. The expanded state lives on each
 * RespAllDevices element's isExpanded. The expand icon toggles that flag and calls
 * notifyItemChanged, so the row rebinds and shows or hides the nested list. Deactivate clicks in
 * the nested list reach the DualEventListeners as the user's position plus the device's position.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.utils.TextUtils

class DeviceUsersAdapter(
    val context: Context,
    val list: List<RespAllDevices>,
    val mListener: DualEventListeners
) :
    RecyclerView.Adapter<DeviceUsersAdapter.VieHolder>() {

    var expanded = false
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg
    )

    /**
     * Index-matched with bgColors; both are chosen with position modulo 4.
     */
    private val letterColors = listOf(
        "#991938",
        "#1C3385",
        "#084307",
        "#875100"
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceUsersAdapter.VieHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.active_devices_adpater, parent, false)
        return DeviceUsersAdapter.VieHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceUsersAdapter.VieHolder, position: Int) {
        // A fresh layout manager and nested adapter are created on each bind, from this user's
        // response list.
        holder.rvDevices.layoutManager = LinearLayoutManager(context)
        holder.rvDevices.adapter = DeviceDetailsAdpater(context, list.get(position).response,
            object : EventListeners {

                override fun click(pos: Int) {
                    // Combines the outer row's position with the nested device position; for
                    // example, user 2 and device 0 give click(2, 0).
                    mListener.click(position, pos)
                }

            }
        )

        holder.tvUserName.text = list.get(position).name
        holder.tvPhone.text = list.get(position).phone
        // Colours cycle with position: position 6 gives index 2 for both the text colour and the
        // background.
        holder.tvStudentLetter.setTextColor(Color.parseColor( letterColors[position % letterColors.size]))
        holder.tvStudentLetter.background = context.resources.getDrawable(bgColors[position % bgColors.size])

        // A null name becomes an empty string before getInitials is called.
        holder.tvStudentLetter.text = TextUtils.getInitials(list.get(position).name ?: "")

        // isExpanded must be non-null here and in the click handler, because !! throws on null.
        if (list.get(position).isExpanded!!) {
            holder.rvDevices.visibility = View.VISIBLE
        } else {
            holder.rvDevices.visibility = View.GONE
        }

        // The handler only flips the stored flag and requests a rebind; visibility is then set by
        // the isExpanded check above.
        holder.imgExpand.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (list.get(position).isExpanded!!) {

                    // The expand icon is changed only here, not in onBindViewHolder, so a rebound
                    // holder keeps whichever icon it last had.
                    holder.imgExpand.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_device_collapse
                        )
                    )

                    list.get(position).isExpanded = false

                    // notifyItemChanged makes RecyclerView call onBindViewHolder again for this
                    // position.
                    notifyItemChanged(position);

                } else {

                    holder.imgExpand.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_device_expand
                        )
                    )

                    list.get(position).isExpanded = true
                    notifyItemChanged(position);

                }
            }

        })




    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Views are resolved once per holder and reused across binds.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rvDevices : RecyclerView = itemView.findViewById(R.id.rvDevices)
        val imgExpand : ImageView = itemView.findViewById(R.id.imgExpand)
        val tvUserName : TextView = itemView.findViewById(R.id.tvUserName)
        val tvPhone : TextView = itemView.findViewById(R.id.tvPhone)
        val tvStudentLetter : TextView = itemView.findViewById(R.id.tvStudentLetter)
    }

}
