/*
 * Base class for the app's coroutine workers that builds a log prefix from the concrete class name
 * and the subclass's getTag result.
 */
package com.altero.pugpigbolt.work

import android.content.Context
import androidx.annotation.Keep
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

@Keep
abstract class BoltCoroutineWorker(open val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    val LOG_TAG = "BoltWorker ${this.javaClass.simpleName} ${getTag()}"

    abstract override suspend fun doWork() : Result

    abstract fun getTag(): String
}
