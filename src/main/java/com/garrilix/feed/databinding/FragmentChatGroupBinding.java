/*
 * View binding for the chat-group page. The constructor looks up the page's own views by id and
 * wraps the three included layouts in their own binding classes. The setters store the fragment,
 * controller, view model or page resource and call invalidate. executeBindings reads those stored
 * values: it copies the view model's user money into the user-money include, hands the back,
 * withdraw, cash-withdraw and send taps to the controller and the reload tap to the fragment, and
 * shows the reload view only when the page resource has ERROR status.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.chat_group.ChatGroupPageBean;
import com.garrilix.common.databinding.BindingBase;
import com.garrilix.common.network.Resource;
import com.garrilix.common.network.Status;
import com.garrilix.common.widget.PullRefreshLayout;
import com.garrilix.feed.R;
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment;
import com.garrilix.feed.viewmodel.ChatGroupViewModel;

public class FragmentChatGroupBinding extends BindingBase {
    public final PullRefreshLayout pullRefreshLayout;
    public final TextView tvGroupName;
    public final TextView tvBack;
    public final TextView tvReload;
    public final FrameLayout flStatusBar;
    public final RecyclerView rvMessage;
    public final LayoutChatGroupInputBinding includeInput;
    public final LayoutChatGroupMoneyProgressBinding includeMoneyWithdrawProgress;
    public final LayoutChatGroupUserMoneyBinding includeUserMoney;
    /**
     * State read by executeBindings; each has a setter that stores it and calls invalidate.
     */
    private ChatGroupFragment mFragment;
    private ChatGroupFragment.Controller mClick;
    private ChatGroupViewModel mVm;
    private Resource<ChatGroupPageBean> mPageResource;

    public FragmentChatGroupBinding(DataBindingComponent component, View root) {
        // 1 matches the single LiveData slot, index 0, that executeBindings registers for the view
        // model's user money.
        super(component, root, 1);
        pullRefreshLayout = root.findViewById(R.id.pull_refresh_layout);
        tvGroupName = root.findViewById(R.id.tv_group_name);
        tvBack = root.findViewById(R.id.tv_back);
        tvReload = root.findViewById(R.id.tv_reload);
        flStatusBar = root.findViewById(R.id.fl_status_bar);
        rvMessage = root.findViewById(R.id.rv_message);
        // Each include gets its own binding on the include's root view, so its children are
        // reached through these fields, e.g. includeInput.tvSend.
        includeInput = new LayoutChatGroupInputBinding(component, root.findViewById(R.id.include_input));
        includeMoneyWithdrawProgress = new LayoutChatGroupMoneyProgressBinding(component, root.findViewById(R.id.include_money_withdraw_progress));
        includeUserMoney = new LayoutChatGroupUserMoneyBinding(component, root.findViewById(R.id.include_user_money));
    }

    public void setFragment(ChatGroupFragment fragment) {
        mFragment = fragment;
        invalidate();
    }

    public void setClick(ChatGroupFragment.Controller click) {
        mClick = click;
        invalidate();
    }

    public ChatGroupFragment.Controller getClick() {
        return mClick;
    }

    public void setVm(ChatGroupViewModel vm) {
        mVm = vm;
        invalidate();
    }

    /** A page that failed to load shows the retry view. */
    public void setPageResource(Resource<ChatGroupPageBean> pageResource) {
        mPageResource = pageResource;
        invalidate();
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // Without a view model the money text is left as it was; with one, slot 0 follows its
        // user-money LiveData.
        if (mVm != null) {
            updateLiveDataRegistration(0, mVm.getUserMoney());
            includeUserMoney.tvUserMoney.setText(mVm.getUserMoney().getValue());
        }
        // Read into a local so every handler below comes from the same controller; a null
        // controller passes null instead of a handler.
        ChatGroupFragment.Controller click = mClick;
        onClick(tvBack, click == null ? null : click::back);
        onClick(includeUserMoney.tvWithdraw, click == null ? null : click::withdraw);
        onClick(includeMoneyWithdrawProgress.tvCashWithdraw, click == null ? null : click::cashWithdraw);
        // This button calls sendMessage with the fixed value 1.
        onClick(includeInput.tvSend, click == null ? null : () -> click.sendMessage(1));
        ChatGroupFragment fragment = mFragment;
        // A null resource or any status other than ERROR keeps the reload view GONE.
        boolean failed = mPageResource != null && mPageResource.getStatus() == Status.ERROR;
        tvReload.setVisibility(failed ? View.VISIBLE : View.GONE);
        // Reload needs setFragment, while the other four buttons need setClick, so either can be
        // wired without the other.
        onClick(tvReload, fragment == null ? null : fragment::onReload);
    }
}
