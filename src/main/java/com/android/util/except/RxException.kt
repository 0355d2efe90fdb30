/*
 * Exception subclass with one constructor that passes a nullable message straight to Exception.
 */
package com.android.util.except

/**
 * 控制异常
 */
class RxException : Exception{
    constructor(message: String?):super(message)
}
