/*
 * Ignores its input string and unzips the fixed gift archive into unzipDir. Used in flatMap, so
 * the pipeline continues with the extraction's result.
 */
package me.zennerel.core.service

import app.download.FileUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.io.File

class GiftUnzipFunction(
    private val targetFile: File,
    private val unzipDir: String
) : Function<String, Observable<String>> {
    override fun apply(t: String): Observable<String> {
        return FileUtils.extractZipAsync(targetFile.absolutePath, unzipDir)
    }
}
