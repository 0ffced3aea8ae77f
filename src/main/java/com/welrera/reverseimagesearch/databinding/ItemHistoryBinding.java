/*
 * Declares the history row's view fields and its bound myImage, and leaves setMyImage to the
 * generated subclass. The views are assigned once in the constructor and are final. getMyImage
 * returns whatever mMyImage holds. Every inflate overload and bind goes through DataBindingUtil
 * with R.layout.item_history, and the overloads without a component pass the default one on.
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
import android.widget.TextView;

import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.model.MyImage;

/**
 * Typed access to the views of R.layout.item_history and to its myImage variable.
 */
public abstract class ItemHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkboxImage;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView txtText;

  @NonNull
  public final TextView txtTime;

  @Bindable
  protected MyImage mMyImage;

  protected ItemHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView checkboxImage, ImageView img, TextView txtText,
      TextView txtTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxImage = checkboxImage;
    this.img = img;
    this.txtText = txtText;
    this.txtTime = txtTime;
  }

  public abstract void setMyImage(@Nullable MyImage myImage);

  @Nullable
  public MyImage getMyImage() {
    return mMyImage;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The explicit type argument lets the generic inflate return this binding type without a cast.
    return DataBindingUtil.<ItemHistoryBinding>inflate(inflater, R.layout.item_history, root, attachToRoot, bindingComponent);
  }

  public static ItemHistoryBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component and the item_history
    // layout id.
    return (ItemHistoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_history);
  }
}
