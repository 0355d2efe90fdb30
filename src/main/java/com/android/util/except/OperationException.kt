package com.android.util.except

/**
 * 操作异常
 */
//通常继承Exception，但是Exception是checked Exception，必须捕获，和Throwable的区别在于，Throwable是Error和Exception的父类
//Exception也是有两种的，checked的和unchecked的，区别就是必须不必须捕获，通常来说IoException，interruptException是必须捕获的
class OperationException : Exception{
    //一个参数的构造器，唯一参数是message
    constructor(message: String?):super(message)
}
