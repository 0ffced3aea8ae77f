/*
 * Turns clicks on the back and take-photo buttons of fragment_gallery into calls on the current
 * GalleryHandler. The constructor maps the layout's views into six slots, hands them to the parent
 * constructor, creates two click listeners numbered 1 and 2, and marks the views dirty. The next
 * rebind pass attaches the listeners once. From then on _internalCallbackOnClick reads mHandler at
 * click time, so the handler can be set or replaced after the listeners are in place. mDirtyFlags
 * is the state shared between the setters and the rebind pass, and it is only touched under a lock
 * on this.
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

public class FragmentGalleryBindingImpl extends FragmentGalleryBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views with no binding expressions to slots 3, 4 and 5; slots 0 to 2 hold the
     * root and the two clickable buttons, which are found through their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.csl_tb, 3);
        sViewsWithIds.put(R.id.txtTitle, 4);
        sViewsWithIds.put(R.id.rcvMyImage, 5);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public FragmentGalleryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the total slot count and must cover every index read below, 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentGalleryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[3]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[1]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags mapBindings used to find these bound views.
        this.imgBack.setTag(null);
        this.imgTakePhoto.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view returns it.
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 1);
        mCallback18 = new OnClickListener(this, 2);
        // Sets the view flag and schedules the first rebind, which is when the listeners get
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the 0x2 bit alone makes executeBindings attach the
                // listeners, and the handler bit 0x1 is not needed because clicks read mHandler
                // directly.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.handler is recognised; any other id returns false, telling the caller the
        // variable was not applied.
        if (BR.handler == variableId) {
            setHandler((com.welrera.reverseimagesearch.ui.gallery.GalleryFragment.GalleryHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.welrera.reverseimagesearch.ui.gallery.GalleryFragment.GalleryHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Sets bit 0x1 only; executeBindings does nothing for this bit, so a new handler
            // changes no view and simply takes effect on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so there is never a change to
        // handle here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the same lock, so bits a setter sets during the
            // pass remain for a later rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: after invalidateAll the flags are 0x2, 0x2 & 0x2 is nonzero and both listeners
        // are set; after only setHandler the flags are 0x1 and nothing is rebound.
        if ((dirtyFlags & 0x2L) != 0) {

            this.imgBack.setOnClickListener(mCallback17);
            this.imgTakePhoto.setOnClickListener(mCallback18);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler.onClickBack()
                com.welrera.reverseimagesearch.ui.gallery.GalleryFragment.GalleryHandler handler = mHandler;
                // A click before any handler is set, or after setHandler(null), is ignored.
                if (handler != null) {
                    handler.onClickBack();
                }
                break;
            }
            // Source id 2 is the take-photo listener created in the constructor.
            case 2: {
                // localize variables for thread safety
                // handler.onClickTakePhoto()
                com.welrera.reverseimagesearch.ui.gallery.GalleryFragment.GalleryHandler handler = mHandler;
                if (handler != null) {
                    handler.onClickTakePhoto();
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
