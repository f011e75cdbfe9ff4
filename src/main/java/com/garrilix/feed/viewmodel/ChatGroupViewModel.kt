/*
 * Holds the chat group page's LiveData and starts one server request per action through ask, which
 * publishes each answer on the main thread. Most requests follow the same pattern: set an isXxx
 * flag, call the API, then clear the flag and post the answer to its LiveData. A refused request
 * reaches the answer as null, after the user has been shown the server's message. groupType is
 * stored by requestPageData and reused by requestFeedMessage, so the page data must be requested
 * first. The groupType strings passed in must be numeric, because each is converted with toInt.
 */
package com.garrilix.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.ApiService
import com.garrilix.common.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.LoadingDialogHelper
import unnamed.StatHelper

/**
 * 群聊：消息、红包与打款任务的请求。每个 isXxx 标记在请求期间为 true，收到结果时清除。
 */
class ChatGroupViewModel : ViewModel() {
    /**
     * Receives Resource.success with the page, or Resource.error(null) when the server refused.
     */
    val pageResult = MutableLiveData<Resource<ChatGroupPageBean>>()
    val messageBack = MutableLiveData<ChatGroupMessageBackBean>()
    val takeRedResult = MutableLiveData<ChatGroupResultBean>()

    /** True when a new red envelope came, so the one before is over. */
    val randomExpire = MutableLiveData<Boolean>()
    val pageRefresh = MutableLiveData<ChatGroupPageRefreshBean>()
    val newerRedExpire = MutableLiveData<ChatGroupNewerRedExpireBean>()
    val newerRedResult = MutableLiveData<ChatGroupResultBean>()
    val feedMessage = MutableLiveData<ChatGroupFeedMessageBean>()
    val randomMessage = MutableLiveData<ChatGroupRandomMessageBean>()
    val nextRed = MutableLiveData<ChatGroupGetNextRedBean>()
    val inputContent = MutableLiveData<String>()
    val userMoney = MutableLiveData<String>()

    /**
     * Each flag below is true from the call until its answer arrives. The view can read these
     * flags to skip duplicate requests, but only this class can change them.
     */
    var isTakingRed = false
        private set
    var isTakingNewerRed = false
        private set
    var isCheckingNewerRed = false
        private set
    var isFeedRequesting = false
        private set
    var isRandomRequesting = false
        private set

    /**
     * Stays 0 until requestPageData runs; requestFeedMessage sends whatever value is stored at
     * that moment.
     */
    private var groupType = 0
    private val api get() = ApiService.instance

    /** [action] is how the page was reached; the server answers by [page]. */
    fun requestPageData(page: String, groupType: String, action: Int?) {
        // Throws NumberFormatException for a non-numeric string, before any request starts.
        this.groupType = groupType.toInt()
        // A null answer becomes Resource.error(null), so observers see failure without a message,
        // because the toast already showed it.
        ask({ api.chatPage(page.toInt(), this.groupType) }) { pageResult.value = it?.let { Resource.success(it) } ?: Resource.error(null) }
    }

    /** Sends what was typed. */
    fun sendMessage(groupType: String) {
        // Only a null input skips the request; an empty or all-space input is trimmed to "" and
        // still sent.
        val content = inputContent.value?.trim() ?: return
        ask({ api.sendMessage(groupType.toInt(), content) }) { back -> back?.let { messageBack.value = it } }
    }

    /** [status] "0": no red envelope is being claimed. */
    fun requestRandomMessage(groupType: String, status: String) {
        isRandomRequesting = true
        // The server receives true for any status other than "0", for example "1", and false only
        // for "0".
        ask({ api.randomMessage(groupType.toInt(), status != "0") }) { bean ->
            isRandomRequesting = false
            // randomExpire is set to true when any message in the list has type 1; it is never
            // reset to false here. randomMessage gets the bean even when it is null.
            if (bean?.list?.any { it.type == 1 } == true) randomExpire.value = true
            randomMessage.value = bean
        }
    }

    fun requestFeedMessage() {
        isFeedRequesting = true
        ask({ api.feedMessage(groupType) }) {
            isFeedRequesting = false
            feedMessage.value = it
        }
    }

    /**
     * No flag is used; a refused request posts null to nextRed.
     */
    fun requestNextRed(groupType: String) = ask({ api.nextRed(groupType.toInt()) }) { nextRed.value = it }

    fun takeRedEnvelope(id: String, groupType: String) {
        isTakingRed = true
        ask({ api.takeRed(id, groupType.toInt()) }) { result ->
            isTakingRed = false
            // Closes the shared loading dialog whether or not the claim succeeded; takeRedResult
            // changes only on success.
            LoadingDialogHelper.dismiss()
            result?.let { takeRedResult.value = it }
        }
    }

    /**
     * Only records a statistics event; no request is made.
     */
    fun startOpenRedEnvelope() = StatHelper.track("chat_group_open_red")

    fun checkNewerRedExpire() {
        isCheckingNewerRed = true
        ask({ api.newerRedExpire() }) { result ->
            isCheckingNewerRed = false
            LoadingDialogHelper.dismiss()
            result?.let { newerRedExpire.value = it }
        }
    }

    fun takeNewerRedEnvelope() {
        isTakingNewerRed = true
        ask({ api.takeNewerRed() }) { result ->
            isTakingNewerRed = false
            LoadingDialogHelper.dismiss()
            result?.let { newerRedResult.value = it }
        }
    }

    /**
     * pageRefresh keeps its old value when the request is refused.
     */
    fun fetchRedStatus() = ask({ api.redStatus() }) { status -> status?.let { pageRefresh.value = it } }

    /**
     * Asks the server; the answer comes on the main thread after this returns, as the network's
     * would, null when the server refused and the user was told why.
     */
    private fun <T> ask(request: () -> T, answer: (T?) -> Unit) {
        // The request runs inside this coroutine on the main dispatcher, and launch queues it, so
        // the answer arrives after the caller has returned. Only ApiException is caught and turned
        // into a toast plus a null answer.
        viewModelScope.launch(Dispatchers.Main) {
            answer(
                try {
                    request()
                } catch (e: ApiException) {
                    ToastHelper.showToast(e.message)
                    null
                }
            )
        }
    }
}
