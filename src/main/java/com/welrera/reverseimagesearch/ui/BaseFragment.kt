package com.welrera.reverseimagesearch.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.interfaces.OnBackListener
import com.welrera.reverseimagesearch.interfaces.OnFragmentInteractListener
import com.welrera.reverseimagesearch.ui.dialog.LoadingDialog

/**
 * Holds the host listener, the nav controller and a lazily built loading dialog.
 */
abstract class BaseFragment : Fragment() {
    lateinit var navController: NavController
        protected set

    /**
     * Null before onAttach, after onDetach, or when the host doesn't implement the interface.
     */
    protected var listener: OnFragmentInteractListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Requires the context to be an Activity with nav_host_fragment; navController is unset
        // until here.
        navController = Navigation.findNavController(context as Activity, R.id.nav_host_fragment)
    }


    private var loadingDialog: LoadingDialog? = null

    /**
     * Builds the dialog once and reuses it; with no context and no earlier dialog nothing is
     * shown.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            context?.let {
                loadingDialog = LoadingDialog(it)
                loadingDialog?.setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    fun hideLoading() {
        // Does nothing if loading was never shown or is already hidden.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * By default back returns home; subclasses may override onBack.
     */
    open inner class BaseHandler : OnBackListener {
        override fun onBack() {
            listener?.onBackToHome()
        }
    }
}
