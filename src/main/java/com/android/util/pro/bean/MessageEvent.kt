/*
 * Mutable holder of an event type, message and list position, set through three constructors.
 */
package com.android.util.pro.bean

class MessageEvent {
    var message: String = ""
    var type = 0
    var position = 0

    constructor(type: Int, message: String) {
        this.type = type
        this.message = message
    }

    /**
     * Leaves message empty and position 0.
     */
    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, position: Int, message: String) {
        this.type = type
        this.position = position
        this.message = message
    }

}
