/*
 * Lets an admin search students by name, mobile number or roll number and list the matches. The
 * spinner stores the chosen label in searchType, and the keyboard's search key picks one of three
 * request methods by comparing searchType with those same label strings. Each method builds a
 * request body carrying the organization id from Prefs and sends it with a bearer token through
 * userService. On a 200 reply, the returned list is shown in rvViewStudents through
 * AdminSearchAdapter. The three methods differ only in the service call they make.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.search.ReqStudentDetailByPh
import com.talnenia.connect.admin.model.search.RespStudentDetailByPh
import com.talnenia.connect.admin.views.main.adapter.AdminSearchAdapter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminSearchActivity : AppCompatActivity() {
    /**
     * Holds the selected spinner label. The editor listener matches it against the exact strings
     * in list, so a label changed in one place but not the other means no search branch runs.
     */
    var searchType: String = ""
    var searchTyepAdapter: ArrayAdapter<String>? = null
    /**
     * Created once per activity instance and shared by all three search methods.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_search)

        val tvAdminToolbarHeading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvAdminToolbarHeading.text = "Search Students"
        val btAdminToolbarBack = findViewById<LinearLayout>(R.id.btAdminToolbarBack)
        btAdminToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        // These labels are both the spinner entries, by position, and the keys of the when block
        // in the search listener.
        val list = arrayListOf("Search by Name", "Search by Mobile No.", "Search by Roll no.")

        searchTyepAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, list
        )
        searchTyepAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        findViewById<Spinner>(R.id.spSearchType).adapter = searchTyepAdapter

        // Fires on each selection change and stores the label at the selected position.
        findViewById<Spinner>(R.id.spSearchType).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View, position: Int, id: Long
                ) {
                    searchType = list[position]
                    // The spinner's first child is the view showing the current selection. Setting
                    // its text to 12sp keeps the chosen label small in the closed spinner.
                    val textView = parent!!.getChildAt(0) as TextView
                    textView.setTextSize(12f)


                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }


        findViewById<EditText>(R.id.etSearchStudent).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key starts a query. Returning true marks the action handled,
                // while returning false for other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val inputMethodManager = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    // Toggles the soft keyboard. Since the search key was just pressed on it, this
                    // normally hides it.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                    // An empty or unmatched searchType hits no branch, so no request is sent, yet
                    // the action is still reported as handled.
                    when (searchType) {
                        "Search by Name" -> {
                            callDetailByName(
                                findViewById<EditText>(R.id.etSearchStudent).text.toString()
                            )
                        }

                        "Search by Mobile No." -> {
                            callDetailByPhone(
                                findViewById<EditText>(R.id.etSearchStudent).text.toString()
                            )
                        }

                        "Search by Roll no." -> {
                            callDetailByRollNo(
                                findViewById<EditText>(R.id.etSearchStudent).text.toString()
                            )
                        }

                    }
                    return true
                }
                return false
            }
        })

    }

    /**
     * Fetches students whose mobile number matches ph. The number is sent as its own argument, and
     * the body carries only orgId. The call is asynchronous, and Retrofit on Android runs the
     * callback on the main thread, so views can be touched directly inside it.
     */
    fun callDetailByPhone(ph: String) {
        //studentsDetailByPhone
        val reqStudentDetailByPh = ReqStudentDetailByPh()
        reqStudentDetailByPh.orgId = Prefs.getString("my_organization", "")

        // The token saved in Prefs under "token" is prefixed with the Bearer scheme before being
        // passed to the service.
        val bearerToken: String = "Bearer " + Prefs.getString("token", " ")

        userService.fetchStudentDetailByPh(bearerToken, ph, reqStudentDetailByPh)
            .enqueue(object : Callback<List<RespStudentDetailByPh>> {
                override fun onResponse(
                    call: Call<List<RespStudentDetailByPh>>,
                    response: Response<List<RespStudentDetailByPh>>
                ) {
                    // Only an exact 200 fills the list. Any other status, or a failed call, leaves
                    // the previous results on screen.
                    if (response.code() == 200) {
                        val studentDetailByPh = response.body()

                        val recyclerView = findViewById<RecyclerView>(R.id.rvViewStudents)
                        // A layout manager and a fresh adapter are set on every successful reply,
                        // replacing whatever the last search showed.
                        recyclerView.layoutManager = LinearLayoutManager(
                            this@AdminSearchActivity, LinearLayoutManager.VERTICAL, false
                        )

                        findViewById<RecyclerView>(R.id.rvViewStudents).adapter =
                            AdminSearchAdapter(this@AdminSearchActivity, studentDetailByPh!!)

                    }
                }

                // Failures are only logged, and nothing is shown to the user.
                override fun onFailure(call: Call<List<RespStudentDetailByPh>>, t: Throwable) {
                    Log.i("jhxcbjb", "s,cna,")
                }

            })
    }

    /**
     * Same flow as callDetailByPhone, but name goes to fetchStudentDetailByName. All three
     * searches share the ReqStudentDetailByPh body type.
     */
    fun callDetailByName(name: String) {
        val reqStudentDetailByPh = ReqStudentDetailByPh()
        reqStudentDetailByPh.orgId = Prefs.getString("my_organization", "")

        val bearerToken: String = "Bearer " + Prefs.getString("token", " ")

        userService.fetchStudentDetailByName(bearerToken, name, reqStudentDetailByPh)
            .enqueue(object : Callback<List<RespStudentDetailByPh>> {
                override fun onResponse(
                    call: Call<List<RespStudentDetailByPh>>,
                    response: Response<List<RespStudentDetailByPh>>
                ) {
                    if (response.code() == 200) {
                        val studentDetailByPh = response.body()

                        val recyclerView = findViewById<RecyclerView>(R.id.rvViewStudents)
                        recyclerView.layoutManager = LinearLayoutManager(
                            this@AdminSearchActivity, LinearLayoutManager.VERTICAL, false
                        )

                        findViewById<RecyclerView>(R.id.rvViewStudents).adapter =
                            AdminSearchAdapter(this@AdminSearchActivity, studentDetailByPh!!)

                    }
                }

                override fun onFailure(call: Call<List<RespStudentDetailByPh>>, t: Throwable) {
                    Log.i("jhxcbjb", "s,cna,")
                }

            })
    }

    /**
     * Roll number variant of the same flow. It sets the adapter through the recyclerView local,
     * which is the same view the other methods look up again.
     */
    fun callDetailByRollNo(roll: String) {
        val reqStudentDetailByPh = ReqStudentDetailByPh()
        reqStudentDetailByPh.orgId = Prefs.getString("my_organization", "")

        val bearerToken: String = "Bearer " + Prefs.getString("token", " ")

        userService.fetchStudentDetailByRoll(bearerToken, roll, reqStudentDetailByPh)
            .enqueue(object : Callback<List<RespStudentDetailByPh>> {
                override fun onResponse(
                    call: Call<List<RespStudentDetailByPh>>,
                    response: Response<List<RespStudentDetailByPh>>
                ) {
                    if (response.code() == 200) {
                        val studentDetailByPh = response.body()

                        val recyclerView = findViewById<RecyclerView>(R.id.rvViewStudents)
                        recyclerView.layoutManager = LinearLayoutManager(
                            this@AdminSearchActivity, LinearLayoutManager.VERTICAL, false
                        )

                        recyclerView.adapter =
                            AdminSearchAdapter(this@AdminSearchActivity, studentDetailByPh!!)
                    }
                }

                override fun onFailure(call: Call<List<RespStudentDetailByPh>>, t: Throwable) {
                    Log.i("jhxcbjb", "s,cna,")
                }

            })
    }
}
