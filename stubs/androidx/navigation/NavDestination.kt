// A small working replacement for NavDestination of the Navigation component (android.arch.navigation),
// which the package registry does not serve: one <fragment> of res/xml/nav_graph.xml.
package androidx.navigation

class NavDestination(val id: Int, val className: String) {
    /** The <action> elements of this destination: action id -> destination id. */
    val actions = HashMap<Int, Int>()
}
