package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds an incoming text message: sender name, text and an avatar loaded from its URL.
 */
class MessageLeftTextBinder : ItemViewBinder<MessageLeftTextBean, BaseViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BaseViewHolder(inflater.inflate(R.layout.item_message_left_text, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, item: MessageLeftTextBean) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        holder.getView<TextView>(R.id.tv_msg).text = item.msg
        // A null avatar URL is passed as "". ImageLoader tags the view with the URL before
        // loading, so when a recycled row is rebound, a late picture from the earlier item is
        // ignored.
        ImageLoader.load(holder.itemView.context, item.touxiang ?: "", holder.getView(R.id.iv_avatar))
    }
}
