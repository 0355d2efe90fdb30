/*
 * Reports when a connection is made and when it ends.
 */
package com.obvirex.cardioguardsdk.callback

interface ConnectStateCallback {

    fun onConnected()

    fun onDisConnect()
}
