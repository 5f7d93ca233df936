/*
 * Shows the devices of one batch, grouped by user, and lets the admin remove a single device.
 * onCreate reads the batch id, requests the device list and observes two view-model results. Each
 * list result replaces the adapter. A click records the row and asks the view model to remove one
 * device. A removal result shows a toast and fetches the list again, which rebuilds the list.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.views.batch.adapter.DeviceUsersAdapter
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import org.koin.android.ext.android.inject

class ActiveDevicesActivity : AppCompatActivity() {
    internal val deviceViewModel: DeviceViewModel by inject()
    var batchId = ""
    var position = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_devices)
        // The "batchID" extra is required; the !! throws if the starting intent omits it.
        batchId = intent.getStringExtra("batchID")!!
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Active Devices"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { super@ActiveDevicesActivity.onBackPressed() }
        deviceViewModel.fetchAllDevices(batchId)
        deviceViewModel.fetchAllDevicesSuccess().observe(this, Observer { list ->
            findViewById<RecyclerView>(R.id.rvActiveDevices).layoutManager = LinearLayoutManager(this)
            // Keep the last selected user expanded after the list is reloaded
            if (position != -1) {
                // If the list shrank after a removal, a stored row at or past the end is skipped
                // rather than indexed.
                if (position < list.size) {
                    list[position].isExpanded = true
                }
            }
            findViewById<RecyclerView>(R.id.rvActiveDevices).adapter =
                DeviceUsersAdapter(this@ActiveDevicesActivity, list, object : DualEventListeners {
                    override fun click(pos: Int, flag: Int) {
                        position = pos
                        // flag selects the entry in that user's response list whose deviceName is
                        // removed; userId, response, that entry and deviceName must all be
                        // non-null or !! throws.
                        deviceViewModel.removeUserDevice(list[pos].userId!!,list[pos].response!![flag]!!.deviceName!!)
                    }

                })
        })
        deviceViewModel.removeDeviceSuccess().observe(this, Observer {
            Toast.makeText(this@ActiveDevicesActivity,"Device removed successfully",Toast.LENGTH_SHORT).show()
            // The refetch feeds the list observer again, so the adapter is rebuilt with the stored
            // position expanded.
            deviceViewModel.fetchAllDevices(batchId)
        })
    }
}
