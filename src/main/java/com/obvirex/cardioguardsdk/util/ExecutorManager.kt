/*
 * Each call creates a new executor whose single worker thread carries the given name, so queued
 * tasks run one at a time.
 */
package com.obvirex.cardioguardsdk.util

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ExecutorManager {
    fun getSingleThreadPoolExecutor(name: String): ThreadPoolExecutor {
        // Core and max size are both 1, and the queue is unbounded.
        return ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()
        ) { r -> Thread(r, name) }
    }
}
