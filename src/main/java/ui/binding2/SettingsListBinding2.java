/*
 * Holds typed references to a list layout with a LinearLayout root, made up of rows, labels and
 * SettingItemView entries. bind looks up twenty-two required children by id under the root, in
 * field order. It throws with the resource name of the first one missing. The single inflate
 * method builds the tree from the layout resource, adds it to a parent if asked, and passes its
 * root to bind. getRoot returns the root as a View for ViewBinding.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * All fields are final and set once, so a binding keeps the views that were present when bind ran.
 */
public final class SettingsListBinding2 implements ViewBinding {

    /**
     * The top of the tree, taken from bind's argument by a cast; every other field is found
     * beneath it by id.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Found by id inside the tree. If the element with this id is absent, bind throws; if it is
     * not a LinearLayout, the cast fails.
     */
    @NonNull
    public final LinearLayout rowB;

    @NonNull
    public final LinearLayout rowC;

    @NonNull
    public final LinearLayout rowD;

    @NonNull
    public final TextView labelE;

    /**
     * SettingItemView is a library view class. Twelve fields share it, and bind casts each found
     * view to it.
     */
    @NonNull
    public final SettingItemView itemF;

    @NonNull
    public final SettingItemView itemG;

    @NonNull
    public final SettingItemView itemH;

    @NonNull
    public final LinearLayout rowI;

    @NonNull
    public final TextView labelJ;

    @NonNull
    public final SettingItemView itemK;

    @NonNull
    public final SettingItemView itemL;

    @NonNull
    public final LinearLayout rowM;

    @NonNull
    public final TextView labelN;

    @NonNull
    public final SettingItemView itemO;

    @NonNull
    public final SettingItemView itemP;

    @NonNull
    public final SettingItemView itemQ;

    @NonNull
    public final TextView labelR;

    @NonNull
    public final SettingItemView itemS;

    @NonNull
    public final SettingItemView itemT;

    @NonNull
    public final LinearLayout rowU;

    @NonNull
    public final SettingItemView itemV;

    @NonNull
    public final SettingItemView itemW;

    public SettingsListBinding2(
        @NonNull LinearLayout root,
        @NonNull LinearLayout rowB,
        @NonNull LinearLayout rowC,
        @NonNull LinearLayout rowD,
        @NonNull TextView labelE,
        @NonNull SettingItemView itemF,
        @NonNull SettingItemView itemG,
        @NonNull SettingItemView itemH,
        @NonNull LinearLayout rowI,
        @NonNull TextView labelJ,
        @NonNull SettingItemView itemK,
        @NonNull SettingItemView itemL,
        @NonNull LinearLayout rowM,
        @NonNull TextView labelN,
        @NonNull SettingItemView itemO,
        @NonNull SettingItemView itemP,
        @NonNull SettingItemView itemQ,
        @NonNull TextView labelR,
        @NonNull SettingItemView itemS,
        @NonNull SettingItemView itemT,
        @NonNull LinearLayout rowU,
        @NonNull SettingItemView itemV,
        @NonNull SettingItemView itemW
    ) {
        this.root = root;
        this.rowB = rowB;
        this.rowC = rowC;
        this.rowD = rowD;
        this.labelE = labelE;
        this.itemF = itemF;
        this.itemG = itemG;
        this.itemH = itemH;
        this.rowI = rowI;
        this.labelJ = labelJ;
        this.itemK = itemK;
        this.itemL = itemL;
        this.rowM = rowM;
        this.labelN = labelN;
        this.itemO = itemO;
        this.itemP = itemP;
        this.itemQ = itemQ;
        this.labelR = labelR;
        this.itemS = itemS;
        this.itemT = itemT;
        this.rowU = rowU;
        this.itemV = itemV;
        this.itemW = itemW;
    }

    /**
     * Gives the root with its LinearLayout type; getRoot returns the same object as a View.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return this.root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The same trace number opens and closes this call.
        MethodTrace.enter(86467);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(86467);
        return rootLayout;
    }

    /**
     * Needs an inflated tree. rootView is both the search scope and the stored root, and nothing
     * is built unless all lookups succeed.
     */
    @NonNull
    public static SettingsListBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(86465);
        // Lives outside the labeled block so that, after a break, it still holds the failed id for
        // the message.
        int id;
        // A break jumps past the return to the error path; otherwise the block only ends by
        // returning.
        missingId: {
            id = ViewIds.settingsListRowB;
            // null means no view with this id was found under rootView. A view that is found but
            // has another type throws ClassCastException here instead.
            LinearLayout rowB = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowB == null) {
                break missingId;
            }

            id = ViewIds.settingsListRowC;
            LinearLayout rowC = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowC == null) {
                break missingId;
            }

            id = ViewIds.settingsListRowD;
            LinearLayout rowD = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowD == null) {
                break missingId;
            }

            id = ViewIds.settingsListLabelE;
            TextView labelE = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (labelE == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemF;
            // Every lookup follows the same pattern: assign id, look up, break on null. The order
            // of these steps is therefore the order in which missing views are reported.
            SettingItemView itemF = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemF == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemG;
            SettingItemView itemG = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemG == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemH;
            SettingItemView itemH = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemH == null) {
                break missingId;
            }

            id = ViewIds.settingsListRowI;
            LinearLayout rowI = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowI == null) {
                break missingId;
            }

            id = ViewIds.settingsListLabelJ;
            TextView labelJ = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (labelJ == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemK;
            SettingItemView itemK = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemK == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemL;
            SettingItemView itemL = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemL == null) {
                break missingId;
            }

            id = ViewIds.settingsListRowM;
            LinearLayout rowM = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowM == null) {
                break missingId;
            }

            id = ViewIds.settingsListLabelN;
            TextView labelN = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (labelN == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemO;
            SettingItemView itemO = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemO == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemP;
            SettingItemView itemP = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemP == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemQ;
            SettingItemView itemQ = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemQ == null) {
                break missingId;
            }

            id = ViewIds.settingsListLabelR;
            TextView labelR = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (labelR == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemS;
            SettingItemView itemS = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemS == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemT;
            SettingItemView itemT = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemT == null) {
                break missingId;
            }

            id = ViewIds.settingsListRowU;
            LinearLayout rowU = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowU == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemV;
            SettingItemView itemV = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemV == null) {
                break missingId;
            }

            id = ViewIds.settingsListItemW;
            SettingItemView itemW = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemW == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups returned views. The root cast to
            // LinearLayout happens last, so a wrong root type throws only now.
            SettingsListBinding2 binding = new SettingsListBinding2((LinearLayout) rootView, rowB, rowC,
                    rowD, labelE, itemF, itemG, itemH, rowI, labelJ, itemK, itemL, rowM, labelN,
                    itemO, itemP, itemQ, labelR, itemS, itemT, rowU, itemV, itemW);
            MethodTrace.exit(86465);
            return binding;
        }
        // Example: with rowB through itemH present but rowI absent, id equals
        // ViewIds.settingsListRowI. The message reads "Missing required view with ID: " followed
        // by that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closes the trace entry before throwing, so the failure path is bracketed too.
        MethodTrace.exit(86465);
        throw exception;
    }

    /**
     * This is the only inflate here; with attachToParent true, parent must be non-null.
     */
    @NonNull
    public static SettingsListBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(86447);
        // The parent only supplies layout params. Passing false keeps the return value as the
        // inflated root, which bind requires.
        View root = inflater.inflate(LayoutIds.settingsList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after any addView, so on a missing view the root is already in parent when the
        // exception is thrown.
        SettingsListBinding2 binding = bind(root);
        MethodTrace.exit(86447);
        return binding;
    }
}
