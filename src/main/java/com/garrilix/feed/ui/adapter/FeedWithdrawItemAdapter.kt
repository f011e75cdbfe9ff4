/*
 * Renders each withdraw option as its amount in yuan, a tag and the item's selected state.
 */
package com.garrilix.feed.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.feed.R

/** The withdraw amounts; the selected one shows selected. */
class FeedWithdrawItemAdapter : BaseQuickAdapter<WithdrawItemBean>(R.layout.item_feed_withdraw) {
    override fun convert(holder: BaseViewHolder, item: WithdrawItemBean) {
        holder.getView<TextView>(R.id.tv_money).text = "${item.money}元"
        // The first match wins: isBig true gives 大额提现 even when videos are needed; otherwise
        // needVideo 3 gives 看3个视频, and null or 0 gives 秒到账.
        holder.getView<TextView>(R.id.tv_tag).text = when {
            item.isBig == true -> "大额提现"
            (item.needVideo ?: 0) > 0 -> "看${item.needVideo}个视频"
            else -> "秒到账"
        }
        // Selection is drawn only from isSelect; this adapter never changes it.
        holder.itemView.isSelected = item.isSelect
    }
}
