/*
 * Connects the back and more buttons of fragment_search to a SearchFragment.SearchHandler. The
 * constructor maps the layout into a 9-slot array, passes the views to FragmentSearchBinding, and
 * creates two click callbacks with source ids 1 and 2 that route back to _internalCallbackOnClick.
 * invalidateAll and setHandler mark bits in mDirtyFlags and request a rebind; executeBindings then
 * takes and clears the bits, attaching both callbacks when the full-rebind bit 0x2 is set. Each
 * click looks up mHandler at that moment, so a handler change takes effect without reattaching
 * listeners.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrera.reverseimagesearch.BR;
import com.welrera.reverseimagesearch.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding implements com.welrera.reverseimagesearch.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives the bindings slot for each view found by id, slots 3 to 8; slots 0 to 2 (the root,
     * imgBack and imgMore) have no entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 3);
        sViewsWithIds.put(R.id.mAppBarLayout, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 6);
        sViewsWithIds.put(R.id.webView, 7);
        sViewsWithIds.put(R.id.bgOpacity, 8);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings fills 9 slots, the highest slot 8 plus one; the private constructor then casts
     * them by position.
     */
    public FragmentSearchBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[8]
            , (android.support.design.widget.CoordinatorLayout) bindings[3]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[1]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[2]
            , (android.support.design.widget.AppBarLayout) bindings[4]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[6]
            , (com.welrera.reverseimagesearch.ui.view.WebViewToolBar) bindings[5]
            , (android.webkit.WebView) bindings[7]
            );
        // These are the views taken from slots 1 and 2, with the root from slot 0 below; their
        // tags are cleared once they have been mapped.
        this.imgBack.setTag(null);
        this.imgMore.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.welrera.reverseimagesearch.generated.callback.OnClickListener(this, 1);
        // Source id 1, on imgBack, leads to onClickBack, and id 2, on imgMore, to onClickMore in
        // _internalCallbackOnClick.
        mCallback10 = new com.welrera.reverseimagesearch.generated.callback.OnClickListener(this, 2);
        // Called after both callbacks exist, since the rebind it requests attaches them; it
        // replaces the all-ones initial flags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of OR-ing, which drops a pending 0x1; executeBindings never
                // reads 0x1, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A handler of another type throws ClassCastException. Other ids return false.
        if (BR.handler == variableId) {
            setHandler((com.welrera.reverseimagesearch.ui.search.SearchFragment.SearchHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is set and observers of BR.handler are notified, but executeBindings acts on 0x2
     * alone; the new handler is read on the next click.
     */
    public void setHandler(@Nullable com.welrera.reverseimagesearch.ui.search.SearchFragment.SearchHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and reset under the lock, so a change made while bindings run marks a
        // new bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With flags 0x3 (handler set plus full rebind) the test passes and both listeners are
        // attached; with 0x1 alone nothing is done.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imgBack.setOnClickListener(mCallback9);
            this.imgMore.setOnClickListener(mCallback10);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // One read of mHandler serves both the null check and the call; with no handler, clicks
        // are ignored, and a sourceId other than 1 or 2 matches no case.
        com.welrera.reverseimagesearch.ui.search.SearchFragment.SearchHandler handler = mHandler;
        switch(sourceId) {
            case 1: {
                // null checks
                // complete eventhandler call
                if (handler != null) {
                    handler.onClickBack();
                }
                break;
            }
            case 2: {
                // null checks
                // complete eventhandler call
                if (handler != null) {
                    handler.onClickMore();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
