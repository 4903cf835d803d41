/*
 * Schedules BackgroundUpdate under one unique work name, either as periodic work that needs an
 * unmetered network and a battery that is not low, or as a single forced run tagged for debug
 * logging. When a runtime config flag turns background fetch off, the unique work is cancelled
 * instead of scheduled.
 */
package com.altero.pugpigbolt.work

import android.os.Build
import androidx.annotation.Keep
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.altero.pugpigbolt.App
import com.altero.pugpigbolt.android.AppUtils
import java.util.concurrent.TimeUnit

@Keep
class BoltWorker {

    companion object {
        private const val uniqueTagBackgroundTask = "background_edition_update"

        @JvmStatic
        fun startBackgroundUpdate() {
            // KEEP leaves an already scheduled periodic request in place, so calling this at every
            // start does not reset its timer.
            runBackgroundUpdate(ExistingPeriodicWorkPolicy.KEEP)
        }

        @JvmStatic
        fun forceBackgroundUpdate() {
            App.getLog().i("Forcing background fetch heuristic update")

            val requestBuilder =
                OneTimeWorkRequestBuilder<BackgroundUpdate>()
                    .addTag(BackgroundUpdate.IS_DEBUG)

            // On API 33 and above the run is requested as expedited and falls back to ordinary
            // work once the expedited quota is used up.
            if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }

            val workRequest = requestBuilder.build()
            // REPLACE cancels any pending work under the same unique name before this request is
            // enqueued.
            WorkManager.getInstance(App.getContext())
                .enqueueUniqueWork(
                    uniqueTagBackgroundTask,
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                )
        }

        /**
         * Perform a background fetch update
         */
        @JvmStatic
        fun runBackgroundUpdate(workPolicy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP) {
            if (!App.getConfig().enableBackgroundFetch) {
                App.getLog().i("background fetch disabled at runtime")
                WorkManager.getInstance(App.getContext()).cancelUniqueWork(uniqueTagBackgroundTask)
                return
            }

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresBatteryNotLow(true)
                .build()

            val backgroundWorkRequest =
                PeriodicWorkRequestBuilder<BackgroundUpdate>(
                    if (AppUtils.isDebugMode()) 15L else 6L,
                    if (AppUtils.isDebugMode()) TimeUnit.MINUTES else TimeUnit.HOURS
                )
                    .setConstraints(constraints)
                    .build()

            WorkManager.getInstance(App.getContext())
                .enqueueUniquePeriodicWork(
                    uniqueTagBackgroundTask,
                    workPolicy,
                    backgroundWorkRequest
                )
        }
    }
}
