// A plain stand-in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding), which the
// package registry serves at no version; data binding's ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
