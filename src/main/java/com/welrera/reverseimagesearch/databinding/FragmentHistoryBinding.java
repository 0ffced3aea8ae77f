/*
 * Holds typed references to eighteen views of the fragment_history layout plus a bindable
 * HistoryHandler, on top of the data binding base class. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.fragment_history, using the default component when none is
 * given. bind attaches to a view that was already inflated from that layout. The subclass passes
 * every view into the protected constructor and implements setHandler, which fills the field that
 * getHandler returns.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.ui.history.HistoryFragment;
import com.welrera.reverseimagesearch.ui.view.ImageAnimClick;

public abstract class FragmentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final LinearLayout checkSelectAll;

  @NonNull
  public final RelativeLayout cslTb;

  @NonNull
  public final ImageAnimClick imgBack;

  @NonNull
  public final ImageAnimClick imgCancel;

  @NonNull
  public final ImageAnimClick imgClear;

  @NonNull
  public final ImageAnimClick imgSelectAll;

  @NonNull
  public final ImageAnimClick imgTakePhoto;

  @NonNull
  public final ImageButton imgView;

  @NonNull
  public final RecyclerView rcvMyImage;

  @NonNull
  public final ConstraintLayout tbClear;

  @NonNull
  public final ConstraintLayout tbHistory;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtNoHistory;

  @NonNull
  public final TextView txtSearchImage;

  @NonNull
  public final TextView txtSearchText;

  @NonNull
  public final TextView txtSelectAll;

  @NonNull
  public final TextView txtTitle;

  /**
   * Bindable, so changes are reported under BR.handler; it stays null until setHandler is called,
   * and clicks routed through the subclass do nothing while it is null.
   */
  @Bindable
  protected HistoryFragment.HistoryHandler mHandler;

  /**
   * Parameters come in alphabetical order of field name, not layout order; the subclass must pass
   * each view from its matching slot, because swapping two views of the same type would not fail
   * at any cast and would silently mislabel them.
   */
  protected FragmentHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomBar, LinearLayout checkSelectAll,
      RelativeLayout cslTb, ImageAnimClick imgBack, ImageAnimClick imgCancel,
      ImageAnimClick imgClear, ImageAnimClick imgSelectAll, ImageAnimClick imgTakePhoto,
      ImageButton imgView, RecyclerView rcvMyImage, ConstraintLayout tbClear,
      ConstraintLayout tbHistory, TextView txtCancel, TextView txtNoHistory,
      TextView txtSearchImage, TextView txtSearchText, TextView txtSelectAll, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.checkSelectAll = checkSelectAll;
    this.cslTb = cslTb;
    this.imgBack = imgBack;
    this.imgCancel = imgCancel;
    this.imgClear = imgClear;
    this.imgSelectAll = imgSelectAll;
    this.imgTakePhoto = imgTakePhoto;
    this.imgView = imgView;
    this.rcvMyImage = rcvMyImage;
    this.tbClear = tbClear;
    this.tbHistory = tbHistory;
    this.txtCancel = txtCancel;
    this.txtNoHistory = txtNoHistory;
    this.txtSearchImage = txtSearchImage;
    this.txtSearchText = txtSearchText;
    this.txtSelectAll = txtSelectAll;
    this.txtTitle = txtTitle;
  }

  public abstract void setHandler(@Nullable HistoryFragment.HistoryHandler handler);

  @Nullable
  public HistoryFragment.HistoryHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so it matches the four-argument overload called
    // with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout parameters for the inflated view even when attachToRoot is false; when
    // it is true the view is also added to root.
    return DataBindingUtil.<FragmentHistoryBinding>inflate(inflater, R.layout.fragment_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is used, so the root element's layout parameters have nothing to resolve against
    // and the caller must attach the view.
    return DataBindingUtil.<FragmentHistoryBinding>inflate(inflater, R.layout.fragment_history, null, false, bindingComponent);
  }

  public static FragmentHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns the binding for a view inflated from R.layout.fragment_history; the cast requires a
    // binding of that layout.
    return (FragmentHistoryBinding)bind(bindingComponent, view, R.layout.fragment_history);
  }
}
