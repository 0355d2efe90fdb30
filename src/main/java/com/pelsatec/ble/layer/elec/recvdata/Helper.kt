/*
 * One helper removes the first size elements of a list into an array, oldest first. The other
 * shows any value's toString as a short toast.
 */
package com.pelsatec.ble.layer.elec.recvdata

import android.content.Context
import android.widget.Toast

inline fun <reified E> MutableList<E>.cutSubListToArraySinceHeader(size: Int): Array<E>{
    return Array(size){
        removeAt(0)
    }
}

fun<E> E.toToast(context:Context){
    Toast.makeText(context,this.toString(),Toast.LENGTH_SHORT).show()
}
