/*
 * Binds a layout whose root is a LinearLayout to eighteen typed fields. `inflate` expands the
 * layout and passes its root to `bind`, which fetches seventeen child views by id and requires
 * every one of them. Only after all lookups succeed is the root cast to LinearLayout and handed,
 * with the children, to the constructor. Any missing child instead raises a NullPointerException
 * naming its id. `getRoot` reaches the root through `getRootLayout`, and `inflate`, `bind` and
 * `getRoot` each bracket their work with paired MethodTrace calls.
 */
package binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class HardDiskFormatter implements ViewBinding {
    @NonNull
    public final Button actionButton;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final ConstraintLayout bottomPanel;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView leftIcon;

    /**
     * The inflated root itself. `getRootLayout` exposes it as a LinearLayout and `getRoot` as a
     * plain View.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final LinearLayout footerPanel;

    @NonNull
    public final GridView detailPanel;

    @NonNull
    public final ConstraintLayout headerPanel;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView detailText;

    /**
     * Parameters follow lookup order in `bind`, not field declaration order, with the root first.
     * All eighteen are stored unchecked. Several adjacent parameters share a type, so reordering
     * them here or at the call site would compile but bind the wrong views.
     */
    public HardDiskFormatter(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ImageView imageView, @NonNull Button button, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull ImageView imageView4, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull GridView gridView, @NonNull ImageView imageView5, @NonNull TextView textView5, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView6) {
        this.root = linearLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.iconView = imageView;
        this.actionButton = button;
        this.leftIcon = imageView2;
        this.rightIcon = imageView3;
        this.headerPanel = constraintLayout;
        this.nameText = textView3;
        this.valueText = textView4;
        this.arrowIcon = imageView4;
        this.contentPanel = linearLayout2;
        this.footerPanel = linearLayout3;
        this.detailPanel = gridView;
        this.badgeIcon = imageView5;
        this.badgeText = textView5;
        this.bottomPanel = constraintLayout2;
        this.detailText = textView6;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // `getRoot` adds tracing around `getRootLayout`, so both methods always return the same
        // object.
        MethodTrace.enter(23750);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(23750);
        return rootLayout;
    }

    @NonNull
    public static HardDiskFormatter inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23684);
        // Inflates with `attachToRoot` false so `bind` receives this layout's own root rather than
        // the parent. The parent still provides layout parameters.
        View view = layoutInflater.inflate(LayoutIds2.hard_disk_formatter, viewGroup, false);
        // When `z` is true, `viewGroup` must be non-null because it receives `addView` directly.
        if (z) {
            viewGroup.addView(view);
        }
        HardDiskFormatter bind = bind(view);
        MethodTrace.exit(23684);
        return bind;
    }

    @NonNull
    public static HardDiskFormatter bind(@NonNull View view) {
        MethodTrace.enter(23746);
        // `i` always holds the id of the current required lookup. On any failed check it names the
        // view reported in the exception; for example, a missing `hard_disk_badge_text` leaves `i`
        // at that id.
        int i = LayoutIds.hard_disk_title_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            // The same `secondary_text` id that `DeviceLteInfoMapper` binds optionally for
            // `zoomValue`. Here its absence stops binding.
            i = LayoutIds.secondary_text;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = LayoutIds.hard_disk_icon_view;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = LayoutIds.hard_disk_action_button;
                    Button button = (Button) ViewBindings.findChildViewById(view, i);
                    if (button != null) {
                        i = LayoutIds.hard_disk_left_icon;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            i = LayoutIds.hard_disk_right_icon;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView3 != null) {
                                i = LayoutIds.hard_disk_header_panel;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                if (constraintLayout != null) {
                                    i = LayoutIds.hard_disk_name_text;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        i = LayoutIds.hard_disk_value_text;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView4 != null) {
                                            i = LayoutIds.hard_disk_arrow_icon;
                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView4 != null) {
                                                i = LayoutIds.hard_disk_content_panel;
                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (linearLayout != null) {
                                                    i = LayoutIds.hard_disk_footer_panel;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                    if (linearLayout2 != null) {
                                                        i = LayoutIds.hard_disk_detail_panel;
                                                        GridView gridView = (GridView) ViewBindings.findChildViewById(view, i);
                                                        if (gridView != null) {
                                                            i = LayoutIds.hard_disk_badge_icon;
                                                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                            if (imageView5 != null) {
                                                                i = LayoutIds.hard_disk_badge_text;
                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView5 != null) {
                                                                    i = LayoutIds.hard_disk_bottom_panel;
                                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (constraintLayout2 != null) {
                                                                        i = LayoutIds.hard_disk_detail_text;
                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView6 != null) {
                                                                            // The cast needs the root to be a LinearLayout and
                                                                            // would throw ClassCastException otherwise. It runs
                                                                            // only after all seventeen child checks have passed.
                                                                            HardDiskFormatter hardDiskFormatter = new HardDiskFormatter((LinearLayout) view, textView, textView2, imageView, button, imageView2, imageView3, constraintLayout, textView3, textView4, imageView4, linearLayout, linearLayout2, gridView, imageView5, textView5, constraintLayout2, textView6);
                                                                            MethodTrace.exit(23746);
                                                                            return hardDiskFormatter;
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
        // `getResourceName` turns the int id into its full `package:type/entry` name, taken from
        // the bound view's Resources.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23746);
        // The exit trace precedes the throw, so enter and exit stay paired on the failure path
        // too.
        throw nullPointerException;
    }
}
