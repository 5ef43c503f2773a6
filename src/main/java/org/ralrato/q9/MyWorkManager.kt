/*
 * Schedules GameChecker to run every 60 minutes, with its first run also 60 minutes out, and
 * passes the user id as input data under the key My_user_id.
 */
package org.ralrato.q9

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

fun mwmWorkManager(inUserId: String, context: Context) {
    println("MyWorkManage, started, inUserID: $inUserId")

    val workManager = WorkManager.getInstance(context)

    workManager.cancelAllWorkByTag("GameCheckerTag")


    val gameChekerPeriodicWork = PeriodicWorkRequestBuilder<GameChecker>(
        60,
        TimeUnit.MINUTES
    )
        .setInitialDelay(60, TimeUnit.MINUTES)
        .setInputData(workDataOf("My_user_id" to inUserId))
        .addTag("GameCheckerTag")
        .build()

    // With KEEP, an unfinished work already holding this unique name would win over the new
    // request, which is why work with the same tag is cancelled first.
    workManager.enqueueUniquePeriodicWork(
        "GameCheckerUniqueWork",
        ExistingPeriodicWorkPolicy.KEEP,
        gameChekerPeriodicWork
    )
}
