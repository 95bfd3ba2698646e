/*
 * Resolves the discover module's layouts to bindings in two steps: INTERNAL_LAYOUT_ID_LOOKUP turns
 * an R.layout id into a local constant from 1 to 13, and getDataBinder switches on that constant,
 * checks the root view's tag and builds the binding. getLayoutId goes the other way, from a root
 * tag to the R.layout id, and convertBrIdToString turns a BR id into its variable name; both read
 * tables held in static nested classes, which Java initializes on first use. Each table is filled
 * once in a static initializer and only read afterwards.
 */
package com.jaltatia.tpdiscover;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.jaltatia.tpdiscover.databinding.ActivitySearchBindingImpl;
import com.jaltatia.tpdiscover.databinding.CaseDetailFragmentBindingImpl;
import com.jaltatia.tpdiscover.databinding.CaseHistoryNewItemVhBindingImpl;
import com.jaltatia.tpdiscover.databinding.CaseListFragmentBindingImpl;
import com.jaltatia.tpdiscover.databinding.CaseListVhBindingImpl;
import com.jaltatia.tpdiscover.databinding.CaseListVpItemViewBindingImpl;
import com.jaltatia.tpdiscover.databinding.CasePrimaryClassFragmentBindingImpl;
import com.jaltatia.tpdiscover.databinding.DiscoverFragmentBindingImpl;
import com.jaltatia.tpdiscover.databinding.ProductDetailFragmentBindingImpl;
import com.jaltatia.tpdiscover.databinding.ProductListFragmentBindingImpl;
import com.jaltatia.tpdiscover.databinding.ProductListScreenPopupViewBindingImpl;
import com.jaltatia.tpdiscover.databinding.ProductListScreenVhBindingImpl;
import com.jaltatia.tpdiscover.databinding.ProductListTagTitleVhBindingImpl;

/**
 * The discover module's data-binding mapper: the layouts whose generated bindings the module holds,
 * by layout id and by root tag ("layout/<name>_0"), and their binding variable names ({@link BR}).
 * A layout that is not one of them returns null, so the app's merged mapper asks the next mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * marks a layout of another module.
     */
    private static final int LAYOUT_ACTIVITYSEARCH = 1;

    private static final int LAYOUT_CASEDETAILFRAGMENT = 2;

    private static final int LAYOUT_CASEHISTORYNEWITEMVH = 3;

    private static final int LAYOUT_CASELISTFRAGMENT = 4;

    private static final int LAYOUT_CASELISTVH = 5;

    private static final int LAYOUT_CASELISTVPITEMVIEW = 6;

    private static final int LAYOUT_CASEPRIMARYCLASSFRAGMENT = 7;

    private static final int LAYOUT_DISCOVERFRAGMENT = 8;

    private static final int LAYOUT_PRODUCTDETAILFRAGMENT = 9;

    private static final int LAYOUT_PRODUCTLISTFRAGMENT = 10;

    private static final int LAYOUT_PRODUCTLISTSCREENPOPUPVIEW = 11;

    private static final int LAYOUT_PRODUCTLISTSCREENVH = 12;

    private static final int LAYOUT_PRODUCTLISTTAGTITLEVH = 13;

    /**
     * Sized for the thirteen layouts put below; read by both getDataBinder methods.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_detail_fragment, LAYOUT_CASEDETAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_history_new_item_vh, LAYOUT_CASEHISTORYNEWITEMVH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_list_fragment, LAYOUT_CASELISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_list_vh, LAYOUT_CASELISTVH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_list_vp_item_view, LAYOUT_CASELISTVPITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_primary_class_fragment, LAYOUT_CASEPRIMARYCLASSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discover_fragment, LAYOUT_DISCOVERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_fragment, LAYOUT_PRODUCTDETAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_list_fragment, LAYOUT_PRODUCTLISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_list_screen_popup_view, LAYOUT_PRODUCTLISTSCREENPOPUPVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_list_screen_vh, LAYOUT_PRODUCTLISTSCREENVH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_list_tag_title_vh, LAYOUT_PRODUCTLISTTAGTITLEVH);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id yields 0, which skips the switch and returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag throws instead of returning null, so the root
            // of each such layout must carry its tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Adding a layout takes a constant, an entry in both lookup tables and a case here;
            // without the case its id falls through to null.
            switch (localizedLayoutId) {
                // Each case accepts just the exact tag of its own layout; e.g. a case_list_vh root
                // passed with the case_list_fragment id has tag layout/case_list_vh_0 and throws
                // IllegalArgumentException naming that tag.
                case LAYOUT_ACTIVITYSEARCH: {
                    if ("layout/activity_search_0".equals(tag)) {
                        return new ActivitySearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                }
                case LAYOUT_CASEDETAILFRAGMENT: {
                    if ("layout/case_detail_fragment_0".equals(tag)) {
                        return new CaseDetailFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for case_detail_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_CASEHISTORYNEWITEMVH: {
                    if ("layout/case_history_new_item_vh_0".equals(tag)) {
                        return new CaseHistoryNewItemVhBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for case_history_new_item_vh is invalid. Received: " + tag);
                }
                case LAYOUT_CASELISTFRAGMENT: {
                    if ("layout/case_list_fragment_0".equals(tag)) {
                        return new CaseListFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for case_list_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_CASELISTVH: {
                    if ("layout/case_list_vh_0".equals(tag)) {
                        return new CaseListVhBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for case_list_vh is invalid. Received: " + tag);
                }
                case LAYOUT_CASELISTVPITEMVIEW: {
                    if ("layout/case_list_vp_item_view_0".equals(tag)) {
                        return new CaseListVpItemViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for case_list_vp_item_view is invalid. Received: " + tag);
                }
                case LAYOUT_CASEPRIMARYCLASSFRAGMENT: {
                    if ("layout/case_primary_class_fragment_0".equals(tag)) {
                        return new CasePrimaryClassFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for case_primary_class_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_DISCOVERFRAGMENT: {
                    if ("layout/discover_fragment_0".equals(tag)) {
                        return new DiscoverFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for discover_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PRODUCTDETAILFRAGMENT: {
                    if ("layout/product_detail_fragment_0".equals(tag)) {
                        return new ProductDetailFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_detail_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PRODUCTLISTFRAGMENT: {
                    if ("layout/product_list_fragment_0".equals(tag)) {
                        return new ProductListFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_list_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PRODUCTLISTSCREENPOPUPVIEW: {
                    if ("layout/product_list_screen_popup_view_0".equals(tag)) {
                        return new ProductListScreenPopupViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_list_screen_popup_view is invalid. Received: " + tag);
                }
                case LAYOUT_PRODUCTLISTSCREENVH: {
                    if ("layout/product_list_screen_vh_0".equals(tag)) {
                        return new ProductListScreenVhBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_list_screen_vh is invalid. Received: " + tag);
                }
                // The switch has no default branch, so a constant in the table without a case
                // would fall through to null.
                case LAYOUT_PRODUCTLISTTAGTITLEVH: {
                    if ("layout/product_list_tag_title_vh_0".equals(tag)) {
                        return new ProductListTagTitleVhBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_list_tag_title_vh is invalid. Received: " + tag);
                }
            }
        }
        // Null for layouts outside this module; the caller then asks other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Guards views[0] below; an absent or empty array gives null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, and a known layout still returns null after
            // the check, since no case here builds a binding from several roots.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // none of the module's layouts has a merge root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the value for an unknown layout.
        if (tag == null) {
            return 0;
        }
        // A tag not in the table, e.g. one with a different suffix, also gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id outside 0 to 8 returns null, as SparseArray.get does for a missing key.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // One dependency, so the list is sized 1.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new instance on each call; the caller asks it for layouts this mapper does not know.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Nine entries, one per BR id from 0 to 8, each named like its BR field.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(9);

        static {
            // Keyed by the BR constants rather than literal numbers, so the table follows any
            // change to BR's values.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.checked, "checked");
            sKeys.put(BR.favorite, "favorite");
            sKeys.put(BR.historyCase, "historyCase");
            sKeys.put(BR.newCase, "newCase");
            sKeys.put(BR.refreshing, "refreshing");
            sKeys.put(BR.searchMode, "searchMode");
            sKeys.put(BR.selected, "selected");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keyed by root tag; the values are the same R.layout ids that INTERNAL_LAYOUT_ID_LOOKUP
         * maps, so an id found here can be passed straight to getDataBinder.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(13);

        static {
            sKeys.put("layout/activity_search_0", R.layout.activity_search);
            sKeys.put("layout/case_detail_fragment_0", R.layout.case_detail_fragment);
            sKeys.put("layout/case_history_new_item_vh_0", R.layout.case_history_new_item_vh);
            sKeys.put("layout/case_list_fragment_0", R.layout.case_list_fragment);
            sKeys.put("layout/case_list_vh_0", R.layout.case_list_vh);
            sKeys.put("layout/case_list_vp_item_view_0", R.layout.case_list_vp_item_view);
            sKeys.put("layout/case_primary_class_fragment_0", R.layout.case_primary_class_fragment);
            sKeys.put("layout/discover_fragment_0", R.layout.discover_fragment);
            sKeys.put("layout/product_detail_fragment_0", R.layout.product_detail_fragment);
            sKeys.put("layout/product_list_fragment_0", R.layout.product_list_fragment);
            sKeys.put("layout/product_list_screen_popup_view_0", R.layout.product_list_screen_popup_view);
            sKeys.put("layout/product_list_screen_vh_0", R.layout.product_list_screen_vh);
            // Each key here must equal the tag checked in the matching getDataBinder case, or
            // getLayoutId and getDataBinder would disagree about that layout.
            sKeys.put("layout/product_list_tag_title_vh_0", R.layout.product_list_tag_title_vh);
        }
    }
}
