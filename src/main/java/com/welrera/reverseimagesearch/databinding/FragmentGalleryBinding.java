/*
 * Gives typed access to the views of the fragment_gallery layout and holds a bindable gallery
 * click handler, on top of the data binding base class. Every static inflate overload ends in
 * DataBindingUtil.inflate with R.layout.fragment_gallery, using the default binding component when
 * none is passed. bind wraps a view that was already inflated from that layout. The concrete
 * subclass supplies the view references through the protected constructor and implements
 * setHandler, which writes the field getHandler reads.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.ui.gallery.GalleryFragment;
import com.welrera.reverseimagesearch.ui.view.ImageAnimClick;

public abstract class FragmentGalleryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cslTb;

  @NonNull
  public final ImageAnimClick imgBack;

  @NonNull
  public final ImageAnimClick imgTakePhoto;

  @NonNull
  public final RecyclerView rcvMyImage;

  @NonNull
  public final TextView txtTitle;

  /**
   * Bindable, so changes can be announced under BR.handler; the subclass writes it in setHandler
   * and reads it on each click, and it stays null until a handler is set.
   */
  @Bindable
  protected GalleryFragment.GalleryHandler mHandler;

  /**
   * Receives each view already looked up from the inflated layout; _localFieldCount is the number
   * of observable fields the subclass tracks and goes straight to the base class.
   */
  protected FragmentGalleryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cslTb, ImageAnimClick imgBack,
      ImageAnimClick imgTakePhoto, RecyclerView rcvMyImage, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cslTb = cslTb;
    this.imgBack = imgBack;
    this.imgTakePhoto = imgTakePhoto;
    this.rcvMyImage = rcvMyImage;
    this.txtTitle = txtTitle;
  }

  public abstract void setHandler(@Nullable GalleryFragment.GalleryHandler handler);

  @Nullable
  public GalleryFragment.GalleryHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component, so it
    // behaves the same as passing that component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentGalleryBinding>inflate(inflater, R.layout.fragment_gallery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return DataBindingUtil.<FragmentGalleryBinding>inflate(inflater, R.layout.fragment_gallery, null, false, bindingComponent);
  }

  public static FragmentGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentGalleryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns the binding for a view already inflated from R.layout.fragment_gallery; the cast
    // requires a binding of that layout.
    return (FragmentGalleryBinding)bind(bindingComponent, view, R.layout.fragment_gallery);
  }
}
