/*
 * Binds the search-text layout to a SearchTextHandler. mapBindings collects five views into slots,
 * the constructor clears their tags, and two OnClickListener instances carry source ids 1 and 2
 * back into _internalCallbackOnClick. Changes are tracked in mDirtyFlags under the object lock:
 * setters raise a flag and request a rebind, and executeBindings takes and clears the flags and
 * attaches the listeners only on the full-invalidation flag. The handler is read at click time, so
 * replacing it needs no rebind.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.welrera.reverseimagesearch.BR;
import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.generated.callback.OnClickListener;

/**
 * Routes the back (imgSearch, source 1) and clear (imgClear, source 2) clicks to
 * SearchTextHandler. The root carries the id rootView, so it is slot 0 and needs no own field.
 */
public class FragmentSearchTextBindingImpl extends FragmentSearchTextBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots; mapBindings stores each view found by one of these ids in that slot
     * of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 and 2 are the clickable tagged views; 3 and 4 are found by id.
        sViewsWithIds.put(R.id.searchBar, 3);
        sViewsWithIds.put(R.id.txtSearch, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    /**
     * Listener with source id 2, attached to imgClear; mCallback19 carries id 1 and is attached to
     * imgSearch.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback20;

    public FragmentSearchTextBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers slots 0 to 4, so every index read in the private constructor exists
        // in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSearchTextBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[2]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.constraint.ConstraintLayout) bindings[3]
            , (android.widget.EditText) bindings[4]
            );
        // Clears the binding tags of the three tagged views now that they are mapped; setRootTag
        // then ties the root to this binding.
        this.imgClear.setTag(null);
        this.imgSearch.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        mCallback20 = new OnClickListener(this, 2);
        // Replaces the all-ones starting value with 0x2 alone, so the first executeBindings
        // attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 is the only flag executeBindings acts on,
                // so dropping a pending 0x1 loses nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set flag, from invalidateAll or setHandler, means work is pending; reading it under
        // the lock matches the writers.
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
        // Only BR.handler is accepted. Any other id returns false and changes nothing, and a value
        // of the wrong type throws ClassCastException at the cast.
        if (BR.handler == variableId) {
            setHandler((com.welrera.reverseimagesearch.ui.searchtext.SearchTextFragment.SearchTextHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.welrera.reverseimagesearch.ui.searchtext.SearchTextFragment.SearchTextHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Flag 0x1 alone is skipped by executeBindings, which tests only 0x2; the new handler
            // still takes effect because clicks read mHandler when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter running during this pass raises
        // a fresh flag for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after the constructor the flags are 0x2 and both listeners are attached; a
        // later setHandler leaves only 0x1, which skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imgClear.setOnClickListener(mCallback20);
            this.imgSearch.setOnClickListener(mCallback19);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A null handler makes the click a no-op.
        com.welrera.reverseimagesearch.ui.searchtext.SearchTextFragment.SearchTextHandler handler = mHandler;
        if (handler == null) {
            return;
        }
        // The ids come from the constructor, 1 for imgSearch's listener and 2 for imgClear's; any
        // other id does nothing.
        switch(sourceId) {
            case 1: {
                handler.onClickBack();
                break;
            }
            case 2: {
                handler.onClickClear();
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
