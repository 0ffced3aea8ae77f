/*
 * Holds one process-wide FbConfigs, created eagerly with the companion. Its lateinit config throws
 * on any read made before it is assigned.
 */
package com.welrera.reverseimagesearch.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's one holder of the remote config; Application sets config before any screen reads it.
 */
class FbConfigs private constructor() {
    lateinit var config: FirebaseRemoteConfig

    companion object {
        private val instance = FbConfigs()

        @JvmStatic
        fun getInstance(): FbConfigs = instance
    }
}
