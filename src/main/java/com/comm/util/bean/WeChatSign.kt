package com.comm.util.bean

/**
 * The timestamp, signature and merchant number are fixed once the object is built.
 */
class WeChatSign(
    //时间戳
    val timestamp: String,

    //sign 签名
    val sign: String,

    //微信支付 商户号
    val mchId: String,

    )
