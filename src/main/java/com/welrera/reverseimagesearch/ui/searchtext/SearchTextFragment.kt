/*
 * Runs a text search screen that focuses the search field and raises the keyboard when shown,
 * shows a clear icon while there is text, and turns the keyboard's search action into a Google
 * search URL. Before each search it raises a stored click counter. Once the counter passes five, a
 * null or "NO_PAYMENT" PAY value opens Sub2Activity instead of searching. Each search that goes
 * ahead is saved to the history database on a background thread and passed as the "url" argument
 * when navigating to the search fragment.
 */
package com.welrera.reverseimagesearch.ui.searchtext

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.ads.dialog.DialogRate
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.databinding.FragmentSearchTextBinding
import com.welrera.reverseimagesearch.helper.Utils
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.BaseFragment
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB

import java.net.URLEncoder
import java.util.Calendar

import org.jetbrains.anko.doAsync

class SearchTextFragment : BaseFragment() {

    /**
     * The layout gets this handler through binding.handler, so view clicks declared there call
     * these methods.
     */
    inner class SearchTextHandler : BaseHandler() {

        /**
         * Navigates up first, then hides the keyboard; hideKeyboard reads binding, so the view
         * must already have been created.
         */
        fun onClickBack() {
            navController.navigateUp()
            hideKeyboard()

        }

        /**
         * Setting empty text fires onTextChanged, which hides the clear icon.
         */
        fun onClickClear() {
            binding.txtSearch.setText("")
        }
    }


    private val searchTextHandler = SearchTextHandler()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSearchTextBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchTextBinding.inflate(inflater, container, false)
        binding.handler = searchTextHandler
        return binding.root
    }

    /**
     * Needs an attached context: if the safe call yields null, the non-null cast to
     * InputMethodManager throws.
     */
    private fun showKeyboard() {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }


    /**
     * Hides the keyboard whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus is requested before showKeyboard so that the keyboard opens for this field.
        binding.txtSearch.isFocusable = true
        binding.txtSearch.requestFocus()
        showKeyboard()

        binding.txtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // nothing to do
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field
                // does not shift as text appears.
                if (s.isNullOrEmpty()) {
                    binding.imgClear.visibility = View.INVISIBLE
                } else {
                    binding.imgClear.visibility = View.VISIBLE



                }
            }

        })

        // Only IME_ACTION_SEARCH is handled, but every action returns true, which marks the event
        // as consumed.
        binding.txtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                val target = binding.txtSearch.text.toString().trim()
                // Blank or whitespace-only input, or a failed network check, ends in the "Error"
                // toast.
                if (target.isNotEmpty() && Utils.verifyAvailableNetwork(activity as AppCompatActivity)) {
                    // For example, a stored -1 is clamped to 0 and becomes 1, while a stored 5
                    // becomes 6 and passes the > 5 threshold. The new count is saved before
                    // branching, so a search that gets redirected still advances it.
                    var clickRate = MyPreferenceHelperAds.getInt(MyPreferenceHelperAds.ClickRate, context)
                    if (clickRate < 0) clickRate = 0
                    clickRate++
                    val `package` = MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, context)
                    MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.ClickRate, clickRate, context)
                    if (clickRate > 5) {
                        // If PAY is null or equals "NO_PAYMENT" ignoring case, Sub2Activity starts
                        // and no search or history entry happens; any other value continues below.
                        if (`package` != null) {
                            if (`package`.equals("NO_PAYMENT", ignoreCase = true)) {
                                startActivity(Intent(context, Sub2Activity::class.java))
                                return@setOnEditorActionListener true
                            }
                        } else {
                            startActivity(Intent(context, Sub2Activity::class.java))
                            return@setOnEditorActionListener true
                        }
                        // path stays empty for text searches, and timeSearch records the current
                        // epoch milliseconds.
                        val myImage = MyImage()
                        myImage.path = ""
                        val calendar = Calendar.getInstance()
                        myImage.timeSearch = calendar.timeInMillis
                        myImage.textSearch = binding.txtSearch.text.toString().trim()
                        val bundle = Bundle()
                        // URLEncoder form-encodes the query, so "red car" becomes "red+car" in q.
                        val url =
                            "https://www.google.com/search?q=" + URLEncoder.encode(binding.txtSearch.text.toString().trim(), "UTF-8") + "&source=lnms&tbm=isch&sa=X&bih=975"
                        bundle.putString("url", url)
                        myImage.url = url
                        // The insert runs off the main thread, and context!! is evaluated inside
                        // that block, so it throws if the fragment has detached by then.
                        doAsync {
                            HistorySearchDB.getInstance(context!!).historyDao().insertToHistory(myImage)
                        }
                        // Navigation does not wait for the history insert to finish.
                        navController.navigate(R.id.action_searchTextFragment_to_searchFragment, bundle)
                        if (clickRate == 1 && !MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess, context)) {
                            DialogRate(context!!).show()
                        }
                        return@setOnEditorActionListener true
                    } else {
                        // Same flow as above for counts of five or less, with no PAY check.
                        val myImage = MyImage()
                        myImage.path = ""
                        val calendar = Calendar.getInstance()
                        myImage.timeSearch = calendar.timeInMillis
                        myImage.textSearch = binding.txtSearch.text.toString().trim()
                        val bundle = Bundle()
                        val url =
                            "https://www.google.com/search?q=" + URLEncoder.encode(binding.txtSearch.text.toString().trim(), "UTF-8") + "&source=lnms&tbm=isch&sa=X&bih=975"
                        bundle.putString("url", url)
                        myImage.url = url
                        doAsync {
                            HistorySearchDB.getInstance(context!!).historyDao().insertToHistory(myImage)
                        }
                        navController.navigate(R.id.action_searchTextFragment_to_searchFragment, bundle)
                        // On the first counted search (clickRate 1), the rate dialog shows unless
                        // RateSuccess is already true.
                        if (clickRate == 1 && !MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess, context)) {
                            DialogRate(context!!).show()
                        }
                        return@setOnEditorActionListener true
                    }
                } else {
                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
                    return@setOnEditorActionListener true
                }
            }
            true
        }
    }

    /**
     * Uses the window token of the binding's root view; it is called from onPause, from the back
     * button and from the search action.
     */
    fun hideKeyboard() {


        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val rootView = binding.rootView
        inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)

    }


    companion object {
        @JvmStatic
        fun newInstance() = SearchTextFragment()
    }
}
