/*
 * unZip walks the archive's entries, creating folders and copying file entries under the target
 * folder, and reports progress after each entry. Any failure stops the walk and goes to onError,
 * including an entry that resolves outside the folder. Entries already written stay on disk.
 */
package com.sysaro.msdk.thirdSdk.unzip

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Extracts a zip archive into a folder, reporting the share of entries done.
 */
class DecompressFile {

    companion object {
        fun unZip(fileName: String, path: String, progress: IProgress?) {
            try {
                val root = File(path).canonicalFile
                ZipFile(fileName).use { zip ->
                    val total = zip.size()
                    var done = 0
                    for (entry in zip.entries()) {
                        val target = File(root, entry.name).canonicalFile
                        // Canonical paths resolve ".." segments, so an entry named "../x" fails
                        // this check; an entry that resolves to the folder itself fails too.
                        if (!target.path.startsWith(root.path + File.separator)) {
                            throw IOException("entry outside the folder: " + entry.name)
                        }
                        if (entry.isDirectory) {
                            target.mkdirs()
                        } else {
                            target.parentFile?.mkdirs()
                            zip.getInputStream(entry).use { input ->
                                target.outputStream().use { input.copyTo(it) }
                            }
                        }
                        // The percent is an integer: with 3 entries, progress reports 33, 66, then
                        // 100.
                        done++
                        progress?.onProgress(done * 100 / total)
                    }
                    // An empty archive still reports 100 once; the division in the loop never runs
                    // with zero entries.
                    if (total == 0) progress?.onProgress(100)
                }
            } catch (e: Exception) {
                progress?.onError(e)
            }
        }
    }
}
