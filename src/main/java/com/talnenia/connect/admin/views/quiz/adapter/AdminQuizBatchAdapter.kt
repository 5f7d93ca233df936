/*
 * Lists the batches a quiz is published to: each ResQuizByBatchItem row shows its batch name and
 * the schedule of its first quiz. Edit opens EditQuizActivity directly with that quiz and batch,
 * and Unpublish hands both ids to QuizUnpublishListener, leaving the request and any list update
 * to the listener.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.ResQuizByBatchItem
import com.talnenia.connect.admin.views.quiz.activity.EditQuizActivity
import com.talnenia.connect.admin.views.quiz.activity.QuizActionsActivity
import com.talnenia.connect.utils.TimeUtility

/**
 * One row per batch the quiz is published to, with its schedule: Edit opens EditQuizActivity for
 * that batch, Unpublish goes to the listener.
 */
class AdminQuizBatchAdapter(
    val context: Context,
    val list: List<ResQuizByBatchItem>,
    val listener: QuizUnpublishListener
) : RecyclerView.Adapter<AdminQuizBatchAdapter.ViewHolder>() {

    /**
     * Receives the quiz id and batch id of a row; the adapter removes no row itself.
     */
    interface QuizUnpublishListener {
        fun onQuizUnpublish(quizId: String, batchId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quiz_batch, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // Only the first quiz of each batch item is shown and acted on.
        val quiz = item.quizzes[0]
        holder.tvName.text = item.batchName
        // Both ends go through TimeUtility.getLocalFromUTC and are joined by an en dash, as in
        // start – end.
        holder.tvSchedule.text = TimeUtility.getLocalFromUTC(quiz.scheduleStart) + " – " + TimeUtility.getLocalFromUTC(quiz.scheduleEnd)
        holder.btnEdit.setOnClickListener {
            // The extra keys are QuizActionsActivity's constants, shared with it rather than
            // spelled out here.
            context.startActivity(Intent(context, EditQuizActivity::class.java)
                .putExtra(QuizActionsActivity.KEY_QUIZ_ID, quiz.quizId._id)
                .putExtra(QuizActionsActivity.KEY_BATCH_ID, item.batchId))
        }
        holder.btnUnpublish.setOnClickListener { listener.onQuizUnpublish(quiz.quizId._id, item.batchId) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvQuizBatchName)
        val tvSchedule: TextView = itemView.findViewById(R.id.tvQuizBatchSchedule)
        val btnEdit: View = itemView.findViewById(R.id.btnEditQuizBatch)
        val btnUnpublish: View = itemView.findViewById(R.id.btnUnpublishQuiz)
    }
}
