package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.ClearEditText;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * Binding container for the SearchInputBinding layout.
 * <p>
 * This class holds references to all views in the layout.
 * Callers should use {@link #bind(View)} or {@link #inflate(LayoutInflater)} to obtain
 * an instance, then call {@link #getRootLayout()} to get the root view.
 */
public final class SearchInputBinding implements ViewBinding {
    /**
     * Root view of the layout; bind() casts the given view, so the layout's root must be a
     * ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Binding for the LinearLayout view.
     */
    public final LinearLayout searchRow;
    /**
     * Binding for the TitleBar view.
     */
    public final TitleBar titleBar;
    /**
     * Binding for the ClearEditText view.
     */
    public final ClearEditText searchInput;
    /**
     * Binding for the TextView view.
     */
    public final TextView searchHint;

    /**
     * Performs no null checks; bind() is the path that guarantees every field is set.
     */
    public SearchInputBinding(
            ConstraintLayout rootLayout,
            LinearLayout searchRow,
            TitleBar titleBar,
            ClearEditText searchInput,
            TextView searchHint) {
        this.rootLayout = rootLayout;
        this.searchRow = searchRow;
        this.titleBar = titleBar;
        this.searchInput = searchInput;
        this.searchHint = searchHint;
    }

    /**
     * Gets the root view of this layout.
     *
     * @return The root ConstraintLayout.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Trace enter and exit share the same number.
        MethodTrace.enter(3830);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(3830);
        return layout;
    }

    /**
     * Binds a SearchInputBinding to an existing view hierarchy.
     *
     * @param rootView The root view from which to extract bindings.
     * @return A SearchInputBinding containing references to all child views.
     * @throws NullPointerException if any required view is missing.
     */
    public static SearchInputBinding bind(View rootView) {
        // The views are resolved in a fixed order, and the first missing ID ends binding with its
        // resource name in the message.
        MethodTrace.enter(3828);
        int id;
        id = IdRes.search_input_row;
        LinearLayout searchRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (searchRow == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3828);
            throw e;
        }
        id = IdRes.search_input_title_bar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3828);
            throw e;
        }
        id = IdRes.search_input_edit_text;
        // The cast requires this ID to be a ClearEditText; a plain EditText here throws
        // ClassCastException.
        ClearEditText searchInput = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
        if (searchInput == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3828);
            throw e;
        }
        id = IdRes.search_input_hint;
        TextView searchHint = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (searchHint == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3828);
            throw e;
        }
        // The root is cast only after all four children are found.
        SearchInputBinding binding = new SearchInputBinding((ConstraintLayout) rootView,
                searchRow, titleBar, searchInput, searchHint);
        MethodTrace.exit(3828);
        return binding;
    }

    /**
     * Inflates a SearchInputBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @return A new SearchInputBinding with the inflater-created views.
     */
    public static SearchInputBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(3821);
        // Inflates with no parent, so the returned root is detached.
        SearchInputBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(3821);
        return binding;
    }

    /**
     * Inflates a SearchInputBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @param parent   The parent view group for layout parameters. May be null.
     * @param attach   Whether to attach the inflated view to the parent.
     * @return A new SearchInputBinding with the inflater-created views.
     */
    public static SearchInputBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attach) {
        MethodTrace.enter(3822);
        // attachToRoot is always false, so the inflater returns the layout's root for bind()
        // instead of the parent.
        View root = inflater.inflate(LayoutRes.search_input, parent, false);
        // Attaching needs a non-null parent; a null parent with attach true throws
        // NullPointerException.
        if (attach) {
            parent.addView(root);
        }
        SearchInputBinding binding = bind(root);
        MethodTrace.exit(3822);
        return binding;
    }
}
