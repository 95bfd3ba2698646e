/*
 * Wraps an inflated settings-detail layout in a ViewBinding. inflate inflates
 * LayoutIds.settingsDetail without attaching it, adds the result to parent itself if asked, and
 * passes it to bind. bind looks up twenty-two required child views by id in a fixed order and then
 * calls the constructor with the root cast to LinearLayout. The view under ViewIds.detailInfoGrid
 * is wrapped at once by InfoGridBinding.bind. The first lookup that returns null ends the chain,
 * and bind throws a NullPointerException naming that view's resource. getRoot, inflate and bind
 * each bracket their work with MethodTrace.enter and exit calls, using one tag per method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * Holds final references to the root LinearLayout and to each required child; the views themselves
 * are not copied, so every field stays tied to the one hierarchy that bind searched.
 */
public final class SettingsDetailBinding implements ViewBinding {
    /**
     * The view bind received, cast to LinearLayout; getRoot and getRootLayout both return this
     * same object.
     */
    public final LinearLayout rootLayout;

    public final LinearLayout firstLayout;

    /**
     * Setting-item fields are numbered in the order bind looks them up, not by id suffix alone;
     * settingItemThird is filled from ViewIds.sharedSettingItem rather than a detail-prefixed id.
     */
    public final SettingItemView settingItemFirst;

    public final LinearLayout secondLayout;

    public final SettingItemView settingItemSecond;

    public final SettingItemView settingItemThird;

    public final SettingItemView settingItemFourth;

    public final SettingItemView settingItemFifth;

    public final SettingItemView settingItemSixth;

    /**
     * Not a view but the nested binding built from the view found under ViewIds.detailInfoGrid, so
     * that layout's children are reached through this object.
     */
    public final InfoGridBinding includedBinding;

    public final SettingItemView settingItemSeventh;

    public final SettingItemView settingItemEighth;

    public final SettingItemView settingItemNinth;

    public final SettingItemView settingItemTenth;

    public final SettingItemView settingItemEleventh;

    public final SettingItemView settingItemTwelfth;

    public final SettingItemView settingItemThirteenth;

    public final SettingItemView settingItemFourteenth;

    public final SettingItemView settingItemFifteenth;

    /**
     * Looked up after the fifteenth setting item and before the two labels; because bind stops at
     * the first null, lookup order decides which id is reported when several views are missing.
     */
    public final LinearLayout thirdLayout;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final SettingItemView settingItemSixteenth;

    /**
     * Stores its twenty-three arguments as given, with no null checks; only a call through bind
     * guarantees they are all non-null. Sixteen parameters share the type SettingItemView, so
     * swapping two arguments in bind's call still compiles but binds views to the wrong fields,
     * which means parameter order and that call must change together.
     */
    public SettingsDetailBinding(LinearLayout rootLayout, LinearLayout firstLayout, SettingItemView settingItemFirst,
            LinearLayout secondLayout, SettingItemView settingItemSecond, SettingItemView settingItemThird,
            SettingItemView settingItemFourth, SettingItemView settingItemFifth, SettingItemView settingItemSixth,
            InfoGridBinding includedBinding, SettingItemView settingItemSeventh, SettingItemView settingItemEighth,
            SettingItemView settingItemNinth, SettingItemView settingItemTenth, SettingItemView settingItemEleventh,
            SettingItemView settingItemTwelfth, SettingItemView settingItemThirteenth, SettingItemView settingItemFourteenth,
            SettingItemView settingItemFifteenth, LinearLayout thirdLayout, TextView firstLabel, TextView secondLabel,
            SettingItemView settingItemSixteenth) {
        this.rootLayout = rootLayout;
        this.firstLayout = firstLayout;
        this.settingItemFirst = settingItemFirst;
        this.secondLayout = secondLayout;
        this.settingItemSecond = settingItemSecond;
        this.settingItemThird = settingItemThird;
        this.settingItemFourth = settingItemFourth;
        this.settingItemFifth = settingItemFifth;
        this.settingItemSixth = settingItemSixth;
        this.includedBinding = includedBinding;
        this.settingItemSeventh = settingItemSeventh;
        this.settingItemEighth = settingItemEighth;
        this.settingItemNinth = settingItemNinth;
        this.settingItemTenth = settingItemTenth;
        this.settingItemEleventh = settingItemEleventh;
        this.settingItemTwelfth = settingItemTwelfth;
        this.settingItemThirteenth = settingItemThirteenth;
        this.settingItemFourteenth = settingItemFourteenth;
        this.settingItemFifteenth = settingItemFifteenth;
        this.thirdLayout = thirdLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.settingItemSixteenth = settingItemSixteenth;
    }

    /**
     * Returns the root typed as LinearLayout, whereas getRoot returns the same object widened to
     * View, as the ViewBinding interface requires.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // The tag given to enter is repeated in exit; inflate and bind in this class each use
        // their own different tag.
        MethodTrace.enter(84954);
        LinearLayout relinearLayout = getRootLayout();
        MethodTrace.exit(84954);
        return relinearLayout;
    }

    public static SettingsDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84915);
        // attachToRoot is false, so inflate returns the layout's own root rather than parent;
        // parent, when non-null, still supplies the layout parameters for that root.
        View root = inflater.inflate(LayoutIds.settingsDetail, parent, false);
        // Attaching is done by hand after inflation; when attachToParent is true, parent must be
        // non-null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws for a missing view, the exception leaves inflate before its exit call;
        // with attachToParent true, the root has already been added to parent by then.
        SettingsDetailBinding settingsDetailBinding = bind(root);
        MethodTrace.exit(84915);
        return settingsDetailBinding;
    }

    /**
     * Fails fast on the first absent view and does not collect every missing id; each call returns
     * a new binding, so binding the same root twice gives two objects sharing the same views.
     */
    public static SettingsDetailBinding bind(View rootView) {
        MethodTrace.enter(84952);
        // id is reassigned before every lookup and is read again only after the nested checks fall
        // through, so at that point it holds the id whose lookup returned null.
        int id = ViewIds.detailFirstLayout;
        // Each result is cast to its field type; a view with the right id but another class raises
        // ClassCastException here rather than the missing-view exception at the end.
        LinearLayout firstLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (firstLayout != null) {
            id = ViewIds.detailSettingItemFirst;
            SettingItemView settingItemFirst = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (settingItemFirst != null) {
                id = ViewIds.detailSecondLayout;
                LinearLayout secondLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                if (secondLayout != null) {
                    id = ViewIds.detailSettingItemSecond;
                    SettingItemView settingItemSecond = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                    if (settingItemSecond != null) {
                        // This id constant has no detail prefix; SettingsPageBinding3 looks up the
                        // same constant for its tenth setting item, each binding within its own
                        // root.
                        id = ViewIds.sharedSettingItem;
                        SettingItemView settingItemThird = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                        if (settingItemThird != null) {
                            id = ViewIds.detailSettingItemFourth;
                            SettingItemView settingItemFourth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                            if (settingItemFourth != null) {
                                id = ViewIds.detailSettingItemFifth;
                                SettingItemView settingItemFifth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                if (settingItemFifth != null) {
                                    id = ViewIds.detailSettingItemSixth;
                                    SettingItemView settingItemSixth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                    if (settingItemSixth != null) {
                                        id = ViewIds.detailInfoGrid;
                                        // Kept as a plain View because it is passed to
                                        // InfoGridBinding.bind rather than cast to a widget type.
                                        View includedBinding = ViewBindings.findChildViewById(rootView, id);
                                        if (includedBinding != null) {
                                            // The nested binding is built here, before the seventh
                                            // setting item is looked up, so anything
                                            // InfoGridBinding.bind raises comes out ahead of the
                                            // later missing-view checks.
                                            InfoGridBinding includedInfoGridBinding = InfoGridBinding.bind(includedBinding);
                                            id = ViewIds.detailSettingItemSeventh;
                                            SettingItemView settingItemSeventh = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                            if (settingItemSeventh != null) {
                                                id = ViewIds.detailSettingItemEighth;
                                                SettingItemView settingItemEighth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                if (settingItemEighth != null) {
                                                    id = ViewIds.detailSettingItemNinth;
                                                    SettingItemView settingItemNinth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                    if (settingItemNinth != null) {
                                                        id = ViewIds.detailSettingItemTenth;
                                                        SettingItemView settingItemTenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                        if (settingItemTenth != null) {
                                                            id = ViewIds.detailSettingItemEleventh;
                                                            SettingItemView settingItemEleventh = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                            if (settingItemEleventh != null) {
                                                                id = ViewIds.detailSettingItemTwelfth;
                                                                SettingItemView settingItemTwelfth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                if (settingItemTwelfth != null) {
                                                                    id = ViewIds.detailSettingItemThirteenth;
                                                                    SettingItemView settingItemThirteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                    if (settingItemThirteenth != null) {
                                                                        id = ViewIds.detailSettingItemFourteenth;
                                                                        SettingItemView settingItemFourteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                        if (settingItemFourteenth != null) {
                                                                            id = ViewIds.detailSettingItemFifteenth;
                                                                            SettingItemView settingItemFifteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                            if (settingItemFifteenth != null) {
                                                                                id = ViewIds.detailThirdLayout;
                                                                                LinearLayout thirdLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                if (thirdLayout != null) {
                                                                                    id = ViewIds.detailFirstLabel;
                                                                                    TextView firstLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                    if (firstLabel != null) {
                                                                                        id = ViewIds.detailSecondLabel;
                                                                                        TextView secondLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                        if (secondLabel != null) {
                                                                                            id = ViewIds.detailSettingItemSixteenth;
                                                                                            SettingItemView settingItemSixteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                            if (settingItemSixteenth != null) {
                                                                                                // rootView is cast only after every child lookup has
                                                                                                // succeeded, so a root that is not a LinearLayout
                                                                                                // fails with ClassCastException only once all
                                                                                                // twenty-two children were found.
                                                                                                SettingsDetailBinding settingsDetailBinding = new SettingsDetailBinding((LinearLayout) rootView, firstLayout, settingItemFirst, secondLayout, settingItemSecond, settingItemThird, settingItemFourth, settingItemFifth, settingItemSixth, includedInfoGridBinding, settingItemSeventh, settingItemEighth, settingItemNinth, settingItemTenth, settingItemEleventh, settingItemTwelfth, settingItemThirteenth, settingItemFourteenth, settingItemFifteenth, thirdLayout, firstLabel, secondLabel, settingItemSixteenth);
                                                                                                MethodTrace.exit(84952);
                                                                                                return settingsDetailBinding;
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
        // Reached only when some lookup returned null. For example, if every view through
        // detailSettingItemTwelfth exists but detailSettingItemThirteenth does not, id equals
        // ViewIds.detailSettingItemThirteenth here, and its resource name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit runs before the throw, so the failure path records the same tag as the success
        // path.
        MethodTrace.exit(84952);
        throw nullPointerException;
    }
}
