/*
 * Pulls contact notes from the server in one request and writes them into the local Room database.
 * SyncContactCompleteEvent is posted from the finally block, so listeners get it after both
 * success and failure and cannot tell the outcome from the event.
 */
package me.zennerel.core.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.db.RoomDBRepository
import app.rx.AppEventBus
import app.http.repository.coroutines.ApiRepository
import kotlinx.coroutines.coroutineScope
import me.zennerel.model.event.SyncContactCompleteEvent

/**
 * @description 同步联系人备注，结束后总会发送同步完成事件
 */
class SyncContactNotesWork(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        try {
            val list = ApiRepository.shared.fetchUserNotesSuspend(0, 500)
            RoomDBRepository.updateContactsNotes(list)
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        } finally {
            AppEventBus.getDefault().post(SyncContactCompleteEvent())
        }
    }

}
