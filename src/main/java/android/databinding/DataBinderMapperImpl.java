/*
 * Puts the app package's generated mapper into a merged mapper when it is constructed, so every
 * layout lookup reaches it.
 */
package android.databinding;

/**
 * DataBindingUtil creates this mapper; it hands every layout lookup on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.welrera.reverseimagesearch.DataBinderMapperImpl());
  }
}
