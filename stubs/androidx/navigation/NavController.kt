// A small working replacement for NavController of the Navigation component (android.arch.navigation),
// which the package registry does not serve. Each destination is shown by replacing the fragment in the
// host's container; the previous one is kept on the host's child FragmentManager back stack, so popping
// shows that same fragment again with its arguments.
package androidx.navigation

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.Bundle
import android.support.v4.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.xmlpull.v1.XmlPullParser

class NavController internal constructor(private val host: NavHostFragment) {
    private val destinations = HashMap<Int, NavDestination>()
    internal var startDestination = 0
        private set

    /** The shown destination last; always one entry more than the child FragmentManager's back stack. */
    private val backStack = ArrayList<NavDestination>()

    val currentDestination: NavDestination?
        get() = backStack.lastOrNull()

    /** resId is an action of the current destination or a destination id; args become the new fragment's arguments. */
    @JvmOverloads
    fun navigate(resId: Int, args: Bundle? = null) {
        val destination = destinations[currentDestination?.actions?.get(resId) ?: resId]
            ?: throw IllegalArgumentException("Navigation action/destination $resId is unknown from $currentDestination")
        val fragment = Fragment.instantiate(host.requireContext(), destination.className, args)
        val fragmentManager = host.childFragmentManager
        val transaction = fragmentManager.beginTransaction()
            .replace(host.id, fragment)
            .setPrimaryNavigationFragment(fragment)
        if (backStack.isNotEmpty()) transaction.addToBackStack(null)
        backStack.add(destination)
        transaction.commit()
        fragmentManager.executePendingTransactions()
    }

    /** Shows the previous destination again; false when there is none. */
    fun navigateUp(): Boolean {
        if (backStack.size < 2 || !host.childFragmentManager.popBackStackImmediate()) return false
        trimBackStack()
        return true
    }

    /** Follows pops made outside navigateUp (the activity's back key pops the child back stack of the primary host). */
    internal fun trimBackStack() {
        while (backStack.size > host.childFragmentManager.backStackEntryCount + 1) backStack.removeAt(backStack.size - 1)
    }

    internal fun backStackIds(): IntArray = backStack.map { it.id }.toIntArray()

    internal fun restoreBackStack(ids: IntArray) {
        ids.mapTo(backStack) { destinations.getValue(it) }
    }

    /** Reads <navigation app:startDestination> with its <fragment android:id android:name> and their <action android:id app:destination>. */
    internal fun setGraph(resources: Resources, graphResId: Int) {
        val parser = resources.getXml(graphResId)
        try {
            var fragment: NavDestination? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                // Only an action's id and destination are read, so popUpTo and other navigation
                // options in the graph have no effect here, unlike the Navigation component, which
                // applies them.
                when (parser.name) {
                    "navigation" -> startDestination = parser.reference("startDestination")
                    "fragment" -> {
                        fragment = NavDestination(parser.reference("id"), parser.getAttributeValue(parser.indexOf("name")))
                        destinations[fragment.id] = fragment
                    }
                    "action" -> fragment!!.actions[parser.reference("id")] = parser.reference("destination")
                }
            }
        } finally {
            parser.close()
        }
    }

    private fun XmlResourceParser.indexOf(attribute: String): Int =
        (0 until attributeCount).firstOrNull { getAttributeName(it) == attribute }
            ?: throw IllegalArgumentException("<$name> in the navigation graph has no attribute $attribute")

    private fun XmlResourceParser.reference(attribute: String): Int = getAttributeResourceValue(indexOf(attribute), 0)
}
