/*
 * Shows the saved search history split into an image tab and a text tab, and lets the user reopen
 * an entry or delete entries. The fragment observes the view model's history list, filters each
 * emission by whether an entry has a path, stores the result in listMyImage and hands it to the
 * adapter. A long press puts the adapter into selection mode, where the select-all and clear
 * controls follow the adapter's checked state. HistoryHandler receives the layout's clicks and
 * runs deletes through the view model on a background thread. The chosen tab survives a trip to
 * the search screen through the "is_image" preference.
 */
package com.welrera.reverseimagesearch.ui.history

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.gson.Gson
import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.databinding.FragmentHistoryBinding
import com.welrera.reverseimagesearch.helper.PrefUtils
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.BaseFragment
import com.welrera.reverseimagesearch.ui.dialog.ClearAllDialog
import com.welrera.reverseimagesearch.ui.dialog.ClearDialog
import com.welrera.reverseimagesearch.ui.history.adapter.HistoryAdapter
import com.welrera.reverseimagesearch.ui.history.viewmodel.HistoryViewModel
import com.welrera.reverseimagesearch.ui.history.viewmodel.InjectorUtils
import org.jetbrains.anko.doAsync
import java.util.Calendar

class HistoryFragment : BaseFragment(), HistoryAdapter.ILongClickShowCheck {
    private var pref: PrefUtils? = null
    private var rll: RelativeLayout? = null
    private var adapter: HistoryAdapter? = null
    private val hisHandler = HistoryHandler()
    var viewModel: HistoryViewModel? = null
    lateinit var binding: FragmentHistoryBinding
    /**
     * Holds only the current tab's filtered entries; it is cleared and refilled on every emission,
     * and the delete flows and the selected-item count read from it.
     */
    var listMyImage: ArrayList<MyImage> = ArrayList()
    /**
     * True while the image tab is shown; it picks the observer's filter and whether deletes match
     * by path or by search text.
     */
    var isImage = true
    val TAG: String = HistoryFragment::class.java.simpleName
    /**
     * Cutoff in epoch milliseconds set by deletedOldHistory; entries stamped at or before it count
     * as old.
     */
    var currentTime7day: Long? = null
    /**
     * Mirrors the select-all control so onCheckAll knows which way to toggle.
     */
    private var isCheckAll = false
    /**
     * True while selection mode is on; onClickCancel and the delete-all dialog use it to decide
     * whether selection state must be reset.
     */
    var isLongClick = false

    companion object {

        @JvmStatic
        fun newInstance() =
            HistoryFragment()
    }


    override fun onLongClickShow(position: Int) {
        adapter?.changeSelectionMode(true)
        // A position of -1 opens selection mode without checking any row, and the list must be
        // non-empty before it is indexed.
        if (position != -1 && listMyImage.isNotEmpty()) {
            listMyImage[position].isChecked = true
        }
        showSelectDelete()
        isLongClick = true
        checkAllItemAdapter()
    }

    /**
     * Runs when a single row's check changes, so the select-all and clear icons are recomputed
     * from the adapter.
     */
    override fun onCheckChanged() {
        Log.e("HVV1312", "alex - ${adapter?.isCheckAllAdapter()}")
        checkAllItemAdapter()

    }

    private fun checkAllItemAdapter() {
        // The `!!` throws if the adapter is missing, so this must run only after onViewCreated has
        // created it. Select-all follows isCheckAllAdapter, and the clear icon follows
        // isCheckAnyAdapter.
        if (adapter?.isCheckAllAdapter()!!) {
            isCheckAll = true
            binding.imgSelectAll.setImageResource(R.drawable.ic_check_item)
            binding.txtSelectAll.setTextColor(Color.parseColor("#F94B25"))
            adapter?.notifyDataSetChanged()
        } else {
            isCheckAll = false
            binding.imgSelectAll.setImageResource(R.drawable.ic_unchecked_all)
            binding.txtSelectAll.setTextColor(Color.BLACK)
            adapter?.notifyDataSetChanged()
        }
        if (adapter?.isCheckAnyAdapter()!!) {
            binding.imgClear.setImageResource(R.drawable.ic_clear_orange)
        } else {
            binding.imgClear.setImageResource(R.drawable.ic_clear_gray)
        }
    }

    override fun onClick(myImage: MyImage) {
        // Remember which tab to show when returning from the search screen
        if (myImage.path.isNotEmpty()) {
            pref?.putInt("is_image", 1)
        } else {
            pref?.putInt("is_image", 0)
        }

        val bundle = Bundle()
        // Only the URL is passed on; the search screen receives no path or text.
        bundle.putString("url", myImage.url)
        navController.navigate(R.id.action_historyFragment_to_searchFragment, bundle)
    }

    private fun setMarginForIdContent(dp: Int) {
        rll = view?.findViewById(R.id.content)
        val params =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(600, 0, 0, android.R.attr.bottom)
        rll?.setLayoutParams(params)
    }

    override fun onResume() {
        super.onResume()
        // A 1 or 0 here was stored by onClick before navigating away, and -1 leaves the tab
        // unchanged. The value is reset to -1 after use so that later resumes keep whatever tab
        // the user picks.
        val isImage = pref?.getInt("is_image", -1)
        Log.e(TAG, isImage.toString())
        if (isImage == 0) {
            hisHandler.onClickSearchText()
            pref?.putInt("is_image", -1)
        } else if (isImage == 1) {
            hisHandler.onClickSearchImage()
            pref?.putInt("is_image", -1)
        }

        // imgView stays visible when no payment state is stored or when it equals NO_PAYMENT
        // ignoring case, and it is hidden for any other stored value.
        val pay = MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, context)
        if (pay != null) {
            if (pay.equals("NO_PAYMENT", ignoreCase = true)) {
                binding.imgView.visibility = View.VISIBLE
            } else {
                binding.imgView.visibility = View.GONE
            }
        } else {
            binding.imgView.visibility = View.VISIBLE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHistoryBinding.inflate(inflater, container, false).apply {
            // Gives the layout's click bindings this fragment's HistoryHandler instance.
            handler = hisHandler
        }
        // Set here so onResume, which runs after the view is created, can read the tab preference.
        pref = PrefUtils.getInstance(context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = InjectorUtils.providerHistoryViewModelFactory(context!!)
        // The view model must exist before showListImage runs, or the safe calls there attach no
        // observer.
        viewModel = ViewModelProviders.of(this, factory).get(HistoryViewModel::class.java)

        binding.rcvMyImage.setHasFixedSize(false)
        binding.rcvMyImage.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Built before showListImage and before any long press, since the observer and
        // checkAllItemAdapter both use it.
        adapter = HistoryAdapter(this)
        adapter!!.setListener(this)
        binding.rcvMyImage.adapter = adapter
        isImage = true
        // Each new view starts on the image tab with the selection controls hidden; onResume may
        // then switch to the text tab.
        showListImage(isImage)
        goneSelectDelete()
    }

    private fun showAndHideText() {
        if (listMyImage.size > 0) {
            binding.txtNoHistory.visibility = View.GONE
        } else {
            binding.txtNoHistory.visibility = View.VISIBLE
        }
    }

    // Once the list holds more than ten entries, removes those older than seven days
    private fun deletedOldHistory() {
        // Pruning runs only when the current tab holds more than ten entries. Entries at or before
        // the cutoff are deleted by their path (image rows) or their text (text rows); the other key is
        // empty and would match every row of the tab.
        if (listMyImage.size > 10) {
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an Int before it is
            // subtracted from the Long time. With the clock at 1,000,000,000 ms, for example, the
            // cutoff is 395,200,000.
            currentTime7day = Calendar.getInstance().timeInMillis - 7 * 24 * 60 * 60 * 1000
            // The background block reads a copy, as the main thread refills listMyImage on each emission.
            val listShown = ArrayList(listMyImage)
            doAsync {
                val listText = ArrayList<String>()
                val listPath = ArrayList<String>()
                for (history in listShown) {
                    // The `!!` holds because currentTime7day is set before the block is started.
                    if (history.timeSearch <= currentTime7day!!) {
                        if (history.path.isNotEmpty()) listPath.add(history.path) else listText.add(history.textSearch)
                    }
                }
                // Deletions show on screen only when the observed list emits again.
                viewModel?.deleteByListText(listText)
                viewModel?.deleteByListPath(listPath)
            }
        }
    }

    fun showListImage(isImage: Boolean) {
        // Each call replaces the previous observer with one whose filter keeps the isImage value it
        // was given. Entries with a non-empty path go to the image tab, and the rest go to the text tab.
        viewModel?.historys?.removeObservers(this)
        viewModel?.historys?.observe(this, object : Observer<List<MyImage>> {
            override fun onChanged(list: List<MyImage>?) {
                if (list != null) {
                    listMyImage.clear()
                    for (history in list) {
                        if (history.path.isNotEmpty() && isImage) {
                            listMyImage.add(history)
                        } else if (history.path.isEmpty() && !isImage) {
                            listMyImage.add(history)
                        }
                    }
                    showAndHideText()
                    // Pruning starts on every emission, after the empty-state text has been set
                    // from the unpruned list.
                    deletedOldHistory()
                    // The adapter gets the list before any background delete finishes, so rows due
                    // for pruning stay visible until the next emission.
                    adapter?.setData(listMyImage)
                }
            }
        })
    }

    /**
     * Normal browsing layout, used on view creation and when selection is cleared;
     * showSelectDelete below is its mirror and is used on long press.
     */
    private fun goneSelectDelete() {
        binding.checkSelectAll.visibility = View.GONE
        binding.tbClear.visibility = View.GONE
        binding.bottomBar.visibility = View.VISIBLE
    }

    private fun showSelectDelete() {
        binding.checkSelectAll.visibility = View.VISIBLE
        binding.tbClear.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.GONE
    }

    /**
     * Leaves selection mode: it restores the normal bars and icons, unchecks every row in the
     * adapter, turns selection mode off and re-observes the current tab so the list is refilled.
     */
    private fun clearCheck() {
        goneSelectDelete()
        isCheckAll = false
        isLongClick = false
        binding.imgSelectAll.setImageResource(R.drawable.ic_unchecked_all)
        binding.imgClear.setImageResource(R.drawable.ic_clear_gray)
        binding.txtSelectAll.setTextColor(Color.BLACK)
        adapter?.setAllChecked(false)
        adapter?.changeSelectionMode(false)
        showListImage(isImage)
    }

    /**
     * Toggles from isCheckAll rather than from the adapter, and sets the clear icon directly
     * because every row becomes checked or unchecked together.
     */
    private fun onCheckAll() {
        if (!isCheckAll) {
            isCheckAll = true
            binding.imgSelectAll.setImageResource(R.drawable.ic_check_item)
            binding.imgClear.setImageResource(R.drawable.ic_clear_orange)
            binding.txtSelectAll.setTextColor(Color.parseColor("#F94B25"))
            adapter?.setAllChecked(true)
            adapter?.notifyDataSetChanged()
        } else {
            isCheckAll = false
            binding.imgSelectAll.setImageResource(R.drawable.ic_unchecked_all)
            binding.imgClear.setImageResource(R.drawable.ic_clear_gray)
            binding.txtSelectAll.setTextColor(Color.BLACK)
            adapter?.setAllChecked(false)
            adapter?.notifyDataSetChanged()
        }
    }


    inner class HistoryHandler : BaseHandler() {

        /**
         * Resets the tab preference so that a later resume of this fragment does not switch tabs.
         */
        fun onClickBack() {
            navController.navigateUp()
            pref?.putInt("is_image", -1)
        }

        /**
         * The logs print listMyImage as it stands right after the new observer is attached.
         */
        fun onClickSearchText() {
            isImage = false
            showListImage(isImage)
            Log.e(TAG, isImage.toString())
            for (text in listMyImage) {
                Log.e(TAG, Gson().toJson(text))
            }
            binding.txtSearchText.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextBlue))
            binding.txtSearchImage.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextGray))
        }

        /**
         * The cancel control leaves selection mode when it is on, and otherwise leaves the screen.
         */
        fun onClickCancel() {
            if (isLongClick) {
                clearCheck()
            } else {
                onClickBack()
            }
        }

        /**
         * Counts the checked entries in listMyImage; zero makes onClickClear show a prompt instead
         * of a dialog.
         */
        private fun checkCountItemSelected(): Int {
            var count = 0
            for (item in listMyImage) {
                if (item.isChecked) {
                    count++
                }
            }
            return count
        }

        fun onClickClear() {
            // When every row is checked, the clear action turns into the delete-all flow with its
            // own dialog.
            if (adapter?.isCheckAllAdapter()!!) {
                onClickDelete()
            } else {
                if (checkCountItemSelected() != 0) {
                    val dialog = ClearDialog(context!!)
                    dialog.setListener(object : ClearDialog.IOnClearDialogListener {
                        override fun onCancel() {
                            dialog.dismiss()
                        }

                        override fun onAgree() {
                            // Keys are paths on the image tab and search texts on the text tab,
                            // matching the view model call chosen below; isImage is read at the
                            // moment the user agrees.
                            val listDelete = ArrayList<String>()
                            for (item in listMyImage) {
                                if (item.isChecked) {
                                    if (isImage) {
                                        listDelete.add(item.path)
                                    } else {
                                        listDelete.add(item.textSearch)
                                    }
                                }
                            }

                            doAsync {
                                if (isImage) {
                                    Log.e(TAG, " a")
                                    viewModel?.deleteByListPath(listDelete)
                                } else {
                                    viewModel?.deleteByListText(listDelete)
                                }
                            }
                            // Re-observes the current tab and greys the clear icon, while
                            // selection mode stays on.
                            showListImage(isImage)
                            binding.imgClear.setImageResource(R.drawable.ic_clear_gray)
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                } else {
                    Toast.makeText(context, "Please select item", Toast.LENGTH_LONG).show()
                }
            }

        }

        /**
         * Mirror of onClickSearchText: it switches the filter to entries that have a path and
         * swaps the two tab colors.
         */
        fun onClickSearchImage() {
            isImage = true
            showListImage(isImage)
            binding.txtSearchText.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextGray))
            binding.txtSearchImage.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextBlue))
        }

        fun onClickCheckAll() {
            onCheckAll()
        }

        fun viewAll() {
            startActivity(Intent(context,Sub2Activity::class.java))
        }

        /**
         * Deletes every entry of the current tab after confirmation; an empty tab only shows a
         * toast.
         */
        fun onClickDelete() {
            if (listMyImage.isNotEmpty()) {
                val clearAll = ClearAllDialog(context!!)
                clearAll.setListener(object : ClearAllDialog.IOnClearAllDialogListener {
                    override fun onCancel() {
                        clearAll.dismiss()
                    }

                    override fun onAgree() {
                        val listDelete = ArrayList<String>()
                        for (item in listMyImage) {
                            if (isImage) {
                                listDelete.add(item.path)
                            } else {
                                listDelete.add(item.textSearch)
                            }
                        }
                        doAsync {
                            if (isImage) {
                                viewModel?.deleteByListPath(listDelete)
                            } else {
                                viewModel?.deleteByListText(listDelete)
                            }
                        }
                        // Outside selection mode there is no check state to reset, so the dialog
                        // just closes.
                        if (isLongClick) {
                            onClickCancel()
                        }
                        clearAll.dismiss()
                    }
                })
                clearAll.show()
            } else {
                Toast.makeText(context, "No history", Toast.LENGTH_LONG).show()
            }

        }
    }
}
