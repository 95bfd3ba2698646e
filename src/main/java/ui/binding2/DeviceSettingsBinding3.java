/*
 * Holds typed references to the views of the device_settings layout, whose root is a LinearLayout.
 * inflate passes a null parent to inflateWithParent, which inflates LayoutIds.device_settings,
 * optionally adds the result to a parent and hands it to bind. bind resolves 38 IDs in a fixed
 * order, covering plain widgets, three SettingItemView entries, two NestedListView lists, two
 * RecyclerViews, a SwipeRefreshLayout and a TitleBar. It constructs the binding only when every
 * one is found, and the first missing ID ends the search with a NullPointerException naming it.
 * Once built, the binding's references never change.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.devicecover.MultiSensorDeviceCover;
import com.jaltatia.uifoundation.list.NestedListView;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 布局绑定类。
 */
public final class DeviceSettingsBinding3 implements ViewBinding {

    /** 根布局 */
    public final LinearLayout rootLayout;

    /**
     * Each field from here on is filled by bind from the ViewIds constant with the matching
     * settings_ name, in the order the fields are listed, and is non-null whenever the binding
     * came from bind; the public constructor itself accepts any values. For example,
     * frameContainer is the view under settings_frame_container, the first ID bind searches.
     */
    public final FrameLayout frameContainer;
    public final ImageView imageIcon;
    /**
     * layoutHeader, layoutTop, layoutBottom, layoutEmpty and layoutAlert are all RelativeLayout,
     * so the constructor tells them apart only by position: 4th, 11th, 12th, 28th and 34th
     * parameter, counting rootLayout as 1st.
     */
    public final RelativeLayout layoutHeader;
    /**
     * textName and textStatus are the 4th and 5th lookups, right after layoutHeader, so a missing
     * layoutHeader means neither was searched.
     */
    public final TextView textName;
    public final TextView textStatus;
    public final LinearLayout layoutContent;
    /**
     * imageIcon, imageSignal, imageArrow and imageBadge are each cast to ImageView in bind, so a
     * different widget type at any of their IDs throws ClassCastException rather than the
     * missing-view error.
     */
    public final ImageView imageSignal;
    public final TextView textDescription;
    public final ImageView imageArrow;
    public final RelativeLayout layoutTop;
    public final RelativeLayout layoutBottom;
    /** 设置项 1 */
    public final SettingItemView settingItemFirst;
    public final ImageView imageBadge;
    /**
     * Typed as MultiSensorDeviceCover because bind casts the view under settings_sensor_cover to
     * exactly that class; the layout must declare that class or a subclass at the ID for the cast
     * to pass.
     */
    public final MultiSensorDeviceCover sensorCover;
    /**
     * The only Button in this binding, looked up right after sensorCover; nothing here attaches a
     * click listener.
     */
    public final Button buttonAction;

    /** 设置项 2 */
    public final SettingItemView settingItemSecond;
    /**
     * layoutSection and layoutSectionTwo sit between settingItemSecond and settingItemThird in the
     * lookup order, so a missing section leaves settingItemThird and all later IDs unsearched.
     */
    public final LinearLayout layoutSection;
    public final LinearLayout layoutSectionTwo;
    /** 设置项 3 */
    public final SettingItemView settingItemThird;
    public final LinearLayout layoutFooter;
    /**
     * Found by ID like any other view; the binding attaches no refresh listener and does not
     * change the refreshing state, so the caller wires both.
     */
    public final SwipeRefreshLayout refreshLayout;
    /** 标题栏 */
    public final TitleBar titleBar;
    /**
     * layoutLeft and layoutRight follow titleBar in the lookup order and share the LinearLayout
     * type with rootLayout, layoutContent, layoutSection, layoutSectionTwo and layoutFooter. Only
     * rootLayout comes from the cast root; the rest are descendants found by ID.
     */
    public final LinearLayout layoutLeft;
    public final LinearLayout layoutRight;
    /**
     * textHint is found after layoutLeft and layoutRight and before listMain; like every TextView
     * here, it is stored without any text set by the binding.
     */
    public final TextView textHint;
    /**
     * listMain and listSecondary share the NestedListView type, so the constructor distinguishes
     * them only by position: listMain is the 27th argument and listSecondary the 35th.
     */
    public final NestedListView listMain;
    public final RelativeLayout layoutEmpty;

    /**
     * The five count TextViews are searched consecutively from settings_text_count1 to
     * settings_text_count5. If, say, settings_text_count3 is missing, count1 and count2 were
     * already found, the message names settings_text_count3, and count4, count5 and every later ID
     * are never searched.
     */
    public final TextView textCount1;
    public final TextView textCount2;
    public final TextView textCount3;
    public final TextView textCount4;
    public final TextView textCount5;
    public final RelativeLayout layoutAlert;
    public final NestedListView listSecondary;
    /**
     * recyclerPrimary and recyclerSecondary are both RecyclerView and are separated by textFooter
     * in both the parameter list and the lookup order, so swapping them in the constructor call
     * compiles silently. Neither gets an adapter or layout manager here.
     */
    public final RecyclerView recyclerPrimary;
    public final TextView textFooter;
    public final RecyclerView recyclerSecondary;
    /**
     * Final lookup in bind, so a binding exists only if settings_text_note is present as well.
     */
    public final TextView textNote;

    /**
     * Stores 39 references, the root plus one per lookup in bind, with no checks of its own.
     * Because the parameters are positional and many share a type, a new view must be inserted at
     * the same place here, in the field list and in the constructor call inside bind. Otherwise
     * views land in the wrong fields without any compile error.
     */
    public DeviceSettingsBinding3(
            LinearLayout rootLayout,
            FrameLayout frameContainer,
            ImageView imageIcon,
            RelativeLayout layoutHeader,
            TextView textName,
            TextView textStatus,
            LinearLayout layoutContent,
            ImageView imageSignal,
            TextView textDescription,
            ImageView imageArrow,
            RelativeLayout layoutTop,
            RelativeLayout layoutBottom,
            SettingItemView settingItemFirst,
            ImageView imageBadge,
            MultiSensorDeviceCover sensorCover,
            Button buttonAction,
            SettingItemView settingItemSecond,
            LinearLayout layoutSection,
            LinearLayout layoutSectionTwo,
            SettingItemView settingItemThird,
            LinearLayout layoutFooter,
            SwipeRefreshLayout refreshLayout,
            TitleBar titleBar,
            LinearLayout layoutLeft,
            LinearLayout layoutRight,
            TextView textHint,
            NestedListView listMain,
            RelativeLayout layoutEmpty,
            TextView textCount1,
            TextView textCount2,
            TextView textCount3,
            TextView textCount4,
            TextView textCount5,
            RelativeLayout layoutAlert,
            NestedListView listSecondary,
            RecyclerView recyclerPrimary,
            TextView textFooter,
            RecyclerView recyclerSecondary,
            TextView textNote) {
        // Plain assignments; no view is looked up or modified, and the fields are final, so each
        // reference is fixed for the binding's lifetime.
        this.rootLayout = rootLayout;
        this.frameContainer = frameContainer;
        this.imageIcon = imageIcon;
        this.layoutHeader = layoutHeader;
        this.textName = textName;
        this.textStatus = textStatus;
        this.layoutContent = layoutContent;
        this.imageSignal = imageSignal;
        this.textDescription = textDescription;
        this.imageArrow = imageArrow;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.settingItemFirst = settingItemFirst;
        this.imageBadge = imageBadge;
        this.sensorCover = sensorCover;
        this.buttonAction = buttonAction;
        this.settingItemSecond = settingItemSecond;
        this.layoutSection = layoutSection;
        this.layoutSectionTwo = layoutSectionTwo;
        this.settingItemThird = settingItemThird;
        this.layoutFooter = layoutFooter;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.textHint = textHint;
        this.listMain = listMain;
        this.layoutEmpty = layoutEmpty;
        this.textCount1 = textCount1;
        this.textCount2 = textCount2;
        this.textCount3 = textCount3;
        this.textCount4 = textCount4;
        this.textCount5 = textCount5;
        this.layoutAlert = layoutAlert;
        this.listSecondary = listSecondary;
        this.recyclerPrimary = recyclerPrimary;
        this.textFooter = textFooter;
        this.recyclerSecondary = recyclerSecondary;
        this.textNote = textNote;
    }

    /**
     * Returns the typed root view container.
     *
     * @return Root {@link #rootLayout} view container.
     */
    public LinearLayout getRootLayout() {
        // Returns the field directly, with no tracing.
        return rootLayout;
    }

    /**
     * Returns the root view of this binding.
     *
     * @return Root {@link #rootLayout} view container.
     */
    @Override
    public View getRoot() {
        // Traced with the same number on begin and end, and end precedes the return.
        MethodTrace.begin(80959);
        // getRoot widens the LinearLayout to View for the ViewBinding contract; both accessors
        // yield the same object.
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.end(80959);
        return linearLayout;
    }

    /**
     * Inflates the layout without a parent and binds its views.
     *
     * @param inflater Layout inflater used to materialize the view hierarchy.
     * @return Fully hydrated {@link DeviceSettingsBinding3} instance.
     */
    public static DeviceSettingsBinding3 inflate(LayoutInflater inflater) {
        // Traced separately from inflateWithParent, which opens and closes its own pair inside
        // this one.
        MethodTrace.begin(80909);
        // Passes null and false: with no parent the inflated root gets no layout parameters from a
        // container. attachToParent must stay false here because inflateWithParent would otherwise
        // call addView on the null parent. Adding the returned root to a hierarchy is left to the
        // caller.
        DeviceSettingsBinding3 deviceSettingsBinding3 = inflateWithParent(inflater, null, false);
        MethodTrace.end(80909);
        return deviceSettingsBinding3;
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param inflater Layout inflater used to materialize the view hierarchy.
     * @param parent Parent used for the layout parameters and, if requested, receiving the inflated view.
     * @param attachToParent Whether to attach to the provided parent immediately.
     * @return Fully hydrated {@link DeviceSettingsBinding3} instance.
     */
    public static DeviceSettingsBinding3 inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.begin(80912);
        // Inflating with attachToRoot false keeps the return value the layout's own LinearLayout
        // root rather than the parent, which bind needs for its cast; a non-null parent still
        // provides the layout parameters.
        View view = inflater.inflate(LayoutIds.device_settings, parent, false);
        // Attachment happens here instead, so parent must be non-null whenever attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(view);
        }
        // Views are bound after any addView, so a missing ID throws with the inflated view already
        // inside parent.
        DeviceSettingsBinding3 deviceSettingsBinding3 = bind(view);
        MethodTrace.end(80912);
        return deviceSettingsBinding3;
    }

    /**
    * Bind the layout by resolving identifiers from the provided view hierarchy.
    *
    * @param rootView Root view of the inflated layout.
    * @return Newly created {@link DeviceSettingsBinding3}.
    */
    public static DeviceSettingsBinding3 bind(View rootView) {
        // Matched by one of two end calls: on the success return or just before the throw.
        MethodTrace.begin(80957);
        // id is overwritten before each search and never after, so it always holds the ID whose
        // lookup failed when control falls to the throw. With settings_frame_container missing,
        // the very first check fails and the message names that ID without any other lookup
        // running.
        int id = ViewIds.settings_frame_container;
        // findChildViewById looks only below rootView, and each result is cast to its field's type
        // before the null check.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        // Thirty-eight lookups nest one inside the other, each reached only when every earlier
        // view was found; the first null drops out of all the nesting at once.
        if (frameLayout != null) {
            id = ViewIds.settings_image_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = ViewIds.settings_layout_header;
                // relativeLayout through relativeLayout5 end up in layoutHeader, layoutTop,
                // layoutBottom, layoutEmpty and layoutAlert, in that order, so the local numbering
                // follows lookup order rather than field names.
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (relativeLayout != null) {
                    id = ViewIds.settings_text_name;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        id = ViewIds.settings_text_status;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView2 != null) {
                            id = ViewIds.settings_layout_content;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (linearLayout != null) {
                                id = ViewIds.settings_image_signal;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (imageView2 != null) {
                                    id = ViewIds.settings_text_description;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView3 != null) {
                                        id = ViewIds.settings_image_arrow;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (imageView3 != null) {
                                            id = ViewIds.settings_layout_top;
                                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (relativeLayout2 != null) {
                                                id = ViewIds.settings_layout_bottom;
                                                RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (relativeLayout3 != null) {
                                                    id = ViewIds.settings_item_first;
                                                    // Cast to SettingItemView; the same cast is repeated
                                                    // for settings_item_second and settings_item_third,
                                                    // and the three results go to the 13th, 17th and
                                                    // 20th constructor parameters.
                                                    SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                    if (settingItemView != null) {
                                                        id = ViewIds.settings_image_badge;
                                                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (imageView4 != null) {
                                                            id = ViewIds.settings_sensor_cover;
                                                            // The cast happens before the null check, so a wrong
                                                            // type at this ID throws ClassCastException even
                                                            // though the view exists.
                                                            MultiSensorDeviceCover multiSensorDeviceCover = (MultiSensorDeviceCover) ViewBindings.findChildViewById(rootView, id);
                                                            if (multiSensorDeviceCover != null) {
                                                                id = ViewIds.settings_button_action;
                                                                Button button = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                if (button != null) {
                                                                    id = ViewIds.settings_item_second;
                                                                    SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (settingItemView2 != null) {
                                                                        id = ViewIds.settings_layout_section;
                                                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (linearLayout2 != null) {
                                                                            id = ViewIds.settings_layout_section_two;
                                                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (linearLayout3 != null) {
                                                                                id = ViewIds.settings_item_third;
                                                                                SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (settingItemView3 != null) {
                                                                                    id = ViewIds.settings_layout_footer;
                                                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (linearLayout4 != null) {
                                                                                        id = ViewIds.settings_refresh_layout;
                                                                                        // The SwipeRefreshLayout and the TitleBar below are
                                                                                        // located like ordinary views; the binding does
                                                                                        // nothing beyond storing them.
                                                                                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (swipeRefreshLayout != null) {
                                                                                            id = ViewIds.settings_title_bar;
                                                                                            // Cast to TitleBar and passed as the 23rd
                                                                                            // constructor parameter, right after the
                                                                                            // SwipeRefreshLayout.
                                                                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (titleBar != null) {
                                                                                                id = ViewIds.settings_layout_left;
                                                                                                LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (linearLayout5 != null) {
                                                                                                    id = ViewIds.settings_layout_right;
                                                                                                    LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (linearLayout6 != null) {
                                                                                                        id = ViewIds.settings_text_hint;
                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (textView4 != null) {
                                                                                                            id = ViewIds.settings_list_main;
                                                                                                            // First of the two NestedListView lookups; the
                                                                                                            // second, settings_list_secondary, comes eight
                                                                                                            // lookups later, after layoutEmpty, the count texts
                                                                                                            // and layoutAlert.
                                                                                                            NestedListView nestedListView = (NestedListView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (nestedListView != null) {
                                                                                                                id = ViewIds.settings_layout_empty;
                                                                                                                RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (relativeLayout4 != null) {
                                                                                                                    id = ViewIds.settings_text_count1;
                                                                                                                    // count1 to count5 are held in textView5 through
                                                                                                                    // textView9. The local numbering is offset by four
                                                                                                                    // because textView to textView4 already hold name,
                                                                                                                    // status, description and hint.
                                                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (textView5 != null) {
                                                                                                                        id = ViewIds.settings_text_count2;
                                                                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (textView6 != null) {
                                                                                                                            id = ViewIds.settings_text_count3;
                                                                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (textView7 != null) {
                                                                                                                                id = ViewIds.settings_text_count4;
                                                                                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (textView8 != null) {
                                                                                                                                    id = ViewIds.settings_text_count5;
                                                                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (textView9 != null) {
                                                                                                                                        id = ViewIds.settings_layout_alert;
                                                                                                                                        RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (relativeLayout5 != null) {
                                                                                                                                            id = ViewIds.settings_list_secondary;
                                                                                                                                            NestedListView nestedListView2 = (NestedListView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (nestedListView2 != null) {
                                                                                                                                                id = ViewIds.settings_recycler_primary;
                                                                                                                                                // recyclerView and recyclerView2 are passed to the
                                                                                                                                                // constructor in that order, matching
                                                                                                                                                // recyclerPrimary and then recyclerSecondary.
                                                                                                                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (recyclerView != null) {
                                                                                                                                                    id = ViewIds.settings_text_footer;
                                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                        id = ViewIds.settings_recycler_secondary;
                                                                                                                                                        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (recyclerView2 != null) {
                                                                                                                                                            id = ViewIds.settings_text_note;
                                                                                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            // The last check; only when it passes does the
                                                                                                                                                            // constructor run.
                                                                                                                                                            if (textView11 != null) {
                                                                                                                                                                // rootView is cast to LinearLayout only after all 38
                                                                                                                                                                // lookups pass, so a root of another type survives
                                                                                                                                                                // every search and fails here with
                                                                                                                                                                // ClassCastException. The 39 arguments must follow
                                                                                                                                                                // the constructor's order exactly.
                                                                                                                                                                DeviceSettingsBinding3 deviceSettingsBinding3 = new DeviceSettingsBinding3((LinearLayout) rootView, frameLayout, imageView, relativeLayout, textView, textView2, linearLayout, imageView2, textView3, imageView3, relativeLayout2, relativeLayout3, settingItemView, imageView4, multiSensorDeviceCover, button, settingItemView2, linearLayout2, linearLayout3, settingItemView3, linearLayout4, swipeRefreshLayout, titleBar, linearLayout5, linearLayout6, textView4, nestedListView, relativeLayout4, textView5, textView6, textView7, textView8, textView9, relativeLayout5, nestedListView2, recyclerView, textView10, recyclerView2, textView11);
                                                                                                                                                                // Closes the trace before returning the binding.
                                                                                                                                                                MethodTrace.end(80957);
                                                                                                                                                                return deviceSettingsBinding3;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName expands id into its full
        // package:type/entry name so the message identifies the layout entry, for example the
        // settings_text_count3 entry in the case above. Callers handling a missing view must catch
        // NullPointerException.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // end precedes the throw so the begin at entry is matched on the failure path too.
        MethodTrace.end(80957);
        throw nullPointerException;
    }
}
