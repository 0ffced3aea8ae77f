// A small working replacement for Navigation of the Navigation component (android.arch.navigation),
// which the package registry does not serve.
package androidx.navigation

import android.app.Activity
import android.support.v4.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

object Navigation {
    /**
     * The controller of the NavHostFragment with id viewId in the activity's support FragmentManager;
     * the host is found as soon as it is inflated, so its child fragments can ask while they are created.
     */
    @JvmStatic
    fun findNavController(activity: Activity, viewId: Int): NavController {
        // Looks up a fragment by id, where the library reads the controller from the view with
        // that id.
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(viewId) as? NavHostFragment
            ?: throw IllegalStateException("Activity $activity has no NavHostFragment with id $viewId")
        return host.navController
    }
}
