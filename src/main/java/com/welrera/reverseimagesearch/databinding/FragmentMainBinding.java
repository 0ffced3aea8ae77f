/*
 * Gives typed access to the views of the fragment_main layout and holds the
 * MainFragment.MainHandler that the layout's click bindings call. Callers get an instance from a
 * static inflate or bind method. Every overload ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.fragment_main. The concrete subclass then hands the located
 * views to the protected constructor and implements setHandler. The view fields are final, so they
 * are fixed once the binding exists, while the handler can be replaced at any time.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.ui.main.MainFragment;
import com.welrera.reverseimagesearch.ui.view.ImageAnimClick;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cslTitle;

  @NonNull
  public final ImageView imgBgr;

  @NonNull
  public final ImageAnimClick imgGallery;

  @NonNull
  public final ImageAnimClick imgHistory;

  @NonNull
  public final ImageAnimClick imgPhoto;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final ImageAnimClick imgVip;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final TextView txtCamera;

  @NonNull
  public final TextView txtGallery;

  @NonNull
  public final TextView txtImgVip;

  @NonNull
  public final TextView txtSearch;

  /**
   * Read by getHandler and written by the subclass's setHandler; null is allowed.
   */
  @Bindable
  protected MainFragment.MainHandler mHandler;

  /**
   * Takes views that the subclass has already found in the inflated layout, in this parameter
   * order; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cslTitle, ImageView imgBgr, ImageAnimClick imgGallery,
      ImageAnimClick imgHistory, ImageAnimClick imgPhoto, ImageView imgSearch, ImageView imgTitle,
      ImageAnimClick imgVip, ConstraintLayout searchBar, TextView txtCamera, TextView txtGallery,
      TextView txtImgVip, TextView txtSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cslTitle = cslTitle;
    this.imgBgr = imgBgr;
    this.imgGallery = imgGallery;
    this.imgHistory = imgHistory;
    this.imgPhoto = imgPhoto;
    this.imgSearch = imgSearch;
    this.imgTitle = imgTitle;
    this.imgVip = imgVip;
    this.searchBar = searchBar;
    this.txtCamera = txtCamera;
    this.txtGallery = txtGallery;
    this.txtImgVip = txtImgVip;
    this.txtSearch = txtSearch;
  }

  /**
   * Abstract here, so a handler passed by a caller reaches mHandler only through the concrete
   * subclass.
   */
  public abstract void setHandler(@Nullable MainFragment.MainHandler handler);

  @Nullable
  public MainFragment.MainHandler getHandler() {
    return mHandler;
  }

  /**
   * Uses the process-wide default DataBindingComponent, which is null unless the app has set one.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMainBinding>inflate(inflater, R.layout.fragment_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root view gets no parent
   * layout parameters and the caller must attach it itself.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMainBinding>inflate(inflater, R.layout.fragment_main, null, false, bindingComponent);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from fragment_main instead of inflating a new one; the cast
   * expects the binding created for that layout.
   */
  public static FragmentMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (FragmentMainBinding)bind(bindingComponent, view, R.layout.fragment_main);
  }
}
