package com.pelsatec.patient.bean

/**
 * Only teamName has a default, so the other six fields must always be passed.
 */
data class ProductInfo(
    // 主治团队名称
    val teamName: String = "",
    // 产品名称
    val productName : String,
    // 摘要
    val abstractContent: String,
    // 封面
    val coverUrl: String,
    // 疾病-病种
    val diseasesCode: String,
    // 产品编号-枝
    val branchNo_: String,
    // 产品编号
    val productCode: String,

)
