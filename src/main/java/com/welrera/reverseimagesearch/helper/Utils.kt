/*
 * Stateless helpers the screens call directly: status bar colouring, a network check, file Uris
 * for a written bitmap or an edit target, turning a Uri into a path, and a dialog entrance
 * animation. The two file helpers name each file from the current time in milliseconds.
 */
package com.welrera.reverseimagesearch.helper

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import java.io.File
import java.io.FileOutputStream

object Utils {

    /**
     * Light means a light bar with dark icons (API 23+); Dark means light icons.
     */
    enum class StatusBarState { Light, Dark }

    fun setStatusBarColor(activity: Activity, color: Int, state: StatusBarState) {
        val window = activity.window
        // Translucent status has to be cleared and system bar backgrounds drawn, or the
        // statusBarColor set below is not shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = window.decorView.systemUiVisibility
            // Only the light-status-bar bit changes and every other systemUiVisibility flag is
            // kept; below API 23 the icon colour is left as it is.
            window.decorView.systemUiVisibility = if (state == StatusBarState.Light) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    fun verifyAvailableNetwork(activity: AppCompatActivity): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // No active network gives false, and so does one that exists but is not connected.
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Writes the bitmap as PNG to a new file in the cache folder and returns its file Uri.
     */
    fun getImageUri(context: Context, bitmap: Bitmap?): Uri {
        val file = File(context.cacheDir, "image_${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws. A null bitmap writes nothing, so an empty
        // file is created and its Uri returned.
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * A new file Uri for the edited image, in the app's external files folder when there is one.
     */
    fun createSaveUri(context: Context): Uri {
        // Uses internal files when getExternalFilesDir returns null because external storage is
        // unavailable.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return Uri.fromFile(File(dir, "edit_${System.currentTimeMillis()}.jpg"))
    }

    fun getPathFromURI(context: Context, uri: Uri): String? {
        // A file Uri already carries its path; any other Uri is looked up through the content
        // resolver's DATA column.
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Only the first row is read; a null cursor, no rows, or a null DATA value all end
                // in null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }
        }
        return null
    }

    fun animateDialog(view: View) {
        view.alpha = 0f
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f)
            .setDuration(200L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
}
