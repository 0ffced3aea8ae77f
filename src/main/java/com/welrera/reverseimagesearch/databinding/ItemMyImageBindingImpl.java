/*
 * Binds a gallery row: slot 0 is the root layout and slot 1 the img thumbnail. Each variable owns
 * a dirty bit, myImage 0x1 and clickListener 0x2, and invalidateAll sets 0x4. executeBindings
 * takes and clears the bits under the lock. It reloads the picture when 0x1 or 0x4 is set and
 * reattaches the listener when 0x2 or 0x4 is set. Setters only raise their bit and request a
 * rebind, so the views change on the next pass.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.bumptech.glide.Glide;
import com.welrera.reverseimagesearch.BR;
import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.model.MyImage;

/**
 * Loads myImage.path into the thumbnail and sets clickListener on the whole row.
 */
public class ItemMyImageBindingImpl extends ItemMyImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the thumbnail is found by id; the root reaches slot 0 without an entry.
        sViewsWithIds.put(R.id.img, 1);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemMyImageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemMyImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with only the full bit 0x4, so the first pass both loads the image and attaches
        // the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.myImage == variableId) {
            setMyImage((MyImage) variable);
        }
        else if (BR.clickListener == variableId) {
            // An unknown id returns false; a value of the wrong type throws ClassCastException at
            // these casts.
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMyImage(@Nullable MyImage MyImage) {
        this.mMyImage = MyImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.myImage);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyImage myImage = mMyImage;
        View.OnClickListener clickListener = mClickListener;
        // Mask 0x5 means myImage or full. Example: after setClickListener alone the flags are 0x2,
        // so the image is not reloaded; a null myImage skips the load even when flagged.
        if ((dirtyFlags & 0x5L) != 0 && myImage != null) {
            Glide.with(this.img.getContext()).load(myImage.getPath()).into(this.img);
        }
        // Mask 0x6 means clickListener or full. A null listener is set as well, which removes any
        // earlier listener from the row.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myImage
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
