/*
 * Declares the data-binding holder for a screen whose layout has a title bar, header texts and a
 * long series of section rows and labels, plus a MineToolListViewModel slot. The class is
 * abstract, and setViewModel is left for a subclass to implement. The static inflate methods ask
 * ViewDataBinding to inflate the layout and cast the resulting binding to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import res.LayoutIds;
import com.jaltatia.uifoundation.view.TitleBar;
import mine.tool.MineToolListViewModel;

public abstract class FragmentLayoutBinding extends ViewDataBinding {
    public final LinearLayout layoutActions;
    public final LinearLayout layoutBody;
    public final LinearLayout layoutFooter;
    public final LinearLayout layoutHeader;
    public final LinearLayout layoutSectionH;
    public final LinearLayout layoutSectionI;
    public final LinearLayout layoutSectionK;
    public final LinearLayout layoutSectionL;
    public final LinearLayout layoutSectionN;
    public final LinearLayout layoutSectionP;
    public final LinearLayout layoutSectionR;
    public final LinearLayout layoutSectionT;
    public final LinearLayout layoutSectionU;
    public final LinearLayout layoutSectionV;
    public final LinearLayout layoutSectionY;
    public final TextView textHeaderSubtitle;
    public final TextView textHeaderTitle;
    public final TextView textSectionJ;
    public final TextView textSectionM;
    public final TextView textSectionO;
    public final TextView textSectionQ;
    public final TextView textSectionS;
    public final TextView textSectionW;
    public final TextView textSectionZ;
    public final TitleBar titleBar;
    /**
     * Public and non-final, unlike the view fields, so it can be replaced after construction; the
     * constructor leaves it null.
     */
    public MineToolListViewModel viewModel;

    /**
     * Only stores the views: bindingComponent, root and localFieldCount go straight to
     * ViewDataBinding, and each view argument is assigned to the field of the same name.
     */
    public FragmentLayoutBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout layoutHeader, TextView textHeaderTitle, TextView textHeaderSubtitle, LinearLayout layoutBody, LinearLayout layoutActions, LinearLayout layoutFooter, LinearLayout layoutSectionH, LinearLayout layoutSectionI, TextView textSectionJ, LinearLayout layoutSectionK, LinearLayout layoutSectionL, TextView textSectionM, LinearLayout layoutSectionN, TextView textSectionO, LinearLayout layoutSectionP, TextView textSectionQ, LinearLayout layoutSectionR, TextView textSectionS, LinearLayout layoutSectionT, LinearLayout layoutSectionU, LinearLayout layoutSectionV, TextView textSectionW, TitleBar titleBar, LinearLayout layoutSectionY, TextView textSectionZ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutHeader = layoutHeader;
        this.textHeaderTitle = textHeaderTitle;
        this.textHeaderSubtitle = textHeaderSubtitle;
        this.layoutBody = layoutBody;
        this.layoutActions = layoutActions;
        this.layoutFooter = layoutFooter;
        this.layoutSectionH = layoutSectionH;
        this.layoutSectionI = layoutSectionI;
        this.textSectionJ = textSectionJ;
        this.layoutSectionK = layoutSectionK;
        this.layoutSectionL = layoutSectionL;
        this.textSectionM = textSectionM;
        this.layoutSectionN = layoutSectionN;
        this.textSectionO = textSectionO;
        this.layoutSectionP = layoutSectionP;
        this.textSectionQ = textSectionQ;
        this.layoutSectionR = layoutSectionR;
        this.textSectionS = textSectionS;
        this.layoutSectionT = layoutSectionT;
        this.layoutSectionU = layoutSectionU;
        this.layoutSectionV = layoutSectionV;
        this.textSectionW = textSectionW;
        this.titleBar = titleBar;
        this.layoutSectionY = layoutSectionY;
        this.textSectionZ = textSectionZ;
    }

    public static FragmentLayoutBinding inflate(LayoutInflater inflater) {
        // Uses the default component set through DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the returned binding's root is
        // detached and has no parent layout params. The cast assumes the layout maps to a binding
        // of this type.
        return (FragmentLayoutBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_tool_list, null, false, component);
    }

    /**
     * Subclasses supply how a new model is stored and applied to the views.
     */
    public abstract void setViewModel(MineToolListViewModel mineToolListViewModel);
}
