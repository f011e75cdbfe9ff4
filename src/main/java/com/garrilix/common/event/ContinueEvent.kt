package com.garrilix.common.event

/**
 * Posted when an ad closes, with the type that the ad was asked for.
 */
class ContinueEvent(private val code: Int) {
    /**
     * Fixed at construction.
     */
    fun getCode(): Int = code
}
