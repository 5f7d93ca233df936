/*
 * Shows one event's details: onCreate copies the title, type, description and joining link from
 * the launching intent's string extras into fields, then writes them into the layout's text views.
 * The link row shows a label before the link, or is hidden when the link is blank.
 */
package com.talnenia.connect.views.events

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connect.talnenia.R

class EventDetailsActivity : AppCompatActivity() {

    /**
     * Each field keeps its empty default when its extra is missing, so that view shows blank text.
     */
    var title = ""
    var type: String = ""
    var desc: String = ""
    var joiningLink: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)
        if (intent.getStringExtra("title") != null)
        {
            title = intent.getStringExtra("title")!!
        }
        if (intent.getStringExtra("type") != null)
        {
            type = intent.getStringExtra("type")!!
        }
        if (intent.getStringExtra("desc") != null)
        {
            desc = intent.getStringExtra("desc")!!
        }
        // The extra key is all lowercase, unlike the field name.
        if (intent.getStringExtra("joininglink") != null)
        {
            joiningLink = intent.getStringExtra("joininglink")!!
        }
        findViewById<TextView>(R.id.tvToolbarHeading).setText("Event Detail")
        // Sends the toolbar back control to the activity's default back handling.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener(View.OnClickListener {
            super.onBackPressed()
        })
        findViewById<TextView>(R.id.tvEventTitle).setText(title)
        findViewById<TextView>(R.id.tvEventType).setText(type)
        findViewById<TextView>(R.id.tvEventDesc).setText(desc)
        if(joiningLink!=null)
        {
            // A link of only whitespace, such as " ", counts as blank, so the row is hidden
            // instead of showing "Join url:- ".
            if(joiningLink!!.isNotBlank())
            {
                findViewById<TextView>(R.id.tvJoiningLink).setText("Join url:- "+joiningLink)
            }else{
                findViewById<TextView>(R.id.tvJoiningLink).visibility=View.GONE

            }

        }else{
            findViewById<TextView>(R.id.tvJoiningLink).visibility=View.GONE
        }
    }

}
