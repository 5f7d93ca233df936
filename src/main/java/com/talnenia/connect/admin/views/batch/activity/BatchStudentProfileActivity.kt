/*
 * Reads the student's id, name and phone from the launching Intent, shows them, and loads the
 * student's devices through DeviceViewModel. Each device row's remove action calls
 * removeUserDevice with that device's name; a successful removal shows the server message and
 * fetches the list again, so the screen redraws from fresh data. Errors from either call go to
 * Utils.showError. The installment button forwards the student id and the batchID extra to
 * CreateInstallmentActivity, and onDestroy disposes the view model's pending calls.
 */
package com.talnenia.connect.admin.views.batch.activity

import com.talnenia.connect.admin.views.fees.activity.CreateInstallmentActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.adapter.DeviceDetailsAdpater
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * A student of a batch: their name and phone, the devices they use (each can be removed) and
 * creating a fee installment for them.
 */
class BatchStudentProfileActivity : AppCompatActivity() {
    private val deviceViewModel: DeviceViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_student_profile)
        // The !! makes a launch without a student_id extra fail here at once, before any request
        // uses it.
        val studentId = intent.getStringExtra("student_id")!!
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Student Profile"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvProfileName).text = intent.getStringExtra("student_name")
        findViewById<TextView>(R.id.tvProfilePhone).text = intent.getStringExtra("student_phone")

        val rvDevices = findViewById<RecyclerView>(R.id.rvStudentDevices)
        rvDevices.layoutManager = LinearLayoutManager(this)
        // Each new list replaces the whole adapter, and tvNoDevices shows only while that list is
        // empty.
        deviceViewModel.fetchAIndividualDeviceDetailsSuccess().observe(this, Observer { list ->
            findViewById<TextView>(R.id.tvNoDevices).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            rvDevices.adapter = DeviceDetailsAdpater(this, list, object : EventListeners {
                override fun click(pos: Int) {
                    // Indexes the list captured by this callback, so the position matches the
                    // adapter built from it.
                    deviceViewModel.removeUserDevice(studentId, list[pos].deviceName!!)
                }
            })
        })
        deviceViewModel.removeDeviceSuccess().observe(this, Observer {
            utils.showMessage(it.message ?: "")
            // The refetch reaches the list observer above, which rebuilds the adapter without the
            // removed device.
            deviceViewModel.fetchAIndividualDeviceDetails(studentId)
        })
        deviceViewModel.fetchAIndividualDeviceDetailsError().observe(this, Observer { utils.showError(it) })
        deviceViewModel.removeDeviceError().observe(this, Observer { utils.showError(it) })
        deviceViewModel.fetchAIndividualDeviceDetails(studentId)

        findViewById<View>(R.id.btCreateInstallment).setOnClickListener {
            startActivity(Intent(this, CreateInstallmentActivity::class.java)
                .putExtra("student_id", studentId).putExtra("batchID", intent.getStringExtra("batchID")))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        deviceViewModel.disposeElements()
    }
}
