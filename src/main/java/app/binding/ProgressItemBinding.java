/*
 * Holds typed references to the views of one inflated layout, so callers reach each view through a
 * final field instead of looking it up by id. inflate builds the view tree from
 * LayoutRes.progress_item, attaches it to a parent only when asked, and passes the root to bind.
 * bind resolves 75 child views by IdRes constants in a fixed order, then hands them with the root
 * to the constructor, which stores every reference. The first id that resolves to no view ends the
 * chain and surfaces as a NullPointerException naming that id's resource. getRoot exposes the root
 * to ViewBinding callers, and bind, inflate and getRoot each bracket their work with
 * MethodTrace.enter and MethodTrace.exit calls carrying one number per method.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

/**
 * Implements ViewBinding, whose one method is getRoot; all other state is the 76 public final view
 * references, fixed at construction and never reassigned, so a binding stays tied to the single
 * view tree it was built from. bind and inflate ensure every reference came from the same root.
 * The public constructor runs no checks of its own, so a caller who builds an instance directly
 * must pass matching, non-null views.
 */
public final class ProgressItemBinding implements ViewBinding {
    /**
     * Root of the tree. bind supplies it by casting rootView, not by an id lookup, and does so
     * only after all 75 child lookups succeed, so a root of the wrong type surfaces as
     * ClassCastException rather than as the missing-view error. getRoot and getRootLayout both
     * return this reference.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Lookup 1 of 75, by IdRes.imageView1; if this view is absent, bind searches for nothing else
     * and its error names this id.
     */
    @NonNull
    public final ImageView imageView1;
    /**
     * Lookup 2, by IdRes.textView1; the TextView type is enforced by the cast on assignment in
     * bind, so a view of another class under this id throws ClassCastException instead of the
     * missing-view message.
     */
    @NonNull
    public final TextView textView1;
    /**
     * Lookup 3, by IdRes.textView2, attempted only after imageView1 and textView1 were both found.
     */
    @NonNull
    public final TextView textView2;
    /**
     * Lookup 4, by IdRes.textView3; any TextView subclass, a Button for instance, also passes the
     * assignment cast for this field.
     */
    @NonNull
    public final TextView textView3;
    /**
     * Lookup 5, by IdRes.textView4. Final like every field here, so pointing it at another view
     * means building a new binding.
     */
    @NonNull
    public final TextView textView4;
    /**
     * Lookup 6, by IdRes.textView5; the field holds the live view from the bound tree, so changes
     * made through it act on that tree directly.
     */
    @NonNull
    public final TextView textView5;
    /**
     * Lookup 7, by IdRes.textView6; if more than one descendant carries this id, the one under the
     * earliest child of the root is the one stored.
     */
    @NonNull
    public final TextView textView6;
    /**
     * Lookup 8, by IdRes.textView7, the last of the opening run of TextViews before the first
     * library widget in the order.
     */
    @NonNull
    public final TextView textView7;
    /**
     * Lookup 9, by IdRes.roundProgressBar; typed as RoundProgressBar, so the view under this id
     * must be that class or one of its subclasses, or bind throws ClassCastException.
     */
    @NonNull
    public final RoundProgressBar roundProgressBar;
    /**
     * Lookup 10, by IdRes.textView8, attempted only after roundProgressBar passed both the null
     * test and the cast.
     */
    @NonNull
    public final TextView textView8;
    /**
     * Lookup 11, by IdRes.textView9; a missing textView9 is reported even if roundImageView,
     * searched next, is missing as well.
     */
    @NonNull
    public final TextView textView9;
    /**
     * Lookup 12, by IdRes.roundImageView; declared as RoundImageView rather than ImageView, so a
     * plain ImageView under this id fails the cast.
     */
    @NonNull
    public final RoundImageView roundImageView;
    /**
     * Lookup 13, by IdRes.textView10; same-typed fields such as this one and textView11 match
     * constructor arguments only by position, so swapping two of them in bind's call would still
     * compile and bind the wrong views.
     */
    @NonNull
    public final TextView textView10;
    /**
     * Lookup 14, by IdRes.textView11, searched for only once all thirteen earlier views are
     * present.
     */
    @NonNull
    public final TextView textView11;
    /**
     * Lookup 15, by IdRes.imageView2, the second ImageView in the order.
     */
    @NonNull
    public final ImageView imageView2;
    /**
     * Lookup 16, by IdRes.textView12, the last view searched before the first container,
     * relativeLayout1.
     */
    @NonNull
    public final TextView textView12;
    /**
     * Lookup 17, by IdRes.relativeLayout1, the first container in the chain; bind checks only its
     * presence and type, not which of the bound views sit inside it.
     */
    @NonNull
    public final RelativeLayout relativeLayout1;
    /**
     * Lookup 18, by IdRes.imageView3, found by a fresh search from the root rather than from
     * inside relativeLayout1.
     */
    @NonNull
    public final ImageView imageView3;
    /**
     * Lookup 19, by IdRes.textView13.
     */
    @NonNull
    public final TextView textView13;
    /**
     * Lookup 20, by IdRes.imageView4; one of 12 ImageView fields, not counting roundImageView.
     */
    @NonNull
    public final ImageView imageView4;
    /**
     * Lookup 21, by IdRes.textView14.
     */
    @NonNull
    public final TextView textView14;
    /**
     * Lookup 22, by IdRes.relativeLayout2, the second of 16 RelativeLayout fields.
     */
    @NonNull
    public final RelativeLayout relativeLayout2;
    /**
     * Lookup 23, by IdRes.imageView5.
     */
    @NonNull
    public final ImageView imageView5;
    /**
     * Lookup 24, by IdRes.textView15, the last view searched before the first LinearLayout.
     */
    @NonNull
    public final TextView textView15;
    /**
     * Lookup 25, by IdRes.linearLayout1, the first of six LinearLayout fields; only the
     * LinearLayout type is checked, so its orientation and contents are whatever the layout
     * defines.
     */
    @NonNull
    public final LinearLayout linearLayout1;
    /**
     * Lookup 26, by IdRes.textView16.
     */
    @NonNull
    public final TextView textView16;
    /**
     * Lookup 27, by IdRes.textView17.
     */
    @NonNull
    public final TextView textView17;
    /**
     * Lookup 28, by IdRes.linearLayout2.
     */
    @NonNull
    public final LinearLayout linearLayout2;
    /**
     * Lookup 29, by IdRes.textView18.
     */
    @NonNull
    public final TextView textView18;
    /**
     * Lookup 30, by IdRes.textView19; by the time it runs, 29 separate searches from the root have
     * already succeeded.
     */
    @NonNull
    public final TextView textView19;
    /**
     * Lookup 31, by IdRes.linearLayout3; it and linearLayout4 are searched back to back, so a
     * missing linearLayout3 leaves unknown whether linearLayout4 exists.
     */
    @NonNull
    public final LinearLayout linearLayout3;
    /**
     * Lookup 32, by IdRes.linearLayout4.
     */
    @NonNull
    public final LinearLayout linearLayout4;
    /**
     * Lookup 33, by IdRes.textView20.
     */
    @NonNull
    public final TextView textView20;
    /**
     * Lookup 34, by IdRes.nestedScrollView, typed as the androidx NestedScrollView, so a platform
     * ScrollView under this id fails the cast.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;
    /**
     * Lookup 35, by IdRes.imageView6; searched from the root like every other view, not from
     * inside nestedScrollView.
     */
    @NonNull
    public final ImageView imageView6;
    /**
     * Lookup 36, by IdRes.textView21.
     */
    @NonNull
    public final TextView textView21;
    /**
     * Lookup 37, by IdRes.linearLayout5.
     */
    @NonNull
    public final LinearLayout linearLayout5;
    /**
     * Lookup 38, by IdRes.textView22.
     */
    @NonNull
    public final TextView textView22;
    /**
     * Lookup 39, by IdRes.relativeLayout3.
     */
    @NonNull
    public final RelativeLayout relativeLayout3;
    /**
     * Lookup 40, by IdRes.relativeLayout4.
     */
    @NonNull
    public final RelativeLayout relativeLayout4;
    /**
     * Lookup 41, by IdRes.linearLayout6, the last of the six LinearLayout fields.
     */
    @NonNull
    public final LinearLayout linearLayout6;
    /**
     * Lookup 42, by IdRes.constraintLayout1; a ConstraintLayout below the root and a separate
     * object from rootLayout, since an id search never matches the root itself.
     */
    @NonNull
    public final ConstraintLayout constraintLayout1;
    /**
     * Lookup 43, by IdRes.relativeLayout5.
     */
    @NonNull
    public final RelativeLayout relativeLayout5;
    /**
     * Lookup 44, by IdRes.textView23; it, textView24 and textView25 are three consecutive TextView
     * lookups.
     */
    @NonNull
    public final TextView textView23;
    /**
     * Lookup 45, by IdRes.textView24.
     */
    @NonNull
    public final TextView textView24;
    /**
     * Lookup 46, by IdRes.textView25.
     */
    @NonNull
    public final TextView textView25;
    /**
     * Lookup 47, by IdRes.relativeLayout6.
     */
    @NonNull
    public final RelativeLayout relativeLayout6;
    /**
     * Lookup 48, by IdRes.constraintLayout2, the second nested ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout constraintLayout2;
    /**
     * Lookup 49, by IdRes.textView26.
     */
    @NonNull
    public final TextView textView26;
    /**
     * Lookup 50, by IdRes.imageView7; once it is found, two thirds of the 75 lookups have passed.
     */
    @NonNull
    public final ImageView imageView7;
    /**
     * Lookup 51, by IdRes.textView27.
     */
    @NonNull
    public final TextView textView27;
    /**
     * Lookup 52, by IdRes.textView28.
     */
    @NonNull
    public final TextView textView28;
    /**
     * Lookup 53, by IdRes.imageView8.
     */
    @NonNull
    public final ImageView imageView8;
    /**
     * Lookup 54, by IdRes.textView29.
     */
    @NonNull
    public final TextView textView29;
    /**
     * Lookup 55, by IdRes.relativeLayout7, searched just before recyclerView.
     */
    @NonNull
    public final RelativeLayout relativeLayout7;
    /**
     * Lookup 56, by IdRes.recyclerView; bind stores it as found and sets no adapter or layout
     * manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Lookup 57, by IdRes.relativeLayout8.
     */
    @NonNull
    public final RelativeLayout relativeLayout8;
    /**
     * Lookup 58, by IdRes.imageView9.
     */
    @NonNull
    public final ImageView imageView9;
    /**
     * Lookup 59, by IdRes.textView30, the last of the 30 TextView fields, the most common type in
     * this binding.
     */
    @NonNull
    public final TextView textView30;
    /**
     * Lookup 60, by IdRes.imageView10.
     */
    @NonNull
    public final ImageView imageView10;
    /**
     * Lookup 61, by IdRes.constraintLayout3.
     */
    @NonNull
    public final ConstraintLayout constraintLayout3;
    /**
     * Lookup 62, by IdRes.imageView11.
     */
    @NonNull
    public final ImageView imageView11;
    /**
     * Lookup 63, by IdRes.relativeLayout9, opening a run of three RelativeLayout lookups.
     */
    @NonNull
    public final RelativeLayout relativeLayout9;
    /**
     * Lookup 64, by IdRes.relativeLayout10.
     */
    @NonNull
    public final RelativeLayout relativeLayout10;
    /**
     * Lookup 65, by IdRes.relativeLayout11.
     */
    @NonNull
    public final RelativeLayout relativeLayout11;
    /**
     * Lookup 66, by IdRes.constraintLayout4, the last of the four nested ConstraintLayout fields.
     */
    @NonNull
    public final ConstraintLayout constraintLayout4;
    /**
     * Lookup 67, by IdRes.relativeLayout12, starting another run of three RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout relativeLayout12;
    /**
     * Lookup 68, by IdRes.relativeLayout13.
     */
    @NonNull
    public final RelativeLayout relativeLayout13;
    /**
     * Lookup 69, by IdRes.relativeLayout14.
     */
    @NonNull
    public final RelativeLayout relativeLayout14;
    /**
     * Lookup 70, by IdRes.progressButton; typed as ProgressButton, so only that class or a
     * subclass satisfies the cast.
     */
    @NonNull
    public final ProgressButton progressButton;
    /**
     * Lookup 71, by IdRes.relativeLayout15.
     */
    @NonNull
    public final RelativeLayout relativeLayout15;
    /**
     * Lookup 72, by IdRes.relativeLayout16, the last of the 16 RelativeLayout fields.
     */
    @NonNull
    public final RelativeLayout relativeLayout16;
    /**
     * Lookup 73, by IdRes.imageView12, the last ImageView.
     */
    @NonNull
    public final ImageView imageView12;
    /**
     * Lookup 74, by IdRes.view1; typed as plain View, so any widget or layout under this id is
     * accepted and only its absence can fail this step.
     */
    @NonNull
    public final View view1;
    /**
     * Lookup 75 and the last, by IdRes.view2, also a plain View; once it is found, bind goes
     * straight on to construct the binding.
     */
    @NonNull
    public final View view2;

    /**
     * Stores each argument in the field of the same name and does nothing else: no lookup and no
     * null check at run time, because androidx NonNull only informs tooling. Parameters follow the
     * field order and the order in which bind searches, with rootLayout first; bind's call depends
     * on that positional match, and with so many TextView, ImageView and RelativeLayout parameters
     * of the same type, the compiler cannot catch two swapped arguments.
     */
    public ProgressItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView1, @NonNull TextView textView1,
                               @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
                               @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
                               @NonNull RoundProgressBar roundProgressBar, @NonNull TextView textView8, @NonNull TextView textView9,
                               @NonNull RoundImageView roundImageView, @NonNull TextView textView10, @NonNull TextView textView11,
                               @NonNull ImageView imageView2, @NonNull TextView textView12, @NonNull RelativeLayout relativeLayout1,
                               @NonNull ImageView imageView3, @NonNull TextView textView13, @NonNull ImageView imageView4,
                               @NonNull TextView textView14, @NonNull RelativeLayout relativeLayout2, @NonNull ImageView imageView5,
                               @NonNull TextView textView15, @NonNull LinearLayout linearLayout1, @NonNull TextView textView16,
                               @NonNull TextView textView17, @NonNull LinearLayout linearLayout2, @NonNull TextView textView18,
                               @NonNull TextView textView19, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
                               @NonNull TextView textView20, @NonNull NestedScrollView nestedScrollView, @NonNull ImageView imageView6,
                               @NonNull TextView textView21, @NonNull LinearLayout linearLayout5, @NonNull TextView textView22,
                               @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout relativeLayout4,
                               @NonNull LinearLayout linearLayout6, @NonNull ConstraintLayout constraintLayout1,
                               @NonNull RelativeLayout relativeLayout5, @NonNull TextView textView23, @NonNull TextView textView24,
                               @NonNull TextView textView25, @NonNull RelativeLayout relativeLayout6,
                               @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView26, @NonNull ImageView imageView7,
                               @NonNull TextView textView27, @NonNull TextView textView28, @NonNull ImageView imageView8,
                               @NonNull TextView textView29, @NonNull RelativeLayout relativeLayout7, @NonNull RecyclerView recyclerView,
                               @NonNull RelativeLayout relativeLayout8, @NonNull ImageView imageView9, @NonNull TextView textView30,
                               @NonNull ImageView imageView10, @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView imageView11,
                               @NonNull RelativeLayout relativeLayout9, @NonNull RelativeLayout relativeLayout10,
                               @NonNull RelativeLayout relativeLayout11, @NonNull ConstraintLayout constraintLayout4,
                               @NonNull RelativeLayout relativeLayout12, @NonNull RelativeLayout relativeLayout13,
                               @NonNull RelativeLayout relativeLayout14, @NonNull ProgressButton progressButton,
                               @NonNull RelativeLayout relativeLayout15, @NonNull RelativeLayout relativeLayout16,
                               @NonNull ImageView imageView12, @NonNull View view1, @NonNull View view2) {
        // The root is stored as given, with no cast or check, so whatever ConstraintLayout a
        // direct caller passes becomes what getRoot and getRootLayout return.
        this.rootLayout = rootLayout;
        this.imageView1 = imageView1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.roundProgressBar = roundProgressBar;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.roundImageView = roundImageView;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.imageView2 = imageView2;
        this.textView12 = textView12;
        this.relativeLayout1 = relativeLayout1;
        this.imageView3 = imageView3;
        this.textView13 = textView13;
        this.imageView4 = imageView4;
        this.textView14 = textView14;
        this.relativeLayout2 = relativeLayout2;
        this.imageView5 = imageView5;
        this.textView15 = textView15;
        this.linearLayout1 = linearLayout1;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.linearLayout2 = linearLayout2;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.textView20 = textView20;
        this.nestedScrollView = nestedScrollView;
        this.imageView6 = imageView6;
        this.textView21 = textView21;
        this.linearLayout5 = linearLayout5;
        this.textView22 = textView22;
        this.relativeLayout3 = relativeLayout3;
        this.relativeLayout4 = relativeLayout4;
        this.linearLayout6 = linearLayout6;
        this.constraintLayout1 = constraintLayout1;
        this.relativeLayout5 = relativeLayout5;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.relativeLayout6 = relativeLayout6;
        this.constraintLayout2 = constraintLayout2;
        this.textView26 = textView26;
        this.imageView7 = imageView7;
        this.textView27 = textView27;
        this.textView28 = textView28;
        this.imageView8 = imageView8;
        this.textView29 = textView29;
        this.relativeLayout7 = relativeLayout7;
        this.recyclerView = recyclerView;
        this.relativeLayout8 = relativeLayout8;
        this.imageView9 = imageView9;
        this.textView30 = textView30;
        this.imageView10 = imageView10;
        this.constraintLayout3 = constraintLayout3;
        this.imageView11 = imageView11;
        this.relativeLayout9 = relativeLayout9;
        this.relativeLayout10 = relativeLayout10;
        this.relativeLayout11 = relativeLayout11;
        this.constraintLayout4 = constraintLayout4;
        this.relativeLayout12 = relativeLayout12;
        this.relativeLayout13 = relativeLayout13;
        this.relativeLayout14 = relativeLayout14;
        this.progressButton = progressButton;
        this.relativeLayout15 = relativeLayout15;
        this.relativeLayout16 = relativeLayout16;
        this.imageView12 = imageView12;
        this.view1 = view1;
        // After this last assignment all 76 references are fixed for the binding's lifetime, since
        // every field is final.
        this.view2 = view2;
    }

    /**
     * Builds a binding from an already inflated tree whose top view is rootView. Each of the 75
     * child views is searched for with ViewBindings.findChildViewById, which looks only inside
     * rootView's children, so rootView itself never matches an id. The lookups are nested so each
     * runs only when every earlier one returned a view; the first null drops out through the
     * closing braces to the error code after the chain. On success rootView is cast to
     * ConstraintLayout and every found view goes to the constructor in field order.
     */
    @NonNull
    public static ProgressItemBinding bind(@NonNull View rootView) {
        // Opens the trace with the same number that both exits below pass to MethodTrace.exit, one
        // before returning the binding and one before throwing.
        MethodTrace.enter(4734);
        // The id is kept in a local that each step overwrites before its search, so when a search
        // returns null the local still holds that step's id and the failure code after the chain
        // can name it; the constant is never passed inline.
        int id = IdRes.imageView1;
        // findChildViewById is generic in its return type, so the cast to ImageView happens on
        // this assignment; a view of an unrelated class under this id throws ClassCastException
        // here instead of reaching the missing-view message. With duplicate ids, the match under
        // the earliest child of rootView wins.
        ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
        // A null result skips the whole rest of the chain, so later views are not even searched,
        // and at most one missing view is reported per call even when several are absent.
        if (imageView1 != null) {
            id = IdRes.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 != null) {
                id = IdRes.textView2;
                TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    id = IdRes.textView3;
                    // Worked case: with textView3 absent, this call returns null, the test below
                    // is false, control leaves through every enclosing brace, and the code after
                    // the chain reads id, still IdRes.textView3, to build its message.
                    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                    if (textView3 != null) {
                        id = IdRes.textView4;
                        TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                        if (textView4 != null) {
                            id = IdRes.textView5;
                            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                            if (textView5 != null) {
                                id = IdRes.textView6;
                                TextView textView6 = ViewBindings.findChildViewById(rootView, id);
                                if (textView6 != null) {
                                    id = IdRes.textView7;
                                    TextView textView7 = ViewBindings.findChildViewById(rootView, id);
                                    if (textView7 != null) {
                                        // First lookup of a widget type from outside the platform
                                        // and androidx; the same search, cast and null test apply,
                                        // so the layout must use RoundProgressBar, or a subclass,
                                        // under this id.
                                        id = IdRes.roundProgressBar;
                                        RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
                                        if (roundProgressBar != null) {
                                            id = IdRes.textView8;
                                            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
                                            if (textView8 != null) {
                                                id = IdRes.textView9;
                                                TextView textView9 = ViewBindings.findChildViewById(rootView, id);
                                                if (textView9 != null) {
                                                    id = IdRes.roundImageView;
                                                    RoundImageView roundImageView = ViewBindings.findChildViewById(rootView, id);
                                                    if (roundImageView != null) {
                                                        // Every call starts a new search from rootView's
                                                        // children and reuses nothing from earlier calls, so
                                                        // bind's cost grows with both the number of ids and
                                                        // the size of the tree.
                                                        id = IdRes.textView10;
                                                        TextView textView10 = ViewBindings.findChildViewById(rootView, id);
                                                        if (textView10 != null) {
                                                            id = IdRes.textView11;
                                                            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
                                                            if (textView11 != null) {
                                                                id = IdRes.imageView2;
                                                                ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                                                                if (imageView2 != null) {
                                                                    id = IdRes.textView12;
                                                                    TextView textView12 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView12 != null) {
                                                                        // Containers are bound exactly like leaf views, by
                                                                        // id and type, and nothing here checks that the
                                                                        // views found earlier are inside this one.
                                                                        id = IdRes.relativeLayout1;
                                                                        RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (relativeLayout1 != null) {
                                                                            id = IdRes.imageView3;
                                                                            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageView3 != null) {
                                                                                id = IdRes.textView13;
                                                                                TextView textView13 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textView13 != null) {
                                                                                    id = IdRes.imageView4;
                                                                                    ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (imageView4 != null) {
                                                                                        id = IdRes.textView14;
                                                                                        TextView textView14 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textView14 != null) {
                                                                                            id = IdRes.relativeLayout2;
                                                                                            RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (relativeLayout2 != null) {
                                                                                                id = IdRes.imageView5;
                                                                                                ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (imageView5 != null) {
                                                                                                    id = IdRes.textView15;
                                                                                                    TextView textView15 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (textView15 != null) {
                                                                                                        // LinearLayout lookups take the same steps as the
                                                                                                        // leaf views: search, the LinearLayout cast on
                                                                                                        // assignment, then the null test.
                                                                                                        id = IdRes.linearLayout1;
                                                                                                        LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (linearLayout1 != null) {
                                                                                                            id = IdRes.textView16;
                                                                                                            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (textView16 != null) {
                                                                                                                id = IdRes.textView17;
                                                                                                                TextView textView17 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (textView17 != null) {
                                                                                                                    id = IdRes.linearLayout2;
                                                                                                                    LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (linearLayout2 != null) {
                                                                                                                        id = IdRes.textView18;
                                                                                                                        TextView textView18 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (textView18 != null) {
                                                                                                                            id = IdRes.textView19;
                                                                                                                            TextView textView19 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (textView19 != null) {
                                                                                                                                id = IdRes.linearLayout3;
                                                                                                                                LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (linearLayout3 != null) {
                                                                                                                                    id = IdRes.linearLayout4;
                                                                                                                                    LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (linearLayout4 != null) {
                                                                                                                                        id = IdRes.textView20;
                                                                                                                                        TextView textView20 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (textView20 != null) {
                                                                                                                                            // Finding nestedScrollView does not narrow the
                                                                                                                                            // searches that follow to its contents; each later
                                                                                                                                            // lookup still starts from rootView.
                                                                                                                                            id = IdRes.nestedScrollView;
                                                                                                                                            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (nestedScrollView != null) {
                                                                                                                                                id = IdRes.imageView6;
                                                                                                                                                ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (imageView6 != null) {
                                                                                                                                                    id = IdRes.textView21;
                                                                                                                                                    TextView textView21 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (textView21 != null) {
                                                                                                                                                        id = IdRes.linearLayout5;
                                                                                                                                                        LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (linearLayout5 != null) {
                                                                                                                                                            id = IdRes.textView22;
                                                                                                                                                            TextView textView22 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (textView22 != null) {
                                                                                                                                                                // relativeLayout3 and relativeLayout4 are
                                                                                                                                                                // independent searches; finding one says nothing
                                                                                                                                                                // about the other, and neither limits where later
                                                                                                                                                                // views are looked for.
                                                                                                                                                                id = IdRes.relativeLayout3;
                                                                                                                                                                RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (relativeLayout3 != null) {
                                                                                                                                                                    id = IdRes.relativeLayout4;
                                                                                                                                                                    RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (relativeLayout4 != null) {
                                                                                                                                                                        id = IdRes.linearLayout6;
                                                                                                                                                                        LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (linearLayout6 != null) {
                                                                                                                                                                            // Because findChildViewById never tests rootView
                                                                                                                                                                            // itself, the root's own id could not satisfy this
                                                                                                                                                                            // lookup; constraintLayout1 must be a
                                                                                                                                                                            // ConstraintLayout somewhere below the root.
                                                                                                                                                                            id = IdRes.constraintLayout1;
                                                                                                                                                                            ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (constraintLayout1 != null) {
                                                                                                                                                                                id = IdRes.relativeLayout5;
                                                                                                                                                                                RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (relativeLayout5 != null) {
                                                                                                                                                                                    id = IdRes.textView23;
                                                                                                                                                                                    TextView textView23 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (textView23 != null) {
                                                                                                                                                                                        id = IdRes.textView24;
                                                                                                                                                                                        TextView textView24 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (textView24 != null) {
                                                                                                                                                                                            id = IdRes.textView25;
                                                                                                                                                                                            TextView textView25 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (textView25 != null) {
                                                                                                                                                                                                id = IdRes.relativeLayout6;
                                                                                                                                                                                                RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (relativeLayout6 != null) {
                                                                                                                                                                                                    id = IdRes.constraintLayout2;
                                                                                                                                                                                                    ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (constraintLayout2 != null) {
                                                                                                                                                                                                        id = IdRes.textView26;
                                                                                                                                                                                                        TextView textView26 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (textView26 != null) {
                                                                                                                                                                                                            id = IdRes.imageView7;
                                                                                                                                                                                                            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (imageView7 != null) {
                                                                                                                                                                                                                id = IdRes.textView27;
                                                                                                                                                                                                                TextView textView27 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (textView27 != null) {
                                                                                                                                                                                                                    id = IdRes.textView28;
                                                                                                                                                                                                                    TextView textView28 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (textView28 != null) {
                                                                                                                                                                                                                        id = IdRes.imageView8;
                                                                                                                                                                                                                        ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (imageView8 != null) {
                                                                                                                                                                                                                            id = IdRes.textView29;
                                                                                                                                                                                                                            TextView textView29 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (textView29 != null) {
                                                                                                                                                                                                                                id = IdRes.relativeLayout7;
                                                                                                                                                                                                                                RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (relativeLayout7 != null) {
                                                                                                                                                                                                                                    // The RecyclerView is only located and stored; no
                                                                                                                                                                                                                                    // adapter or layout manager is set here, so any
                                                                                                                                                                                                                                    // adapter has to be attached by other code after
                                                                                                                                                                                                                                    // bind returns.
                                                                                                                                                                                                                                    id = IdRes.recyclerView;
                                                                                                                                                                                                                                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (recyclerView != null) {
                                                                                                                                                                                                                                        id = IdRes.relativeLayout8;
                                                                                                                                                                                                                                        RelativeLayout relativeLayout8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (relativeLayout8 != null) {
                                                                                                                                                                                                                                            id = IdRes.imageView9;
                                                                                                                                                                                                                                            ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (imageView9 != null) {
                                                                                                                                                                                                                                                id = IdRes.textView30;
                                                                                                                                                                                                                                                TextView textView30 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (textView30 != null) {
                                                                                                                                                                                                                                                    id = IdRes.imageView10;
                                                                                                                                                                                                                                                    ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (imageView10 != null) {
                                                                                                                                                                                                                                                        id = IdRes.constraintLayout3;
                                                                                                                                                                                                                                                        ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (constraintLayout3 != null) {
                                                                                                                                                                                                                                                            id = IdRes.imageView11;
                                                                                                                                                                                                                                                            ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (imageView11 != null) {
                                                                                                                                                                                                                                                                id = IdRes.relativeLayout9;
                                                                                                                                                                                                                                                                RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (relativeLayout9 != null) {
                                                                                                                                                                                                                                                                    id = IdRes.relativeLayout10;
                                                                                                                                                                                                                                                                    RelativeLayout relativeLayout10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (relativeLayout10 != null) {
                                                                                                                                                                                                                                                                        id = IdRes.relativeLayout11;
                                                                                                                                                                                                                                                                        RelativeLayout relativeLayout11 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (relativeLayout11 != null) {
                                                                                                                                                                                                                                                                            id = IdRes.constraintLayout4;
                                                                                                                                                                                                                                                                            ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (constraintLayout4 != null) {
                                                                                                                                                                                                                                                                                id = IdRes.relativeLayout12;
                                                                                                                                                                                                                                                                                RelativeLayout relativeLayout12 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (relativeLayout12 != null) {
                                                                                                                                                                                                                                                                                    id = IdRes.relativeLayout13;
                                                                                                                                                                                                                                                                                    RelativeLayout relativeLayout13 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (relativeLayout13 != null) {
                                                                                                                                                                                                                                                                                        id = IdRes.relativeLayout14;
                                                                                                                                                                                                                                                                                        RelativeLayout relativeLayout14 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (relativeLayout14 != null) {
                                                                                                                                                                                                                                                                                            // ProgressButton is the third library widget in the
                                                                                                                                                                                                                                                                                            // chain after RoundProgressBar and RoundImageView
                                                                                                                                                                                                                                                                                            // and follows the same rule; after it come only two
                                                                                                                                                                                                                                                                                            // RelativeLayouts, an image and two plain views.
                                                                                                                                                                                                                                                                                            id = IdRes.progressButton;
                                                                                                                                                                                                                                                                                            ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            if (progressButton != null) {
                                                                                                                                                                                                                                                                                                id = IdRes.relativeLayout15;
                                                                                                                                                                                                                                                                                                RelativeLayout relativeLayout15 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                if (relativeLayout15 != null) {
                                                                                                                                                                                                                                                                                                    id = IdRes.relativeLayout16;
                                                                                                                                                                                                                                                                                                    RelativeLayout relativeLayout16 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                    if (relativeLayout16 != null) {
                                                                                                                                                                                                                                                                                                        id = IdRes.imageView12;
                                                                                                                                                                                                                                                                                                        ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                        if (imageView12 != null) {
                                                                                                                                                                                                                                                                                                            // view1 and view2 are searched as plain View, so the
                                                                                                                                                                                                                                                                                                            // cast on assignment accepts any view class and only
                                                                                                                                                                                                                                                                                                            // a null result can fail these two steps.
                                                                                                                                                                                                                                                                                                            id = IdRes.view1;
                                                                                                                                                                                                                                                                                                            View view1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                            if (view1 != null) {
                                                                                                                                                                                                                                                                                                                // The last id assigned; if view2 is absent, the
                                                                                                                                                                                                                                                                                                                // message built after the chain names IdRes.view2.
                                                                                                                                                                                                                                                                                                                id = IdRes.view2;
                                                                                                                                                                                                                                                                                                                View view2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                // Entering this branch means all 75 lookups returned
                                                                                                                                                                                                                                                                                                                // views, the only path through bind that builds a
                                                                                                                                                                                                                                                                                                                // binding.
                                                                                                                                                                                                                                                                                                                if (view2 != null) {
                                                                                                                                                                                                                                                                                                                    // rootView is cast here, after every child was
                                                                                                                                                                                                                                                                                                                    // found, so a root that is not a ConstraintLayout
                                                                                                                                                                                                                                                                                                                    // throws ClassCastException only once every id check
                                                                                                                                                                                                                                                                                                                    // has passed. The arguments follow the constructor's
                                                                                                                                                                                                                                                                                                                    // parameter order exactly, and the compiler cannot
                                                                                                                                                                                                                                                                                                                    // flag two swapped arguments of the same type.
                                                                                                                                                                                                                                                                                                                    ProgressItemBinding binding = new ProgressItemBinding((ConstraintLayout) rootView, imageView1, textView1,
                                                                                                                                                                                                                                                                                                                        textView2, textView3, textView4, textView5, textView6, textView7,
                                                                                                                                                                                                                                                                                                                        roundProgressBar, textView8, textView9, roundImageView, textView10, textView11,
                                                                                                                                                                                                                                                                                                                        imageView2, textView12, relativeLayout1, imageView3, textView13, imageView4,
                                                                                                                                                                                                                                                                                                                        textView14, relativeLayout2, imageView5, textView15, linearLayout1,
                                                                                                                                                                                                                                                                                                                        textView16, textView17, linearLayout2, textView18, textView19,
                                                                                                                                                                                                                                                                                                                        linearLayout3, linearLayout4, textView20, nestedScrollView,
                                                                                                                                                                                                                                                                                                                        imageView6, textView21, linearLayout5, textView22,
                                                                                                                                                                                                                                                                                                                        relativeLayout3, relativeLayout4, linearLayout6, constraintLayout1,
                                                                                                                                                                                                                                                                                                                        relativeLayout5, textView23, textView24, textView25,
                                                                                                                                                                                                                                                                                                                        relativeLayout6, constraintLayout2, textView26, imageView7,
                                                                                                                                                                                                                                                                                                                        textView27, textView28, imageView8, textView29,
                                                                                                                                                                                                                                                                                                                        relativeLayout7, recyclerView, relativeLayout8, imageView9,
                                                                                                                                                                                                                                                                                                                        textView30, imageView10, constraintLayout3, imageView11,
                                                                                                                                                                                                                                                                                                                        relativeLayout9, relativeLayout10, relativeLayout11, constraintLayout4,
                                                                                                                                                                                                                                                                                                                        relativeLayout12, relativeLayout13, relativeLayout14, progressButton,
                                                                                                                                                                                                                                                                                                                        relativeLayout15, relativeLayout16, imageView12, view1,
                                                                                                                                                                                                                                                                                                                        view2);
                                                                                                                                                                                                                                                                                                                    // Closes the trace on the success path before the
                                                                                                                                                                                                                                                                                                                    // binding leaves the method.
                                                                                                                                                                                                                                                                                                                    MethodTrace.exit(4734);
                                                                                                                                                                                                                                                                                                                    // The only return in bind; every other way out
                                                                                                                                                                                                                                                                                                                    // through the chain ends in the throw below.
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the chain, so id holds the constant of the first lookup
        // that returned null. getResourceName turns it into the resource's package, type and entry
        // name, giving a readable message instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException carrying that name rather than a null return, so
        // callers of bind and inflate never receive a partly filled binding.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closes the trace on this path as well, before the throw, matching the exit on the
        // success path.
        MethodTrace.exit(4734);
        // At this point no binding object has been created, since the constructor runs only on the
        // success path.
        throw exception;
    }

    /**
     * Inflates LayoutRes.progress_item and binds it in one call. parent may be null only when
     * attachToParent is false, because attaching calls parent.addView. The inflater is always told
     * not to attach and the attach is done by hand; with attach set to true the inflater would
     * return parent, not the layout's own top view that bind must cast to ConstraintLayout.
     */
    @NonNull
    public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses a trace number of its own, distinct from bind's; bind's enter and exit pair runs
        // nested inside this one.
        MethodTrace.enter(4668);
        // Passing parent with false still lets the inflater build layout parameters for the top
        // view from parent while leaving it detached; with a null parent no such parameters are
        // set.
        View root = inflater.inflate(LayoutRes.progress_item, parent, false);
        // Attaching happens before bind, so when bind returns, the root is already one of parent's
        // children.
        if (attachToParent) {
            // addView without an index appends the root after parent's existing children.
            parent.addView(root);
        }
        // All 75 lookups run on the fresh root; a missing or wrongly typed view throws from here,
        // and by then an attached root is already in parent.
        ProgressItemBinding binding = bind(root);
        MethodTrace.exit(4668);
        // The binding returned has the inflated view as its root, not parent, even when the root
        // was attached.
        return binding;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type for callers that need its layout
     * methods; it does no tracing, unlike getRoot, which calls it.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * ViewBinding's accessor. It returns the same object as getRootLayout, widened to View, so for
     * a binding made by bind it is the very view passed in, and for inflate the inflated top view.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(4735);
        // Delegates to getRootLayout, so the two accessors cannot disagree about the root.
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(4735);
        return rootLayout;
    }

}
