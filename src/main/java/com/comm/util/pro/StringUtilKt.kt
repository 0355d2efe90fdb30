/*
 * Maps a remote management status code 0 to 5 to its Chinese label, from not started to cancelled;
 * any other code yields an empty string.
 */
@file:JvmName("StringUtilKt")

package com.comm.util.pro

/**
 * 远程 管理 状态
 */
fun getRemoteTxt(rmStates: Int): String? {
    var remoteText = ""
    when (rmStates) {
        0 -> {
            remoteText = "未开始"
        }
        1 -> {
            remoteText = "问卷准备"
        }
        2 -> {
            remoteText = "检查进行中"
        }
        3 -> {
            remoteText = "报告编辑"
        }
        4 -> {
            remoteText = "检查完毕"
        }
        5 -> {
            remoteText = "已取消"
        }
    }
    return remoteText
}
