/*
 * Resolves a layout resource id and the tag on an inflated root view into the binding object for
 * one of this module's eleven layouts, and offers reverse lookups from tag string to layout id and
 * from variable id to variable name. getDataBinder first turns the resource id into a small index
 * through layoutIds, then checks the view's tag against the one string that layout expects before
 * building the binding. collectDependencies hands out the mappers of two other libraries. The
 * traced methods call MethodTrace.exit before each return or throw, so every enter is matched by
 * an exit.
 */
package com.jaltatia.tpdevicesettingimplmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tracelog.MethodTrace;

import ui.binding2.ClockSettingBinding;
import ui.binding2.DashboardFragmentBinding;
import ui.binding2.MusicSdInfoBinding2;
import ui.binding2.MusicSdInfoBindingImpl;
import ui.binding2.PlugInfoBinding;
import ui.binding2.PowerDetailBinding;
import ui.binding2.SeekBarTextBinding;
import ui.binding2.SettingItemsBinding2;
import ui.binding2.SettingItemsBinding9;
import ui.binding2.OblaVikBinding2;
import ui.binding2.TabPagerBinding2;

/**
 * Both lookup tables are static and filled once by class initializers, so every instance reads the
 * same tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the internal binding indices used in getDataBinder.
    public static final SparseIntArray layoutIds;

    static {
        // Indices run from 1 to 11 and match the switch cases in getDataBinder one for one. Index
        // 0 is left unused because SparseIntArray.get returns 0 for a key it lacks, and
        // getDataBinder reads 0 as an unknown layout. Adding a layout needs a new index here, a
        // new case there and a new tag entry in InnerLayoutIdLookup.
        MethodTrace.enter(4323);
        // The capacity equals the number of entries put below.
        layoutIds = new SparseIntArray(11);
        layoutIds.put(ResourceIds2.activity_device_music_play, 1);
        layoutIds.put(ResourceIds2.fragment_low_power_battery, 2);
        layoutIds.put(ResourceIds2.fragment_music_list, 3);
        layoutIds.put(ResourceIds2.fragment_pir_detection, 4);
        layoutIds.put(ResourceIds2.fragment_pir_detection_distance, 5);
        layoutIds.put(ResourceIds2.fragment_setting_osd_info, 6);
        layoutIds.put(ResourceIds2.fragment_setting_video_stream_info, 7);
        layoutIds.put(ResourceIds2.fragment_solar_controller_data_statistics, 8);
        layoutIds.put(ResourceIds2.fragment_solar_controller_status_statistics, 9);
        layoutIds.put(ResourceIds2.fragment_song_list, 10);
        layoutIds.put(ResourceIds2.item_ai_plug, 11);
        MethodTrace.exit(4323);
    }

    /**
     * Returns a new list on each call, holding one mapper from the androidx base adapters library
     * and then one from the com.jaltatia.tplibcomm module.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        MethodTrace.enter(4317);
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jaltatia.tplibcomm.DataBinderMapperImpl());
        MethodTrace.exit(4317);
        return result;
    }

    /**
     * Example: the id fragment_song_list maps to index 10, so the view's tag must equal
     * "layout/fragment_song_list_0", and a MusicSdInfoBinding2 is built from the component and
     * view. Any other tag throws IllegalArgumentException naming the layout and the received tag.
     * A layout id absent from layoutIds yields null without the tag being read.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        MethodTrace.enter(4306);
        // A missing key gives 0, which the check below treats as a layout outside this module.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A tag is required only for known layouts. A null tag throws RuntimeException before
            // any case is chosen, so even a correct layout id fails without one.
            if (tag == null) {
                RuntimeException runtimeException = new RuntimeException("view must have a tag");
                MethodTrace.exit(4306);
                throw runtimeException;
            }
            // Each case accepts exactly one tag, the layout name wrapped as "layout/<name>_0". The
            // same strings are the keys of InnerLayoutIdLookup, so a change to one must be
            // mirrored in the other.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_device_music_play_0".equals(tag)) {
                        TabPagerBinding2 binding = new TabPagerBinding2(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for activity_device_music_play is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 2: {
                    if ("layout/fragment_low_power_battery_0".equals(tag)) {
                        PowerDetailBinding binding = new PowerDetailBinding(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_low_power_battery is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 3: {
                    if ("layout/fragment_music_list_0".equals(tag)) {
                        MusicSdInfoBindingImpl binding = new MusicSdInfoBindingImpl(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_music_list is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 4: {
                    if ("layout/fragment_pir_detection_0".equals(tag)) {
                        SettingItemsBinding9 binding = new SettingItemsBinding9(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_pir_detection is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 5: {
                    if ("layout/fragment_pir_detection_distance_0".equals(tag)) {
                        SeekBarTextBinding binding = new SeekBarTextBinding(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_pir_detection_distance is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 6: {
                    if ("layout/fragment_setting_osd_info_0".equals(tag)) {
                        ClockSettingBinding binding = new ClockSettingBinding(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_setting_osd_info is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 7: {
                    if ("layout/fragment_setting_video_stream_info_0".equals(tag)) {
                        SettingItemsBinding2 binding = new SettingItemsBinding2(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_setting_video_stream_info is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 8: {
                    if ("layout/fragment_solar_controller_data_statistics_0".equals(tag)) {
                        OblaVikBinding2 binding = new OblaVikBinding2(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_solar_controller_data_statistics is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 9: {
                    if ("layout/fragment_solar_controller_status_statistics_0".equals(tag)) {
                        DashboardFragmentBinding binding = new DashboardFragmentBinding(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_solar_controller_status_statistics is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 10: {
                    if ("layout/fragment_song_list_0".equals(tag)) {
                        MusicSdInfoBinding2 binding = new MusicSdInfoBinding2(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for fragment_song_list is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                case 11: {
                    if ("layout/item_ai_plug_0".equals(tag)) {
                        PlugInfoBinding binding = new PlugInfoBinding(bindingComponent, view);
                        MethodTrace.exit(4306);
                        return binding;
                    }
                    IllegalArgumentException e = new IllegalArgumentException("The tag for item_ai_plug is invalid. Received: " + tag);
                    MethodTrace.exit(4306);
                    throw e;
                }
                // Every index put into layoutIds has a case, so this branch is reached only if an
                // entry is added there without a matching case here; it then falls through to the
                // null return.
                default:
            }
        }
        // Reached when layoutIds has no entry for the id, or through the default branch.
        MethodTrace.exit(4306);
        return null;
    }

    /**
     * For layouts inflated into several root views. A null or empty array returns null. For a
     * known layout only the first view's tag is checked, and no branch builds a binding, so every
     * path that does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        MethodTrace.enter(4308);
        if (views != null && views.length != 0) {
            int localizedLayoutId = layoutIds.get(layoutId);
            if (localizedLayoutId > 0) {
                // Only views[0] is read; a null tag there throws RuntimeException, as in the
                // single-view method.
                final Object tag = views[0].getTag();
                if (tag == null) {
                    RuntimeException runtimeException = new RuntimeException("view must have a tag");
                    MethodTrace.exit(4308);
                    throw runtimeException;
                }
                MethodTrace.exit(4308);
                return null;
            }
            MethodTrace.exit(4308);
            return null;
        }
        MethodTrace.exit(4308);
        return null;
    }

    /**
     * The reverse of the tag checks in getDataBinder: a tag such as "layout/item_ai_plug_0" gives
     * ResourceIds2.item_ai_plug, while a null or unlisted tag gives 0 rather than throwing.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The null check comes before unboxing, because unboxing a missing entry directly would
        // throw NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks up a variable name in InnerBrLookup. Id 0 gives "_all", and any id not put there gives
     * null, as SparseArray.get does for absent keys.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /** The binding variable names of this module's layouts by id (StateCodes: 1 the plug bean, 2 the view model). */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "plugBean");
            sKeys.put(2, "viewModel");
        }
    }

    /**
     * Keyed by the exact tag strings that getDataBinder compares against. The values are the same
     * ResourceIds2 constants used as keys in layoutIds, so an id returned by getLayoutId can be
     * passed straight back to getDataBinder.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(11);

        static {
            sKeys.put("layout/activity_device_music_play_0", ResourceIds2.activity_device_music_play);
            sKeys.put("layout/fragment_low_power_battery_0", ResourceIds2.fragment_low_power_battery);
            sKeys.put("layout/fragment_music_list_0", ResourceIds2.fragment_music_list);
            sKeys.put("layout/fragment_pir_detection_0", ResourceIds2.fragment_pir_detection);
            sKeys.put("layout/fragment_pir_detection_distance_0", ResourceIds2.fragment_pir_detection_distance);
            sKeys.put("layout/fragment_setting_osd_info_0", ResourceIds2.fragment_setting_osd_info);
            sKeys.put("layout/fragment_setting_video_stream_info_0", ResourceIds2.fragment_setting_video_stream_info);
            sKeys.put("layout/fragment_solar_controller_data_statistics_0", ResourceIds2.fragment_solar_controller_data_statistics);
            sKeys.put("layout/fragment_solar_controller_status_statistics_0", ResourceIds2.fragment_solar_controller_status_statistics);
            sKeys.put("layout/fragment_song_list_0", ResourceIds2.fragment_song_list);
            sKeys.put("layout/item_ai_plug_0", ResourceIds2.item_ai_plug);
        }
    }
}
