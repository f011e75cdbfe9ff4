package unnamed

import android.app.Activity
import androidx.core.os.bundleOf
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

object GroupHelper {
    /**
     * Opens the chat group of this type and name, the one legal way into it, and keeps it as
     * the group last joined ("group_info").
     */
    fun join(activity: Activity?, type: Int, name: String?) {
        // The group is recorded before the page opens, saved as the JSON of MyList(type, name).
        SpUtils.putString("group_info", JsonUtil.toJson(DDHLMainModel.Result.MyList(type, name)))
        val fragment = ChatGroupFragment()
        fragment.arguments = bundleOf(
            "chat_group_type" to type,
            "chat_group_name" to name,
            "chat_group_is_legal_jump" to true
        )
        // No launcher is passed, so no result comes back from the group page.
        BaseReplaceFragmentActivity.startFragment(fragment, activity, null)
    }
}
