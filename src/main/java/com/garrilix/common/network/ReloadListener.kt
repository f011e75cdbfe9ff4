/*
 * A callback with a single method, onReload, taking no arguments.
 */
package com.garrilix.common.network

interface ReloadListener {
    fun onReload()
}
