/*
 * Maps layout resource ids and inflated root views to their generated binding classes, and
 * converts between layout tags, resource ids and bindable property names. getDataBinder turns a
 * resource id into a local code from 1 to 9 through INTERNAL_LAYOUT_ID_LOOKUP. It then builds the
 * binding only when the root view's tag equals that layout's "layout/..._0" string. getLayoutId
 * goes the other way, from such a tag to a resource id via InnerLayoutIdLookup, and
 * convertBrIdToString names a BR id via InnerBrLookup. Layouts outside these nine give null or 0
 * instead of an exception.
 */
package com.welrera.reverseimagesearch;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.welrera.reverseimagesearch.databinding.DialogLoadingBindingImpl;
import com.welrera.reverseimagesearch.databinding.FragmentEditBindingImpl;
import com.welrera.reverseimagesearch.databinding.FragmentGalleryBindingImpl;
import com.welrera.reverseimagesearch.databinding.FragmentHistoryBindingImpl;
import com.welrera.reverseimagesearch.databinding.FragmentMainBindingImpl;
import com.welrera.reverseimagesearch.databinding.FragmentSearchBindingImpl;
import com.welrera.reverseimagesearch.databinding.FragmentSearchTextBindingImpl;
import com.welrera.reverseimagesearch.databinding.ItemHistoryBindingImpl;
import com.welrera.reverseimagesearch.databinding.ItemMyImageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is kept to
   * mean a layout this mapper does not know.
   */
  private static final int LAYOUT_DIALOGLOADING = 1;

  private static final int LAYOUT_FRAGMENTEDIT = 2;

  private static final int LAYOUT_FRAGMENTGALLERY = 3;

  private static final int LAYOUT_FRAGMENTHISTORY = 4;

  private static final int LAYOUT_FRAGMENTMAIN = 5;

  private static final int LAYOUT_FRAGMENTSEARCH = 6;

  private static final int LAYOUT_FRAGMENTSEARCHTEXT = 7;

  private static final int LAYOUT_ITEMHISTORY = 8;

  private static final int LAYOUT_ITEMMYIMAGE = 9;

  /**
   * Keys are R.layout resource ids and values are the local codes above. It is filled once in the
   * static block and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit, LAYOUT_FRAGMENTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gallery, LAYOUT_FRAGMENTGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_text, LAYOUT_FRAGMENTSEARCHTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_image, LAYOUT_ITEMMYIMAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, a resource id not put in the static block yields 0, skips the tag check and
    // reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here rather than returning null, because
      // the switch below needs the tag to confirm the binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns or throws, and codes 1 to 9 are all covered, so control never
      // falls out of the switch. A tag naming a different layout raises IllegalArgumentException
      // that quotes the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDIT: {
          if ("layout/fragment_edit_0".equals(tag)) {
            return new FragmentEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGALLERY: {
          if ("layout/fragment_gallery_0".equals(tag)) {
            return new FragmentGalleryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if ("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHTEXT: {
          if ("layout/fragment_search_text_0".equals(tag)) {
            return new FragmentSearchTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORY: {
          if ("layout/item_history_0".equals(tag)) {
            return new ItemHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYIMAGE: {
          if ("layout/item_my_image_0".equals(tag)) {
            return new ItemMyImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_my_image is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For a known layout this overload only checks the first view's tag and then returns null like
   * the unknown case, so it never builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Check for a null or empty view array
    if(views == null || views.length == 0) {
      return null;
    }

    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      // Only the first view is checked for a tag.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, so the HashMap is never queried with null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before returning avoids unboxing a missing entry, which would throw
    // NullPointerException. For example, "layout/item_history_0" gives R.layout.item_history and
    // any other string gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as any value outside 0 to 11.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single mapper it holds, the data binding library's base-adapters mapper, which
    // is returned as this mapper's only dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built when Java first initializes that class on a
   * convertBrIdToString call, not when the outer mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Each name must be that of its BR constant.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.handler, "handler");
      sKeys.put(BR.resultOpenAction, "resultOpenAction");
      sKeys.put(BR.uploadUrl, "uploadUrl");
      sKeys.put(BR.engineIcon, "engineIcon");
      sKeys.put(BR.engineHost, "engineHost");
      sKeys.put(BR.myImage, "myImage");
      sKeys.put(BR.name, "name");
      sKeys.put(BR.id, "id");
      sKeys.put(BR.postFileKey, "postFileKey");
      sKeys.put(BR.clickListener, "clickListener");
      sKeys.put(BR.enabled, "enabled");
    }
  }

  /**
   * Its keys must match the tag strings tested in getDataBinder. A new layout needs an entry here,
   * one in INTERNAL_LAYOUT_ID_LOOKUP, a local code constant and a switch case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/fragment_edit_0", R.layout.fragment_edit);
      sKeys.put("layout/fragment_gallery_0", R.layout.fragment_gallery);
      sKeys.put("layout/fragment_history_0", R.layout.fragment_history);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_search_text_0", R.layout.fragment_search_text);
      sKeys.put("layout/item_history_0", R.layout.item_history);
      sKeys.put("layout/item_my_image_0", R.layout.item_my_image);
    }
  }
}
