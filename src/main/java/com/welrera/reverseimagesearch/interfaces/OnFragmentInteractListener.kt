/*
 * Contract a host implements so fragments can open another fragment or return home.
 */
package com.welrera.reverseimagesearch.interfaces

import android.support.v4.app.Fragment

interface OnFragmentInteractListener {
    fun onOpenFragment(fragment: Fragment)
    fun onBackToHome()
}
