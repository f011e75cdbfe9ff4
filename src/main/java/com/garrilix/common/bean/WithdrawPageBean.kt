package com.garrilix.common.bean

/**
 * The answer of ApiService.withdrawPage. Any field may be null.
 */
class WithdrawPageBean(
    var money: Double? = null,
    var withdrawList: List<WithdrawItemBean>? = null,
    var txguizeUrl: String? = null,
    var txmx_url: String? = null,
    /** Ad rewards left today. */
    var kszq_remain_num: Int? = null,
    /** The text of the big-amount verify dialog. */
    var yzsm: String? = null
)
