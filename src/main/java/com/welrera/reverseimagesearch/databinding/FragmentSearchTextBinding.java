/*
 * Gives typed access to the views of the fragment_search_text layout, together with a
 * SearchTextFragment.SearchTextHandler. The views are the EditText txtSearch, the clear and search
 * buttons, and two ConstraintLayout containers. Callers obtain an instance from a static inflate
 * or bind overload. Each overload resolves R.layout.fragment_search_text and uses the default
 * DataBindingComponent when none is passed. A concrete subclass passes the located views to the
 * protected constructor and implements setHandler.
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
import android.widget.EditText;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.ui.searchtext.SearchTextFragment;
import com.welrera.reverseimagesearch.ui.view.ImageAnimClick;

public abstract class FragmentSearchTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageAnimClick imgClear;

  @NonNull
  public final ImageAnimClick imgSearch;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final EditText txtSearch;

  /**
   * Exposed through getHandler and written by the subclass in setHandler; may be null.
   */
  @Bindable
  protected SearchTextFragment.SearchTextHandler mHandler;

  /**
   * The subclass supplies views in this parameter order; _localFieldCount is forwarded to
   * ViewDataBinding unchanged.
   */
  protected FragmentSearchTextBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageAnimClick imgClear, ImageAnimClick imgSearch,
      ConstraintLayout rootView, ConstraintLayout searchBar, EditText txtSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClear = imgClear;
    this.imgSearch = imgSearch;
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.txtSearch = txtSearch;
  }

  /**
   * Abstract here, so a handler reaches mHandler only through the concrete subclass.
   */
  public abstract void setHandler(@Nullable SearchTextFragment.SearchTextHandler handler);

  @Nullable
  public SearchTextFragment.SearchTextHandler getHandler() {
    return mHandler;
  }

  /**
   * Delegates with the default DataBindingComponent, which is null unless one has been set.
   */
  @NonNull
  public static FragmentSearchTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSearchTextBinding>inflate(inflater, R.layout.fragment_search_text, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSearchTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and attachToRoot false, so the caller must attach the returned root view
   * itself.
   */
  @NonNull
  public static FragmentSearchTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSearchTextBinding>inflate(inflater, R.layout.fragment_search_text, null, false, bindingComponent);
  }

  public static FragmentSearchTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from fragment_search_text rather than inflating again; the cast
   * expects the binding created for that layout.
   */
  public static FragmentSearchTextBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentSearchTextBinding)bind(bindingComponent, view, R.layout.fragment_search_text);
  }
}
