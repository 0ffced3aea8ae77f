/*
 * Fills a history row from a MyImage whenever its flags show a change. Slots 1 to 4 hold the four
 * named views and slot 0 holds the root layout. setMyImage raises 0x1 and requests a rebind, and
 * invalidateAll sets 0x2. executeBindings takes and clears the flags under the lock and redraws
 * the row from the current mMyImage, using only its path, textSearch and timeSearch.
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

import java.text.DateFormat;
import java.util.Date;

/**
 * An image row (non-empty path) shows the picture, a text row shows textSearch; both show the
 * search time.
 */
public class ItemHistoryBindingImpl extends ItemHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.checkboxImage, 1);
        sViewsWithIds.put(R.id.img, 2);
        sViewsWithIds.put(R.id.txtText, 3);
        // All four child views are found by id into slots 1 to 4; the root needs no entry and
        // arrives at slot 0.
        sViewsWithIds.put(R.id.txtTime, 4);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The root is held privately; its layout tag is cleared, and setRootTag then ties it to
        // this binding.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass redraws the row if a MyImage is set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone already passes the 0x3 test in
                // executeBindings.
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
        // Only BR.myImage is accepted; any other id returns false and changes nothing.
        if (BR.myImage == variableId) {
            setMyImage((MyImage) variable);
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
            // Flag 0x1 is enough on its own, since the 0x3 mask in executeBindings covers both
            // flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.myImage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are taken, so a setMyImage arriving later raises a new flag for the
        // next pass.
        MyImage myImage = mMyImage;
        // With a null MyImage the row keeps its old content while the flags are already cleared;
        // the next setMyImage raises 0x1, which this mask still catches.
        if ((dirtyFlags & 0x3L) != 0 && myImage != null) {
            // Example: an empty path makes isImage false, which hides img and shows txtText; any
            // non-empty path shows the picture and hides the text.
            boolean isImage = !myImage.getPath().isEmpty();
            this.img.setVisibility(isImage ? View.VISIBLE : View.GONE);
            this.txtText.setVisibility(isImage ? View.GONE : View.VISIBLE);
            // The text is set on every pass even when the view is hidden, so the hidden view never
            // holds an older item's text.
            this.txtText.setText(myImage.getTextSearch());
            // img is GONE for text rows, so only image rows load a picture.
            if (isImage) {
                Glide.with(this.img.getContext()).load(myImage.getPath()).into(this.img);
            }
            // Date reads timeSearch as epoch milliseconds; the text follows the default locale,
            // with a medium date and a short time.
            this.txtTime.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(new Date(myImage.getTimeSearch())));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myImage
        flag 1 (0x2L): null
    flag mapping end*/
}
