/*
 * Reads a whole asset file into one string, logging and returning an empty string when the file
 * cannot be opened or read.
 */
package app.ui.util

import android.content.res.AssetManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

fun AssetManager.getString(fileName: String): String {
    val stringBuilder = StringBuilder()
    try {
        val inputStream = open(fileName)
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)

        // readLines drops line terminators, so lines are joined with no separator; "a" and "b"
        // become "ab".
        bufferedReader.readLines().forEach {
            stringBuilder.append(it)
        }
        inputStream.close()
        inputStreamReader.close()
        bufferedReader.close()
    } catch (e: IOException) {
        logError(e.localizedMessage, e)
        return ""
    }
    return stringBuilder.toString()
}
