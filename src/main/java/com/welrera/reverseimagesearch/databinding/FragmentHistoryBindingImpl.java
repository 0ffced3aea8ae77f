/*
 * Routes clicks on eight views of fragment_history to the matching methods of the current
 * HistoryHandler. The constructor maps the layout into nineteen slots, passes eighteen of them to
 * the parent and keeps slot 0 as the root. It then builds eight listeners numbered 1 to 8 and
 * marks the views dirty. The first rebind pass attaches each listener to its view. After that,
 * every click goes through _internalCallbackOnClick, which picks the handler method by the
 * listener's number and reads mHandler at that moment. Setting the handler only sets a dirty bit
 * and notifies BR.handler; it does not touch the views.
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

public class FragmentHistoryBindingImpl extends FragmentHistoryBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of views with no binding expressions go to slots 9 to 18; slots 1 to 8 hold the eight
     * clickable views and slot 0 the root, which are located through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.csl_tb, 9);
        sViewsWithIds.put(R.id.tb_history, 10);
        sViewsWithIds.put(R.id.txtTitle, 11);
        sViewsWithIds.put(R.id.tb_clear, 12);
        sViewsWithIds.put(R.id.txtCancel, 13);
        sViewsWithIds.put(R.id.check_select_all, 14);
        sViewsWithIds.put(R.id.txt_select_all, 15);
        sViewsWithIds.put(R.id.rcvMyImage, 16);
        sViewsWithIds.put(R.id.txtNoHistory, 17);
        sViewsWithIds.put(R.id.bottom_bar, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * The number in each field name matches the source id passed at construction, and that id, not
     * field order, identifies the click in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count, covering indices 0 to 18 as read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is bound; the views follow the parent's
        // parameter order, so bindings[18] becomes bottomBar and bindings[1] becomes imgBack.
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[1]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[3]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[4]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[5]
            , (com.welrera.reverseimagesearch.ui.view.ImageAnimClick) bindings[2]
            , (android.widget.ImageButton) bindings[6]
            , (android.support.v7.widget.RecyclerView) bindings[16]
            , (android.support.constraint.ConstraintLayout) bindings[12]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags mapBindings used to find the nine views outside sViewsWithIds: the eight
        // clickable views and the root.
        this.imgBack.setTag(null);
        this.imgCancel.setTag(null);
        this.imgClear.setTag(null);
        this.imgSelectAll.setTag(null);
        this.imgTakePhoto.setTag(null);
        this.imgView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtSearchImage.setTag(null);
        this.txtSearchText.setTag(null);
        // Lets a later bind call on the same root return this binding.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 8);
        mCallback7 = new OnClickListener(this, 7);
        mCallback6 = new OnClickListener(this, 6);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        // Leaves only the 0x2 bit set, so the first pass attaches all eight listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2; dropping the handler bit loses nothing
                // because no binding depends on it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass clears the flags, and true again after each
            // setHandler.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The value must be a HistoryHandler or null; any other type makes the cast throw
        // ClassCastException.
        if (BR.handler == variableId) {
            setHandler((com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only the handler bit is set; the listeners already in place pick up the new handler
            // on the next click.
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under BR.handler to registered property listeners before the rebind
        // is requested.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen under one lock, so bits that setHandler sets
            // during the pass stay for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the 0x2 bit matters: with flags 0x3 the listeners are set, and with 0x1 the pass
        // does nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            // Listener numbers do not follow the order of these calls (imgTakePhoto gets 2 and
            // imgCancel gets 3), so read the switch below by source id.
            this.imgBack.setOnClickListener(mCallback1);
            this.imgCancel.setOnClickListener(mCallback3);
            this.imgClear.setOnClickListener(mCallback4);
            this.imgSelectAll.setOnClickListener(mCallback5);
            this.imgTakePhoto.setOnClickListener(mCallback2);
            this.imgView.setOnClickListener(mCallback6);
            this.txtSearchImage.setOnClickListener(mCallback8);
            this.txtSearchText.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given when each listener was built; an id outside 1 to 8 matches
        // no case and the click is dropped.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler.onClickBack()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                // With no handler set the click is ignored, and the same holds in every case
                // below.
                if (handler != null) {
                    handler.onClickBack();
                }
                break;
            }
            // Source id 2 belongs to the listener on imgTakePhoto, so a click on that view ends in
            // onClickDelete.
            case 2: {
                // localize variables for thread safety
                // handler.onClickDelete()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                if (handler != null) {
                    handler.onClickDelete();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // handler.onClickCancel()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                if (handler != null) {
                    handler.onClickCancel();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // handler.onClickClear()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                if (handler != null) {
                    handler.onClickClear();
                }
                break;
            }
            // Id 5 comes from imgSelectAll.
            case 5: {
                // localize variables for thread safety
                // handler.onClickCheckAll()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                if (handler != null) {
                    handler.onClickCheckAll();
                }
                break;
            }
            // Id 6 comes from imgView, the ImageButton.
            case 6: {
                // localize variables for thread safety
                // handler.viewAll()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                if (handler != null) {
                    handler.viewAll();
                }
                break;
            }
            // Ids 7 and 8 come from txtSearchText and txtSearchImage, which are TextViews given
            // click listeners.
            case 7: {
                // localize variables for thread safety
                // handler.onClickSearchText()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                if (handler != null) {
                    handler.onClickSearchText();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // handler.onClickSearchImage()
                com.welrera.reverseimagesearch.ui.history.HistoryFragment.HistoryHandler handler = mHandler;
                if (handler != null) {
                    handler.onClickSearchImage();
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
