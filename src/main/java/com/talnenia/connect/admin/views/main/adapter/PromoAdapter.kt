/*
 * Feeds a card slider with carousel entries: each card loads the entry's image with Picasso and
 * reacts to a tap by routing on the entry's type. Web entries open an in-app page for the entry's
 * URL, App entries open a screen picked by destinationType, and one destination is handed back to
 * the host through EventListeners instead. The list is declared nullable, but getItemCount needs
 * it present.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.github.islamkhsh.CardSliderAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity

class PromoAdapter(
    val context: Context,
    val list: List<RespCarousel>? ,
    val mListener: EventListeners,
) : CardSliderAdapter<PromoAdapter.PromoViewHolder>() {

    override fun bindVH(holder: PromoViewHolder, position: Int) {
        Picasso.get().load(list?.get(position)?.imageUrl)
            .into(holder.imgPromo)

        holder.cdCarousel.setOnClickListener(View.OnClickListener {
            // Matching is exact and case-sensitive. A type other than Web or App, or a null list
            // or entry, makes the tap do nothing.
            when ( list?.get(position)?.type) {

                "Web" -> {
                    val intent = Intent(context, CarouselWebActivity::class.java)
                    intent.putExtra("url", list!![position]?.webUrl)
                    context.startActivity(intent)
                }

                "App" -> {

                    // Both store destinations open the same recommended products screen with no
                    // extras. An unknown destinationType falls through with no action.
                    when (list!![position]?.destinationType) {

                        "RECOMMENDEDSTORE" -> {

                            val intent = Intent(context, RecommendedProductsActivity::class.java)
                            context.startActivity(intent)
                        }
                        "AdminStore" ->{
                            val intent = Intent(context, RecommendedProductsActivity::class.java)
                            context.startActivity(intent)

                        }
                        "CollectFee"->
                        {
                            val intent = Intent(context, InstallmentBatchActivity::class.java)
                            context.startActivity(intent)


                        }
                        "Quiz"->
                        {
                            val intent = Intent(context, AdminQuizActivity::class.java)
                            context.startActivity(intent)

                        }
                        "InviteStudents"->
                        {
                            // Starts nothing itself; it passes action code 4 to the listener so
                            // the hosting screen handles the invite.
                            var action = 4
                            mListener.click(action)

                        }
                    }
                }
            }



        })


    }

    override fun getItemCount(): Int {
        // The !! throws when the list is null, so the adapter needs a non-null list once the
        // slider asks for its size.
        return list!!.size
    }

    class PromoViewHolder : RecyclerView.ViewHolder {
        val imgPromo: ImageView
        val cdCarousel: CardView

        constructor(itemView: View) : super(itemView) {
            imgPromo = itemView.findViewById(R.id.imgPromo)
            cdCarousel = itemView.findViewById(R.id.cdCarousel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        // Inflates from the parent's context rather than the constructor's context, which taps
        // still use to start activities.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.promo_adapter, parent, false)
        return PromoViewHolder(view)
    }
}
