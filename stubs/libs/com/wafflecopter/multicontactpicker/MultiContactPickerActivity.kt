// Stand-in for multicontactpicker (see MultiContactPicker.kt): lists the phone's contacts with a phone
// number; the checked ones go back in the result Intent.
package com.wafflecopter.multicontactpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView

class MultiContactPickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contacts = ArrayList<ContactResult>()
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)?.use {
            // Each phone row becomes its own ContactResult with one number, so a contact with two
            // numbers is listed twice, while the library groups a contact's numbers in one result.
            while (it.moveToNext()) contacts.add(ContactResult(it.getString(0) ?: "", listOf(ContactResult.PhoneNumber(it.getString(1) ?: ""))))
        }
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
            contacts.map { "${it.displayName}  ${it.phoneNumbers[0].number}" })
        val done = Button(this)
        done.text = "Done"
        done.setOnClickListener {
            val picked = ArrayList(contacts.filterIndexed { i, _ -> list.isItemChecked(i) })
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(MultiContactPicker.EXTRA_RESULT_SELECTION, picked))
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(done)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }
}
