/*
 * Maps this module's three cloud-storage layouts to their data-binding classes for androidx data
 * binding. The static layoutIds table turns a layout resource id into a small local constant.
 * getDataBinder then checks the root view's tag against the expected string and builds the
 * matching binding, and it returns null for layout ids not in the table. getLayoutId and
 * convertBrIdToString handle the reverse lookups from the two nested tables. collectDependencies
 * returns the two other mappers this one depends on.
 */
package com.jaltatia.tpserviceimplmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tracelog.MethodTrace;

import res.LayoutIds;

import app.binding7.DetailActivityBinding;
import app.binding7.TitleBarPageBinding;
import app.binding7.SwipeRecyclerBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not in this table.
   */
  private static final int LAYOUT_ACTIVITYCLOUDSTORAGEMAIN = 1;

  private static final int LAYOUT_FRAGMENTCLOUDSTORAGECOUPON = 2;

  private static final int LAYOUT_FRAGMENTCLOUDSTORAGESTATUS = 3;

  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    MethodTrace.enter(8215);
    layoutIds.put(LayoutIds.activity_cloud_storage_main, LAYOUT_ACTIVITYCLOUDSTORAGEMAIN);
    layoutIds.put(LayoutIds.fragment_cloud_storage_coupon, LAYOUT_FRAGMENTCLOUDSTORAGECOUPON);
    layoutIds.put(LayoutIds.fragment_cloud_storage_status, LAYOUT_FRAGMENTCLOUDSTORAGESTATUS);
    MethodTrace.exit(8215);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    MethodTrace.enter(8209);
    // The list is sized for the two mappers it holds: the androidx base-adapters mapper and the
    // mapper from the tplibcomm package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
    MethodTrace.exit(8209);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    MethodTrace.enter(8174);
    // A layout id outside the table gives 0, skips the tag checks, and reaches the final return
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The trace exit runs before each throw so that every enter stays paired with an exit on
        // the failure paths too.
        RuntimeException runtimeException = new RuntimeException("view must have a tag");
        MethodTrace.exit(8174);
        throw runtimeException;
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCLOUDSTORAGEMAIN: {
          // Only this exact tag string passes; any other tag on a known layout throws
          // IllegalArgumentException with the tag it received.
          if("layout/activity_cloud_storage_main_0".equals(tag)) {
            TitleBarPageBinding result;
            result = new TitleBarPageBinding(component, view);
            MethodTrace.exit(8174);
            return result;
          }
          IllegalArgumentException result;
          result = new IllegalArgumentException("The tag for activity_cloud_storage_main is invalid. Received: " + tag);
          MethodTrace.exit(8174);
          throw result;
        }
        case  LAYOUT_FRAGMENTCLOUDSTORAGECOUPON: {
          if("layout/fragment_cloud_storage_coupon_0".equals(tag)) {
            SwipeRecyclerBinding result;
            result = new SwipeRecyclerBinding(component, view);
            MethodTrace.exit(8174);
            return result;
          }
          IllegalArgumentException result;
          result = new IllegalArgumentException("The tag for fragment_cloud_storage_coupon is invalid. Received: " + tag);
          MethodTrace.exit(8174);
          throw result;
        }
        case  LAYOUT_FRAGMENTCLOUDSTORAGESTATUS: {
          if("layout/fragment_cloud_storage_status_0".equals(tag)) {
            DetailActivityBinding result;
            result = new DetailActivityBinding(component, view);
            MethodTrace.exit(8174);
            return result;
          }
          IllegalArgumentException result;
          result = new IllegalArgumentException("The tag for fragment_cloud_storage_status is invalid. Received: " + tag);
          MethodTrace.exit(8174);
          throw result;
        }
      }
    }
    MethodTrace.exit(8174);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    MethodTrace.enter(8185);
    // A null or empty array returns null before any table lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      MethodTrace.exit(8185);
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout the first view must carry a tag or a RuntimeException is thrown; whenever
    // nothing is thrown, this method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        RuntimeException runtimeException = new RuntimeException("view must have a tag");
        MethodTrace.exit(8185);
        throw runtimeException;
      }
    }
    MethodTrace.exit(8185);
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without a map lookup, and an unknown tag also gives 0, the same "not
    // found" value the layoutIds table uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 2 give null, since SparseArray.get returns null for missing keys.
    return InnerBrLookup.sKeys.get(localId);
  }

  /** The binding variable names of this module's layouts by id (app.cloudservice.BR). */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "dataModel");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder accepts, so
   * getLayoutId("layout/fragment_cloud_storage_coupon_0") returns
   * LayoutIds.fragment_cloud_storage_coupon, which layoutIds then maps to 2.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<>(3);

    static {
      sKeys.put("layout/activity_cloud_storage_main_0", LayoutIds.activity_cloud_storage_main);
      sKeys.put("layout/fragment_cloud_storage_coupon_0", LayoutIds.fragment_cloud_storage_coupon);
      sKeys.put("layout/fragment_cloud_storage_status_0", LayoutIds.fragment_cloud_storage_status);
    }
  }
}
