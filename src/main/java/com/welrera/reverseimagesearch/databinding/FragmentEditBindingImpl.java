/*
 * Concrete binding for fragment_edit that wires six clickable views to the EditHandler. The
 * constructor maps the layout's views into a 19-slot array, hands them to the base class and
 * creates one click listener for each source id from 1 to 6. The first executeBindings pass,
 * triggered by the 0x4 flag that invalidateAll sets, attaches those listeners. Each click lands in
 * _internalCallbackOnClick, which looks up the current handler and calls the method matching the
 * source id, so changing the handler never requires reattaching listeners.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.reverseimagesearch.BR;
import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.generated.callback.OnClickListener;
import com.welrera.reverseimagesearch.model.MyImage;
import com.welrera.reverseimagesearch.ui.edit.EditFragment;
import com.welrera.reverseimagesearch.ui.view.ImageAnimClick;
import com.welrera.simplecropview.CropImageView;

public class FragmentEditBindingImpl extends FragmentEditBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id go to slots 7 to 18; slots 1 to 6 hold the tagged clickable
        // views and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.csl_tb, 7);
        sViewsWithIds.put(R.id.txtTitle, 8);
        sViewsWithIds.put(R.id.img, 9);
        sViewsWithIds.put(R.id.cslTool, 10);
        sViewsWithIds.put(R.id.img_rotate, 11);
        sViewsWithIds.put(R.id.txt_rotate, 12);
        sViewsWithIds.put(R.id.img_vertical, 13);
        sViewsWithIds.put(R.id.txt_vertical, 14);
        sViewsWithIds.put(R.id.img_horizon, 15);
        sViewsWithIds.put(R.id.txt_horizon, 16);
        sViewsWithIds.put(R.id.img_crop, 17);
        sViewsWithIds.put(R.id.txt_crop, 18);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback15;
    @Nullable
    private final View.OnClickListener mCallback16;
    @Nullable
    private final View.OnClickListener mCallback13;
    @Nullable
    private final View.OnClickListener mCallback14;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback12;

    public FragmentEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root plus the 18 views the base class exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[5]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[4]
            , (CropImageView) bindings[9]
            , (ImageAnimClick) bindings[1]
            , (ImageView) bindings[17]
            , (ImageView) bindings[15]
            , (ImageAnimClick) bindings[2]
            , (ImageView) bindings[11]
            , (ImageView) bindings[13]
            , (TextView) bindings[18]
            , (TextView) bindings[16]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[14]
            );
        // Clears the binding tags on the six views that get listeners, and on the root, once they
        // are captured.
        this.cslCrop.setTag(null);
        this.cslHorizon.setTag(null);
        this.cslRotate.setTag(null);
        this.cslVertical.setTag(null);
        this.imgBack.setTag(null);
        this.imgNext.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 5);
        // Each listener calls _internalCallbackOnClick with its own id (mCallback15 above uses 5).
        // The ids map to handler methods as 1 back, 2 next, 3 rotate, 4 vertical, 5 horizon and 6
        // crop.
        mCallback16 = new OnClickListener(this, 6);
        mCallback13 = new OnClickListener(this, 3);
        mCallback14 = new OnClickListener(this, 4);
        mCallback11 = new OnClickListener(this, 1);
        mCallback12 = new OnClickListener(this, 2);
        // Called after the listeners exist, since the pending pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, the flag that attaches the listeners; the handler flag 0x1 is not
                // needed for that.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true after setHandler until executeBindings runs, even though that pass changes no
        // view.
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
        // Any other id returns false.
        if (BR.handler == variableId) {
            // The cast throws ClassCastException if the value is of another type.
            setHandler((EditFragment.EditHandler) variable);
        }
        else if (BR.myImage == variableId) {
            setMyImage((MyImage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable EditFragment.EditHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Marks the handler dirty; executeBindings tests only 0x4, so the resulting pass
            // clears this flag without touching any view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setMyImage(@Nullable MyImage MyImage) {
        // Stores the image only: no dirty flag, notification or rebind follows.
        this.mMyImage = MyImage;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes made during the pass
            // schedule another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after the constructor, dirtyFlags is 0x4, so the six listeners are set; a later
        // setHandler leaves only 0x1, which skips this block.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cslCrop.setOnClickListener(mCallback16);
            this.cslHorizon.setOnClickListener(mCallback15);
            this.cslRotate.setOnClickListener(mCallback13);
            this.cslVertical.setOnClickListener(mCallback14);
            this.imgBack.setOnClickListener(mCallback11);
            this.imgNext.setOnClickListener(mCallback12);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        EditFragment.EditHandler handler = mHandler;

        // An id outside 1 to 6 matches no case and does nothing; with a null handler, every case
        // ends without a call.
        switch(sourceId) {
            case 5: {
                if (handler != null) {
                    handler.onClickHorizon();
                }
                break;
            }
            case 2: {
                if (handler != null) {
                    handler.onClickNext();
                }
                break;
            }
            case 3: {
                if (handler != null) {
                    handler.onClickRotate();
                }
                break;
            }
            case 4: {
                if (handler != null) {
                    handler.onClickVertical();
                }
                break;
            }
            case 6: {
                if (handler != null) {
                    handler.onClickCrop();
                }
                break;
            }
            case 1: {
                if (handler != null) {
                    handler.onClickBack();
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (localFieldCount is 0), so nothing triggers a rebind
        // from here.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
