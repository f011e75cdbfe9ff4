/*
 * Binds each home-page chat group's name and status text.
 */
package com.garrilix.feed.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.feed.R

/** The home page's red-paper chat groups; a group already opened shows as clicked. */
class RedPaperAdapter : BaseQuickAdapter<DDHLMainModel.Result.MyList>(R.layout.item_red_paper) {
    override fun convert(holder: BaseViewHolder, item: DDHLMainModel.Result.MyList) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        // click true shows 继续领取 and marks the row selected; false shows 去领红包 unselected, so the
        // text and the selected state always agree.
        holder.getView<TextView>(R.id.tv_status).text = if (item.click) "继续领取" else "去领红包"
        holder.itemView.isSelected = item.click
    }
}
