/*
 * Each startDownload call starts one thread that fetches its list in order. The thread stays in
 * tasks until it ends, so stopAllDownloadTask can interrupt every running call. A failed item is
 * reported through onError and the loop moves on to the next item. The callbacks run on the
 * download thread, not the UI thread.
 */
package com.sysaro.msdk.thirdSdk.download

import android.app.Activity
import com.sysaro.msdk.callback.DownLoadCallBack
import com.sysaro.msdk.entity.DownloadInfo
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.net.URL

/**
 * Downloads each item to its file, one after another, on a background thread per call.
 */
class DLHelper {
    private val tasks = mutableListOf<Thread>()

    companion object {
        val instance: DLHelper by lazy { DLHelper() }
    }

    fun startDownload(activity: Activity?, infos: List<DownloadInfo>, callBack: DownLoadCallBack?) {
        val task = Thread {
            for (info in infos) {
                // Checked between items, so a stop ends the loop before the next item opens a
                // connection.
                if (Thread.currentThread().isInterrupted) break
                try {
                    download(info)
                    callBack?.onFinish(info)
                } catch (e: Exception) {
                    callBack?.onError(info, e)
                }
            }
            // After stopAllDownloadTask has cleared the list, this remove finds nothing and
            // changes nothing.
            synchronized(tasks) { tasks.remove(Thread.currentThread()) }
        }
        synchronized(tasks) { tasks.add(task) }
        task.start()
    }

    fun stopAllDownloadTask() {
        synchronized(tasks) {
            tasks.forEach { it.interrupt() }
            tasks.clear()
        }
    }

    private fun download(info: DownloadInfo) {
        val file = File(info.filePath)
        file.parentFile?.mkdirs()
        URL(info.url).openStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    // An interrupt during a transfer surfaces as this exception, which the catch
                    // in startDownload reports as onError for the item in progress.
                    if (Thread.currentThread().isInterrupted) throw InterruptedIOException("stopped")
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                }
            }
        }
    }
}
