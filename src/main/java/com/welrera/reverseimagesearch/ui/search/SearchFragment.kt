/*
 * Shows the page named by the "url" argument in a WebView under a collapsible app bar, with
 * pull-to-refresh, a progress toolbar and a popup menu that refreshes, shares, opens or copies the
 * current address. onCreateView inflates the binding and attaches the handler; onViewCreated reads
 * the argument, and setUpUI then configures the WebView, installs its clients and touch listener
 * and loads the page. While the finger drags, the touch listener sets the app bar offset directly,
 * and on release it animates the bar fully open or closed. The web clients draw load progress on
 * the toolbar, collapse the bar 1.5 s after a page finishes, and serve a bundled stylesheet in
 * place of one remote file. Every callback reads binding, so none may run before onCreateView.
 */
package com.welrera.reverseimagesearch.ui.search

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.PopupMenu
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.databinding.FragmentSearchBinding
import com.welrera.reverseimagesearch.service.UploadResult
import com.welrera.reverseimagesearch.ui.BaseFragment
import com.welrera.reverseimagesearch.utils.ClipBoardUtils
import com.welrera.reverseimagesearch.utils.IntentUtils
import com.welrera.reverseimagesearch.utils.Utils

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.Method

import kotlin.jvm.JvmStatic

class SearchFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = SearchFragment()
    }

    private var result: UploadResult? = null
    /**
     * Assigned in onCreateView and read by the handler, both web clients, the touch listener and
     * the popup menu.
     */
    private lateinit var binding: FragmentSearchBinding
    private lateinit var mWebSettings: WebSettings
    private val searchHandler = SearchHandler()
    private var TAG = SearchFragment::class.java.simpleName
    /**
     * The last state requested from setToolBarVisibility, so repeated requests for the same state
     * are ignored; it starts true, so a first call with true does nothing.
     */
    private var toolBarVisibility = true

    /**
     * Set as binding.handler in onCreateView so the layout's bound views can call these methods.
     */
    inner class SearchHandler : BaseHandler() {
        fun onClickBack() {
            navController.navigateUp()
        }

        fun onClickMore() {
            showPopupMenu(binding.imgMore)
        }

        /**
         * Steps back through the WebView history first and leaves the screen only when there is no
         * earlier page.
         */
        fun onBackPress() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                navController.navigateUp()
            }
        }
    }

    private var url: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        binding.handler = searchHandler
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be read before setUpUI, which ends by loading url; it stays null when there are no
        // arguments.
        arguments?.let {
            url = it.getString("url")
        }
        setUpUI()
    }

    /**
     * Makes the toolbar the action bar without an up arrow, sets up pull-to-refresh, enables
     * JavaScript and pinch zoom without on-screen buttons, then installs the clients and touch
     * listener before loading url.
     */
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun setUpUI() {
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        val webViewSearch = binding.webView
        mWebSettings = webViewSearch.settings
        if ((activity as AppCompatActivity).supportActionBar != null) {
            if ((activity as AppCompatActivity).supportActionBar != null) {
                (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            }
        }

        // context!! throws if the fragment is not attached.
        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorAccent))
        // Progress is reset to 0 before reloading so the toolbar bar starts empty; onPageFinished
        // clears the spinner.
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.toolbar.setProgress(0)
            binding.toolbar.canDrawProgress = true
            binding.webView.reload()
        }

        mWebSettings.javaScriptEnabled = true
        mWebSettings.builtInZoomControls = true
        mWebSettings.displayZoomControls = false
        binding.webView.webChromeClient = MyWebChromeClient()
        binding.webView.webViewClient = MyWebViewClient()
        binding.webView.setOnTouchListener(MyOnTouchListener())
        registerForContextMenu(binding.webView)
        binding.webView.loadUrl(url)
    }

    /**
     * Looked up on the first touch event and then reused for all later gestures.
     */
    var mBehavior: AppBarLayout.Behavior? = null


    /**
     * Moves the app bar by the finger's vertical travel: ACTION_DOWN records the start Y and
     * current offset, ACTION_MOVE sets offset = old offset minus travel within [-height, 0], and
     * ACTION_UP animates to fully open or fully closed.
     */
    inner class MyOnTouchListener : View.OnTouchListener {
        private var mLocation: Float = 0f
        private var mState: Int = 0
        private var mIsDown: Boolean = false
        private var mOldOffset: Int = 0
        private var mOldDistance: Float = 0f
        private var mNewOffset: Int = 0
        private var mAnimator: ValueAnimator? = null
        private var mStart: Float = 0f
        /**
         * Travel threshold for a change of direction; crossing it flips mIsDown and shifts mStart
         * by the threshold.
         */
        private var DIRECTION_CHANGE = Utils.dpToPx(10)

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val action = event?.action
            val rawY: Float? = event?.rawY
            if (mBehavior == null) {
                mBehavior = (binding.mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams)
                    .behavior as AppBarLayout.Behavior?
            }
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                mOldDistance = 0f
                mStart = rawY!!
                mOldOffset = mBehavior!!.topAndBottomOffset
                if (mAnimator != null) {
                    if (mAnimator!!.isRunning) {
                        mAnimator!!.cancel()
                    }
                }
            } else {
                if (action != null && action == MotionEvent.ACTION_MOVE) {
                    mLocation = rawY!!
                    val end = mStart - mLocation
                    // With threshold T = 30 px, start 800 and finger at 760: end = 40 > 30, so
                    // mStart becomes 790 and mIsDown turns true.
                    if (end - mOldDistance > DIRECTION_CHANGE && !mIsDown) {
                        mStart = rawY + DIRECTION_CHANGE
                        mIsDown = true
                    }
                    if (end - mOldDistance < -DIRECTION_CHANGE && mIsDown) {
                        mStart = rawY - DIRECTION_CHANGE
                        mIsDown = false
                    }
                    // With mOldOffset 0 and end 40 the new offset is -40, applied if the bar is at
                    // least 40 px tall; a downward drag giving +20 lies outside the range and is
                    // not applied.
                    mNewOffset = mOldOffset - end.toInt()
                    if (mNewOffset <= 0 && mNewOffset >= -binding.mAppBarLayout.height) {
                        mBehavior!!.setTopAndBottomOffset(mNewOffset)
                    }
                    // Pull-to-refresh is allowed only while the computed offset is 0 or more, that
                    // is while the bar would be fully shown.
                    binding.swipeRefreshLayout.isEnabled = mNewOffset >= 0
                } else {
                    if (action != null && action == MotionEvent.ACTION_UP) {
                        if (mAnimator != null) {
                            if (mAnimator!!.isRunning) {
                                mAnimator!!.cancel()
                            }
                        }
                        // Snaps only a partly moved bar; with from = -40, old offset 0 and height
                        // 150, the upward drag gives to = -150 and duration round(110 / 150 * 300)
                        // = 220 ms.
                        val from = mBehavior!!.topAndBottomOffset
                        if (from != 0) {
                            val to = if ((mOldOffset - mNewOffset) < 0) 0 else -binding.mAppBarLayout.height
                            mAnimator = ValueAnimator.ofInt(from, to)
                            mAnimator!!.interpolator = LinearOutSlowInInterpolator()
                            val distance = Math.abs(to - from).toFloat()
                            mAnimator!!.duration = java.lang.Math.round(distance / binding.mAppBarLayout.height * 300).toLong()
                            // Each frame writes the animated value straight into the behavior
                            // offset.
                            mAnimator!!.addUpdateListener { mBehavior!!.setTopAndBottomOffset(it.animatedValue as Int) }
                            mAnimator!!.start()
                        }
                    }
                }
            }
            // Returning false leaves the event to the WebView, so the page still scrolls.
            return false
        }

    }

    /**
     * Animates the app bar open or closed and records the state; a request matching the recorded
     * state returns at once.
     */
    fun setToolBarVisibility(visible: Boolean) {
        if (visible == toolBarVisibility) return
        if (visible) {
            toolBarVisibility = true
            binding.mAppBarLayout.setExpanded(true, true)
        } else {
            toolBarVisibility = false
            binding.mAppBarLayout.setExpanded(false, true)
        }
    }

    /**
     * Draws the page load percentage on the toolbar.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            binding.toolbar.setProgress(newProgress)
            binding.toolbar.canDrawProgress = true
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Shows the toolbar and loads every link in this same WebView; returning true tells the
         * WebView that navigation was handled here.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            setToolBarVisibility(true)
            view?.loadUrl(url!!)
            return true
        }


        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        /**
         * For any request whose URL contains "saucenao-new.css", answers with the bundled asset of
         * that name; all other requests load normally.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return if (url?.contains("saucenao-new.css")!!) {
                getCssWebResourceResponseFromAsset()
            } else super.shouldInterceptRequest(view, url)
        }

        /**
         * Returns null when the context is gone or the asset cannot be opened, and a null response
         * makes the WebView fetch the file itself.
         */
        private fun getCssWebResourceResponseFromAsset(): WebResourceResponse? {
            try {
                context?.assets?.open("saucenao-new.css")
                    ?.let { return getUtf8EncodedCssWebResourceResponse(it) }
            } catch (e: IOException) {
                return null
            }
            return null
        }

        /**
         * The WebView reads the stream as UTF-8 CSS.
         */
        private fun getUtf8EncodedCssWebResourceResponse(data: InputStream): WebResourceResponse {
            return WebResourceResponse("text/css", "UTF-8", data)
        }


        /**
         * Schedules the toolbar to collapse 1.5 s after a load finishes if it is shown, and always
         * stops the refresh spinner.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (toolBarVisibility) {
                Handler().postDelayed({ setToolBarVisibility(false) }, 1500L)
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * A new menu replaces this one on each call to showPopupMenu.
     */
    private var popupMenu: PopupMenu? = null
    private fun showPopupMenu(view: View) {
        // inflate menu
        popupMenu = PopupMenu(ContextThemeWrapper(context, R.style.PopupMenu), view)
        val inflater: MenuInflater? = popupMenu?.menuInflater
        inflater?.inflate(R.menu.menu_web_view, popupMenu?.menu)
        popupMenu?.gravity = Gravity.END
        // force the popup helper to show item icons
        try {
            val fields: Array<Field> = popupMenu!!.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.getName()) {
                    field.setAccessible(true)
                    val menuPopupHelper: Any = field.get(popupMenu)
                    val classPopupHelper: Class<Any> = Class.forName(menuPopupHelper
                        .javaClass
                        .name) as Class<Any>
                    val setForceIcons: Method = classPopupHelper.getMethod("setForceShowIcon",
                        *arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!))
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // implement on menu item click Listener
        popupMenu?.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.refresh -> {
                        binding.toolbar.setProgress(0)
                        binding.toolbar.canDrawProgress = true
                        binding.webView.reload()
                    }
                    R.id.share -> {
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.type = "text/plain"
                        sendIntent.putExtra(Intent.EXTRA_TEXT, binding.webView.url)
                        val intent = Intent.createChooser(sendIntent, context?.getString(R.string.share_url))
                        // NEW_TASK lets the chooser start from a context that may not be an
                        // activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        IntentUtils.startOtherActivity(context, intent)
                    }
                    R.id.open -> {
                        val uri = Uri.parse(binding.webView.url)
                        val sendIntent = Intent(Intent.ACTION_VIEW, uri)
                        IntentUtils.startOtherActivity(context, sendIntent)
                    }
                    R.id.copy -> {
                        ClipBoardUtils.putTextIntoClipboard(context, binding.webView.url)
                        // The copy_to_clipboard string receives the copied URL as its format
                        // argument.
                        Snackbar.make(binding.coordinatorLayout, String.format(getString(R.string.copy_to_clipboard), binding.webView.url), Snackbar.LENGTH_SHORT).show()
                    }
                }
                return true
            }
        })
        // A dimming overlay is shown while the menu is open and hidden again by the dismiss
        // listener; view!! requires the fragment's view to exist.
        this@SearchFragment.view!!.findViewById<ConstraintLayout>(R.id.bgOpacity).visibility = View.VISIBLE
        popupMenu!!.setOnDismissListener {
            this@SearchFragment.view!!.findViewById<ConstraintLayout>(R.id.bgOpacity).visibility = View.GONE
        }
        popupMenu!!.show()
    }

}
