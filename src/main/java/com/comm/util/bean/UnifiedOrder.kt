/*
 * Immutable holder of five order strings, including a prepay id, trade type and signature.
 */
package com.comm.util.bean

class UnifiedOrder(
    val orderString: String,
    val prepay_id: String,
    val trade_type: String,
    val sign: String,
    val nonce_str: String
)
