/*
 * Data-binding adapters let layout XML bind a string to three custom views. Each adapter copies
 * the bound string directly into one property of its view.
 */
package com.pelsatec.ble.util

import androidx.databinding.BindingAdapter

import com.android.util.view.BodyDataView
import com.android.util.view.ViewBodySleep
import com.pelsatec.ble.view.CircleWidgetView

@BindingAdapter("app:setSleepData")
fun sleepSetData(viewBodySleep: ViewBodySleep, spData: String) {
    viewBodySleep.sleepData = spData
}

@BindingAdapter("app:setValue")
fun cwvNspo(circleWv: CircleWidgetView, data: String) {
    circleWv.value = data
}

@BindingAdapter("app:setFatValue")
fun bdFatValue(bodyView: BodyDataView, data: String) {
    bodyView.bdFatValue= data
}
