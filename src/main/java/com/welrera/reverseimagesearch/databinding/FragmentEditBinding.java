/*
 * Base binding for the fragment_edit layout. It exposes the layout's views as final fields, plus
 * two bindable variables: an EditFragment.EditHandler that receives clicks and a MyImage.
 * Subclasses pass the views to the constructor and implement the setters. The static inflate and
 * bind overloads all route to DataBindingUtil with the fragment_edit layout id, substituting the
 * default component when none is passed.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.model.MyImage;
import com.welrera.reverseimagesearch.ui.edit.EditFragment;
import com.welrera.reverseimagesearch.ui.view.ImageAnimClick;
import com.welrera.simplecropview.CropImageView;

public abstract class FragmentEditBinding extends ViewDataBinding {

    /**
     * Read by the click callbacks at click time, so a new handler applies to the next click
     * without rebinding; while it is null, clicks do nothing.
     */
    @Bindable
    protected EditFragment.EditHandler mHandler;
    /**
     * Only stored; setMyImage in the subclass triggers no rebind or change notification.
     */
    @Bindable
    protected MyImage mMyImage;

    /**
     * A click here reaches handler.onClickCrop() through the listener the subclass attaches.
     */
    @NonNull
    public final ConstraintLayout cslCrop;

    /**
     * A click here calls handler.onClickHorizon().
     */
    @NonNull
    public final ConstraintLayout cslHorizon;

    /**
     * A click here calls handler.onClickRotate().
     */
    @NonNull
    public final ConstraintLayout cslRotate;

    @NonNull
    public final ConstraintLayout cslTb;

    @NonNull
    public final ConstraintLayout cslTool;

    /**
     * A click here calls handler.onClickVertical().
     */
    @NonNull
    public final ConstraintLayout cslVertical;

    @NonNull
    public final CropImageView img;

    /**
     * A click here calls handler.onClickBack().
     */
    @NonNull
    public final ImageAnimClick imgBack;

    @NonNull
    public final ImageView imgCrop;

    @NonNull
    public final ImageView imgHorizon;

    /**
     * A click here calls handler.onClickNext().
     */
    @NonNull
    public final ImageAnimClick imgNext;

    @NonNull
    public final ImageView imgRotate;

    @NonNull
    public final ImageView imgVertical;

    @NonNull
    public final TextView txtCrop;

    @NonNull
    public final TextView txtHorizon;

    @NonNull
    public final TextView txtRotate;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtVertical;

    /**
     * Takes the views in the order the fields are declared; localFieldCount is the number of
     * observed fields, which is 0 in the subclass.
     */
    protected FragmentEditBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ConstraintLayout cslCrop
        , ConstraintLayout cslHorizon
        , ConstraintLayout cslRotate
        , ConstraintLayout cslTb
        , ConstraintLayout cslTool
        , ConstraintLayout cslVertical
        , CropImageView img
        , ImageAnimClick imgBack
        , ImageView imgCrop
        , ImageView imgHorizon
        , ImageAnimClick imgNext
        , ImageView imgRotate
        , ImageView imgVertical
        , TextView txtCrop
        , TextView txtHorizon
        , TextView txtRotate
        , TextView txtTitle
        , TextView txtVertical
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.cslCrop = cslCrop;
        this.cslHorizon = cslHorizon;
        this.cslRotate = cslRotate;
        this.cslTb = cslTb;
        this.cslTool = cslTool;
        this.cslVertical = cslVertical;
        this.img = img;
        this.imgBack = imgBack;
        this.imgCrop = imgCrop;
        this.imgHorizon = imgHorizon;
        this.imgNext = imgNext;
        this.imgRotate = imgRotate;
        this.imgVertical = imgVertical;
        this.txtCrop = txtCrop;
        this.txtHorizon = txtHorizon;
        this.txtRotate = txtRotate;
        this.txtTitle = txtTitle;
        this.txtVertical = txtVertical;
    }

    /**
     * Implemented in the subclass, which also flags the change and requests a rebind.
     */
    public abstract void setHandler(@Nullable EditFragment.EditHandler Handler);

    public abstract void setMyImage(@Nullable MyImage MyImage);

    @Nullable
    public MyImage getMyImage() {
        return mMyImage;
    }

    @Nullable
    public EditFragment.EditHandler getHandler() {
        return mHandler;
    }

    @NonNull
    public static FragmentEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component, as the other short overloads do.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<FragmentEditBinding>inflate(inflater, R.layout.fragment_edit, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentEditBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent and without attaching, leaving placement to the caller.
        return DataBindingUtil.<FragmentEditBinding>inflate(inflater, R.layout.fragment_edit, null, false, component);
    }
    public static FragmentEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Casts the binding that ViewDataBinding.bind resolves for this view and layout id.
        return (FragmentEditBinding)bind(bindingComponent, view, R.layout.fragment_edit);
    }
}
