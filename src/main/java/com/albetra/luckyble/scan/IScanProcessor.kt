/*
 * Contract for starting a callback-driven scan with options, and for stopping it.
 */
package com.albetra.luckyble.scan

interface IScanProcessor {
    fun scan(scanCallback: BleScanCallback, scanOptions: ScanOptions)
    fun stop()
}
