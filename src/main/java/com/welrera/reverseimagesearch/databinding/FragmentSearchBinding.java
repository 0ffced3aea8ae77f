/*
 * Gives typed access to the views of the fragment_search layout, including its WebView,
 * swipe-refresh container, app bar and toolbar. It also holds the SearchFragment.SearchHandler
 * that the layout's click bindings call. Every static inflate or bind overload resolves
 * R.layout.fragment_search through DataBindingUtil or ViewDataBinding.bind, falling back to the
 * default DataBindingComponent when none is given. A concrete subclass supplies the views to the
 * protected constructor and implements setHandler. The view fields stay fixed afterwards, while
 * the handler can change.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.ui.search.SearchFragment;
import com.welrera.reverseimagesearch.ui.view.ImageAnimClick;
import com.welrera.reverseimagesearch.ui.view.WebViewToolBar;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bgOpacity;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageAnimClick imgBack;

  @NonNull
  public final ImageAnimClick imgMore;

  @NonNull
  public final AppBarLayout mAppBarLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WebViewToolBar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Returned by getHandler and assigned by the subclass's setHandler; may be null.
   */
  @Bindable
  protected SearchFragment.SearchHandler mHandler;

  /**
   * Parameters arrive in the order the subclass casts them from its bindings array, so each
   * position must keep its view type.
   */
  protected FragmentSearchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bgOpacity, CoordinatorLayout coordinatorLayout,
      ImageAnimClick imgBack, ImageAnimClick imgMore, AppBarLayout mAppBarLayout,
      SwipeRefreshLayout swipeRefreshLayout, WebViewToolBar toolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgOpacity = bgOpacity;
    this.coordinatorLayout = coordinatorLayout;
    this.imgBack = imgBack;
    this.imgMore = imgMore;
    this.mAppBarLayout = mAppBarLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  /**
   * Implementations record the handler and request a rebind rather than binding at once.
   */
  public abstract void setHandler(@Nullable SearchFragment.SearchHandler handler);

  @Nullable
  public SearchFragment.SearchHandler getHandler() {
    return mHandler;
  }

  /**
   * With attachToRoot true and a non-null root, the inflater adds the new views to root; with
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSearchBinding>inflate(inflater, R.layout.fragment_search, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent with attachToRoot false, so the returned views are unattached and get no
   * layout parameters from a parent.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSearchBinding>inflate(inflater, R.layout.fragment_search, null, false, bindingComponent);
  }

  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from fragment_search; the cast expects the binding created for
   * that layout.
   */
  public static FragmentSearchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentSearchBinding)bind(bindingComponent, view, R.layout.fragment_search);
  }
}
