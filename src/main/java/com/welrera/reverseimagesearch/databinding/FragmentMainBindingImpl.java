/*
 * Connects the five clickable views of fragment_main to a MainFragment.MainHandler. The
 * constructor maps the layout's views into a 14-slot array, passes them to FragmentMainBinding,
 * and creates one click callback for each source id from 1 to 5. Each callback routes back to
 * _internalCallbackOnClick. setHandler and invalidateAll set bits in mDirtyFlags and request a
 * rebind; executeBindings then clears the bits and, when the full-rebind bit 0x2 was set, attaches
 * the callbacks to their views. Because a click reads mHandler at the moment it happens, changing
 * the handler needs no listener reattachment.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welrera.reverseimagesearch.BR;
import com.welrera.reverseimagesearch.R;

public class FragmentMainBindingImpl extends FragmentMainBinding implements com.welrera.reverseimagesearch.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives the bindings slot for each view found by id, slots 6 to 13; slots 0 to 5 (the root and
     * the five clickable views) have no entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cslTitle, 6);
        sViewsWithIds.put(R.id.img_title, 7);
        sViewsWithIds.put(R.id.imgSearch, 8);
        sViewsWithIds.put(R.id.txtSearch, 9);
        sViewsWithIds.put(R.id.txt_gallery, 10);
        sViewsWithIds.put(R.id.txt_camera, 11);
        sViewsWithIds.put(R.id.txt_imgVip, 12);
        sViewsWithIds.put(R.id.img_bgr, 13);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * mapBindings returns 14 slots, the highest slot 13 plus one; the private constructor casts
     * each slot by position, so slot numbers here, in sViewsWithIds and in the casts must agree.
     */
    public FragmentMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[3]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[1]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            );
        // These views, and mboundView0 below, are the ones taken from slots 0 to 5; their tags are
        // cleared once they have been mapped.
        this.imgGallery.setTag(null);
        this.imgHistory.setTag(null);
        this.imgPhoto.setTag(null);
        this.imgVip.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.welrera.reverseimagesearch.generated.callback.OnClickListener(this, 5);
        // The number passed with each callback becomes the sourceId in _internalCallbackOnClick: 1
        // calls onClickImgHistory, 2 onClickSearch, 3 onClickImgGallery, 4 onClickImgCamera and 5
        // becomeVip.
        mCallback23 = new com.welrera.reverseimagesearch.generated.callback.OnClickListener(this, 3);
        mCallback24 = new com.welrera.reverseimagesearch.generated.callback.OnClickListener(this, 4);
        mCallback21 = new com.welrera.reverseimagesearch.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.welrera.reverseimagesearch.generated.callback.OnClickListener(this, 2);
        // Runs after every callback field is assigned, because the rebind it requests hands those
        // fields to the views; it also replaces the all-ones initial value of mDirtyFlags with
        // 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; executeBindings never
                // reads 0x1, so no binding work is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any setHandler or invalidateAll until the next executeBindings has reset the flags
     * to zero.
     */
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
        // A handler of another type throws ClassCastException. Any other id returns false so the
        // caller can tell the variable was not set.
        if (BR.handler == variableId) {
            setHandler((com.welrera.reverseimagesearch.ui.main.MainFragment.MainHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies observers of BR.handler and requests a rebind. executeBindings acts
     * on 0x2 alone, so the rebind attaches nothing new; the new handler is simply read on the next
     * click.
     */
    public void setHandler(@Nullable com.welrera.reverseimagesearch.ui.main.MainFragment.MainHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * Returns false for every field because this binding tracks no observable fields; its local
     * field count is 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset under the lock, so a setHandler arriving while bindings run
        // marks a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x2, so the test passes and all five
        // listeners are set; after only setHandler they are 0x1, the test fails and nothing
        // changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imgGallery.setOnClickListener(mCallback23);
            this.imgHistory.setOnClickListener(mCallback21);
            this.imgPhoto.setOnClickListener(mCallback24);
            this.imgVip.setOnClickListener(mCallback25);
            this.searchBar.setOnClickListener(mCallback22);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // One read of mHandler serves both the null check and the call, even if setHandler runs in
        // between; with no handler set, a click does nothing.
        com.welrera.reverseimagesearch.ui.main.MainFragment.MainHandler handler = mHandler;
        // A sourceId outside 1 to 5 matches no case and is ignored.
        switch(sourceId) {
            case 1: {
                // null checks
                // complete eventhandler call
                if (handler != null) {
                    handler.onClickImgHistory();
                }
                break;
            }
            case 5: {
                // null checks
                // complete eventhandler call
                if (handler != null) {
                    handler.becomeVip();
                }
                break;
            }
            case 2: {
                // null checks
                // complete eventhandler call
                if (handler != null) {
                    handler.onClickSearch();
                }
                break;
            }
            case 3: {
                // null checks
                // complete eventhandler call
                if (handler != null) {
                    handler.onClickImgGallery();
                }
                break;
            }
            case 4: {
                // null checks
                // complete eventhandler call
                if (handler != null) {
                    handler.onClickImgCamera();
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
