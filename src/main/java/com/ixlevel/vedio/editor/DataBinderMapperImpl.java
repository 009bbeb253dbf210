/*
 * Data-binding mapper for a module with no binding layouts of its own. It returns no bindings and
 * no BR names, and resolves every layout tag to 0. Real lookups go through the two dependency
 * mappers it lists.
 */
package com.ixlevel.vedio.editor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Empty table, so getLayoutId yields 0 for every tag; a null tag is mapped to key 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return INTERNAL_LAYOUT_ID_LOOKUP.get(tag == null ? 0 : tag.hashCode());
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
