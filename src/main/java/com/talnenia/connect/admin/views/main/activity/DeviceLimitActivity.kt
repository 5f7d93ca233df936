/*
 * Shows and edits how many web and mobile devices the organization allows. onCreate asks
 * deviceViewModel for the current limit and observes its success and error LiveData. The two count
 * TextViews are the only local state: the plus and minus buttons change them, and they are parsed
 * back to Int when the update is sent. A successful update shows the returned message and fetches
 * the limit again, so the counts match the stored values.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel

import org.koin.android.ext.android.inject

class DeviceLimitActivity : AppCompatActivity() {
    /**
     * Supplied by Koin injection.
     */
    private val deviceViewModel: DeviceViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_limit)

        val tvAdminToolbarHeading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvAdminToolbarHeading.text = "Set Device Limit"

        val btAdminToolbarBack = findViewById<LinearLayout>(R.id.btAdminToolbarBack)
        btAdminToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        // The fetch starts before the observers are attached. LiveData still hands its latest
        // value to an observer once it subscribes while the activity is active.
        deviceViewModel.fetchDeviceLimit()
        deviceViewModel.orgDeviceLimitSuccess().observe(
            this
        ) {
            // Each count is written only when the reply contains it, so a missing web or mobile
            // value keeps whatever text the view already shows.
            if (it.deviceAllowed != null) {
                if (it.deviceAllowed!!.web != null) {
                    findViewById<TextView>(R.id.tvWebCount).text = it.deviceAllowed!!.web.toString()
                }

                if (it.deviceAllowed!!.mobile != null) {
                    findViewById<TextView>(R.id.tvMobCount).text =
                        it.deviceAllowed!!.mobile.toString()
                }
            }
        }

        deviceViewModel.orgDeviceLimitError().observe(
            this
        ) {
            Toast.makeText(
                this, "Error while fetching device limit", Toast.LENGTH_SHORT
            ).show()
        }

        findViewById<TextView>(R.id.tvMobInc).setOnClickListener {
            // The count is read back from the label's text, so the label must hold digits. For
            // example, "3" becomes "4".
            var count = findViewById<TextView>(R.id.tvMobCount).text.toString().toInt()
            findViewById<TextView>(R.id.tvMobCount).text = (count + 1).toString()
        }

        findViewById<TextView>(R.id.tvMobDec).setOnClickListener {
            // Same parse as the increment. For example, "3" becomes "2".
            var count = findViewById<TextView>(R.id.tvMobCount).text.toString().toInt()
            findViewById<TextView>(R.id.tvMobCount).text = (count - 1).toString()
        }

        findViewById<TextView>(R.id.tvWebInc).setOnClickListener {
            var count = findViewById<TextView>(R.id.tvWebCount).text.toString().toInt()
            findViewById<TextView>(R.id.tvWebCount).text = (count + 1).toString()
        }

        findViewById<TextView>(R.id.tvWebDec).setOnClickListener {
            var count = findViewById<TextView>(R.id.tvWebCount).text.toString().toInt()
            findViewById<TextView>(R.id.tvWebCount).text = (count - 1).toString()
        }

        // Sends the web count first and the mobile count second, in that argument order.
        findViewById<TextView>(R.id.tvUpdateLimit).setOnClickListener {
            deviceViewModel.updateUserDeviceLimit(
                findViewById<TextView>(R.id.tvWebCount).text.toString().toInt(),
                findViewById<TextView>(R.id.tvMobCount).text.toString().toInt(),
            )
        }

        deviceViewModel.deviceLimitUpdateSuccess().observe(
            this
        ) {
            Toast.makeText(
                this, it.message, Toast.LENGTH_SHORT
            ).show()
            // Refetches so the displayed counts reflect what the server now holds rather than the
            // locally edited text.
            deviceViewModel.fetchDeviceLimit()
        }

        deviceViewModel.deviceLimitUpdateError().observe(
            this
        ) {
            Toast.makeText(
                this, "Error updating limit", Toast.LENGTH_SHORT
            ).show()
        }
    }
}
