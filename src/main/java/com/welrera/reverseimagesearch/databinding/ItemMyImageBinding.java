/*
 * Declares the gallery row's thumbnail view and two bindable variables, myImage and clickListener.
 * The generated subclass supplies both setters and draws the values, and the getters return
 * whatever the setters last stored. inflate and bind go through DataBindingUtil with
 * R.layout.item_my_image, and the overloads without a component pass the default one on.
 */
package com.welrera.reverseimagesearch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.model.MyImage;

/**
 * Typed access to the thumbnail of R.layout.item_my_image and to its two variables.
 */
public abstract class ItemMyImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @Bindable
  protected MyImage mMyImage;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected ItemMyImageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
  }

  public abstract void setMyImage(@Nullable MyImage myImage);

  @Nullable
  public MyImage getMyImage() {
    return mMyImage;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemMyImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMyImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The explicit type argument lets DataBindingUtil return this binding type without a cast.
    return DataBindingUtil.<ItemMyImageBinding>inflate(inflater, R.layout.item_my_image, root, attachToRoot, bindingComponent);
  }

  public static ItemMyImageBinding bind(@NonNull View view) {
    // Wraps a row view that is already inflated, using the default component.
    return (ItemMyImageBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_my_image);
  }
}
