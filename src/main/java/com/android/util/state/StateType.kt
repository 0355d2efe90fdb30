/*
 * Six page states; each constant's ordinal follows this order, from SUCCESS at 0.
 */
package com.android.util.state

/**
 * 页面状态枚举
 */
enum class StateType {
        SUCCESS,ERROR,EMPTY,NETWORK_ERROR,LOADING,TIP
}
