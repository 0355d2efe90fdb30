/*
 * Signals that a check has been done and carries no result.
 */
package com.obvirex.cardioguardsdk.callback

interface PasswordCallback {
    fun onChecked()
}
