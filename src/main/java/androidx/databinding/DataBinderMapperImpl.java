/*
 * Maps layout ids to the hand-written bindings of four withdraw dialogs and three feed and chat
 * fragments, and turns a root view's tag back into a layout id. getLayoutId reads the tag's name
 * and looks it up by reflection on R.layout. getDataBinder then compares that id with each known
 * layout and builds the matching binding on the root view. Bindings spread over several root views
 * and BR id names are not mapped here.
 */
package androidx.databinding;

import android.view.View;

import com.common.withdraw.databinding.DialogWithdrawBindPayBinding;
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding;
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding;
import com.common.withdraw.databinding.DialogWithdrawTipBinding;
import com.garrilix.feed.R;
import com.garrilix.feed.databinding.FragmentChatGroupBinding;
import com.garrilix.feed.databinding.FragmentFeedHomeBinding;
import com.garrilix.feed.databinding.FragmentWithdrawFeedBinding;

/**
 * What DataBindingUtil finds a layout's binding with: each bound layout's root carries the tag
 * "layout/(name)_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Checks the seven layouts in turn; any other id, including 0 from getLayoutId, returns
        // null.
        if (layoutId == R.layout.dialog_withdraw_bind_pay) return new DialogWithdrawBindPayBinding(component, view);
        if (layoutId == R.layout.dialog_withdraw_select_pay_type_common) return new DialogWithdrawSelectPayTypeCommonBinding(component, view);
        if (layoutId == R.layout.dialog_withdraw_success_new) return new DialogWithdrawSuccessNewBinding(component, view);
        if (layoutId == R.layout.dialog_withdraw_tip) return new DialogWithdrawTipBinding(component, view);
        if (layoutId == R.layout.fragment_feed_home) return new FragmentFeedHomeBinding(component, view);
        if (layoutId == R.layout.fragment_withdraw_feed) return new FragmentWithdrawFeedBinding(component, view);
        if (layoutId == R.layout.fragment_chat_group) return new FragmentChatGroupBinding(component, view);
        return null;
    }

    /**
     * No layout here binds several root views, so this answers null for every id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The tag must look like "layout/dialog_withdraw_tip_0"; null or any other shape answers
        // 0.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) return 0;
        // Drops the 7-character prefix and the 2-character "_0", so "layout/dialog_withdraw_tip_0"
        // gives "dialog_withdraw_tip".
        String name = tag.substring("layout/".length(), tag.length() - 2);
        try {
            // Reads the static R.layout field with that name; an unknown name throws and falls to
            // the catch below.
            return R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * No BR ids are named here, so every id gives null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
