/*
 * Prepares app-wide state at process start. It loads the search engine list, stores the Remote
 * Config instance in the FbConfigs singleton and applies the XML defaults, then activates fetched
 * values once a fetch succeeds.
 */
package com.welrera.reverseimagesearch

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welrera.reverseimagesearch.ads.FbConfigs
import com.welrera.reverseimagesearch.staticdata.SearchEngine

class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        SearchEngine.getList(this)
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        //firebase remote config
        val fbConfigs = FbConfigs.getInstance()
        fbConfigs.config = mFirebaseRemoteConfig

        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
        // Cached values younger than 3600 seconds are reused; if the fetch fails, the current
        // active values or defaults stay in use.
        mFirebaseRemoteConfig.fetch(3600)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    FbConfigs.getInstance().config.activateFetched()
                }
            }
    }
}
