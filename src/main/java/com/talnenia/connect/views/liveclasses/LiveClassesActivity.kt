/*
 * Both modes make the same lecture request, using the token and organisation read from Prefs, and
 * differ only in how they use the response. The channel mode is reached when this activity starts
 * itself with a lecture's channel name. Retrofit's enqueue delivers the callbacks on the main
 * thread on Android, so the handlers touch views directly.
 */
package com.talnenia.connect.views.liveclasses

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.liveclasses.RespLiveClassesList
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The student's live lectures; a lecture's Stream opens its channel, through LectureGatewayActivity while
 * its fee is unpaid. With "channel_name" this screen is that channel's stream, a service that can't be had
 * here: it names the channel and its lecture.
 */
class LiveClassesActivity : AppCompatActivity() {

    val userService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_classes)
        val channel = intent.getStringExtra("channel_name")
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.live_classes)
        findViewById<View>(R.id.btAdminToolbarBack).setOnClickListener { onBackPressed() }
        userService.fetchLiveClasses("Bearer " + Prefs.getString("token", " "), Prefs.getString("my_organization", ""))
            .enqueue(object : Callback<List<RespLiveClassesList>> {
                override fun onFailure(call: Call<List<RespLiveClassesList>>, t: Throwable) {
                    Toast.makeText(this@LiveClassesActivity, "Failed to fetch live classes", Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<List<RespLiveClassesList>>, response: Response<List<RespLiveClassesList>>) {
                    // A response without a body, such as an error status, is routed to onFailure
                    // with the status message, so the user sees the same toast.
                    val list = response.body() ?: return onFailure(call, Exception(response.message()))
                    // In channel mode, a channel missing from the list gives null, and the text
                    // then shows empty names beside the channel.
                    if (channel == null) showList(list) else showChannel(channel, list.firstOrNull { it.channelName == channel })
                }
            })
    }

    private fun showList(list: List<RespLiveClassesList>) {
        findViewById<RecyclerView>(R.id.rvLiveClasses).apply {
            // The adapter is set once per response, and the click reads the same list the adapter
            // shows, so a position always maps to the tapped lecture.
            layoutManager = LinearLayoutManager(this@LiveClassesActivity)
            adapter = LiveClassesAdapter(this@LiveClassesActivity, list, object : ChapterSelectListner {
                override fun click(pos: Int) {
                    val lecture = list[pos]
                    // Only a positive fee that is still unpaid goes through the gateway; a free
                    // lecture or a paid one opens its channel directly.
                    if (lecture.fee > 0 && !lecture.paid) {
                        Prefs.putInt(Constants.COURSEFEE, lecture.fee)
                        startActivity(Intent(this@LiveClassesActivity, LectureGatewayActivity::class.java).putExtra("order_id", lecture.orderId)
                            .putExtra("lId", lecture._id).putExtra("channel_name", lecture.channelName))
                    } else
                        startActivity(Intent(this@LiveClassesActivity, LiveClassesActivity::class.java).putExtra("channel_name", lecture.channelName))
                }
            })
        }
    }

    private fun showChannel(channel: String, lecture: RespLiveClassesList?) {
        findViewById<TextView>(R.id.tvLiveChannel).apply {
            visibility = View.VISIBLE
            // The live_channel string is filled with the lecture name, the lecturer's name and the
            // channel, in that order.
            text = getString(R.string.live_channel, lecture?.name ?: "", lecture?.userId?.name ?: "", channel)
        }
    }
}
