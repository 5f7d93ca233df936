/*
 * Shows a grid of question-number labels and highlights the one that is picked. Tapping a cell
 * stores its position as the selection, reports it through QuestionNumberListener and redraws
 * every cell, so only the chosen cell gets the filled blue circle with white text. The host can
 * also move the highlight itself with setSelection when it steps through questions by other means.
 * A selection of -1 leaves every cell outlined.
 */
package com.talnenia.connect.views.quiz.quizpreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R

class QuizMapAdapter(
        val context: Context,
        val quizNumberList: List<String>,
        val listener: QuestionNumberListener
) : RecyclerView.Adapter<QuizMapAdapter.ViewHolder>() {

    /**
     * Position of the highlighted cell. The starting value of -1 matches no adapter position, so
     * nothing is highlighted until a tap or a setSelection call.
     */
    private var selectedNumber = -1

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNumber: TextView = view.findViewById(R.id.tvNumber)
    }

    // inflates the cell layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_quiz_map, parent, false)
        return ViewHolder(view)
    }

    // binds the data to the TextView in each cell
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set the background and text colour on every bind because holders are
        // recycled: a holder that last showed the selected cell must be reset to the outline
        // style.
        if (selectedNumber == position && selectedNumber != -1) {
            holder.tvNumber.background =
                ContextCompat.getDrawable(context, R.drawable.mainblue_circular_bg)
            holder.tvNumber.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.tvNumber.background =
                ContextCompat.getDrawable(context, R.drawable.circle_bg_outline)
            holder.tvNumber.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.admin_toolbar_text_color
                )
            )
        }

        val number = quizNumberList[position]
        holder.tvNumber.text = number

        holder.tvNumber.setOnClickListener {
            // The selection is stored before the full redraw, so the old cell goes back to the
            // outline style and the tapped one fills in.
            selectedNumber = position
            listener.onQuestionNumberSelected(position)
            notifyDataSetChanged()
        }
    }

    // total number of cells
    override fun getItemCount(): Int {
        return quizNumberList.size
    }

    // allows clicks events to be caught
    interface QuestionNumberListener {
        /**
         * number is the zero-based adapter position, not the label text, so tapping the label "3"
         * sends 2.
         */
        fun onQuestionNumberSelected(number: Int)
    }

    /**
     * Unlike a tap, this does not call the listener. The host can therefore call it while it is
     * handling navigation without starting a loop.
     */
    fun setSelection(number: Int) {
        selectedNumber = number
        notifyDataSetChanged()
    }

}
