/*
 * Shows saved addresses as rows with a checkbox and lets at most one row be ticked at a time. The
 * adapter tracks the ticked row itself and redraws the old and new rows on each click. It hands
 * the picked Address to an AddressSelector supplied by its owner.
 */
package com.talnenia.marketplace.ui.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talnenia.connect.persistance.Address
import com.talnenia.marketplace.R

class AddressAdapter(val context: Context,val addressList:List<Address>,val listner:AddressSelector) :RecyclerView.Adapter<AddressAdapter.ViewHolder>() {
    /**
     * Index of the ticked row, or -1 when none is ticked; onBindViewHolder ticks a row only when
     * its position equals this value.
     */
    var selectedAddressPos = -1
    /**
     * Row that was ticked before the latest click, kept so it can be redrawn unticked; -1 means
     * there is nothing to clear.
     */
    var lastPosition = -1

    class ViewHolder(view : View):RecyclerView.ViewHolder(view){
        val name:TextView = view.findViewById(R.id.tvAddressName)
        val line_one:TextView = view.findViewById(R.id.tvAddressLineOne)
        val line_two:TextView = view.findViewById(R.id.tvAddressLineTwo)
        val city:TextView = view.findViewById(R.id.tvAddressLineCity)
        val state:TextView = view.findViewById(R.id.tvAddressState)
        val pin:TextView = view.findViewById(R.id.tvAddressPin)
        val checkBox:CheckBox = view.findViewById(R.id.cbSelectAddress)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_address,parent,false))


    override fun getItemCount() = addressList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val address = addressList[position]
        holder.name.text = address.name
        holder.line_one.text = address.line_1
        holder.line_two.text = address.line_2
        holder.city.text = address.city
        holder.state.text = address.state
        holder.pin.text = address.pin_code
        holder.checkBox.isChecked = selectedAddressPos == position

        holder.itemView.setOnClickListener {

            if(holder.checkBox.isChecked){
                holder.checkBox.isChecked = false
                selectedAddressPos = -1
                lastPosition = -1
            }else{
                holder.checkBox.isChecked = true
                // Example: row 2 is ticked and row 5 is tapped, so lastPosition becomes 2 and
                // selectedAddressPos becomes 5; both rows are rebound below, and row 2 loses its
                // tick.
                lastPosition = selectedAddressPos
                selectedAddressPos = position
                // The listener is called only when a row becomes ticked, never when it is
                // unticked.
                listner.onAddressSelected(address)
            }
            if (lastPosition != -1) {
                notifyItemChanged(lastPosition)
            }
            // update the current position
            notifyItemChanged(selectedAddressPos)
        }
    }
    interface AddressSelector{
        fun onAddressSelected(address: Address)
    }
}
