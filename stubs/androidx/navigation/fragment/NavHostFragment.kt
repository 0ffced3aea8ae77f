// A small working replacement for NavHostFragment of the Navigation component (android.arch.navigation),
// which the package registry does not serve: a support Fragment whose container shows the destinations of
// the graph named by its app:navGraph attribute.
package androidx.navigation.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.NavController

class NavHostFragment : Fragment() {
    val navController = NavController(this)
    private var graphId = 0
    private var defaultNavHost = false

    /** Attributes are read by name: navGraph (an xml resource) and defaultNavHost. */
    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        for (i in 0 until attrs.attributeCount) {
            when (attrs.getAttributeName(i)) {
                "navGraph" -> graphId = attrs.getAttributeResourceValue(i, 0)
                "defaultNavHost" -> defaultNavHost = attrs.getAttributeBooleanValue(i, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored host is created before it is inflated again, so the graph id comes from its saved state.
        if (savedInstanceState != null) graphId = savedInstanceState.getInt(KEY_GRAPH)
        navController.setGraph(resources, graphId)
        val savedBackStack = savedInstanceState?.getIntArray(KEY_BACK_STACK)
        if (savedBackStack != null) {
            navController.restoreBackStack(savedBackStack)
        } else {
            // As the default host, the activity's back key pops this host's child back stack first.
            if (defaultNavHost) requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit()
            navController.navigate(navController.startDestination, null)
        }
        childFragmentManager.addOnBackStackChangedListener { navController.trimBackStack() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = this@NavHostFragment.id }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_GRAPH, graphId)
        outState.putIntArray(KEY_BACK_STACK, navController.backStackIds())
    }

    private companion object {
        const val KEY_GRAPH = "androidx.navigation.fragment.graphId"
        const val KEY_BACK_STACK = "androidx.navigation.fragment.backStackIds"
    }
}
