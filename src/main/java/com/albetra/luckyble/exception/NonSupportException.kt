/*
 * Runtime exception whose message is optional and null when omitted.
 */
package com.albetra.luckyble.exception

class NonSupportException @JvmOverloads constructor(errMsg: String? = null) :
    RuntimeException(errMsg)
