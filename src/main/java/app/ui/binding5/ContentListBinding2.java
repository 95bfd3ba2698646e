/*
 * Keeps references to the seven required child views of the content list layout plus its
 * ConstraintLayout root. bind checks each child in a fixed order and throws at the first missing
 * one. inflateWithParent inflates LayoutIds.contentList, optionally adds it to a parent and passes
 * it to bind, and the one-argument inflate calls inflateWithParent with no parent. getRoot hands
 * back the root captured by bind. bind, both inflate methods and getRoot each wrap their work in a
 * MethodTrace enter/exit pair with a matching number.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class ContentListBinding2 implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    public final LinearLayout contentLayout;

    public final TextView titleText;

    public final RecyclerView recyclerView;

    public final TextView emptyText;

    public final TextView actionText;

    public final TitleBar titleBar;

    /**
     * Assigns the views without checking them; through bind every argument is non-null, because
     * construction is reached only after all seven lookups succeed.
     */
    public ContentListBinding2(ConstraintLayout rootLayout, ImageView imageView,
            LinearLayout contentLayout, TextView titleText, RecyclerView recyclerView,
            TextView emptyText, TextView actionText, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.actionText = actionText;
        this.titleBar = titleBar;
    }

    public static ContentListBinding2 bind(View view) {
        // Holds the id of the most recent lookup, which on failure is the id of the child that was
        // not found.
        int viewId;
        MethodTrace.enter(25837);

        // Order matters for the error: with the image and content layout found but
        // IdRes.contentListTitle absent, the later four lookups are skipped and the message names
        // the title resource.
        viewId = IdRes.contentListImage;
        ImageView imageView = ViewBindings.findChildViewById(view, viewId);
        if (imageView != null) {
            viewId = IdRes.contentListLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(view, viewId);
            if (contentLayout != null) {
                viewId = IdRes.contentListTitle;
                TextView titleText = ViewBindings.findChildViewById(view, viewId);
                if (titleText != null) {
                    viewId = IdRes.contentListRecycler;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, viewId);
                    if (recyclerView != null) {
                        viewId = IdRes.contentListEmptyText;
                        TextView emptyText = ViewBindings.findChildViewById(view, viewId);
                        if (emptyText != null) {
                            viewId = IdRes.contentListActionText;
                            TextView actionText = ViewBindings.findChildViewById(view, viewId);
                            if (actionText != null) {
                                // The title bar is looked up by IdRes.titleBar, the same id
                                // SettingsFormBinding uses, not a contentList-prefixed one.
                                viewId = IdRes.titleBar;
                                TitleBar titleBar = ViewBindings.findChildViewById(view, viewId);
                                if (titleBar != null) {
                                    // Throws ClassCastException when the root is not a
                                    // ConstraintLayout.
                                    ContentListBinding2 object = new ContentListBinding2((ConstraintLayout) view,
                                            imageView,
                                            contentLayout,
                                            titleText,
                                            recyclerView,
                                            emptyText,
                                            actionText,
                                            titleBar);
                                    MethodTrace.exit(25837);
                                    return object;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when one lookup returned null; the message is built from that child's
        // resource name, and getResourceName throws Resources.NotFoundException if the id is
        // unknown.
        String resourceName = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
        // Exit is recorded before throwing to keep the trace pair balanced.
        MethodTrace.exit(25837);
        throw exception;
    }

    /**
     * With a null parent the inflater has no ViewGroup to build layout params from, so the root's
     * layout_ attributes are not turned into layout params and the view comes back detached.
     */
    public static ContentListBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(25804);
        ContentListBinding2 result = inflateWithParent(inflater, null, false);
        MethodTrace.exit(25804);
        return result;
    }

    public static ContentListBinding2 inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(25811);
        // Always inflates unattached so the inflater returns the list root rather than parent,
        // which is the view bind must receive; attaching is left to addView.
        View root = inflater.inflate(LayoutIds.contentList, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        ContentListBinding2 result = bind(root);
        MethodTrace.exit(25811);
        return result;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the ConstraintLayout root bound in bind, as ViewBinding requires.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(25839);

        ConstraintLayout box = getRootLayout();
        MethodTrace.exit(25839);
        return box;
    }
}
