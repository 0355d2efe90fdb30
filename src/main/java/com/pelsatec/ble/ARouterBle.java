/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelsatec.ble;

public class ARouterBle {
}
