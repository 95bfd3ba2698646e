/*
 * Binds a search form layout under a ConstraintLayout root: two AppCompatEditText inputs, a hint
 * and a label, eight numbered TextView labels, a LinearLayout container, a result RecyclerView and
 * a Space. bind resolves all fifteen children by ID in a fixed sequence and stops at the first
 * absent one, throwing a NullPointerException with that view's resource name. inflate loads the
 * layout and routes its root through bind. Each traced method pairs MethodTrace enter and exit
 * calls with a method-specific marker, including on the throwing path.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SearchFormBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout; getRoot and getRootLayout both
     * return it.
     */
    public final ConstraintLayout root;

    public final LinearLayout formContainer;

    public final TextView eighthLabel;

    public final RecyclerView resultList;

    public final TextView firstLabel;

    public final TextView fifthLabel;

    public final TextView fourthLabel;

    public final AppCompatEditText keywordInput;

    public final TextView inputHint;

    public final TextView inputLabel;

    public final TextView secondLabel;

    public final AppCompatEditText secondInput;

    public final TextView seventhLabel;

    public final Space spacer;

    public final TextView sixthLabel;

    public final TextView thirdLabel;

    /**
     * Constructor parameters follow the lookup order in bind, not the field declaration order.
     * With ten TextView parameters, a swapped argument still compiles, so any reorder here must be
     * matched at the constructor call in bind.
     */
    public SearchFormBinding(ConstraintLayout root, AppCompatEditText keywordInput,
            TextView inputHint, AppCompatEditText secondInput, TextView inputLabel,
            LinearLayout formContainer, TextView firstLabel, TextView secondLabel,
            TextView thirdLabel, TextView fourthLabel, TextView fifthLabel,
            RecyclerView resultList, TextView sixthLabel, TextView seventhLabel,
            TextView eighthLabel, Space spacer) {
        this.root = root;
        this.formContainer = formContainer;
        this.eighthLabel = eighthLabel;
        this.resultList = resultList;
        this.firstLabel = firstLabel;
        this.fifthLabel = fifthLabel;
        this.fourthLabel = fourthLabel;
        this.keywordInput = keywordInput;
        this.inputHint = inputHint;
        this.inputLabel = inputLabel;
        this.secondLabel = secondLabel;
        this.secondInput = secondInput;
        this.seventhLabel = seventhLabel;
        this.spacer = spacer;
        this.sixthLabel = sixthLabel;
        this.thirdLabel = thirdLabel;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(59349);
        ConstraintLayout out = getRootLayout();
        MethodTrace.exit(59349);
        return out;
    }

    public static SearchFormBinding bind(View view) {
        MethodTrace.enter(59344);
        int id;
        // Lookups run top to bottom and the first null ends the search. For example, if
        // keywordInput, inputHint and secondInput resolve but inputLabel does not, id is
        // ViewIds.searchFormInputLabel when control leaves the block, and the remaining eleven
        // views are never looked up.
        missingId: {
            id = ViewIds.searchFormKeywordInput;
            AppCompatEditText keywordInput = ViewBindings.findChildViewById(view, id);
            if (keywordInput == null) {
                break missingId;
            }
            id = ViewIds.searchFormInputHint;
            TextView inputHint = ViewBindings.findChildViewById(view, id);
            if (inputHint == null) {
                break missingId;
            }
            id = ViewIds.searchFormSecondInput;
            AppCompatEditText secondInput = ViewBindings.findChildViewById(view, id);
            if (secondInput == null) {
                break missingId;
            }
            id = ViewIds.searchFormInputLabel;
            TextView inputLabel = ViewBindings.findChildViewById(view, id);
            if (inputLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormContainer;
            LinearLayout formContainer = ViewBindings.findChildViewById(view, id);
            if (formContainer == null) {
                break missingId;
            }
            id = ViewIds.searchFormFirstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(view, id);
            if (firstLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormSecondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(view, id);
            if (secondLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormThirdLabel;
            TextView thirdLabel = ViewBindings.findChildViewById(view, id);
            if (thirdLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormFourthLabel;
            TextView fourthLabel = ViewBindings.findChildViewById(view, id);
            if (fourthLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormFifthLabel;
            TextView fifthLabel = ViewBindings.findChildViewById(view, id);
            if (fifthLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormResultList;
            RecyclerView resultList = ViewBindings.findChildViewById(view, id);
            if (resultList == null) {
                break missingId;
            }
            id = ViewIds.searchFormSixthLabel;
            TextView sixthLabel = ViewBindings.findChildViewById(view, id);
            if (sixthLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormSeventhLabel;
            TextView seventhLabel = ViewBindings.findChildViewById(view, id);
            if (seventhLabel == null) {
                break missingId;
            }
            id = ViewIds.searchFormEighthLabel;
            TextView eighthLabel = ViewBindings.findChildViewById(view, id);
            if (eighthLabel == null) {
                break missingId;
            }
            // The Space is required like the visible views, so removing it from the layout breaks
            // bind just as a missing input would.
            id = ViewIds.searchFormSpacer;
            Space spacer = ViewBindings.findChildViewById(view, id);
            if (spacer == null) {
                break missingId;
            }
            // Arguments are in constructor-parameter order. The (ConstraintLayout) view cast
            // throws ClassCastException if the layout's top view is a different type.
            SearchFormBinding out = new SearchFormBinding((ConstraintLayout) view, keywordInput, inputHint, secondInput, inputLabel, formContainer, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, resultList, sixthLabel, seventhLabel, eighthLabel, spacer);
            MethodTrace.exit(59344);
            return out;
        }
        // getResourceName turns the numeric ID into its resource name for the message, resolved
        // against the view's own Resources.
        String name = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(59344);
        throw e;
    }

    public static SearchFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(59303);
        // Inflating with attachToRoot false lets a non-null parent supply layout parameters
        // without adding the view. Adding happens only when attachToParent is true, and then
        // parent must not be null.
        View root = inflater.inflate(LayoutIds.searchForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so a layout missing a required view
        // throws after it may already have been added to parent.
        SearchFormBinding out = bind(root);
        MethodTrace.exit(59303);
        return out;
    }
}
