package com.garrilix.common.event

/**
 * Which reward an ad gives, matching ApiService.rewardRed and watchVideo.
 */
enum class RewardAdType {
    /** An ad whose reward is a red packet. */
    COIN,

    /** An ad that counts as one watched video for a withdraw amount. */
    VIDEO
}
