// Stand-in for BaseRecyclerViewAdapterHelper's quick adapter (com.chad.library), which no
// registry serves: a RecyclerView adapter over [data], one layout per item.
package com.chad.library.adapter.base

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.ItemViewInflater

abstract class BaseQuickAdapter<T>(@LayoutRes private val layoutResId: Int) :
    RecyclerView.Adapter<BaseViewHolder>() {

    var data: MutableList<T> = ArrayList()
        private set

    private var onItemClickListener: ((BaseQuickAdapter<T>, View, Int) -> Unit)? = null

    protected abstract fun convert(holder: BaseViewHolder, item: T)

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: Collection<T>?) {
        data = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (BaseQuickAdapter<T>, View, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = BaseViewHolder(ItemViewInflater.inflate(parent, layoutResId))
        holder.itemView.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            // The library's adapter supports header, footer and empty views; this stub has none,
            // so the position handed to the listener is the adapter position and indexes data
            // directly.
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.invoke(this, view, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = convert(holder, data[position])

    override fun getItemCount(): Int = data.size
}
