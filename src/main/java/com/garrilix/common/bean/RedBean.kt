/*
 * Answer of rewardRed: the credited red packet's money, kept as text.
 */
package com.garrilix.common.bean

class RedBean(var hongbaoMoney: String? = null)
