/*
 * Lets an admin create a subfolder, or rename one when a folder name is passed in, under the
 * folder whose id arrives in the launching intent. The button label set in onCreate decides the
 * mode, and both the click handler and the error observer branch on that text. Clicks send the
 * typed title to ContentViewModel. The activity then listens to its LiveData streams, closing on
 * either success and showing a toast on error.
 */
package com.talnenia.connect.admin.views.content.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.connect.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.model.content.RespAddSubFolder
import com.talnenia.connect.admin.model.content.RespEditSubFolder
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import org.koin.android.ext.android.inject

class AddContentSubFolder : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private var folderID : String = ""
    private var folderName : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_content_sub_folder)

        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading)
            .also { it.text = "Add Folder" }

        // The whole toolbar view, not only a back icon, acts as the back action.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            onBackPressed()
        }


        // A missing extra leaves an empty id, which is still sent unchanged to both the add and
        // the edit call.
        folderID = intent.getStringExtra("folder_id") ?: ""
        folderName = intent.getStringExtra("folder_name")?:""
        // An existing folder name switches the screen to edit mode
        if (folderName.isNotBlank()) {
            findViewById<TextInputEditText>(R.id.etFolderTitle).setText(folderName)

            findViewById<MaterialButton>(R.id.btnCreateFolder).text = "Update Folder"

        }

        findViewById<MaterialButton>(R.id.btnCreateFolder).setOnClickListener {
         // Matches exact label strings only, so a label other than these two makes the click do
         // nothing.
         when(findViewById<MaterialButton>(R.id.btnCreateFolder).text){
             "Create Folder" -> {
                 if (findViewById<TextInputEditText>(R.id.etFolderTitle)?.text?.isNotBlank()!!) {
                     contentViewModel.addSubFolder(folderID,findViewById<TextInputEditText>(R.id.etFolderTitle).text.toString())

                 } else {
                     Toast.makeText(this, "Folder name is mandatory", Toast.LENGTH_SHORT).show()
                 }
             }
             "Update Folder" -> {
                 // Blank or whitespace-only titles are rejected before any request, as in create
                 // mode.
                 if (findViewById<TextInputEditText>(R.id.etFolderTitle)?.text?.isNotBlank()!!) {
                     contentViewModel.editSubFolder(folderID,findViewById<TextInputEditText>(R.id.etFolderTitle).text.toString())

                 } else {
                     Toast.makeText(this, "Folder name is mandatory", Toast.LENGTH_SHORT).show()
                 }
             }
         }



        }

        // Each success shows the message from the response and then closes the screen.
        contentViewModel.editSubFolderSuccess().observe(this, Observer<RespEditSubFolder>{
            Toast.makeText(this , it.message , Toast.LENGTH_SHORT).show()
            finish()
        })

        contentViewModel.addSubFolderSuccess().observe(this, Observer<RespAddSubFolder>{
            Toast.makeText(this , it.message , Toast.LENGTH_SHORT).show()
            finish()
        })

        // The error text from the view model is ignored, and the toast wording follows the current
        // mode label.
        contentViewModel.contentError().observe(this, Observer<String> {
          when(findViewById<MaterialButton>(R.id.btnCreateFolder).text){
              "Create Folder"->{
                  Toast.makeText(this, "Error adding folder", Toast.LENGTH_SHORT).show()
              }
              "Update Folder"->{
                  Toast.makeText(this, "Error updating folder", Toast.LENGTH_SHORT).show()
              }
          }
        })

    }
}
