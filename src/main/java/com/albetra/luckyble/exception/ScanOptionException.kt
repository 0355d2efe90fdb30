/*
 * Unchecked exception; @JvmOverloads also gives Java callers a no-argument constructor.
 */
package com.albetra.luckyble.exception

class ScanOptionException @JvmOverloads constructor(errMsg: String? = null) :
    RuntimeException(errMsg)
