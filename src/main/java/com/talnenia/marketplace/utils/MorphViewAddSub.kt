/*
 * Image view that tracks with a flag which of two animated vector drawables was last shown;
 * showAdd and showSub call morph only when the flag disagrees with the requested icon, so repeated
 * calls don't restart an animation.
 */
package com.talnenia.marketplace.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.talnenia.marketplace.R

/**==========================================================================================
 * Morphable Add/Remove Button which morphs between two icons
 */
class MorphViewAddSub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val addToSub: AnimatedVectorDrawableCompat?
    private val subToAdd: AnimatedVectorDrawableCompat?
    private var showingAdd = true

    init {
        addToSub = AnimatedVectorDrawableCompat.create(context, R.drawable.add_sub_anim)
        subToAdd = AnimatedVectorDrawableCompat.create(context, R.drawable.sub_add_anim)
        // Starts on the add-to-sub drawable without running it, matching showingAdd = true.
        setImageDrawable(addToSub)
    }

    fun showAdd() {
        if (!showingAdd) {
            morph()
        }
    }

    fun showSub() {
        if (showingAdd) {
            morph()
        }
    }

    private fun morph() {
        val drawable =
            if (showingAdd) addToSub else subToAdd
        setImageDrawable(drawable)
        // create can return null; the safe call then skips animating, but the flag below still
        // flips so the state follows the calls.
        drawable?.start()
        showingAdd = !showingAdd
    }

}
