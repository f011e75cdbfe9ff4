/*
 * Binds a red envelope message row: the sender name, a status label derived from hb_status and
 * hb_type, an activated state and a tap that hands the bean to the listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import me.drakeet.multitype.ItemViewBinder

/**
 * A red envelope: what it asks of the user while claimable, else its state; a tap opens it.
 */
class MessageLeftRedEnvelopeBinder(private val listener: OnRedEnvelopeClickListener) :
    ItemViewBinder<MessageLeftRedEnvelopeBean, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BaseViewHolder(inflater.inflate(R.layout.item_message_left_red_envelope, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, item: MessageLeftRedEnvelopeBean) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        // Example: hb_status 3 shows the expired text. Statuses 2 to 5 each have a fixed label;
        // any other status falls through to the hb_type check.
        holder.getView<TextView>(R.id.tv_red_status).text = when (item.hb_status) {
            2 -> "已领取"
            3 -> "已过期"
            4 -> "已失效"
            5 -> "已领完"
            else -> if (item.hb_type == 1 || item.hb_type == 3) "看视频领红包" else "恭喜发财，大吉大利"
        }
        // Only hb_status 1 marks the row activated, so the layout can style the claimable envelope
        // differently.
        holder.itemView.isActivated = item.hb_status == 1
        // The tap reaches the listener for every status, including claimed or expired ones; the
        // listener decides what to do.
        holder.itemView.setOnClickListener { listener.openRedEnvelope(item) }
    }
}
