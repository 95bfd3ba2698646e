/*
 * Binds a ConstraintLayout settings panel of 32 child views: rows, icons, texts, a TouchButton and
 * two VolumeSeekBar sliders. inflate builds the tree from LayoutIds2.settings_panel and calls
 * bind, which looks up every child by id. Only four of them are checked for null: text3,
 * panelLayout, button and icon8. The other 28 fields hold whatever findChildViewById returned, so
 * they are null when the inflated layout lacks that id, and callers must check them before use. A
 * missing required view stops binding with a NullPointerException naming its resource.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class SettingsPanelBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * May be null: bind stores it without a null check.
     */
    public final ImageView icon1;

    public final LinearLayout row1;

    public final TextView text1;

    public final TextView text2;

    public final ImageView icon2;

    /**
     * Required: bind throws if absent, so it is non-null on any instance built by bind.
     */
    public final TextView text3;

    /**
     * Required like text3. It is found among the root's descendants, so it is a different object
     * from rootLayout.
     */
    public final ConstraintLayout panelLayout;

    public final ImageView icon3;

    public final LinearLayout row2;

    public final ImageView icon4;

    public final TextView text4;

    public final ImageView icon5;

    public final RelativeLayout row3;

    public final ImageView icon6;

    public final TextView text5;

    /**
     * Required, so it is non-null whenever the binding comes from bind.
     */
    public final TouchButton button;

    public final TextView text6;

    /**
     * Optional, as are slider2 and the texts next to it; bind may leave any of them null.
     */
    public final VolumeSeekBar slider1;

    public final TextView text7;

    public final VolumeSeekBar slider2;

    public final ImageView icon7;

    public final RelativeLayout row4;

    public final TextView text8;

    /**
     * Required, unlike the icons before and after it.
     */
    public final ImageView icon8;

    public final LinearLayout row5;

    public final ImageView icon9;

    public final TextView text9;

    public final LinearLayout row6;

    public final TextView text10;

    public final RelativeLayout row7;

    public final RelativeLayout row8;

    public final TextView text11;

    public SettingsPanelBinding(ConstraintLayout rootLayout, ImageView icon1, LinearLayout row1, TextView text1, TextView text2, ImageView icon2, TextView text3, ConstraintLayout panelLayout, ImageView icon3, LinearLayout row2, ImageView icon4, TextView text4, ImageView icon5, RelativeLayout row3, ImageView icon6, TextView text5, TouchButton button, TextView text6, VolumeSeekBar slider1, TextView text7, VolumeSeekBar slider2, ImageView icon7, RelativeLayout row4, TextView text8, ImageView icon8, LinearLayout row5, ImageView icon9, TextView text9, LinearLayout row6, TextView text10, RelativeLayout row7, RelativeLayout row8, TextView text11) {
        this.rootLayout = rootLayout;
        this.icon1 = icon1;
        this.row1 = row1;
        this.text1 = text1;
        this.text2 = text2;
        this.icon2 = icon2;
        this.text3 = text3;
        this.panelLayout = panelLayout;
        this.icon3 = icon3;
        this.row2 = row2;
        this.icon4 = icon4;
        this.text4 = text4;
        this.icon5 = icon5;
        this.row3 = row3;
        this.icon6 = icon6;
        this.text5 = text5;
        this.button = button;
        this.text6 = text6;
        this.slider1 = slider1;
        this.text7 = text7;
        this.slider2 = slider2;
        this.icon7 = icon7;
        this.row4 = row4;
        this.text8 = text8;
        this.icon8 = icon8;
        this.row5 = row5;
        this.icon9 = icon9;
        this.text9 = text9;
        this.row6 = row6;
        this.text10 = text10;
        this.row7 = row7;
        this.row8 = row8;
        this.text11 = text11;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(22519);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(22519);
        return root;
    }

    public static SettingsPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(22435);
        // attachToRoot false returns the panel root rather than parent. It joins parent only
        // through addView, which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds2.settings_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsPanelBinding settingsPanelBindingBind = bind(root);
        MethodTrace.exit(22435);
        return settingsPanelBindingBind;
    }

    /**
     * A view found with a type other than the declared one fails its cast with ClassCastException,
     * even for optional ids. Casting null is allowed, but casting a wrong type is not.
     */
    public static SettingsPanelBinding bind(View rootView) {
        MethodTrace.enter(22516);
        // Only some views are required; the others may be absent from the layout and stay null.
        int id = LayoutIds.settings_panel_icon1;
        // Optional: a null result is cast and stored as is, because casting null never throws.
        ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_row1;
        LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text1;
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text2;
        TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_icon2;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text3;
        TextView text3 = (TextView) ViewBindings.findChildViewById(rootView, id);
        // First of four required checks. The lookups before it have already run, so an absent
        // text3 is reported even if optional views above were also missing.
        if (text3 == null) {
            NullPointerException nullPointerException6 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // The trace exit precedes each throw so enter(22516) stays paired with an exit.
            MethodTrace.exit(22516);
            throw nullPointerException6;
        }
        id = LayoutIds.settings_panel_layout;
        // A view with this id of another type throws ClassCastException here, before the null
        // check is reached.
        ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (panelLayout == null) {
            NullPointerException nullPointerException7 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22516);
            throw nullPointerException7;
        }
        id = LayoutIds.settings_panel_icon3;
        ImageView icon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_row2;
        LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_icon4;
        ImageView icon4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text4;
        TextView text4 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_icon5;
        ImageView icon5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_row3;
        RelativeLayout row3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_icon6;
        ImageView icon6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text5;
        TextView text5 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_button;
        // Required button: a missing id throws here, after all optional lookups from icon3 to
        // text5 have already run.
        TouchButton button = (TouchButton) ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
            NullPointerException nullPointerException16 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22516);
            throw nullPointerException16;
        }
        id = LayoutIds.settings_panel_text6;
        TextView text6 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_slider1;
        // Optional VolumeSeekBar. Code using slider1 or slider2 must check for null, as neither is
        // checked here.
        VolumeSeekBar slider1 = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text7;
        TextView text7 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_slider2;
        VolumeSeekBar slider2 = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_icon7;
        ImageView icon7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_row4;
        RelativeLayout row4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text8;
        TextView text8 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_icon8;
        // icon8 is the last required view. The lookups from row5 to text11 that follow are all
        // optional, so nothing after this point throws the missing-view exception.
        ImageView icon8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon8 == null) {
            NullPointerException nullPointerException24 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22516);
            throw nullPointerException24;
        }
        id = LayoutIds.settings_panel_row5;
        LinearLayout row5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_icon9;
        ImageView icon9 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text9;
        TextView text9 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_row6;
        LinearLayout row6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text10;
        TextView text10 = (TextView) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_row7;
        RelativeLayout row7 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_row8;
        RelativeLayout row8 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        id = LayoutIds.settings_panel_text11;
        TextView text11 = (TextView) ViewBindings.findChildViewById(rootView, id);
        // The root is cast to ConstraintLayout only here, after every lookup. The 33 arguments
        // must follow the constructor order exactly; most share a type, so a misplaced argument
        // still compiles.
        SettingsPanelBinding settingsPanelBinding = new SettingsPanelBinding((ConstraintLayout) rootView, icon1, row1, text1, text2, icon2, text3, panelLayout, icon3, row2, icon4, text4, icon5, row3, icon6, text5, button, text6, slider1, text7, slider2, icon7, row4, text8, icon8, row5, icon9, text9, row6, text10, row7, row8, text11);
        MethodTrace.exit(22516);
        return settingsPanelBinding;
    }
}
