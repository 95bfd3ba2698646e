/*
 * Re-exports resource ids of com.jaltatia.ipc.R under nested classes named like R's own kinds,
 * color, drawable, id, layout, string and style, so a caller writes
 * AppResources.id.search_cancel_btn where it would write R.id.search_cancel_btn. Every field holds
 * the value of the R field with the same kind and name, and the class has no methods and no state
 * beyond these constants.
 */
package com.jaltatia.tpdiscover;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class AppResources {
    /**
     * Color resource ids; like every field here they are plain ints, so the compiler does not stop
     * one kind of id being passed where another kind is expected.
     */
    public static final class color {
        public static final int black_80 = R.color.black_80;
        public static final int color_divider = R.color.color_divider;
    }
    /**
     * Drawable ids, kept in name order like the other groups, so a new entry goes in its
     * alphabetical place.
     */
    public static final class drawable {
        public static final int favorite_fill_red_normal = R.drawable.favorite_fill_red_normal;
        public static final int selector_case_type_filter_checked = R.drawable.selector_case_type_filter_checked;
        public static final int selector_case_type_filter_unchecked = R.drawable.selector_case_type_filter_unchecked;
        public static final int selector_favorite_detail_unchecked = R.drawable.selector_favorite_detail_unchecked;
        public static final int shape_discover_search_item_collection_bg = R.drawable.shape_discover_search_item_collection_bg;
    }
    /**
     * View ids; findViewById with one of these finds a view only in a hierarchy inflated from a
     * layout that declares that id and returns null otherwise, so each id is tied to the layouts
     * that use it rather than to this class.
     */
    public static final class id {
        /**
         * Ids with the case_detail_ prefix; the product_detail_ ids further down carry the same
         * back_btn, share_btn and wv endings but are separate ids.
         */
        public static final int case_detail_back_btn = R.id.case_detail_back_btn;
        public static final int case_detail_cover_iv = R.id.case_detail_cover_iv;
        public static final int case_detail_share_btn = R.id.case_detail_share_btn;
        public static final int case_detail_wv = R.id.case_detail_wv;
        /**
         * Ids with the case_list_ prefix, including the case_list_screen_ group with its own
         * title, confirm and cancel ids.
         */
        public static final int case_list_filter_no_item_content_tv = R.id.case_list_filter_no_item_content_tv;
        public static final int case_list_filter_no_item_iv = R.id.case_list_filter_no_item_iv;
        public static final int case_list_next_iv = R.id.case_list_next_iv;
        public static final int case_list_no_item_ll = R.id.case_list_no_item_ll;
        public static final int case_list_no_item_undo_tv = R.id.case_list_no_item_undo_tv;
        public static final int case_list_screen_cancel_btn = R.id.case_list_screen_cancel_btn;
        public static final int case_list_screen_confirm_btn = R.id.case_list_screen_confirm_btn;
        public static final int case_list_screen_layout = R.id.case_list_screen_layout;
        public static final int case_list_screen_need_rlv = R.id.case_list_screen_need_rlv;
        public static final int case_list_screen_need_title_tv = R.id.case_list_screen_need_title_tv;
        public static final int case_list_screen_scene_rlv = R.id.case_list_screen_scene_rlv;
        public static final int case_list_screen_scene_title_tv = R.id.case_list_screen_scene_title_tv;
        public static final int case_list_screen_title_tv = R.id.case_list_screen_title_tv;
        public static final int case_list_tab_layout = R.id.case_list_tab_layout;
        public static final int case_list_vp = R.id.case_list_vp;
        public static final int case_list_vp_item_rv = R.id.case_list_vp_item_rv;
        public static final int case_primary_all_1_btn = R.id.case_primary_all_1_btn;
        public static final int case_primary_all_2_btn = R.id.case_primary_all_2_btn;
        public static final int case_primary_first_fl = R.id.case_primary_first_fl;
        public static final int case_primary_great_case_rv = R.id.case_primary_great_case_rv;
        public static final int case_primary_new_case_rv = R.id.case_primary_new_case_rv;
        public static final int case_primary_recent_read_rv = R.id.case_primary_recent_read_rv;
        public static final int case_primary_scrollView = R.id.case_primary_scrollView;
        public static final int case_primary_searchView = R.id.case_primary_searchView;
        public static final int case_primaryclass_case_name_fl = R.id.case_primaryclass_case_name_fl;
        public static final int case_primaryclass_defaultll = R.id.case_primaryclass_defaultll;
        public static final int caselist_back_iv = R.id.caselist_back_iv;
        /**
         * The dialog_ ids here and the tv_dialog_ and view_dialog_ pairs further down are separate
         * ids, so a lookup must use the one its layout declares.
         */
        public static final int dialog_listview = R.id.dialog_listview;
        public static final int dialog_title = R.id.dialog_title;
        public static final int fragment_discover_appbar_layout = R.id.fragment_discover_appbar_layout;
        public static final int fragment_discover_tab_layout = R.id.fragment_discover_tab_layout;
        public static final int fragment_discover_vp = R.id.fragment_discover_vp;
        public static final int product_detail_back_btn = R.id.product_detail_back_btn;
        public static final int product_detail_share_btn = R.id.product_detail_share_btn;
        public static final int product_detail_wv = R.id.product_detail_wv;
        /**
         * Ids with the search_ prefix, from the result frames and lists to the history and
         * recommended frames.
         */
        public static final int search_all_case_result_frame = R.id.search_all_case_result_frame;
        public static final int search_all_case_result_rlv = R.id.search_all_case_result_rlv;
        public static final int search_all_product_result_frame = R.id.search_all_product_result_frame;
        public static final int search_all_product_result_rlv = R.id.search_all_product_result_rlv;
        public static final int search_all_result_frame = R.id.search_all_result_frame;
        public static final int search_cancel_btn = R.id.search_cancel_btn;
        public static final int search_case_refresh_layout = R.id.search_case_refresh_layout;
        public static final int search_case_result_rlv = R.id.search_case_result_rlv;
        public static final int search_divider = R.id.search_divider;
        public static final int search_history_collection_view = R.id.search_history_collection_view;
        public static final int search_history_delete_btn = R.id.search_history_delete_btn;
        public static final int search_history_divider = R.id.search_history_divider;
        public static final int search_history_frame = R.id.search_history_frame;
        public static final int search_no_result_frame = R.id.search_no_result_frame;
        public static final int search_product_refresh_layout = R.id.search_product_refresh_layout;
        public static final int search_product_result_rlv = R.id.search_product_result_rlv;
        public static final int search_recommended_frame = R.id.search_recommended_frame;
        public static final int search_searchView = R.id.search_searchView;
        public static final int tv_dialog_cancel = R.id.tv_dialog_cancel;
        public static final int tv_dialog_confirm = R.id.tv_dialog_confirm;
        public static final int view_container_option = R.id.view_container_option;
        public static final int view_dialog_cancel = R.id.view_dialog_cancel;
        public static final int view_dialog_confirm = R.id.view_dialog_confirm;
    }
    /**
     * Layout ids. Ten of these names, such as activity_search and discover_fragment, appear in the
     * layout table of DataBinderMapperImpl; case_fragment, dialog_bottom_list,
     * item_dialog_bottom_list and product_fragment do not, so that mapper returns null for layouts
     * of those names.
     */
    public static final class layout {
        public static final int activity_search = R.layout.activity_search;
        public static final int case_detail_fragment = R.layout.case_detail_fragment;
        public static final int case_fragment = R.layout.case_fragment;
        public static final int case_history_new_item_vh = R.layout.case_history_new_item_vh;
        public static final int case_list_fragment = R.layout.case_list_fragment;
        public static final int case_list_vh = R.layout.case_list_vh;
        public static final int case_list_vp_item_view = R.layout.case_list_vp_item_view;
        public static final int case_primary_class_fragment = R.layout.case_primary_class_fragment;
        public static final int dialog_bottom_list = R.layout.dialog_bottom_list;
        public static final int discover_fragment = R.layout.discover_fragment;
        public static final int item_dialog_bottom_list = R.layout.item_dialog_bottom_list;
        public static final int product_detail_fragment = R.layout.product_detail_fragment;
        public static final int product_fragment = R.layout.product_fragment;
        public static final int product_list_fragment = R.layout.product_list_fragment;
    }
    /**
     * String ids; getString on a Context or Resources turns one into the text for the current
     * locale.
     */
    public static final class string {
        public static final int common_cancel = R.string.common_cancel;
        public static final int common_ok = R.string.common_ok;
        public static final int favorite_checked = R.string.favorite_checked;
        public static final int favorite_unchecked = R.string.favorite_unchecked;
    }
    /**
     * Style ids go to calls that take a theme or style resource, such as the theme argument of a
     * dialog constructor.
     */
    public static final class style {
        public static final int BottomDialog = R.style.BottomDialog;
    }
}
