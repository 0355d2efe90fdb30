/*
 * Declares a single no-argument callback that implementers run through handler().
 */
package com.pelsatec.ble.blelib.mblib;

//定义一个handler接口
public interface IHandler {
	public void handler();
}
