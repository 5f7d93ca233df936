/*
 * Shows one user's devices as rows with the device type, name, an icon and a deactivate action. A
 * deactivate click reports only the row position to the EventListeners passed in.
 * DeviceUsersAdapter nests one of these per user and turns that position into a user and device
 * pair.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.devicelock.model.ResponseItem

class DeviceDetailsAdpater(val context: Context, val list: List<ResponseItem>?,val listener: EventListeners) : RecyclerView.Adapter<DeviceDetailsAdpater.VieHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.device_details_adapter, parent, false)
        return DeviceDetailsAdpater.VieHolder(view)
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        // Requires a non-null list, as the !! throws otherwise; after this check the next lines
        // use list without !!.
        holder.tvDevice.text = list!!.get(position).deviceType
        holder.tvDeviceName.text = list.get(position).deviceName

        // Exact, case-sensitive match: any other type, including null, gets the smartphone icon.
        if(list.get(position).deviceType == "Web")
        {
            holder.imgDevice.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.ic_laptop))
        }
        else
        {
            holder.imgDevice.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.ic_smartphone))
        }

        holder.tvDeactivate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                listener.click(position)

            }
        })
    }

    override fun getItemCount(): Int {
        // getItemCount also requires list to be non-null.
        return list!!.size
    }

    /**
     * Views are looked up once when the holder is created, so binds do not repeat findViewById.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDevice: TextView = itemView.findViewById(R.id.tvDevice)
        val tvDeviceName: TextView = itemView.findViewById(R.id.tvDeviceName)
        val imgDevice: ImageView = itemView.findViewById(R.id.imgDevice)
        val tvDeactivate: TextView = itemView.findViewById(R.id.tvDeactivate)

    }
}
