package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the views of the setting check box layout; there is no inflate method, so callers bind an
 * already inflated root.
 */
public final class SettingCheckBoxLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TPSettingCheckBox firstCheckBox;

    @NonNull
    public final TPSettingCheckBox secondCheckBox;

    @NonNull
    public final TPSettingCheckBox thirdCheckBox;

    @NonNull
    public final TPSettingCheckBox fourthCheckBox;

    @NonNull
    public final TPSettingCheckBox fifthCheckBox;

    @NonNull
    public final TPSettingCheckBox sixthCheckBox;

    @NonNull
    public final TPSettingCheckBox seventhCheckBox;

    @NonNull
    public final ImageView firstArrow;

    @NonNull
    public final ImageView secondArrow;

    @NonNull
    public final ImageView thirdArrow;

    @NonNull
    public final ImageView fourthArrow;

    @NonNull
    public final ImageView fifthArrow;

    @NonNull
    public final RelativeLayout checkBoxLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order interleaves check boxes and arrows and differs from field order; bind() must
     * pass arguments in this order, since same-typed views would swap without a compile error.
     */
    public SettingCheckBoxLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
                                        @NonNull TPSettingCheckBox firstCheckBox, @NonNull RelativeLayout checkBoxLayout,
                                        @NonNull TPSettingCheckBox secondCheckBox, @NonNull TPSettingCheckBox thirdCheckBox,
                                        @NonNull TPSettingCheckBox fourthCheckBox, @NonNull ImageView firstArrow,
                                        @NonNull TPSettingCheckBox fifthCheckBox, @NonNull TPSettingCheckBox sixthCheckBox,
                                        @NonNull ImageView secondArrow, @NonNull ImageView thirdArrow,
                                        @NonNull ImageView fourthArrow, @NonNull TPSettingCheckBox seventhCheckBox,
                                        @NonNull ImageView fifthArrow) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstCheckBox = firstCheckBox;
        this.checkBoxLayout = checkBoxLayout;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.firstArrow = firstArrow;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
        this.secondArrow = secondArrow;
        this.thirdArrow = thirdArrow;
        this.fourthArrow = fourthArrow;
        this.seventhCheckBox = seventhCheckBox;
        this.fifthArrow = fifthArrow;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Enter and exit share one id so that traces pair.
        MethodTrace.enter(16542);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(16542);
        return linearLayout;
    }

    @NonNull
    public static SettingCheckBoxLayoutBinding bind(@NonNull View root) {
        // Lookups run in parameter order and stop at the first missing view; id then names that
        // view in the exception.
        MethodTrace.enter(16539);
        int id = ViewIds.settingTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
        if (titleText != null) {
            id = ViewIds.settingFirstCheckBox;
            TPSettingCheckBox firstCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(root, id);
            if (firstCheckBox != null) {
                id = ViewIds.settingCheckBoxLayout;
                RelativeLayout checkBoxLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                if (checkBoxLayout != null) {
                    id = ViewIds.settingSecondCheckBox;
                    TPSettingCheckBox secondCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(root, id);
                    if (secondCheckBox != null) {
                        id = ViewIds.settingThirdCheckBox;
                        TPSettingCheckBox thirdCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(root, id);
                        if (thirdCheckBox != null) {
                            id = ViewIds.settingFourthCheckBox;
                            TPSettingCheckBox fourthCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(root, id);
                            if (fourthCheckBox != null) {
                                id = ViewIds.settingFirstArrow;
                                ImageView firstArrow = (ImageView) ViewBindings.findChildViewById(root, id);
                                if (firstArrow != null) {
                                    id = ViewIds.settingFifthCheckBox;
                                    TPSettingCheckBox fifthCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(root, id);
                                    if (fifthCheckBox != null) {
                                        id = ViewIds.settingSixthCheckBox;
                                        TPSettingCheckBox sixthCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(root, id);
                                        if (sixthCheckBox != null) {
                                            id = ViewIds.settingSecondArrow;
                                            ImageView secondArrow = (ImageView) ViewBindings.findChildViewById(root, id);
                                            if (secondArrow != null) {
                                                id = ViewIds.settingThirdArrow;
                                                ImageView thirdArrow = (ImageView) ViewBindings.findChildViewById(root, id);
                                                if (thirdArrow != null) {
                                                    id = ViewIds.settingFourthArrow;
                                                    ImageView fourthArrow = (ImageView) ViewBindings.findChildViewById(root, id);
                                                    if (fourthArrow != null) {
                                                        id = ViewIds.settingSeventhCheckBox;
                                                        TPSettingCheckBox seventhCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(root, id);
                                                        if (seventhCheckBox != null) {
                                                            id = ViewIds.settingFifthArrow;
                                                            ImageView fifthArrow = (ImageView) ViewBindings.findChildViewById(root, id);
                                                            if (fifthArrow != null) {
                                                                // Root must be a LinearLayout or the cast throws
                                                                // ClassCastException.
                                                                SettingCheckBoxLayoutBinding binding = new SettingCheckBoxLayoutBinding(
                                                                        (LinearLayout) root, titleText, firstCheckBox,
                                                                        checkBoxLayout, secondCheckBox, thirdCheckBox,
                                                                        fourthCheckBox, firstArrow, fifthCheckBox,
                                                                        sixthCheckBox, secondArrow, thirdArrow, fourthArrow,
                                                                        seventhCheckBox, fifthArrow);
                                                                MethodTrace.exit(16539);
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
        // Reached only when some required view was not found under root.
        NullPointerException missingId = new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(id)));
        // Exit is traced before throwing so trace pairs stay balanced.
        MethodTrace.exit(16539);
        throw missingId;
    }
}
