/*
 * Holds a name, type, value and valueType; private setters let outside code only read them.
 */
package com.pelsatec.ble.bean

class QnscaleBean {
    //名字
    var name: String? = null
        private set

    var type = 0
        private set

    //数值
    var value = 0.0
        private set

    var valueType = 0
        private set
}
