package android.databinding;

/**
 * The app's binding component; it has no binding adapters that need instances, so it declares no
 * getters.
 */
public interface DataBindingComponent {
}
