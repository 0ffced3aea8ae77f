/*
 * Shared base for screens in the navigation graph. While attached, it keeps the host activity as a
 * callback, and it looks up the nav controller once the activity exists. It also owns one loading
 * dialog that is built on first use and reused. Its camera capture is split in two: takePhoto
 * stores the target file in a field, and onActivityResult reads that field back when the camera
 * returns, so both must run on the same fragment instance.
 */
package com.welrera.reverseimagesearch.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.google.gson.Gson
import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.interfaces.OnBackListener
import com.welrera.reverseimagesearch.interfaces.OnFragmentInteractListener
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.dialog.LoadingDialog
import java.io.File

abstract class BaseFragment : Fragment() {
    /**
     * Set in onActivityCreated; as a lateinit, it throws if read before then.
     */
    lateinit var navController: NavController
        protected set

    protected var listener: OnFragmentInteractListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so calls through it
        // do nothing.
        if (context is OnFragmentInteractListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so this fragment no longer refers to an activity it has left.
        listener = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast requires the fragment's context to be an Activity whose layout contains
        // nav_host_fragment.
        navController = Navigation.findNavController(context as Activity, R.id.nav_host_fragment)
    }


    private var loadingDialog: LoadingDialog? = null

    fun showLoading() {
        // Built once and then reused; if context is null, nothing is built and the show call below
        // does nothing.
        if (loadingDialog == null) {
            context?.let {
                loadingDialog = LoadingDialog(it)
                loadingDialog?.setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    fun hideLoading() {
        // Dismissing only when shown skips a dialog that was never built or is already hidden.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    private var photoFile: File? = null

    /**
     * Camera capture shared by the home and gallery screens: the camera app writes the photo to a
     * new file of this app, handed over through the FileProvider.
     */
    fun takePhoto() {
        // Falls back to internal storage when the external files dir is unavailable, for example
        // when shared storage is not mounted.
        val dir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context!!.filesDir
        // The millisecond timestamp gives each capture its own file, for example photo_1234.jpg
        // for time 1234.
        val file = File(dir, "photo_${System.currentTimeMillis()}.jpg")
        photoFile = file
        // getUriForFile throws unless a provider with this authority is declared and covers the
        // chosen directory.
        val uri = FileProvider.getUriForFile(context!!, context!!.packageName + ".fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    /**
     * A taken photo opens the edit screen on its file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Copied to a local so the null check below also smart-casts it.
        val file = photoFile
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && file != null) {
            val bundle = Bundle()
            // The edit screen receives the image as JSON under the key myImage; only path is set,
            // so every other field keeps its default, including id 0.
            bundle.putString("myImage", Gson().toJson(MyImage().apply { path = file.absolutePath }))
            navController.navigate(R.id.editFragment, bundle)
        }
    }

    /**
     * Inner so that onBack can reach this fragment's listener; open so subclasses can replace the
     * back behaviour.
     */
    open inner class BaseHandler : OnBackListener {
        override fun onBack() {
            listener?.onBackToHome()
        }
    }

    companion object {
        /**
         * onActivityResult matches this code to tell a camera result apart from any other result.
         */
        const val REQUEST_TAKE_PHOTO = 7
    }
}
