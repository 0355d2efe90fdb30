/*
 * Unchecked exception with an optional message that defaults to null.
 */
package com.albetra.luckyble.exception

class ConnectException @JvmOverloads constructor(errMsg: String? = null) : RuntimeException(
    errMsg
)
