package com.garrilix.common.network

/**
 * A request that the server refused, with its code and, for some codes, what it needs.
 */
class ApiException(val code: Int, message: String, val data: Any? = null) : RuntimeException(message)
