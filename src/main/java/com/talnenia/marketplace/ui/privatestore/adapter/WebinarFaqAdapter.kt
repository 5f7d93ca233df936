/*
 * Lists FAQ entries whose answers expand and collapse by resizing the row container and rotating a
 * toggle icon. Heights are measured once, from the first row attached to the window: first its
 * collapsed height, then its height with the answer made visible. Both heights are kept in adapter
 * fields shared by every row. onBindViewHolder resets a row to collapsed and wires its click to
 * expandItem. expandItem either animates or jumps to a progress value, and setExpandProgress turns
 * that progress into a layout height and a rotation.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.marketplace.R

class WebinarFaqAdapter(
    private val list: List<RespWebinarDetails.Data.Extras.Faq>,
    private val mContext: Context
) : RecyclerView.Adapter<WebinarFaqAdapter.FaqVH>() {
    /**
     * A value of -1 means not yet measured. Both heights are shared by all rows, so every row is
     * sized from the first one measured.
     */
    private var originalHeight = -1
    /**
     * Set to 0 as soon as measuring begins, so measuring happens only once. A positive value is
     * the container height with the answer visible.
     */
    private var expandedHeight = -1
    /**
     * Length of the animated expand or collapse, in milliseconds.
     */
    private fun getListItemExpandDuration(): Long = 375L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqVH {
        return FaqVH(
            LayoutInflater.from(mContext).inflate(R.layout.item_faq, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FaqVH, position: Int) {
        val currentItem = list[position]
        holder.questionView.text = currentItem.question
        holder.answerView.text = currentItem.answer
        // Together these calls leave the row collapsed, whatever the item's isExpanded flag says:
        // the answer is gone, the toggle is at 0 degrees and, once both heights are known, the
        // container is at the collapsed height.
        expandItem(holder, true, false)
        expandItem(holder, false, false)
        // The expanded flag is stored on the Faq object itself, and the post-measurement runnables
        // read it back by adapter position.
        holder.containerView.setOnClickListener {
            if (currentItem.isExpanded) {
                expandItem(holder, false, true)
                currentItem.isExpanded = false
            } else {
                expandItem(holder, true, true)
                currentItem.isExpanded = true
            }
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onViewAttachedToWindow(holder: FaqVH) {
        super.onViewAttachedToWindow(holder)
        // Runs only for the first attached row. Setting 0 right away stops later attachments from
        // starting a second measurement while layout listeners are still pending.
        if (expandedHeight < 0) {
            expandedHeight = 0
            // If the view already has a valid layout, its current height is the collapsed height,
            // and only the expanded height needs another layout pass. Otherwise both heights come
            // from the next two layout passes.
            if (ViewCompat.isLaidOut(holder.containerView) && !holder.containerView.isLayoutRequested) {
                originalHeight = holder.containerView.height
                holder.answerView.visibility = View.VISIBLE
                holder.containerView.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // This is a one-shot listener: it removes itself first, so later layouts
                        // don't overwrite the measurement.
                        v.removeOnLayoutChangeListener(this)
                        expandedHeight = v.height
                        holder.answerView.post(object : Runnable {
                            override fun run() {
                                // Posting defers this until the layout callback returns. It
                                // restores the answer's visibility from the item's flag. getOrNull
                                // turns an unbound position (-1) into GONE.
                                holder.answerView.visibility = if (list.getOrNull(holder.adapterPosition)?.isExpanded == true) View.VISIBLE else View.GONE
                            }
                        })
                    }
                })
            } else {
                holder.containerView.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom:
                    Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        // The first layout pass gives the collapsed height. Making the answer
                        // visible then triggers a second pass, which the nested listener reads as
                        // the expanded height.
                        originalHeight = v.height
                        holder.answerView.visibility = View.VISIBLE
                        holder.containerView.addOnLayoutChangeListener(object :
                            View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                expandedHeight = v.height
                                holder.answerView.post(object : Runnable {
                                    override fun run() {
                                        holder.answerView.visibility = if (list.getOrNull(holder.adapterPosition)?.isExpanded == true) View.VISIBLE else View.GONE
                                    }
                                })
                            }
                        })
                    }
                })
            }
        }
    }

    /**
     * @param expand  是否展开
     * @param animate 是否使用动画
     */
    private fun expandItem(
        holder: FaqVH,
        expand: Boolean,
        animate: Boolean
    ) {
        // On the animated path, the animator drives progress from 0 to 1 to expand, or from 1 to 0
        // to collapse, over 375 ms with an accelerate-decelerate curve.
        if (animate) {
            val duration: Long = getListItemExpandDuration()
            val accelerationInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
            val animator = if (expand) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(
                1f,
                0f
            )
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val progress = animation.animatedValue as Float
                    setExpandProgress(holder, progress)
                }
            })
            animator.duration = duration
            animator.interpolator = accelerationInterpolator
            // When expanding, the answer is shown at the start so it is revealed as the container
            // grows. When collapsing, it is hidden only at the end so it stays visible while the
            // container shrinks.
            if (expand) {
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        holder.answerView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            } else {
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        holder.answerView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            animator.start()
        } else {
            // Without animation, the answer is shown only when expanding and only once measuring
            // has at least started (expandedHeight >= 0). Progress jumps straight to 1 or 0.
            holder.answerView.visibility =
                if (expand && expandedHeight >= 0) View.VISIBLE else View.GONE
            setExpandProgress(holder, if (expand) 1f else 0f)
        }
    }

    private fun setExpandProgress(
        holder: FaqVH,
        progress: Float
    ) {
        // The height is interpolated between the two measurements. For example, with original 120,
        // expanded 300 and progress 0.5, the result is 120 + 180 × 0.5 = 210 px. Until both
        // heights are measured, the layout params are left untouched.
        if (expandedHeight > 0 && originalHeight > 0) {
            val layoutParams: ViewGroup.LayoutParams = holder.containerView.layoutParams
            val deltaHeight = (expandedHeight - originalHeight) * progress
            layoutParams.height = (originalHeight + deltaHeight).toInt()
        }
        // A layout is requested and the toggle is rotated, from 0 degrees when collapsed to 90
        // when expanded, even while the heights are still unknown.
        holder.containerView.requestLayout()
        holder.openToggleView.rotation = progress * 90
    }

    /**
     * Holds the container whose height changes, the toggle icon that rotates, and the question and
     * answer text views.
     */
    class FaqVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View = itemView.findViewById(R.id.llFaqContainer)
        val openToggleView: View = itemView.findViewById(R.id.ivOpenToggle)
        val questionView: TextView = itemView.findViewById(R.id.tvQuestion)
        val answerView: TextView = itemView.findViewById(R.id.tvAnswer)

    }
}
