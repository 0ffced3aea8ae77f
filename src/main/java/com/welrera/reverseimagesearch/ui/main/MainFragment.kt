/*
 * Inflates the home screen with data binding and sets one MainHandler as the layout's handler, so
 * the layout's click bindings call its methods. Each handler method does one of three things: it
 * navigates through navController by a nav-graph action, it calls takePhoto from the base
 * fragment, or it starts Sub2Activity.
 */
package com.welrera.reverseimagesearch.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.databinding.FragmentMainBinding
import com.welrera.reverseimagesearch.ui.BaseFragment

/**
 * The home screen: search bar, gallery, camera, history and the VIP offer.
 */
class MainFragment : BaseFragment() {
    private lateinit var binding: FragmentMainBinding
    /**
     * Created once with the fragment and given to every binding it inflates.
     */
    private val mainHandler = MainHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        binding.handler = mainHandler
        return binding.root
    }

    /**
     * An inner class, so its methods can reach the fragment's navController, context and
     * startActivity.
     */
    inner class MainHandler : BaseHandler() {
        fun onClickSearch() {
            navController.navigate(R.id.action_mainFragment_to_searchTextFragment, null)
        }

        fun onClickImgGallery() {
            navController.navigate(R.id.action_mainFragment_to_galleryFragment, null)
        }

        fun onClickImgCamera() {
            takePhoto()
        }

        fun onClickImgHistory() {
            navController.navigate(R.id.action_mainFragment_to_historyFragment, null)
        }

        fun becomeVip() {
            startActivity(Intent(context, Sub2Activity::class.java))
        }
    }
}
