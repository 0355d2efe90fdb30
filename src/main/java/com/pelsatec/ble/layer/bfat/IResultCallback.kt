/*
 * Empty marker interface with no members to implement.
 */
package com.pelsatec.ble.layer.bfat

interface IResultCallback
