/*
 * An empty class that declares no fields or methods.
 */
package com.pelsatec.patient.util;

public class PlayUtil {
}
