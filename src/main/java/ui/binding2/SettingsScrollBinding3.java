/*
 * Holds typed references to a settings screen whose root is a NestedScrollView. The screen has
 * eleven SettingItemView rows and two volume groups, each made of a LinearLayout, three
 * ImageViews, a TextView and a VolumeSeekBar. inflate builds the tree from
 * LayoutIds.settingsScroll and passes its root to bind. bind runs twenty-six child lookups in a
 * fixed order and uses the root itself for scrollContent; the first missing child ends the search
 * with a NullPointerException naming its id. MethodTrace enter and exit calls wrap each public
 * method on every exit path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingsScrollBinding3 implements ViewBinding {

    /**
     * The view passed to bind, cast to NestedScrollView; getRoot and getRootScrollView both return
     * it.
     */
    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final RelativeLayout layoutA;

    @NonNull
    public final RelativeLayout layoutB;

    @NonNull
    public final SettingItemView itemA;

    @NonNull
    public final LinearLayout layoutC;

    /**
     * The same object as rootScrollView. bind assigns the root view here directly instead of
     * looking up a child, so any change to one field's view shows through the other.
     */
    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final SettingItemView itemB;

    @NonNull
    public final SettingItemView itemC;

    @NonNull
    public final SettingItemView itemD;

    /**
     * Container of the first volume group; its three images, text and seek bar are looked up right
     * after it.
     */
    @NonNull
    public final LinearLayout layoutD;

    @NonNull
    public final ImageView imageA;

    @NonNull
    public final ImageView imageB;

    @NonNull
    public final ImageView imageC;

    @NonNull
    public final TextView textA;

    /**
     * The first group's seek bar, found last within that group; seekBarB plays the same part in
     * the second group.
     */
    @NonNull
    public final VolumeSeekBar seekBarA;

    @NonNull
    public final SettingItemView itemE;

    @NonNull
    public final SettingItemView itemF;

    @NonNull
    public final SettingItemView itemG;

    /**
     * Container of the second volume group, looked up after itemG and before imageD.
     */
    @NonNull
    public final LinearLayout layoutE;

    @NonNull
    public final ImageView imageD;

    @NonNull
    public final ImageView imageE;

    @NonNull
    public final ImageView imageF;

    @NonNull
    public final TextView textB;

    @NonNull
    public final VolumeSeekBar seekBarB;

    @NonNull
    public final SettingItemView itemH;

    @NonNull
    public final SettingItemView itemI;

    @NonNull
    public final SettingItemView itemJ;

    @NonNull
    public final SettingItemView itemK;

    public SettingsScrollBinding3(
        @NonNull NestedScrollView rootScrollView,
        @NonNull RelativeLayout layoutA,
        @NonNull RelativeLayout layoutB,
        @NonNull SettingItemView itemA,
        @NonNull LinearLayout layoutC,
        @NonNull NestedScrollView scrollContent,
        @NonNull SettingItemView itemB,
        @NonNull SettingItemView itemC,
        @NonNull SettingItemView itemD,
        @NonNull LinearLayout layoutD,
        @NonNull ImageView imageA,
        @NonNull ImageView imageB,
        @NonNull ImageView imageC,
        @NonNull TextView textA,
        @NonNull VolumeSeekBar seekBarA,
        @NonNull SettingItemView itemE,
        @NonNull SettingItemView itemF,
        @NonNull SettingItemView itemG,
        @NonNull LinearLayout layoutE,
        @NonNull ImageView imageD,
        @NonNull ImageView imageE,
        @NonNull ImageView imageF,
        @NonNull TextView textB,
        @NonNull VolumeSeekBar seekBarB,
        @NonNull SettingItemView itemH,
        @NonNull SettingItemView itemI,
        @NonNull SettingItemView itemJ,
        @NonNull SettingItemView itemK) {
        this.rootScrollView = rootScrollView;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.itemA = itemA;
        this.layoutC = layoutC;
        this.scrollContent = scrollContent;
        this.itemB = itemB;
        this.itemC = itemC;
        this.itemD = itemD;
        this.layoutD = layoutD;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.textA = textA;
        this.seekBarA = seekBarA;
        this.itemE = itemE;
        this.itemF = itemF;
        this.itemG = itemG;
        this.layoutE = layoutE;
        this.imageD = imageD;
        this.imageE = imageE;
        this.imageF = imageF;
        this.textB = textB;
        this.seekBarB = seekBarB;
        this.itemH = itemH;
        this.itemI = itemI;
        this.itemJ = itemJ;
        this.itemK = itemK;
    }

    @NonNull
    public NestedScrollView getRootScrollView() {
        return rootScrollView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the NestedScrollView root widened to View for the ViewBinding contract; it is
        // the same object as scrollContent.
        MethodTrace.enter(84844);
        NestedScrollView view = getRootScrollView();
        MethodTrace.exit(84844);
        return view;
    }

    @NonNull
    public static SettingsScrollBinding3 inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84832);

        // parent is used only for layout params; attachToRoot stays false, and the addView below
        // does the attaching.
        View root = inflater.inflate(LayoutIds.settingsScroll, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or this call fails.
            parent.addView(root);
        }
        SettingsScrollBinding3 settingsScrollBinding3 = bind(root);
        MethodTrace.exit(84832);
        return settingsScrollBinding3;
    }

    @NonNull
    public static SettingsScrollBinding3 bind(@NonNull View view) {
        MethodTrace.enter(84841);
        // Set before every lookup, so after a break it still names the child that was not found.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            // With both layoutA and itemK absent, only layoutA's id is reported, because the first
            // null breaks out of the block.
            id = ViewIds.settingsFirstRelativeLayout;
            RelativeLayout layoutA = ViewBindings.findChildViewById(view, id);
            if (layoutA == null) {
                break missingId;
            }

            id = ViewIds.settingsSecondRelativeLayout;
            RelativeLayout layoutB = ViewBindings.findChildViewById(view, id);
            if (layoutB == null) {
                break missingId;
            }

            id = ViewIds.settingsFirstItem;
            SettingItemView itemA = ViewBindings.findChildViewById(view, id);
            if (itemA == null) {
                break missingId;
            }

            id = ViewIds.settingsFirstLinearLayout;
            LinearLayout layoutC = ViewBindings.findChildViewById(view, id);
            if (layoutC == null) {
                break missingId;
            }

            // This cast comes after the first four lookups. A root that is not a NestedScrollView,
            // but has those four children, throws ClassCastException here before any later missing
            // id can be reported.
            NestedScrollView scrollContent = (NestedScrollView) view;

            id = ViewIds.settingsSecondItem;
            SettingItemView itemB = ViewBindings.findChildViewById(view, id);
            if (itemB == null) {
                break missingId;
            }

            id = ViewIds.settingsThirdItem;
            SettingItemView itemC = ViewBindings.findChildViewById(view, id);
            if (itemC == null) {
                break missingId;
            }

            id = ViewIds.settingsFourthItem;
            SettingItemView itemD = ViewBindings.findChildViewById(view, id);
            if (itemD == null) {
                break missingId;
            }

            // Starts the first volume group: its layout, three images, text and seek bar are
            // checked in that order.
            id = ViewIds.settingsFirstVolumeLayout;
            LinearLayout layoutD = ViewBindings.findChildViewById(view, id);
            if (layoutD == null) {
                break missingId;
            }

            id = ViewIds.settingsFirstVolumeFirstImage;
            ImageView imageA = ViewBindings.findChildViewById(view, id);
            if (imageA == null) {
                break missingId;
            }

            id = ViewIds.settingsFirstVolumeSecondImage;
            ImageView imageB = ViewBindings.findChildViewById(view, id);
            if (imageB == null) {
                break missingId;
            }

            id = ViewIds.settingsFirstVolumeThirdImage;
            ImageView imageC = ViewBindings.findChildViewById(view, id);
            if (imageC == null) {
                break missingId;
            }

            id = ViewIds.settingsFirstVolumeText;
            TextView textA = ViewBindings.findChildViewById(view, id);
            if (textA == null) {
                break missingId;
            }

            // The generic findChildViewById result is cast to VolumeSeekBar through this
            // assignment; a child with this id of another type fails with a ClassCastException
            // rather than a null.
            id = ViewIds.settingsFirstVolumeSeekBar;
            VolumeSeekBar seekBarA = ViewBindings.findChildViewById(view, id);
            if (seekBarA == null) {
                break missingId;
            }

            id = ViewIds.settingsFifthItem;
            SettingItemView itemE = ViewBindings.findChildViewById(view, id);
            if (itemE == null) {
                break missingId;
            }

            id = ViewIds.settingsSixthItem;
            SettingItemView itemF = ViewBindings.findChildViewById(view, id);
            if (itemF == null) {
                break missingId;
            }

            id = ViewIds.settingsSeventhItem;
            SettingItemView itemG = ViewBindings.findChildViewById(view, id);
            if (itemG == null) {
                break missingId;
            }

            // Starts the second volume group, checked in the same order as the first.
            id = ViewIds.settingsSecondVolumeLayout;
            LinearLayout layoutE = ViewBindings.findChildViewById(view, id);
            if (layoutE == null) {
                break missingId;
            }

            id = ViewIds.settingsSecondVolumeFirstImage;
            ImageView imageD = ViewBindings.findChildViewById(view, id);
            if (imageD == null) {
                break missingId;
            }

            id = ViewIds.settingsSecondVolumeSecondImage;
            ImageView imageE = ViewBindings.findChildViewById(view, id);
            if (imageE == null) {
                break missingId;
            }

            id = ViewIds.settingsSecondVolumeThirdImage;
            ImageView imageF = ViewBindings.findChildViewById(view, id);
            if (imageF == null) {
                break missingId;
            }

            id = ViewIds.settingsSecondVolumeText;
            TextView textB = ViewBindings.findChildViewById(view, id);
            if (textB == null) {
                break missingId;
            }

            id = ViewIds.settingsSecondVolumeSeekBar;
            VolumeSeekBar seekBarB = ViewBindings.findChildViewById(view, id);
            if (seekBarB == null) {
                break missingId;
            }

            id = ViewIds.settingsEighthItem;
            SettingItemView itemH = ViewBindings.findChildViewById(view, id);
            if (itemH == null) {
                break missingId;
            }

            id = ViewIds.settingsNinthItem;
            SettingItemView itemI = ViewBindings.findChildViewById(view, id);
            if (itemI == null) {
                break missingId;
            }

            id = ViewIds.settingsTenthItem;
            SettingItemView itemJ = ViewBindings.findChildViewById(view, id);
            if (itemJ == null) {
                break missingId;
            }

            id = ViewIds.settingsEleventhItem;
            SettingItemView itemK = ViewBindings.findChildViewById(view, id);
            if (itemK == null) {
                break missingId;
            }

            // The root cast repeats the one made for scrollContent, so it cannot fail here. The
            // arguments follow the field order, with scrollContent in sixth place.
            SettingsScrollBinding3 settingsScrollBinding3 = new SettingsScrollBinding3((NestedScrollView) view, layoutA, layoutB, itemA, layoutC, scrollContent,
                                                                                       itemB, itemC, itemD, layoutD, imageA, imageB, imageC, textA, seekBarA,
                                                                                       itemE, itemF, itemG, layoutE, imageD, imageE, imageF, textB, seekBarB,
                                                                                       itemH, itemI, itemJ, itemK);
            MethodTrace.exit(84841);
            return settingsScrollBinding3;
        }
        // Reached only through a break. getResourceName returns the package:type/entry form of id
        // for the message.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is logged before the throw, so the trace stays balanced on the failure path.
        MethodTrace.exit(84841);
        throw nullPointerException;
    }
}
