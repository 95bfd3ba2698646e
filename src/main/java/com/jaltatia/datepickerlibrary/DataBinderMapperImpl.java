/*
 * Mapper that gives the data binding runtime only the base adapters mapper as a dependency and
 * resolves nothing itself. The layout-id lookups return null or 0, and the tag-requirement table
 * they consult stays empty.
 */
package com.jaltatia.datepickerlibrary;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray viewTagRequirements = new SparseIntArray(0);
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList(1);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return arrayList;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // viewTagRequirements.get yields 0 for an absent id, and the table holds no entries. The
    // condition is therefore false for any layoutId, and view.getTag() is never evaluated.
    if (viewTagRequirements.get(layoutId) > 0 && view.getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if (views != null) {
      if (views.length == 0)
        return null; 
      if (viewTagRequirements.get(layoutId) > 0 && views[0].getTag() == null)
        throw new RuntimeException("view must have a tag"); 
    } 
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
