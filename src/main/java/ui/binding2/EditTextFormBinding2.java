/*
 * Collects twenty-one views of an edit-text form layout into one object so callers can reach each
 * one without repeated lookups. inflate creates the tree under a ConstraintLayout root, optionally
 * adds it to a parent, and hands the root to bind. bind checks twenty required children one after
 * another, from header to labelEight. It returns a binding only if every one is present; otherwise
 * it throws a NullPointerException naming the first absent id. getRoot exposes the root as a plain
 * View for the ViewBinding interface.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class EditTextFormBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TPCommonEditTextCombine editTextCombine;

    @NonNull
    public final RelativeLayout layoutOne;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final RelativeLayout layoutTwo;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final RelativeLayout layoutThree;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final RelativeLayout layoutFour;

    @NonNull
    public final RelativeLayout layoutFive;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    /**
     * Declared as AppCompatEditText, so the view found under editTextId must be that class or a
     * subclass; a plain EditText with that id would fail the cast in bind.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText editText;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final RelativeLayout layoutSix;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final TextView labelSeven;

    @NonNull
    public final TextView labelEight;

    /**
     * Parameters are assigned to fields strictly by position. Several share a type (seven
     * TextViews, six RelativeLayouts, two ImageViews), so swapping two of them still compiles but
     * wires the wrong views, and bind's call must keep the same order.
     */
    public EditTextFormBinding2(@NonNull ConstraintLayout rootLayout,
                                @NonNull LinearLayout header,
                                @NonNull TPCommonEditTextCombine editTextCombine,
                                @NonNull RelativeLayout layoutOne,
                                @NonNull TextView labelOne,
                                @NonNull RelativeLayout layoutTwo,
                                @NonNull ImageView iconOne,
                                @NonNull TextView labelTwo,
                                @NonNull TextView labelThree,
                                @NonNull RelativeLayout layoutThree,
                                @NonNull SeekBar seekBar,
                                @NonNull RelativeLayout layoutFour,
                                @NonNull RelativeLayout layoutFive,
                                @NonNull TextView labelFour,
                                @NonNull TextView labelFive,
                                @NonNull androidx.appcompat.widget.AppCompatEditText editText,
                                @NonNull TextView labelSix,
                                @NonNull RelativeLayout layoutSix,
                                @NonNull ImageView iconTwo,
                                @NonNull TextView labelSeven,
                                @NonNull TextView labelEight) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.editTextCombine = editTextCombine;
        this.layoutOne = layoutOne;
        this.labelOne = labelOne;
        this.layoutTwo = layoutTwo;
        this.iconOne = iconOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.layoutThree = layoutThree;
        this.seekBar = seekBar;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.editText = editText;
        this.labelSix = labelSix;
        this.layoutSix = layoutSix;
        this.iconTwo = iconTwo;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type and no trace calls, unlike getRoot.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // getRoot is the ViewBinding entry point and only wraps getRootLayout between the trace
        // calls.
        MethodTrace.enter(85700);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(85700);
        return constraintLayout;
    }

    @NonNull
    public static EditTextFormBinding2 inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean b) {
        MethodTrace.enter(85677);
        // Inflates with attachToRoot false so the layout root, not the parent, comes back for
        // bind. The parent, if given, only supplies layout params.
        View root = inflater.inflate(ResourceIds2.editTextFormLayout, parent, false);
        // A true b with a null parent fails at addView, so callers that attach must supply the
        // parent.
        if (b) {
            parent.addView(root);
        }
        EditTextFormBinding2 binding = bind(root);
        MethodTrace.exit(85677);
        return binding;
    }

    @NonNull
    public static EditTextFormBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(85698);
        // The lookups below run in a fixed order, and id is updated before each one. The first
        // lookup that returns null skips the remaining ones and leaves id pointing at that view
        // for the error message.
        int id = ViewIds.headerId;
        // findChildViewById is generic, so its result is cast to the declared variable type. A
        // view that has the right id but the wrong class raises ClassCastException rather than the
        // missing-view error.
        LinearLayout header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = ViewIds.editTextCombineId;
            TPCommonEditTextCombine editTextCombine = ViewBindings.findChildViewById(rootView, id);
            if (editTextCombine != null) {
                id = ViewIds.layoutOneId;
                RelativeLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
                if (layoutOne != null) {
                    id = ViewIds.labelOneId;
                    TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                    if (labelOne != null) {
                        id = ViewIds.layoutTwoId;
                        RelativeLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
                        if (layoutTwo != null) {
                            id = ViewIds.iconOneId;
                            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
                            if (iconOne != null) {
                                id = ViewIds.labelTwoId;
                                TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                                if (labelTwo != null) {
                                    // For example, if header through labelTwo are found but
                                    // labelThree is not, seven lookups have succeeded, id equals
                                    // labelThreeId, and the exception message ends with that id's
                                    // resource name.
                                    id = ViewIds.labelThreeId;
                                    TextView labelThree = ViewBindings.findChildViewById(rootView, id);
                                    if (labelThree != null) {
                                        id = ViewIds.layoutThreeId;
                                        RelativeLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
                                        if (layoutThree != null) {
                                            id = ViewIds.seekBarId;
                                            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
                                            if (seekBar != null) {
                                                id = ViewIds.layoutFourId;
                                                RelativeLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
                                                if (layoutFour != null) {
                                                    id = ViewIds.layoutFiveId;
                                                    RelativeLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
                                                    if (layoutFive != null) {
                                                        id = ViewIds.labelFourId;
                                                        TextView labelFour = ViewBindings.findChildViewById(rootView, id);
                                                        if (labelFour != null) {
                                                            id = ViewIds.labelFiveId;
                                                            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
                                                            if (labelFive != null) {
                                                                // The fifteenth lookup; its result must be an
                                                                // AppCompatEditText to match the field type.
                                                                id = ViewIds.editTextId;
                                                                androidx.appcompat.widget.AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
                                                                if (editText != null) {
                                                                    id = ViewIds.labelSixId;
                                                                    TextView labelSix = ViewBindings.findChildViewById(rootView, id);
                                                                    if (labelSix != null) {
                                                                        id = ViewIds.layoutSixId;
                                                                        RelativeLayout layoutSix = ViewBindings.findChildViewById(rootView, id);
                                                                        if (layoutSix != null) {
                                                                            id = ViewIds.iconTwoId;
                                                                            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
                                                                            if (iconTwo != null) {
                                                                                id = ViewIds.labelSevenId;
                                                                                TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
                                                                                if (labelSeven != null) {
                                                                                    // The last of the twenty lookups. Only when it also
                                                                                    // succeeds is the binding created.
                                                                                    id = ViewIds.labelEightId;
                                                                                    TextView labelEight = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (labelEight != null) {
                                                                                        // rootView is cast to ConstraintLayout without a
                                                                                        // check. The arguments follow the constructor's
                                                                                        // positional order exactly.
                                                                                        EditTextFormBinding2 binding = new EditTextFormBinding2((ConstraintLayout) rootView, header, editTextCombine, layoutOne, labelOne, layoutTwo, iconOne, labelTwo, labelThree, layoutThree, seekBar, layoutFour, layoutFive, labelFour, labelFive, editText, labelSix, layoutSix, iconTwo, labelSeven, labelEight);
                                                                                        // exit is called with the same number as the enter
                                                                                        // at the top of bind before each way out of the
                                                                                        // method.
                                                                                        MethodTrace.exit(85698);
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
        // Reached from any failed lookup in the chain. The message is built from whatever id held
        // when the chain stopped.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(85698);
        throw nullPointerException;
    }
}
