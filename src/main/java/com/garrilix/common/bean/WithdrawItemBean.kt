package com.garrilix.common.bean

/**
 * One withdraw amount: the videos it needs and those watched today, and the withdraw request it
 * makes ([tixian]).
 */
class WithdrawItemBean(
    var money: Double? = null,
    var needVideo: Int? = 0,
    var dayVideo: Int? = 0,
    var tixian: Any? = null,
    var isBig: Boolean? = false,
    var isSelect: Boolean = false
)
