/*
 * Empties the app's cache directory depth-first, because File.delete removes a directory only once
 * it is empty.
 */
package com.selnelin.numbersresultapp.Utils

import android.content.Context
import java.io.File

/** Clears the app's cache folder. */
object AppUtils {

    fun deleteCache(context: Context): Boolean = deleteDir(context.cacheDir)

    /** Deletes [dir] and everything below it; true when it is gone. */
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        // listFiles is null for a plain file, so the recursion stops at files.
        dir.listFiles()?.forEach { deleteDir(it) }
        return dir.delete()
    }
}
