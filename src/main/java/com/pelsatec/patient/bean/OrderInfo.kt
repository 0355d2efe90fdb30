/*
 * Holds one order's details as read-only strings that default to empty, plus integer status codes
 * and nested PayInfo and ProductInfo records whose setters are private, so outside code can read
 * but never assign them.
 */
package com.pelsatec.patient.bean

open class OrderInfo{

    /**
     * 服务合同编号
     */
    val contractCode: String = ""
    /**
     * 会员账号
     */
    val memberCode : String = ""
    /**
     * 创建时间
     */
    val createDttm : String = ""
    /**
     * 支付状态
     */
    val payStatus_: String = ""
    /**
     * 产品名称
     */
    val productName: String = ""
    /**
     * 封面
     */
    val coverUrl: String = ""
    /**
     * 主治团队
     */
    val teamName: String = ""
    /**
     * 费用
     */
    val realMoney: String = ""
    /**
     * 支付有效期
     */
    val payValidDttm: String = ""
    /**
     * 产品编号-枝
     */
    val productBranchNo_: String = ""
    /**
     * 产品编号
     */
    val productCode: String = ""
    /**
     * 摘要
     */
    val abstractContent: String = ""
    val branchName: String = ""
    /**
     * 病种
     */
    val diseasesCode: String = ""
    /**
     * 费用
     */
    val cost: String = ""
    val teamId: String = ""
    val serviceDescribe: String = ""
    /**
     * beginDt and endDt are plain strings defaulting to empty; nothing here parses them or checks
     * their order.
     */
    val beginDt: String = ""
    val endDt: String = ""
    /**
     * 剩余疗程
     */
    val numberRemaining: String = ""
    /**
     * 社团封面
     */
    val teamCoverUrl: String = ""

    /**
     * An Int kept apart from the String payStatus_ above; it starts at 0.
     */
    var payStatus: Int = 0
        private set
    var buyStatus : Int = 0
        private set
    var payInfo: PayInfo? = null
        private set
    var productInfo: ProductInfo? = null
        private set
    var recommendStatus : Int = 0
        private set
}
