/*
 * Lets the user rotate, flip and crop a chosen image, then uploads either the edited or the
 * unchanged file and opens the search screen with the returned URL. The starting image arrives as
 * JSON in the "myImage" argument and is shown in a crop view. EditHandler, bound to the layout,
 * changes that view's bitmap and the fragment's edit flags. On next, an unchanged image is
 * uploaded from its original path, while an edited one is first saved to a new file whose path
 * becomes the upload source. UploadTask calls back into openWebView, which navigates on success
 * and writes the image to the history database in the background.
 */
package com.welrera.reverseimagesearch.ui.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.util.Pair
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.ads.dialog.DialogRate
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.databinding.FragmentEditBinding
import com.welrera.reverseimagesearch.helper.Utils
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.service.UploadParam
import com.welrera.reverseimagesearch.service.UploadResult
import com.welrera.reverseimagesearch.service.UploadTask
import com.welrera.reverseimagesearch.staticdata.SearchEngine
import com.welrera.reverseimagesearch.ui.BaseFragment
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB
import com.welrera.simplecropview.CropImageView
import com.welrera.simplecropview.callback.CropCallback
import com.welrera.simplecropview.callback.SaveCallback

import java.util.Calendar

import org.jetbrains.anko.doAsync

/**
 * Implements UploadTask.IOpenWebView so the upload task can report its result here. The fields
 * below hold edit state shared between the fragment and its inner handler.
 */
class EditFragment : BaseFragment(), UploadTask.IOpenWebView {
    lateinit var binding: FragmentEditBinding
    /**
     * Working bitmap that rotateImage and flipImage read and replace; after each transform it
     * matches the view's bitmap.
     */
    private var bitMapSelected: Bitmap? = null
    /**
     * Parameters of the latest upload, rebuilt on every startUpload call.
     */
    private var mUploadParam: UploadParam? = null
    /**
     * True while crop mode is on, which changes what both back and next do.
     */
    private var isCrop = false
    /**
     * Set by a crop or by a rotation count that is not a multiple of four; together with the flip
     * flags it decides whether next saves a new file first.
     */
    private var isEdit = false
    /**
     * Once a crop has been started, rotating back to the start can no longer clear isEdit; only
     * openWebView resets this.
     */
    private var isCropped = false
    private var isFlipH = false
    private var isFlipV = false
    private val editHandler = EditHandler()
    /**
     * The record actually uploaded and stored in history, rebuilt on every next press;
     * getUploadParam reads its path.
     */
    internal var myImage: MyImage? = null
    private val TAG = EditFragment::class.java.simpleName


    /**
     * Image the screen started from, decoded in onCreate; after a successful upload it is replaced
     * by the uploaded record.
     */
    internal var myImageSelected: MyImage? = null
    /**
     * Last path segment of the uploaded file, passed to UploadTask.
     */
    internal var myName: String? = null

    /**
     * Edit flags are cleared only after a result, so a retry after a failed upload still sends the
     * edited image; the uploaded image then stands as the unmodified one that the next edit starts
     * from.
     */
    override fun openWebView(result: UploadResult?) {
        hideLoading()
        // A null result counts as empty too, so the user stays on this screen with the edits
        // intact.
        if (TextUtils.isEmpty(result?.url)) {
            Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show()
            return
        }
        isEdit = false
        isCropped = false
        isFlipH = false
        isFlipV = false
        myImageSelected = myImage
        val bundle = Bundle()
        bundle.putString("url", result?.url)
        // The URL travels to the search screen in the bundle under the key "url".
        navController.navigate(R.id.action_editFragment_to_searchFragment, bundle)
        // The emptiness check above means url is non-null on this path.
        myImage?.url = result?.url ?: throw NullPointerException()
        // Must run after the URL is stored, because the insert reads myImage.
        saveToDatabase()
    }

    /**
     * Runs the insert on a background thread; context and myImage are read when that task runs,
     * not when it is queued.
     */
    private fun saveToDatabase() = doAsync {
        HistorySearchDB.getInstance(context!!).historyDao().insertToHistory(myImage!!)
    }

    /**
     * Only the engine with id 0 is used. The loading indicator shown here is hidden either right
     * away if that engine is missing or in openWebView once the upload reports back.
     */
    fun startUpload(myName: String) {
        val item = SearchEngine.getItemById(0)
        showLoading()
        if (item == null) {
            hideLoading()
            return
        }
        mUploadParam = getUploadParam(item)
        // getUploadParam never returns null, so the task always starts here, with this fragment as
        // its callback.
        mUploadParam?.let { mUploadParam ->
            UploadTask(context?.applicationContext, myName ,this).execute(mUploadParam)
        }
    }

    /**
     * Pairs post_text_key[i] with post_text_value[i] by index, e.g. keys [a, b] and values [1, 2]
     * give (a, 1) and (b, 2); the value list must be at least as long as the key list. The file
     * path comes from myImage, so myImage must be set before this runs.
     */
    private fun getUploadParam(searchEngine: SearchEngine): UploadParam {
        val postParams = ArrayList<Pair<*, *>>()
        if (searchEngine.post_text_key.size > 0) {
            for (i in searchEngine.post_text_key.indices) {
                postParams.add(
                    Pair(
                        searchEngine.post_text_key[i],
                        searchEngine.post_text_value[i]
                    )
                )
            }
        }
        val headers = ArrayList<Pair<*, *>>()
        return UploadParam(
            searchEngine.id, 0, myImage?.path, myName, searchEngine.uploadUrl,
            searchEngine.postFileKey, postParams, headers, searchEngine.resultOpenAction
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gson = Gson()
        // If the argument is missing, Gson returns null for a null string and myImageSelected
        // stays null.
        myImageSelected = gson.fromJson(arguments?.getString("myImage"), MyImage::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Hands the click handler and the starting image to the layout's data binding variables.
        binding = FragmentEditBinding.inflate(inflater, container, false).apply {
            handler = this@EditFragment.editHandler
            myImage = this@EditFragment.myImageSelected
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The crop frame stays hidden until crop is pressed; free mode allows any aspect ratio and
        // the first frame covers 75% of the image.
        binding.img.setCropEnabled(false)
        binding.img.setCropMode(CropImageView.CropMode.FREE)
        binding.img.setInitialFrameScale(0.75f)
        Glide.with(context!!).load(myImageSelected?.path)
            .into(binding.img)
        Log.e(TAG, "onViewCreated")
    }

    override fun onResume() {
        super.onResume()
        // myImage is set only by a next press, so this reload shows the uploaded file when the
        // user comes back from the search screen.
        if (myImage != null) {
            Glide.with(context!!).load(myImage?.path)
                .into(binding.img)
        }
    }

    /**
     * Click handlers bound in the layout. The press counters track flips and rotations since the
     * last upload start.
     */
    inner class EditHandler : BaseHandler() {
        private var clickRotate = 0
        private var clickFlipH = 0
        private var clickFlipV = 0

        /**
         * In crop mode, back only leaves crop mode and keeps any crop already applied. Otherwise
         * it clears the flip and edit flags, but not isCropped, and leaves the screen.
         */
        fun onClickBack() {
            if (isCrop) {
                binding.img.setCropEnabled(false)
                binding.cslTool.visibility = View.VISIBLE
                binding.imgNext.setImageResource(R.drawable.ic_next)
                isCrop = false
                binding.txtTitle.text = getString(R.string.edit_image)
            } else {
                isEdit = false
                isFlipH = false
                isFlipV = false
                navController.navigateUp()
            }
        }

        fun onClickNext() {
            // Persistent counter raised on every next press, including presses that only confirm a
            // crop; a negative stored value is treated as zero.
            var click = MyPreferenceHelperAds.getInt(MyPreferenceHelperAds.ClickRate, context)
            if (click < 0) { click = 0 }
            click +=1
            MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.ClickRate,click, context)
            // after five clicks, users without a payment are sent to the subscription screen
            if(click > 5) {
                // A null PAY value or "NO_PAYMENT" in any letter case opens Sub2Activity instead
                // of searching, e.g. on the sixth press. Any other value runs the same crop, save
                // or upload steps as the branch for five or fewer presses.
                val pay = MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, context)
                if (pay != null) {
                    if (pay.equals("NO_PAYMENT", true)) {
                        startActivity(Intent(context, Sub2Activity::class.java))
                    } else {
                        if (isCrop) {
                            isEdit = true
                            isCropped = true
                            // The current bitmap is written out and its Uri handed to the crop as
                            // its source.
                            val imageUri = Utils.getImageUri(context!!, binding.img.imageBitmap)
                            showLoading()
                            // The crop is asynchronous. On success the view shows the cropped
                            // bitmap and onClickBack leaves crop mode, since isCrop is still true.
                            // isEdit and isCropped are already set, even if the crop then fails.
                            binding.img.crop(imageUri).execute(object : CropCallback {
                                override fun onSuccess(cropped: Bitmap?) {
                                    binding.img.imageBitmap = cropped
                                    hideLoading()
                                    onClickBack()
                                }

                                override fun onError(e: Throwable?) {
                                    hideLoading()
                                    Toast.makeText(context, "Crop Error!", Toast.LENGTH_LONG).show()
                                }
                            })
                        } else {
                            if (isEdit || isFlipH || isFlipV) {
                                // Writes the edited bitmap to a fresh Uri from
                                // Utils.createSaveUri; the upload starts only in the success
                                // callback.
                                binding.img.save(binding.img.imageBitmap).execute(Utils.createSaveUri(context!!), object : SaveCallback
                                {
                                    @RequiresApi(Build.VERSION_CODES.KITKAT)
                                    override fun onSuccess(uri: Uri?) {
                                        myImage = MyImage()
                                        myImage?.timeSearch = Calendar.getInstance().timeInMillis
                                        myImage?.textSearch = ""
                                        if (uri != null) {
                                            Log.e("AMBE1203", "vo day")
                                            myImage?.path = Utils.getPathFromURI(context!!, uri)!!
                                        } else {
                                            myImage?.path = myImageSelected!!.path
                                        }
                                        // Takes the last "/" segment, e.g. "/storage/pics/a.jpg"
                                        // gives "a.jpg"; a path with no "/" is used whole.
                                        myName = myImage?.path.toString().split("/").get(myImage?.path.toString().split("/").size -1 )
                                        startUpload(myName!!)
                                    }
                                    override fun onError(e: Throwable?) {
                                        Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show()
                                    }
                                })
                            } else {
                                // Nothing changed, so the original file is uploaded directly
                                // without saving a copy.
                                myImage = MyImage()
                                myImage?.timeSearch = Calendar.getInstance().timeInMillis
                                myImage?.textSearch = ""
                                myImage?.path = myImageSelected!!.path
                                myName = myImage?.path.toString().split("/").get(myImage?.path.toString().split("/").size -1 )
                                startUpload(myName!!)
                            }
                            // Counters reset as soon as an upload is started, before its result
                            // arrives; a crop confirmation does not reset them.
                            clickRotate = 0
                            clickFlipH = 0
                            clickFlipV = 0
                        }
                    }
                } else {
                    startActivity(Intent(context, Sub2Activity::class.java))
                }
            } else {
                // Up to five presses skip the payment check and do the work directly.
                if (isCrop) {
                    isEdit = true
                    isCropped = true
                    val imageUri = Utils.getImageUri(context!!, binding.img.imageBitmap)
                    showLoading()
                    binding.img.crop(imageUri).execute(object : CropCallback {
                        override fun onSuccess(cropped: Bitmap?) {
                            binding.img.imageBitmap = cropped
                            hideLoading()
                            onClickBack()
                        }

                        override fun onError(e: Throwable?) {
                            hideLoading()
                            Toast.makeText(context, "Crop Error!", Toast.LENGTH_LONG).show()
                        }
                    })
                } else {
                    if (isEdit || isFlipH || isFlipV) {
                        binding.img.save(binding.img.imageBitmap).execute(Utils.createSaveUri(context!!), object : SaveCallback
                        {
                            @RequiresApi(Build.VERSION_CODES.KITKAT)
                            override fun onSuccess(uri: Uri?) {
                                myImage = MyImage()
                                myImage?.timeSearch = Calendar.getInstance().timeInMillis
                                myImage?.textSearch = ""
                                // If saving yields no Uri, the upload falls back to the original
                                // file.
                                if (uri != null) {
                                    Log.e("AMBE1203", "vo day")
                                    myImage?.path = Utils.getPathFromURI(context!!, uri)!!
                                } else {
                                    myImage?.path = myImageSelected!!.path
                                }
                                myName = myImage?.path.toString().split("/").get(myImage?.path.toString().split("/").size -1 )
                                startUpload(myName!!)
                            }
                            override fun onError(e: Throwable?) {
                                Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show()
                            }
                        })
                    } else {
                        myImage = MyImage()
                        myImage?.timeSearch = Calendar.getInstance().timeInMillis
                        myImage?.textSearch = ""
                        myImage?.path = myImageSelected!!.path
                        myName = myImage?.path.toString().split("/").get(myImage?.path.toString().split("/").size -1 )
                        startUpload(myName!!)
                    }
                    clickRotate = 0
                    clickFlipH = 0
                    clickFlipV = 0
                }
            }
            // The counter is 1 only on the first counted press, which always takes the branch for
            // five or fewer presses, so the rate dialog opens alongside that first crop or upload
            // unless rating already succeeded.
            if(click == 1 && !MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess,context)){
                val rateDialog = DialogRate(context!!)
                rateDialog.show()
            }
        }

        /**
         * After this, the next button confirms a crop instead of uploading.
         */
        fun onClickCrop() {
            binding.img.setCropEnabled(true)
            binding.cslTool.visibility = View.INVISIBLE
            binding.imgNext.setImageResource(R.drawable.ic_save)
            binding.txtTitle.text = getString(R.string.crop)
            isCrop = true
        }

        fun onClickHorizon() {
            binding.img.setCropEnabled(false)
            // An odd number of presses means the image is mirrored; two presses cancel out, so
            // isFlipH becomes false again.
            isFlipH = ++clickFlipH % 2 != 0
            binding.img.imageBitmap = flipImage(FLIP_HORIZONTAL)
        }

        /**
         * Same parity rule as the horizontal flip: an even press count leaves isFlipV false.
         */
        fun onClickVertical() {
            binding.img.setCropEnabled(false)
            isFlipV = ++clickFlipV % 2 != 0
            binding.img.imageBitmap = flipImage(FLIP_VERTICAL)
        }

        fun onClickRotate() {
            binding.img.setCropEnabled(false)
            // rotateImage transforms bitMapSelected, so it is first taken from the view to include
            // earlier crops and flips.
            bitMapSelected = binding.img.imageBitmap
            // Each press turns 90 degrees, so every fourth press is back to the start and isEdit
            // becomes false, e.g. 4 % 4 == 0, unless the image was cropped.
            isEdit = ++clickRotate % 4 != 0 || isCropped
            binding.img.imageBitmap = rotateImage(1)
        }

        /**
         * Rotates by rotate × 90 degrees, clockwise for positive values. With 1, an 800×600 bitmap
         * becomes 600×800. The result replaces bitMapSelected and is also returned.
         */
        private fun rotateImage(rotate: Int): Bitmap? {
            val matrix = Matrix()
            matrix.postRotate((rotate * 90).toFloat())
            bitMapSelected = Bitmap.createBitmap(
                bitMapSelected!!,
                0,
                0,
                bitMapSelected!!.width,
                bitMapSelected!!.height,
                matrix,
                true
            )
            return bitMapSelected
        }

        /**
         * A negative scale on one axis mirrors the image along it: x for horizontal, y for
         * vertical. An unknown type returns null without touching bitMapSelected.
         */
        private fun flipImage(type: Int): Bitmap? {
            val matrix = Matrix()
            when (type) {
                FLIP_VERTICAL -> matrix.preScale(1.0f, -1.0f)
                FLIP_HORIZONTAL -> matrix.preScale(-1.0f, 1.0f)
                else -> return null
            }
            // Reads the view's bitmap, so the flip applies on top of earlier crops and rotations.
            bitMapSelected = binding.img.imageBitmap
            matrix.postRotate(0F)
            bitMapSelected = Bitmap.createBitmap(
                bitMapSelected!!,
                0,
                0,
                bitMapSelected!!.width,
                bitMapSelected!!.height,
                matrix,
                true
            )
            return bitMapSelected
        }
    }

    /**
     * FLIP_VERTICAL and FLIP_HORIZONTAL are the type codes accepted by flipImage.
     */
    companion object {
        private const val FLIP_VERTICAL = 1
        private const val FLIP_HORIZONTAL = 2
        /**
         * Creates the fragment without the "myImage" argument, so myImageSelected stays null
         * unless arguments are set afterwards.
         */
        @JvmStatic
        fun newInstance(): EditFragment = EditFragment()
    }
}
