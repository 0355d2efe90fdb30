/*
 * Buffers incoming float samples in one process-wide instance, guarded by a fair ReentrantLock.
 * addPointToCache appends each non-NaN value to both sourceList and mvList. shiftPointToPlot takes
 * a batch from the head of sourceList only, and clear empties both lists.
 */
package com.pelsatec.ble.layer.elec

import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock

import timber.log.Timber

class DataComputor {

    private val FIRST_BUFFER_LENGTH = 100

    private val LOCK = ReentrantLock(true)
    val sourceList = LinkedList<Float>()
    val mvList = LinkedList<Float>()
    /**
     * Becomes false the first time the cache holds FIRST_BUFFER_LENGTH points, and clear does not
     * set it back to true.
     */
    private var mBufferFlag = true

    companion object { val instance: DataComputor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DataComputor() } }

    fun addPointToCache(source: FloatArray) {
        try {
            LOCK.lock()
            source.forEach {
                if (!it.isNaN()) {
                    Timber.i("point.coorY   " +it)
                    sourceList.add(it)
                    mvList.add(it)
                }
            }
        } finally {
            LOCK.unlock()
        }
    }

    fun shiftPointToPlot(): Array<Float> {
        try {
            LOCK.lock()
            val size = caculateNormalCanAddedCountFromCache()
            // Removes the oldest points first, so the returned array keeps arrival order.
            val array = Array(size) {
                sourceList.removeAt(0)
            }
            return array
        } finally {
            LOCK.unlock()
        }
    }

    // Number of points to move to the plot, depending on how full the cache is;
    // nothing is released until the first buffer has filled up.
    private fun caculateNormalCanAddedCountFromCache(): Int {
        val size = sourceList.size
        if (mBufferFlag && size < FIRST_BUFFER_LENGTH) return 0
        mBufferFlag = false

        var canAddedPoint = 0
        // Once the first buffer has been released, 250 points give 6, 150 give 5, 100 give 4, 10
        // give 3, and fewer than 3 give 0.
        if (size > FIRST_BUFFER_LENGTH * 2) {
            canAddedPoint = 6
        }else if (size > FIRST_BUFFER_LENGTH){
            canAddedPoint = 5
        }else if (size >= FIRST_BUFFER_LENGTH / 2) {
            canAddedPoint = 4
        }else if (size >= 3) {
            canAddedPoint = 3
        }

        return canAddedPoint
    }

    fun clear(){
        try {
            LOCK.lock()
            sourceList.clear()
            mvList.clear()
            Timber.d("clear mvList  "+ mvList +"   " +sourceList )
        } finally {
            LOCK.unlock()
        }

    }

}
