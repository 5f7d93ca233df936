// Stand-in for cardslider (com.github.islamkhsh:cardslider), which no registry here serves: the adapter of
// a CardSliderViewPager, binding each card through bindVH. Only the members that the app uses.
package com.github.islamkhsh

import androidx.recyclerview.widget.RecyclerView

abstract class CardSliderAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract fun bindVH(holder: VH, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) = bindVH(holder, position)
}
