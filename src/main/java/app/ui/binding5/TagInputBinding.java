/*
 * Binds the tagInput layout, a LinearLayout root with a button, an editable text field, three mode
 * text views, a tip text, a FlowTagLayout and two ConstraintLayouts, to typed fields. inflate
 * creates the tree, attaching it to the given parent only on request, and passes it to bind. bind
 * looks up the nine children in a fixed order and builds the binding only when all are present. A
 * missing child raises a NullPointerException carrying that child's resource name. MethodTrace
 * enter and exit bracket every method, with exit also called before the throw.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdeviceaddimplmodule.ui.common.FlowTagLayout;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class TagInputBinding implements ViewBinding {
    /**
     * rootView is the layout's own LinearLayout root; the root field below is a separate
     * ConstraintLayout found by the id tagInputRoot.
     */
    public final LinearLayout rootView;

    public final Button actionButton;

    public final AppCompatEditText inputView;

    public final ConstraintLayout inputWrap;

    public final TextView modeLinear;

    public final TextView modeNode;

    public final TextView modeSingle;

    /**
     * Typed as FlowTagLayout, so callers reach that layout's own methods without casting.
     */
    public final FlowTagLayout parentText;

    public final ConstraintLayout root;

    public final TextView tipText;

    /**
     * The parameters follow the lookup order in bind rather than the field order; the constructor
     * call in bind must stay in step with this signature.
     */
    public TagInputBinding(LinearLayout rootView, Button actionButton,
            ConstraintLayout inputWrap, AppCompatEditText inputView,
            TextView modeLinear, FlowTagLayout parentText,
            TextView modeNode, TextView modeSingle,
            TextView tipText, ConstraintLayout root) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.inputWrap = inputWrap;
        this.inputView = inputView;
        this.modeLinear = modeLinear;
        this.parentText = parentText;
        this.modeNode = modeNode;
        this.modeSingle = modeSingle;
        this.tipText = tipText;
        this.root = root;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24424);
        LinearLayout uiNotifyWrap = getRootLayout();
        MethodTrace.exit(24424);
        return uiNotifyWrap;
    }

    public static TagInputBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(24388);
        // Passes no parent and no attach, so the root's XML layout params are not applied until
        // the caller adds it to a container.
        TagInputBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(24388);
        return inflate;
    }

    public static TagInputBinding inflate(LayoutInflater inflater, ViewGroup taskBar,
            boolean itemTab) {
        MethodTrace.enter(24399);
        // Inflating against taskBar only supplies matching layout params; the view is added below
        // only when itemTab is true, which then requires a non-null taskBar.
        View inflate = inflater.inflate(LayoutIds.tagInput, taskBar, false);
        if (itemTab) {
            taskBar.addView(inflate);
        }
        TagInputBinding bind = bind(inflate);
        MethodTrace.exit(24399);
        return bind;
    }

    public static TagInputBinding bind(View rootView) {
        MethodTrace.enter(24422);
        // The button is checked first, so its id is the one reported when every child is missing.
        int i = IdRes.tagInputActionButton;
        Button actionButton = ViewBindings.findChildViewById(rootView, i);
        if (actionButton != null) {
            i = IdRes.tagInputInputWrap;
            ConstraintLayout inputWrap = ViewBindings.findChildViewById(rootView, i);
            if (inputWrap != null) {
                i = IdRes.tagInputInputView;
                AppCompatEditText inputView = ViewBindings.findChildViewById(rootView, i);
                if (inputView != null) {
                    i = IdRes.tagInputModeLinear;
                    TextView modeLinear = ViewBindings.findChildViewById(rootView, i);
                    if (modeLinear != null) {
                        i = IdRes.tagInputParentText;
                        FlowTagLayout parentText = ViewBindings.findChildViewById(rootView, i);
                        if (parentText != null) {
                            i = IdRes.tagInputModeNode;
                            TextView modeNode = ViewBindings.findChildViewById(rootView, i);
                            if (modeNode != null) {
                                i = IdRes.tagInputModeSingle;
                                TextView modeSingle = ViewBindings.findChildViewById(rootView, i);
                                if (modeSingle != null) {
                                    i = IdRes.tagInputTipText;
                                    TextView tipText = ViewBindings.findChildViewById(rootView, i);
                                    if (tipText != null) {
                                        // Looked up last; the view found here is stored in the
                                        // root field and is a different view from rootView.
                                        i = IdRes.tagInputRoot;
                                        ConstraintLayout root = ViewBindings.findChildViewById(rootView, i);
                                        if (root != null) {
                                            // Reached only when all nine lookups succeed; the cast
                                            // requires the layout root to be a LinearLayout.
                                            TagInputBinding tagInputBinding = new TagInputBinding((LinearLayout) rootView, actionButton, inputWrap, inputView, modeLinear, parentText, modeNode, modeSingle, tipText, root);
                                            MethodTrace.exit(24422);
                                            return tagInputBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every lookup through modeLinear succeeds but tagInputParentText returns
        // null, i equals that id and the message names it, while the later lookups never run.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        MethodTrace.exit(24422);
        throw nullPointerException;
    }
}
