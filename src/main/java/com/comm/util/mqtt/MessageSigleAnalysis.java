/*
 * Declares an empty class with no fields or methods.
 */
package com.comm.util.mqtt;

public class MessageSigleAnalysis {
}
