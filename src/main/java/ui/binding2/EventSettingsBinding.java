package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.tplibcomm.ui.view.SettingEventChooseItemView;
import tracelog.MethodTrace;

/**
 * Holds the views of one inflated event settings layout. Every field is set once by the
 * constructor, and a binding made through bind() has every field non-null, because bind() throws
 * before constructing if any view is missing.
 */
public final class EventSettingsBinding implements ViewBinding {
    public final NestedScrollView rootScrollView;

    public final SettingEventChooseItemView itemOne;
    public final SettingEventChooseItemView itemTwo;
    public final SettingEventChooseItemView itemThree;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    public final LinearLayout rowSix;
    public final View divider;
    public final LinearLayout rowSeven;
    public final SettingEventChooseItemView itemFour;
    public final SettingEventChooseItemView itemFive;
    public final SettingEventChooseItemView itemSix;
    public final SettingEventChooseItemView itemSeven;
    public final SettingEventChooseItemView itemEight;
    public final SettingEventChooseItemView itemNine;
    public final SettingEventChooseItemView itemTen;
    public final SettingEventChooseItemView itemEleven;
    public final SettingEventChooseItemView itemTwelve;
    public final SettingEventChooseItemView itemThirteen;
    public final SettingEventChooseItemView itemFourteen;
    public final SettingEventChooseItemView itemFifteen;
    public final SettingEventChooseItemView itemSixteen;
    public final SettingEventChooseItemView itemSeventeen;
    public final SettingEventChooseItemView itemEighteen;
    public final SettingEventChooseItemView itemNineteen;
    public final SettingEventChooseItemView itemTwenty;
    public final SettingEventChooseItemView itemTwentyOne;
    public final SettingEventChooseItemView itemTwentyTwo;
    public final RelativeLayout headerLayout;
    public final ImageView headerIcon;
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final SettingEventChooseItemView itemTwentyThree;
    public final SettingEventChooseItemView itemTwentyFour;
    public final SettingEventChooseItemView itemTwentyFive;
    public final SettingEventChooseItemView itemTwentySix;
    public final SettingEventChooseItemView itemTwentySeven;
    public final SettingEventChooseItemView itemTwentyEight;

    /**
     * Parameter order has to match the argument list in bind(). Nothing is checked here, so a
     * binding built directly can hold nulls that bind() would have rejected.
     */
    public EventSettingsBinding(
            NestedScrollView rootScrollView,
            SettingEventChooseItemView itemOne,
            SettingEventChooseItemView itemTwo,
            SettingEventChooseItemView itemThree,
            LinearLayout rowOne,
            LinearLayout rowTwo,
            LinearLayout rowThree,
            LinearLayout rowFour,
            LinearLayout rowFive,
            LinearLayout rowSix,
            View divider,
            LinearLayout rowSeven,
            SettingEventChooseItemView itemFour,
            SettingEventChooseItemView itemFive,
            SettingEventChooseItemView itemSix,
            SettingEventChooseItemView itemSeven,
            SettingEventChooseItemView itemEight,
            SettingEventChooseItemView itemNine,
            SettingEventChooseItemView itemTen,
            SettingEventChooseItemView itemEleven,
            SettingEventChooseItemView itemTwelve,
            SettingEventChooseItemView itemThirteen,
            SettingEventChooseItemView itemFourteen,
            SettingEventChooseItemView itemFifteen,
            SettingEventChooseItemView itemSixteen,
            SettingEventChooseItemView itemSeventeen,
            SettingEventChooseItemView itemEighteen,
            SettingEventChooseItemView itemNineteen,
            SettingEventChooseItemView itemTwenty,
            SettingEventChooseItemView itemTwentyOne,
            SettingEventChooseItemView itemTwentyTwo,
            RelativeLayout headerLayout,
            ImageView headerIcon,
            TextView headerTitle,
            TextView headerSubtitle,
            SettingEventChooseItemView itemTwentyThree,
            SettingEventChooseItemView itemTwentyFour,
            SettingEventChooseItemView itemTwentyFive,
            SettingEventChooseItemView itemTwentySix,
            SettingEventChooseItemView itemTwentySeven,
            SettingEventChooseItemView itemTwentyEight) {
        this.rootScrollView = rootScrollView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.divider = divider;
        this.rowSeven = rowSeven;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.itemEight = itemEight;
        this.itemNine = itemNine;
        this.itemTen = itemTen;
        this.itemEleven = itemEleven;
        this.itemTwelve = itemTwelve;
        this.itemThirteen = itemThirteen;
        this.itemFourteen = itemFourteen;
        this.itemFifteen = itemFifteen;
        this.itemSixteen = itemSixteen;
        this.itemSeventeen = itemSeventeen;
        this.itemEighteen = itemEighteen;
        this.itemNineteen = itemNineteen;
        this.itemTwenty = itemTwenty;
        this.itemTwentyOne = itemTwentyOne;
        this.itemTwentyTwo = itemTwentyTwo;
        this.headerLayout = headerLayout;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.itemTwentyThree = itemTwentyThree;
        this.itemTwentyFour = itemTwentyFour;
        this.itemTwentyFive = itemTwentyFive;
        this.itemTwentySix = itemTwentySix;
        this.itemTwentySeven = itemTwentySeven;
        this.itemTwentyEight = itemTwentyEight;
    }

    public static EventSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Each begin is matched by an end with the same number before the method returns. Any new
        // return path needs its own end call.
        MethodTrace.begin(85329);
        // The layout is always inflated with attachToParent false, so the call returns the
        // layout's own root rather than the parent. bind() needs that root to find the children
        // and to cast it to NestedScrollView. When parent is non-null, it still supplies the
        // layout params for the root.
        View root = inflater.inflate(LayoutIds.eventSettings, parent, false);
        // Attaching is done by hand after inflating. When attachToParent is true, parent must be
        // non-null, or addView fails. When it is false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional addView, so the same root is bound whether or not it
        // was attached.
        EventSettingsBinding binding = bind(root);
        // The tracer ends before the return, so the bound result is only handed back after the
        // section is closed.
        MethodTrace.end(85329);
        return binding;
    }

    @Override
    public View getRoot() {
        // The same begin/end pairing applies here around the root lookup.
        MethodTrace.begin(85355);
        // The root is always the scroll view passed to the constructor. For bindings made by
        // bind(), that is the view that was bound.
        NestedScrollView root = getRootScrollView();
        MethodTrace.end(85355);
        return root;
    }

    public NestedScrollView getRootScrollView() {
        return rootScrollView;
    }

    // Looks up every required child view; throws if any of them is missing.
    public static EventSettingsBinding bind(View view) {
        MethodTrace.begin(85354);
        // id is reassigned before each lookup, so when the chain stops it still holds the ID of
        // the first view that was not found. The error message after the nested blocks relies on
        // this. Reordering the lookups changes which view is reported when several are missing.
        int id = ViewIds.itemOne;
        // Each lookup searches the descendants of view by ID. The cast throws a ClassCastException
        // if a view with this ID exists but is of a different type. A null result ends the chain
        // and falls through to the error.
        SettingEventChooseItemView itemOne = (SettingEventChooseItemView)ViewBindings.findChildViewById(view, id);
        if (itemOne != null) {
            id = ViewIds.itemTwo;
            SettingEventChooseItemView itemTwo = (SettingEventChooseItemView)ViewBindings.findChildViewById(view, id);
            if (itemTwo != null) {
                id = ViewIds.itemThree;
                SettingEventChooseItemView itemThree = (SettingEventChooseItemView)ViewBindings.findChildViewById(view, id);
                if (itemThree != null) {
                    id = ViewIds.rowOne;
                    LinearLayout rowOne = (LinearLayout)ViewBindings.findChildViewById(view, id);
                    if (rowOne != null) {
                        id = ViewIds.rowTwo;
                        LinearLayout rowTwo = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (rowTwo != null) {
                            id = ViewIds.rowThree;
                            LinearLayout rowThree = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (rowThree != null) {
                                id = ViewIds.rowFour;
                                LinearLayout rowFour = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (rowFour != null) {
                                    id = ViewIds.rowFive;
                                    LinearLayout rowFive = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (rowFive != null) {
                                        id = ViewIds.rowSix;
                                        LinearLayout rowSix = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (rowSix != null) {
                                            id = ViewIds.divider;
                                            // The divider is kept as a plain View, so it has no
                                            // cast. Any view type with this ID is accepted, as
                                            // long as it is present.
                                            View divider = ViewBindings.findChildViewById(view, id);
                                            if (divider != null) {
                                                id = ViewIds.rowSeven;
                                                LinearLayout rowSeven = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (rowSeven != null) {
                                                    id = ViewIds.itemFour;
                                                    SettingEventChooseItemView itemFour = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                    if (itemFour != null) {
                                                        id = ViewIds.itemFive;
                                                        SettingEventChooseItemView itemFive = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                        if (itemFive != null) {
                                                            id = ViewIds.itemSix;
                                                            SettingEventChooseItemView itemSix = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                            if (itemSix != null) {
                                                                id = ViewIds.itemSeven;
                                                                SettingEventChooseItemView itemSeven = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                if (itemSeven != null) {
                                                                    id = ViewIds.itemEight;
                                                                    SettingEventChooseItemView itemEight = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                    if (itemEight != null) {
                                                                        id = ViewIds.itemNine;
                                                                        SettingEventChooseItemView itemNine = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                        if (itemNine != null) {
                                                                            id = ViewIds.itemTen;
                                                                            SettingEventChooseItemView itemTen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                            if (itemTen != null) {
                                                                                id = ViewIds.itemEleven;
                                                                                SettingEventChooseItemView itemEleven = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                if (itemEleven != null) {
                                                                                    id = ViewIds.itemTwelve;
                                                                                    SettingEventChooseItemView itemTwelve = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                    if (itemTwelve != null) {
                                                                                        id = ViewIds.itemThirteen;
                                                                                        SettingEventChooseItemView itemThirteen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                        if (itemThirteen != null) {
                                                                                            id = ViewIds.itemFourteen;
                                                                                            SettingEventChooseItemView itemFourteen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                            if (itemFourteen != null) {
                                                                                                id = ViewIds.itemFifteen;
                                                                                                SettingEventChooseItemView itemFifteen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                if (itemFifteen != null) {
                                                                                                    id = ViewIds.itemSixteen;
                                                                                                    SettingEventChooseItemView itemSixteen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (itemSixteen != null) {
                                                                                                        id = ViewIds.itemSeventeen;
                                                                                                        SettingEventChooseItemView itemSeventeen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (itemSeventeen != null) {
                                                                                                            id = ViewIds.itemEighteen;
                                                                                                            SettingEventChooseItemView itemEighteen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (itemEighteen != null) {
                                                                                                                id = ViewIds.itemNineteen;
                                                                                                                SettingEventChooseItemView itemNineteen = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (itemNineteen != null) {
                                                                                                                    id = ViewIds.itemTwenty;
                                                                                                                    SettingEventChooseItemView itemTwenty = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (itemTwenty != null) {
                                                                                                                        id = ViewIds.itemTwentyOne;
                                                                                                                        SettingEventChooseItemView itemTwentyOne = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (itemTwentyOne != null) {
                                                                                                                            id = ViewIds.itemTwentyTwo;
                                                                                                                            SettingEventChooseItemView itemTwentyTwo = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (itemTwentyTwo != null) {
                                                                                                                                id = ViewIds.headerLayout;
                                                                                                                                // The header views are looked up in the middle of
                                                                                                                                // the item sequence, in the same position they hold
                                                                                                                                // in the constructor. Keep both places in step when
                                                                                                                                // adding or moving a view.
                                                                                                                                RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (headerLayout != null) {
                                                                                                                                    id = ViewIds.headerIcon;
                                                                                                                                    ImageView headerIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (headerIcon != null) {
                                                                                                                                        id = ViewIds.headerTitle;
                                                                                                                                        TextView headerTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (headerTitle != null) {
                                                                                                                                            id = ViewIds.headerSubtitle;
                                                                                                                                            TextView headerSubtitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (headerSubtitle != null) {
                                                                                                                                                id = ViewIds.itemTwentyThree;
                                                                                                                                                SettingEventChooseItemView itemTwentyThree = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (itemTwentyThree != null) {
                                                                                                                                                    id = ViewIds.itemTwentyFour;
                                                                                                                                                    SettingEventChooseItemView itemTwentyFour = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (itemTwentyFour != null) {
                                                                                                                                                        id = ViewIds.itemTwentyFive;
                                                                                                                                                        SettingEventChooseItemView itemTwentyFive = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (itemTwentyFive != null) {
                                                                                                                                                            id = ViewIds.itemTwentySix;
                                                                                                                                                            SettingEventChooseItemView itemTwentySix = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (itemTwentySix != null) {
                                                                                                                                                                id = ViewIds.itemTwentySeven;
                                                                                                                                                                SettingEventChooseItemView itemTwentySeven = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (itemTwentySeven != null) {
                                                                                                                                                                    id = ViewIds.itemTwentyEight;
                                                                                                                                                                    SettingEventChooseItemView itemTwentyEight = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (itemTwentyEight != null) {
                                                                                                                                                                        // The constructor arguments are positional and many
                                                                                                                                                                        // share the type SettingEventChooseItemView.
                                                                                                                                                                        // Swapping two of them compiles but wires the wrong
                                                                                                                                                                        // view to a field, so this order must track the
                                                                                                                                                                        // constructor's parameter list exactly. The root is
                                                                                                                                                                        // cast to NestedScrollView only here, after every
                                                                                                                                                                        // child lookup has succeeded. Calling bind() on a
                                                                                                                                                                        // root of another type therefore fails with a
                                                                                                                                                                        // ClassCastException, not with the missing-view
                                                                                                                                                                        // error below.
                                                                                                                                                                        EventSettingsBinding binding = new EventSettingsBinding((NestedScrollView) view, itemOne, itemTwo, itemThree, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, divider, rowSeven, itemFour, itemFive, itemSix, itemSeven, itemEight, itemNine, itemTen, itemEleven, itemTwelve, itemThirteen, itemFourteen, itemFifteen, itemSixteen, itemSeventeen, itemEighteen, itemNineteen, itemTwenty, itemTwentyOne, itemTwentyTwo, headerLayout, headerIcon, headerTitle, headerSubtitle, itemTwentyThree, itemTwentyFour, itemTwentyFive, itemTwentySix, itemTwentySeven, itemTwentyEight);
                                                                                                                                                                        MethodTrace.end(85354);
                                                                                                                                                                        return binding;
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
            }
        }
        // This is reached only when one of the lookups returned null. id is that view's ID, so the
        // message names the first missing view in lookup order rather than listing them all.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The tracer section opened at the start of bind() is closed before throwing, so the
        // missing-view path leaves begin and end paired just like the success path.
        MethodTrace.end(85354);
        throw e;
    }
}
