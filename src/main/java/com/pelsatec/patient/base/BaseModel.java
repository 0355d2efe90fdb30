/*
 * Empty marker interface with no members, for model types to implement.
 */
package com.pelsatec.patient.base;

public interface BaseModel {
}
