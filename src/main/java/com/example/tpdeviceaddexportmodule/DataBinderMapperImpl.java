/*
 * Registers no layouts of its own with the data binding runtime and only names three other mappers
 * for the runtime to consult as well. Both getDataBinder overloads share a tag check against
 * viewTagRequirements. Because that table has no entries, the check never fires and each lookup
 * returns null.
 */
package com.example.tpdeviceaddexportmodule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to a positive value when that layout's root view must carry a tag. It is
   * created with capacity 0 and never filled here, so get returns its default 0 for every id.
   */
  public static final SparseIntArray viewTagRequirements = new SparseIntArray(0);
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList(3);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.devicelistmanagerexport.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    return arrayList;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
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
