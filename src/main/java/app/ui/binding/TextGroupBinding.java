/*
 * Binds a group of a title, a content layout and four text views, and serves as the included group
 * inside SettingsPanelBinding. bind looks the views up by id in a fixed chain and builds the
 * binding only when all six exist. Otherwise it throws a NullPointerException naming the first
 * missing id. The constructor maps its parameters onto fields that carry different names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class TextGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Set from the constructor's contentLayout parameter. It is declared before tvItemTitle,
     * although bind looks up the title first.
     */
    @NonNull
    public final ConstraintLayout itemContent;

    /**
     * Set from the constructor's titleText parameter, which bind finds with text_group_title.
     */
    @NonNull
    public final TextView tvItemTitle;

    @NonNull
    public final TextView groupTextOne;

    @NonNull
    public final TextView groupTextTwo;

    @NonNull
    public final TextView groupTextThree;

    @NonNull
    public final TextView groupTextFour;

    /**
     * Checks the title, the content layout, then texts one to four. id holds the id being checked,
     * so after a miss it names that view. When called from SettingsPanelBinding.bind, a failure
     * here ends the outer bind as well.
     */
    @NonNull
    public static TextGroupBinding bind(@NonNull View rootView) {
        MethodTrace.enter(67745);
        int id = ResourceIds.text_group_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.text_group_content;
            // The content layout is found by id and is separate from the root, which bind casts
            // directly.
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds.text_group_text_one;
                TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textOne != null) {
                    id = ResourceIds.text_group_text_two;
                    TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textTwo != null) {
                        id = ResourceIds.text_group_text_three;
                        TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textThree != null) {
                            id = ResourceIds.text_group_text_four;
                            TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textFour != null) {
                                // The root cast to ConstraintLayout happens only after all six
                                // children are found. A root of another type throws
                                // ClassCastException here.
                                TextGroupBinding binding = new TextGroupBinding(
                                        (ConstraintLayout) rootView,
                                        titleText,
                                        contentLayout,
                                        textOne,
                                        textTwo,
                                        textThree,
                                        textFour
                                );
                                MethodTrace.exit(67745);
                                return binding;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Example: if text_group_text_two is missing,
        // the message names that id, even though texts three and four were never checked.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(67745);
        throw exception;
    }

    /**
     * The parameter names differ from the field names: titleText becomes tvItemTitle,
     * contentLayout becomes itemContent, and textOne to textFour become groupTextOne to
     * groupTextFour. The four text parameters share the same type, so only their position sets
     * which field each one fills.
     */
    public TextGroupBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView textOne,
            @NonNull TextView textTwo,
            @NonNull TextView textThree,
            @NonNull TextView textFour) {
        this.rootView = rootView;
        this.tvItemTitle = titleText;
        this.itemContent = contentLayout;
        this.groupTextOne = textOne;
        this.groupTextTwo = textTwo;
        this.groupTextThree = textThree;
        this.groupTextFour = textFour;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(67746);
        ConstraintLayout rootView = getRootLayout();
        MethodTrace.exit(67746);
        return rootView;
    }
}
