// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library), which no
// registry serves: a view holder that finds the item's views by id.
package com.chad.library.adapter.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * An id that is not found gives null here, unlike the library, which throws.
     */
    fun <T : View> getView(id: Int): T = itemView.findViewById<T>(id)
}
