/*
 * Feed home ViewModel. refreshUser calls the home API on the calling thread and publishes the
 * result in homeData as either success or an error carrying the exception's message.
 */
package com.garrilix.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.ApiService
import com.garrilix.common.network.Resource

/**
 * feed 主页：主页接口的结果，以及页面显示的昵称、余额与客服入口。
 */
class FeedHomeViewModel : ViewModel() {
    val homeData = MutableLiveData<Resource<DDHLMainModel.Result>>()
    val userNameData = MutableLiveData<String>()
    val userMoneyData = MutableLiveData<String>()
    /**
     * Nullable, so observers can get null as well as true or false.
     */
    val kefuEnabledData = MutableLiveData<Boolean?>()

    fun refreshUser() {
        homeData.value = try {
            Resource.success(ApiService.instance.home())
        } catch (e: ApiException) {
            Resource.error(e.message)
        }
    }
}
