/*
 * Data binding mapper that contributes no bindings itself and instead hands the runtime eighteen
 * mapper instances to search. One of them is the export module's mapper, which lists its own
 * dependencies in turn. Every lookup here falls through: the empty viewTagRequirements table lets
 * the tag checks in both getDataBinder overloads pass, and each returns null, as
 * convertBrIdToString does, while getLayoutId returns 0.
 */
package com.example.tpdeviceaddimplmodule;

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
    // The capacity of 18 matches the number of mappers added below. The list is built anew on each
    // call, so every call creates fresh mapper instances.
    ArrayList<DataBinderMapper> arrayList = new ArrayList(18);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.example.tpdeviceaddexportmodule.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.deviceinfoliststorage.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.devicelistmanagerexport.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.devmanager.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.ipc.scancode.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.media.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpaccountexportmodule.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpdatastatistics.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpdevicesettingexportmodule.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpdevinfoexport.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpimageloader.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpmsgexport.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpplayexport.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tppluginmanager.DataBinderMapperImpl());
    arrayList.add(new com.jaltatia.tpserviceexportmodule.DataBinderMapperImpl());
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
    // A null array skips all checks and returns null. An empty array returns null before views[0]
    // is read, so indexing cannot fail.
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
    // Returning 0 tells the caller that no layout in this mapper matches the tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
