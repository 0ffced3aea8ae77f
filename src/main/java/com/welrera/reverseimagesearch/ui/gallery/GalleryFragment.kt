/*
 * Fills a three-column grid with MediaStore images once storage read permission is granted, and
 * asks for that permission when it is missing. Each image becomes a MyImage that holds only its
 * path. A tap serialises that MyImage to JSON and navigates to the edit screen. GalleryHandler
 * serves the layout's back and take-photo actions through navController and takePhoto.
 */
package com.welrera.reverseimagesearch.ui.gallery

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.databinding.FragmentGalleryBinding
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.BaseFragment
import com.welrera.reverseimagesearch.ui.gallery.adapter.MyImageAdapter

/**
 * Lists the device's images, newest first; a tap opens the edit screen on that image.
 */
class GalleryFragment : BaseFragment() {
    private lateinit var binding: FragmentGalleryBinding
    private val galleryHandler = GalleryHandler()
    private val adapter = MyImageAdapter { openEdit(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentGalleryBinding.inflate(inflater, container, false)
        binding.handler = galleryHandler
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rcvMyImage.layoutManager = GridLayoutManager(context, 3)
        binding.rcvMyImage.adapter = adapter
        // With permission already granted the images load at once; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_READ_STORAGE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grant array makes firstOrNull return null, so nothing loads; a refusal also
        // leaves the grid empty.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        }
    }

    private fun loadImages() {
        val list = ArrayList<MyImage>()
        // A null cursor adds nothing, so setData receives an empty list.
        context!!.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the file path; every other MyImage field keeps its default.
                list.add(MyImage().apply { path = cursor.getString(0) })
            }
        }
        adapter.setData(list)
    }

    private fun openEdit(myImage: MyImage) {
        val bundle = Bundle()
        // The image travels as JSON under the key myImage for the edit destination.
        bundle.putString("myImage", Gson().toJson(myImage))
        navController.navigate(R.id.action_galleryFragment_to_editFragment, bundle)
    }

    inner class GalleryHandler : BaseHandler() {
        fun onClickBack() {
            navController.navigateUp()
        }

        fun onClickTakePhoto() {
            takePhoto()
        }
    }

    companion object {
        private const val REQUEST_READ_STORAGE = 8
    }
}
