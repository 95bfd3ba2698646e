/*
 * Holds typed references to the root ConstraintLayout of the image_rows layout and to its
 * twenty-two required descendants: a top icon, seven row containers with their texts, icons for
 * the first six rows, and a footer LinearLayout. A caller either uses inflate, which builds the
 * view tree from the layout resource and hands its root to bind, or calls bind directly on a root
 * it already has. bind looks each view up once, in a fixed order, and builds the binding only when
 * every one is found; otherwise it throws, naming the first missing ID. All fields are final, so a
 * binding keeps pointing at the exact views it was built with.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 多行文本与图标的布局绑定。<br>
 * View binding for rows of text and icons.
 */
public final class ImageRowsBinding implements ViewBinding {
    /**
     * 根布局。<br>
     * Root layout.
     */
    @NonNull public final ConstraintLayout rootLayout;

    /**
     * This is the first view bind searches for. If the layout lacks it, bind fails at once with
     * this ID, and no row views are looked up at all.
     */
    @NonNull public final ImageView iconView1;

    /**
     * For each row, bind checks only that the container, text and icon IDs exist somewhere under
     * the root. It does not check that the text and icon actually sit inside this container.
     */
    @NonNull public final ConstraintLayout row1Layout;

    @NonNull public final TextView row1Text;

    @NonNull public final ImageView row1Icon;

    @NonNull public final ConstraintLayout row2Layout;

    @NonNull public final TextView row2Text;

    @NonNull public final ImageView row2Icon;

    @NonNull public final ConstraintLayout row3Layout;

    @NonNull public final TextView row3Text;

    @NonNull public final ImageView row3Icon;

    @NonNull public final ConstraintLayout row4Layout;

    @NonNull public final TextView row4Text;

    @NonNull public final ImageView row4Icon;

    @NonNull public final ConstraintLayout row5Layout;

    @NonNull public final TextView row5Text;

    @NonNull public final ImageView row5Icon;

    @NonNull public final ConstraintLayout row6Layout;

    @NonNull public final TextView row6Text;

    @NonNull public final ImageView row6Icon;

    /**
     * The seventh row has a container and a text but no icon field, so unlike rows one to six the
     * layout needs no icon ID for it.
     */
    @NonNull public final ConstraintLayout row7Layout;

    @NonNull public final TextView row7Text;

    /**
     * This is the last view bind checks, and it is a LinearLayout, unlike the ConstraintLayout
     * rows. A view of another type under this ID makes the assignment in bind throw
     * ClassCastException instead of the missing-view error.
     */
    @NonNull public final LinearLayout footerLayout;

    /**
     * Stores the given views as they are, with no checks. bind is the path that guarantees each
     * argument was found, so code calling this constructor directly must supply non-null views
     * itself.
     */
    public ImageRowsBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull ImageView iconView1,
                            @NonNull ConstraintLayout row1Layout,
                            @NonNull TextView row1Text,
                            @NonNull ImageView row1Icon,
                            @NonNull ConstraintLayout row2Layout,
                            @NonNull TextView row2Text,
                            @NonNull ImageView row2Icon,
                            @NonNull ConstraintLayout row3Layout,
                            @NonNull TextView row3Text,
                            @NonNull ImageView row3Icon,
                            @NonNull ConstraintLayout row4Layout,
                            @NonNull TextView row4Text,
                            @NonNull ImageView row4Icon,
                            @NonNull ConstraintLayout row5Layout,
                            @NonNull TextView row5Text,
                            @NonNull ImageView row5Icon,
                            @NonNull ConstraintLayout row6Layout,
                            @NonNull TextView row6Text,
                            @NonNull ImageView row6Icon,
                            @NonNull ConstraintLayout row7Layout,
                            @NonNull TextView row7Text,
                            @NonNull LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.iconView1 = iconView1;
        this.row1Layout = row1Layout;
        this.row1Text = row1Text;
        this.row1Icon = row1Icon;
        this.row2Layout = row2Layout;
        this.row2Text = row2Text;
        this.row2Icon = row2Icon;
        this.row3Layout = row3Layout;
        this.row3Text = row3Text;
        this.row3Icon = row3Icon;
        this.row4Layout = row4Layout;
        this.row4Text = row4Text;
        this.row4Icon = row4Icon;
        this.row5Layout = row5Layout;
        this.row5Text = row5Text;
        this.row5Icon = row5Icon;
        this.row6Layout = row6Layout;
        this.row6Text = row6Text;
        this.row6Icon = row6Icon;
        this.row7Layout = row7Layout;
        this.row7Text = row7Text;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type, so callers avoid the cast that the
     * View returned by getRoot would need.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Implements ViewBinding by delegating to getRootLayout, so both methods return the same
     * object. The trace exit runs before the return, which pairs it with the enter call.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(29046);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(29046);
        return layout;
    }

    /**
     * Inflates the layout against parent without attaching, then adds the root to parent itself
     * when asked. When attachToParent is true, parent must be non-null, because addView is called
     * on it directly and a null parent throws NullPointerException. Example: inflate(inflater,
     * list, true) inflates against list, appends the new root as list's last child, then binds it.
     */
    @NonNull
    public static ImageRowsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(28959);
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than parent, which bind needs as its ConstraintLayout. Passing parent anyway lets the
        // inflater build layout params suited to it.
        View root = inflater.inflate(LayoutIds.image_rows, parent, false);
        if (attachToParent) parent.addView(root);
        ImageRowsBinding binding = bind(root);
        MethodTrace.exit(28959);
        return binding;
    }

    /**
     * Looks up each required view under rootView in a fixed order, with one null check per view,
     * so the search stops at the first miss. id is reassigned before each lookup, so when the
     * chain falls through it still holds the ID that was not found. rootView itself must be a
     * ConstraintLayout.
     */
    @NonNull
    public static ImageRowsBinding bind(@NonNull View rootView) {
        MethodTrace.enter(29044);
        // id is declared outside the nested blocks so that the error path after them can read
        // whichever ID was tried last.
        int id = ViewIds.image_rows_icon;
        // findChildViewById searches the descendants of rootView, so a view with this ID anywhere
        // in the subtree satisfies the check.
        final ImageView iconView1 = ViewBindings.findChildViewById(rootView, id);
        if (iconView1 != null) {
            id = ViewIds.image_rows_row1_layout;
            final ConstraintLayout row1Layout = ViewBindings.findChildViewById(rootView, id);
            if (row1Layout != null) {
                id = ViewIds.image_rows_row1_text;
                final TextView row1Text = ViewBindings.findChildViewById(rootView, id);
                if (row1Text != null) {
                    id = ViewIds.image_rows_row1_icon;
                    final ImageView row1Icon = ViewBindings.findChildViewById(rootView, id);
                    if (row1Icon != null) {
                        id = ViewIds.image_rows_row2_layout;
                        final ConstraintLayout row2Layout = ViewBindings.findChildViewById(rootView, id);
                        if (row2Layout != null) {
                            id = ViewIds.image_rows_row2_text;
                            final TextView row2Text = ViewBindings.findChildViewById(rootView, id);
                            if (row2Text != null) {
                                id = ViewIds.image_rows_row2_icon;
                                final ImageView row2Icon = ViewBindings.findChildViewById(rootView, id);
                                if (row2Icon != null) {
                                    id = ViewIds.image_rows_row3_layout;
                                    final ConstraintLayout row3Layout = ViewBindings.findChildViewById(rootView, id);
                                    if (row3Layout != null) {
                                        id = ViewIds.image_rows_row3_text;
                                        final TextView row3Text = ViewBindings.findChildViewById(rootView, id);
                                        if (row3Text != null) {
                                            id = ViewIds.image_rows_row3_icon;
                                            final ImageView row3Icon = ViewBindings.findChildViewById(rootView, id);
                                            if (row3Icon != null) {
                                                id = ViewIds.image_rows_row4_layout;
                                                final ConstraintLayout row4Layout = ViewBindings.findChildViewById(rootView, id);
                                                if (row4Layout != null) {
                                                    id = ViewIds.image_rows_row4_text;
                                                    final TextView row4Text = ViewBindings.findChildViewById(rootView, id);
                                                    if (row4Text != null) {
                                                        id = ViewIds.image_rows_row4_icon;
                                                        final ImageView row4Icon = ViewBindings.findChildViewById(rootView, id);
                                                        if (row4Icon != null) {
                                                            id = ViewIds.image_rows_row5_layout;
                                                            final ConstraintLayout row5Layout = ViewBindings.findChildViewById(rootView, id);
                                                            if (row5Layout != null) {
                                                                id = ViewIds.image_rows_row5_text;
                                                                final TextView row5Text = ViewBindings.findChildViewById(rootView, id);
                                                                if (row5Text != null) {
                                                                    id = ViewIds.image_rows_row5_icon;
                                                                    final ImageView row5Icon = ViewBindings.findChildViewById(rootView, id);
                                                                    if (row5Icon != null) {
                                                                        id = ViewIds.image_rows_row6_layout;
                                                                        final ConstraintLayout row6Layout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (row6Layout != null) {
                                                                            id = ViewIds.image_rows_row6_text;
                                                                            final TextView row6Text = ViewBindings.findChildViewById(rootView, id);
                                                                            if (row6Text != null) {
                                                                                id = ViewIds.image_rows_row6_icon;
                                                                                final ImageView row6Icon = ViewBindings.findChildViewById(rootView, id);
                                                                                if (row6Icon != null) {
                                                                                    id = ViewIds.image_rows_row7_layout;
                                                                                    final ConstraintLayout row7Layout = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (row7Layout != null) {
                                                                                        id = ViewIds.image_rows_row7_text;
                                                                                        final TextView row7Text = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (row7Text != null) {
                                                                                            id = ViewIds.image_rows_footer_layout;
                                                                                            final LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (footerLayout != null) {
                                                                                                // All twenty-two lookups succeeded. The root is cast
                                                                                                // only here, so a root that is not a
                                                                                                // ConstraintLayout throws ClassCastException, and
                                                                                                // only after every child was found.
                                                                                                ImageRowsBinding binding = new ImageRowsBinding((ConstraintLayout) rootView, iconView1, row1Layout, row1Text, row1Icon, row2Layout, row2Text, row2Icon, row3Layout, row3Text, row3Icon, row4Layout, row4Text, row4Icon, row5Layout, row5Text, row5Icon, row6Layout, row6Text, row6Icon, row7Layout, row7Text, footerLayout);
                                                                                                // The exit trace is recorded before returning so
                                                                                                // that the matching enter is closed on the success
                                                                                                // path.
                                                                                                MethodTrace.exit(29044);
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
            }
        }
        // Reached only when some lookup returned null. Example: if row3Text is absent, the chain
        // stops right after row3Layout is found. id still holds ViewIds.image_rows_row3_text, and
        // getResourceName turns it into a name of the form package:type/entry for the message. If
        // the ID is unknown to the resources, getResourceName throws Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace is closed before the throw, since no statement after the throw would run.
        MethodTrace.exit(29044);
        throw exception;
    }
}
