package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.motor.LayoutIds;
import app.motor.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binding for the recycler_page2 layout, holding the root and five child views.
 */
public final class RecyclerPageBinding2 implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final CheckedTextView checkedText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView analyzeNoAlarmDynamic;
    @NonNull
    public final TitleBar titleBar;

    public RecyclerPageBinding2(@NonNull ConstraintLayout rootView,
            @NonNull CheckedTextView checkedText, @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView analyzeNoAlarmDynamic,
            @NonNull TitleBar titleBar) {
        // Assigned without checks; bind() is what guarantees that none of these are null.
        this.rootView = rootView;
        this.checkedText = checkedText;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.analyzeNoAlarmDynamic = analyzeNoAlarmDynamic;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(12386);
        ConstraintLayout root = rootView;
        MethodTrace.exit(12386);
        return root;
    }

    @NonNull
    public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(12359);
        // Passing a null parent is allowed only because attachToParent is false.
        RecyclerPageBinding2 recyclerPageBinding2 = inflate(inflater, null, false);
        MethodTrace.exit(12359);
        return recyclerPageBinding2;
    }

    @NonNull
    public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(12364);
        // Inflates unattached so the result is always the layout root; when attachToParent is
        // true, it is added to parent afterwards by hand.
        View root = inflater.inflate(LayoutIds.recycler_page2, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }

        // If bind() throws here, a view already added to parent stays attached.
        RecyclerPageBinding2 bind = bind(root);
        MethodTrace.exit(12364);
        return bind;
    }

    /**
     * Checks the five children in order and names the first one that is missing; a child of the
     * wrong class throws ClassCastException instead.
     */
    @NonNull
    public static RecyclerPageBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(12384);
        // Each lookup sets id first, so the exception below names the first missing view.
        int id;
        // A break goes to the throw after this block.
        missingId: {
            id = ViewIds.page_checked_text;
            CheckedTextView checkedText = (CheckedTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (checkedText == null) {
                break missingId;
            }

            id = ViewIds.page_recycler_view;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.page_content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.analyze_no_alarm_dynamic;
            TextView analyzeNoAlarmDynamic = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (analyzeNoAlarmDynamic == null) {
                break missingId;
            }

            id = ViewIds.page_title_bar;
            TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            RecyclerPageBinding2 bind = new RecyclerPageBinding2((ConstraintLayout) rootView, checkedText,
                    recyclerView, contentLayout, analyzeNoAlarmDynamic, titleBar);
            MethodTrace.exit(12384);
            return bind;
        }
        // Builds the message from the failed id's resource name; the exception is a
        // NullPointerException, so callers catching it see this message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(12384);
        throw exception;
    }
}
