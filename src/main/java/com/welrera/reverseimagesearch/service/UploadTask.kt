/*
 * Runs one upload off the main thread from an UploadParam. It posts the form fields and then the
 * file part to uploadUrl, reads the status and the Location header without following redirects,
 * and turns them into an UploadResult. onPostExecute hands that result to the IOpenWebView
 * listener. name appears only in the failure log, and context is not kept.
 */
package com.welrera.reverseimagesearch.service

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.welrera.reverseimagesearch.staticdata.SearchEngine
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/**
 * Uploads one file as multipart/form-data and hands the result page to the listener on the main
 * thread; any failure gives a result whose url is "".
 */
class UploadTask(context: Context?, private val name: String, private val listener: IOpenWebView) :
    AsyncTask<UploadParam, Void, UploadResult>() {

    interface IOpenWebView {
        fun openWebView(result: UploadResult?)
    }

    override fun doInBackground(vararg params: UploadParam): UploadResult {
        val param = params[0]
        return try {
            // The same boundary opens every part and, followed by a trailing --, closes the body.
            val boundary = "----UploadBoundary" + System.nanoTime()
            val connection = URL(param.uploadUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Redirects are not followed, so the 3xx status and its Location header can still be
            // read below.
            connection.instanceFollowRedirects = false
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            for (header in param.headers) {
                // Keys and values are written with toString, so a Pair of any types is accepted.
                connection.setRequestProperty(header.first.toString(), header.second.toString())
            }
            connection.outputStream.use { out ->
                fun write(text: String) = out.write(text.toByteArray(Charsets.UTF_8))
                for (field in param.postParams) {
                    // Each text field is one part: a boundary line, a disposition naming the key,
                    // a blank line, then the value.
                    write("--$boundary\r\nContent-Disposition: form-data; name=\"${field.first}\"\r\n\r\n${field.second}\r\n")
                }
                // Example: x.png gives image/png; a name with no known extension falls back to
                // application/octet-stream.
                val type = URLConnection.guessContentTypeFromName(param.fileName) ?: "application/octet-stream"
                write("--$boundary\r\nContent-Disposition: form-data; name=\"${param.fileKey}\"; filename=\"${param.fileName}\"\r\n")
                write("Content-Type: $type\r\n\r\n")
                // A null filePath throws here and, like any other failure, is caught below and
                // turned into an empty result.
                FileInputStream(param.filePath!!).use { it.copyTo(out) }
                write("\r\n--$boundary--\r\n")
            }
            val code = connection.responseCode
            val location = connection.getHeaderField("Location")
            connection.disconnect()
            // Example: a 302 whose Location is /search?x resolves against uploadUrl to a full URL.
            // A 200, a missing Location or any other open action gives "".
            val url = when (param.resultOpenAction) {
                SearchEngine.RESULT_OPEN_ACTION_REDIRECT ->
                    if (code in 300..399 && location != null) URL(URL(param.uploadUrl), location).toString() else ""
                else -> ""
            }
            UploadResult(url)
        } catch (e: Exception) {
            Log.e(TAG, "upload of $name failed", e)
            UploadResult("")
        }
    }

    override fun onPostExecute(result: UploadResult?) {
        listener.openWebView(result)
    }

    companion object {
        private const val TAG = "UploadTask"
    }
}
