/*
 * Declares an empty subclass of the lifecycle ViewModel with no added behavior.
 */
package com.android.util.base

class ViewModel:androidx.lifecycle.ViewModel()
