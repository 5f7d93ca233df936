/*
 * Lists the answer options of one question, one WebView per option, and renders each Option's
 * value as HTML. The list is fixed when the adapter is built, and the preview fragment makes a new
 * adapter for each question it shows.
 */
package com.talnenia.connect.views.quiz.quizpreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.model.quiz.Option

class QuizOptionAdapter(
    val context: Context,
    val optionList: List<Option>
) : RecyclerView.Adapter<QuizOptionAdapter.ViewHolder>() {


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOption: WebView = view.findViewById(R.id.wv_option)
    }

    // inflates the cell layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_quiz_option, parent, false)
        return ViewHolder(view)
    }

    // binds the option html to the WebView in each cell
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val number = optionList[position]
        // With a null base URL the HTML has no origin to resolve relative links or resources
        // against. With a null history URL the page is not recorded under a real address. The text
        // is read as UTF-8 HTML.
        holder.tvOption.loadDataWithBaseURL(null, number.value, "text/html", "UTF-8", null)

    }

    // total number of cells
    override fun getItemCount(): Int {
        return optionList.size
    }

}
