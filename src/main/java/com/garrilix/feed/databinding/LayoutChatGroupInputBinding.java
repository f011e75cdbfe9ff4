/*
 * Binding for the chat input include; it exposes only the send view, which
 * FragmentChatGroupBinding wires to sendMessage(1), and it registers no LiveData.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.feed.R;
import com.garrilix.common.databinding.BindingBase;

public class LayoutChatGroupInputBinding extends BindingBase {
    public final TextView tvSend;

    public LayoutChatGroupInputBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvSend = root.findViewById(R.id.tv_send);
    }
}
