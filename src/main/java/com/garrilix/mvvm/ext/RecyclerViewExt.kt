/*
 * Applies a layout manager, an adapter and the nested scrolling switch to a RecyclerView, then
 * returns the same view for chaining.
 */
package com.garrilix.mvvm.ext

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setup(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    isScroll: Boolean
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    // False turns nested scrolling off, for lists placed inside another scrolling parent.
    isNestedScrollingEnabled = isScroll
    return this
}
