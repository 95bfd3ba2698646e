/*
 * Binds a control-bar layout whose root is a ConstraintLayout holding seven TPSettingCheckBox
 * children, and exposes each as a typed final reference. The static bind method looks each child
 * up by resource id in a fixed order. If one is missing it fails at once with a
 * NullPointerException naming that id; otherwise it builds the binding through the constructor.
 * getRoot returns the root through getRootLayout, and both bind and getRoot wrap their work in
 * MethodTrace enter and exit calls carrying matching numbers.
 */
package app.ui.binding3;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TPSettingCheckBox;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ControlBarBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TPSettingCheckBox firstCheckBox;

    public final TPSettingCheckBox secondCheckBox;

    public final TPSettingCheckBox thirdCheckBox;

    public final TPSettingCheckBox fourthCheckBox;

    public final TPSettingCheckBox fifthCheckBox;

    public final TPSettingCheckBox sixthCheckBox;

    public final TPSettingCheckBox seventhCheckBox;

    public ControlBarBinding(ConstraintLayout rootView, TPSettingCheckBox firstCheckBox, TPSettingCheckBox secondCheckBox, TPSettingCheckBox thirdCheckBox, TPSettingCheckBox fourthCheckBox, TPSettingCheckBox fifthCheckBox, TPSettingCheckBox sixthCheckBox, TPSettingCheckBox seventhCheckBox) {
        this.rootView = rootView;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
        this.seventhCheckBox = seventhCheckBox;
    }

    /**
     * All seven check boxes are required. Each lookup runs only if the previous one succeeded, and
     * id always holds the id of the lookup just made, so the error message names the view that was
     * missing. For example, if the third lookup returns null, id holds ViewIds.Fd and the message
     * carries the resource name for that id.
     */
    public static ControlBarBinding bind(View rootView) {
        MethodTrace.enter(15493);
        int id = ViewIds.Ad;
        TPSettingCheckBox firstCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
        if (firstCheckBox != null) {
            id = ViewIds.Cd;
            TPSettingCheckBox secondCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (secondCheckBox != null) {
                id = ViewIds.Fd;
                TPSettingCheckBox thirdCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
                if (thirdCheckBox != null) {
                    id = ViewIds.Id;
                    TPSettingCheckBox fourthCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
                    if (fourthCheckBox != null) {
                        id = ViewIds.Jd;
                        TPSettingCheckBox fifthCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
                        if (fifthCheckBox != null) {
                            id = ViewIds.Ld;
                            TPSettingCheckBox sixthCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
                            if (sixthCheckBox != null) {
                                id = ViewIds.Md;
                                TPSettingCheckBox seventhCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
                                if (seventhCheckBox != null) {
                                    // The cast requires the bound root to be a ConstraintLayout
                                    // itself; any other root type throws ClassCastException here,
                                    // after all seven children were found.
                                    ControlBarBinding binding = new ControlBarBinding((ConstraintLayout) rootView, firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox, fifthCheckBox, sixthCheckBox, seventhCheckBox);
                                    MethodTrace.exit(15493);
                                    return binding;
                                }

                            }
                        }
                    }
                }

            }
            // Reached when any of the second to seventh lookups fails; the exit trace call comes
            // before the throw so that every enter still has its exit.
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(15493);
            throw exception;
        }

        // Reached only when the first lookup fails, so id still holds ViewIds.Ad.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(15493);
        throw exception;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(15494);
        // Goes through getRootLayout, which returns the same object typed as ConstraintLayout.
        View root = getRootLayout();
        MethodTrace.exit(15494);
        return root;
    }
}
