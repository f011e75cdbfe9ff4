/*
 * Abstract per-view-type provider: a subclass supplies a layout id and a convert that fills a
 * BaseViewHolder with one item of type T, and createViewHolder inflates that layout into a new
 * holder through ItemViewInflater. The other open hooks (payload binds, attach, detach, bind
 * notice, clicks) do nothing by default, and the two long-click hooks return false. Two lazily
 * created lists hold view ids that callers fill in.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.ItemViewInflater

abstract class BaseItemProvider<T> {

    /**
     * lateinit, so reading context before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Built on first access with no locking (LazyThreadSafetyMode.NONE), so it must only be
     * touched from one thread.
     */
    private val clickViewIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }

    private val longClickViewIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(ItemViewInflater.inflate(parent, getLayoutId()))

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) = Unit

    open fun onViewAttachedToWindow(holder: BaseViewHolder) = Unit

    open fun onViewHolderBound(viewHolder: BaseViewHolder, position: Int) = Unit

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) = Unit

    open fun onItemClick(helper: BaseViewHolder, view: View, item: T, position: Int) = Unit

    open fun onItemChildClick(helper: BaseViewHolder, view: View, item: T, position: Int) = Unit

    open fun onItemLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean =
        false

    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean =
        false

    /**
     * Hands back the stored list itself, so ids a caller adds stay in this provider.
     */
    fun longClickViewIdList(): ArrayList<Int> {
        return longClickViewIds
    }

    fun clickViewIdList(): ArrayList<Int> {
        return clickViewIds
    }
}
