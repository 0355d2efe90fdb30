/*
 * Declares no members, so implementing it adds no methods or state.
 */
package com.android.util.base.vm

interface IViewModel{
}
