/*
 * Turns the list_screen_constraint layout into one object that holds typed references to its root
 * ConstraintLayout and fourteen named descendant views. Callers either call inflate, which creates
 * the tree and passes its root to bind, or call bind on a tree that already exists. Both paths end
 * in bind, which looks up every view by ID and builds the binding only when all fourteen are
 * found. Every field is final, so a binding always refers to the tree it was made from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the list_screen layout. */
public final class ListScreenBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final CheckBox agreeCheckBox;

    @NonNull
    public final ProgressButton actionButton;

    @NonNull
    public final TextView footerOne;

    @NonNull
    public final TextView footerTwo;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * exists; the constructor just stores the references.
     */
    private ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView headerText, @NonNull TextView subtitleText, @NonNull TextView infoText, @NonNull LinearLayout contentLayout, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull RecyclerView listView, @NonNull TextView detailText, @NonNull LinearLayout actionLayout, @NonNull CheckBox agreeCheckBox, @NonNull ProgressButton actionButton, @NonNull TextView footerOne, @NonNull TextView footerTwo) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.infoText = infoText;
        this.contentLayout = contentLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.listView = listView;
        this.detailText = detailText;
        this.actionLayout = actionLayout;
        this.agreeCheckBox = agreeCheckBox;
        this.actionButton = actionButton;
        this.footerOne = footerOne;
        this.footerTwo = footerTwo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, which is the inflated layout root when
        // the binding was built through inflate.
        return rootView;
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout attributes are not turned into layout parameters
        // and the root stays detached; the caller must add getRoot to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
        // instead of the parent; a given parent still supplies layout parameters for that root.
        View root = inflater.inflate(R.layout.list_screen_constraint, parent, false);
        // Attaching is done by hand here; attachToParent true with a null parent makes addView
        // throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // Holds the ID of the view being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Labeled block: each failed lookup breaks past the return to the throw below. Lookups run
        // in field order, so a tree lacking both header_text and footer_two reports header_text.
        missingId: {
            id = R.id.title_bar;
            // findChildViewById searches rootView's descendants, not rootView itself; the
            // assignment is an unchecked generic cast, so a view of the wrong type under this ID
            // fails with ClassCastException, not the missing-view error.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.primary_button;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = R.id.agree_check_box;
            CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = R.id.action_button;
            ProgressButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.footer_one;
            TextView footerOne = ViewBindings.findChildViewById(rootView, id);
            if (footerOne == null) {
                break missingId;
            }

            id = R.id.footer_two;
            TextView footerTwo = ViewBindings.findChildViewById(rootView, id);
            if (footerTwo == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed; the root cast throws
            // ClassCastException if the tree's root is not a ConstraintLayout.
            return new ListScreenBinding((ConstraintLayout) rootView, titleBar, headerText, subtitleText, infoText, contentLayout, primaryButton, secondaryButton, listView, detailText, actionLayout, agreeCheckBox, actionButton, footerOne, footerTwo);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, so the message
        // names the view's ID rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
