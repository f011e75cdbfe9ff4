package com.garrilix.common.network

/**
 * One answer of the server: its status, and its data when it succeeded.
 */
class Resource<T>(val status: Status, val data: T?, val message: String? = null) {
    companion object {
        /**
         * A success may still carry null data.
         */
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data)

        /**
         * An error never carries data, only its message.
         */
        fun <T> error(message: String?) = Resource<T>(Status.ERROR, null, message)
    }
}
