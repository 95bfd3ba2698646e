/*
 * Holds direct references to the views of one inflated layout whose root is a RelativeLayout, so
 * callers reach each child through a final field instead of looking it up again. inflate builds
 * the view tree and hands its root to bind. bind resolves every required child by id in a fixed
 * order and passes them all to the constructor, or throws an exception naming the first child it
 * could not find. Once built, a binding never changes: every field is final and nothing here
 * re-resolves a view. getRoot and getRootLayout return the same root object that bind received.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.view.AnimationSwitch;

import tracelog.MethodTrace;

public final class DeviceDetailBinding2 implements ViewBinding {
    /**
     * The exact view bind was given; the cast in bind makes a tree with another root type fail
     * with ClassCastException before any binding exists.
     */
    public final RelativeLayout rootView;
    /**
     * Each field holds the child that bind found under the matching ViewIds constant; none can be
     * null, because bind throws rather than build a binding with a missing child.
     */
    public final ProgressButton actionButton; public final RelativeLayout headerLayout;
    public final RoundImageView avatarImage; public final TextView nameText, statusText;
    public final RoundImageView coverImage; public final RelativeLayout infoLayoutH, infoLayoutI;
    public final TextView infoTextJ, infoTextK; public final ConstraintLayout contentLayout;
    public final TextView infoTextM, infoTextN, infoTextO, infoTextP, infoTextQ, infoTextR;
    public final RelativeLayout sectionLayoutS; public final LinearLayout listLayoutT;
    /**
     * Declared as plain View, so bind accepts a view of any class under this id, unlike the typed
     * fields around it.
     */
    public final View dividerView;
    public final LinearLayout rowLayoutV, rowLayoutW; public final RelativeLayout rowLayoutX;
    public final TextView rowTextY; public final RelativeLayout rowLayoutZ;
    public final TextView detailText; public final LinearLayout detailLayout;
    public final TextView detailTextC, detailTextD, detailTextE, detailTextF;
    public final ConstraintLayout footerLayout; public final TextView detailTextH;
    public final ImageView iconI, iconJ; public final Space spacer;
    public final TextView detailTextL, detailTextM, detailTextN, detailTextO;
    public final AnimationSwitch powerSwitch, lockSwitch;
    public final ProgressButton secondButton; public final ImageView iconS;
    public final TextView textT; public final RelativeLayout layoutU;
    public final ConstraintLayout layoutV; public final ImageView iconW;
    public final TextView textX, textY; public final RelativeLayout layoutZ;
    public final ImageView iconA0;

    /**
     * Stores the given references as they are, with no null or type checks; bind is the path that
     * guarantees each one is present. Arguments follow the field declaration order, and many share
     * a type, so swapping two TextView arguments still compiles but binds the wrong views.
     */
    public DeviceDetailBinding2(RelativeLayout rootView, ProgressButton actionButton, RelativeLayout headerLayout, RoundImageView avatarImage, TextView nameText, TextView statusText, RoundImageView coverImage, RelativeLayout infoLayoutH, RelativeLayout infoLayoutI, TextView infoTextJ, TextView infoTextK, ConstraintLayout contentLayout, TextView infoTextM, TextView infoTextN, TextView infoTextO, TextView infoTextP, TextView infoTextQ, TextView infoTextR, RelativeLayout sectionLayoutS, LinearLayout listLayoutT, View dividerView, LinearLayout rowLayoutV, LinearLayout rowLayoutW, RelativeLayout rowLayoutX, TextView rowTextY, RelativeLayout rowLayoutZ, TextView detailText, LinearLayout detailLayout, TextView detailTextC, TextView detailTextD, TextView detailTextE, TextView detailTextF, ConstraintLayout footerLayout, TextView detailTextH, ImageView iconI, ImageView iconJ, Space spacer, TextView detailTextL, TextView detailTextM, TextView detailTextN, TextView detailTextO, AnimationSwitch powerSwitch, AnimationSwitch lockSwitch, ProgressButton secondButton, ImageView iconS, TextView textT, RelativeLayout layoutU, ConstraintLayout layoutV, ImageView iconW, TextView textX, TextView textY, RelativeLayout layoutZ, ImageView iconA0) {
        this.rootView=rootView; this.actionButton=actionButton; this.headerLayout=headerLayout; this.avatarImage=avatarImage; this.nameText=nameText; this.statusText=statusText; this.coverImage=coverImage; this.infoLayoutH=infoLayoutH; this.infoLayoutI=infoLayoutI; this.infoTextJ=infoTextJ; this.infoTextK=infoTextK; this.contentLayout=contentLayout; this.infoTextM=infoTextM; this.infoTextN=infoTextN; this.infoTextO=infoTextO; this.infoTextP=infoTextP; this.infoTextQ=infoTextQ; this.infoTextR=infoTextR; this.sectionLayoutS=sectionLayoutS; this.listLayoutT=listLayoutT; this.dividerView=dividerView; this.rowLayoutV=rowLayoutV; this.rowLayoutW=rowLayoutW; this.rowLayoutX=rowLayoutX; this.rowTextY=rowTextY; this.rowLayoutZ=rowLayoutZ; this.detailText=detailText; this.detailLayout=detailLayout; this.detailTextC=detailTextC; this.detailTextD=detailTextD; this.detailTextE=detailTextE; this.detailTextF=detailTextF; this.footerLayout=footerLayout; this.detailTextH=detailTextH; this.iconI=iconI; this.iconJ=iconJ; this.spacer=spacer; this.detailTextL=detailTextL; this.detailTextM=detailTextM; this.detailTextN=detailTextN; this.detailTextO=detailTextO; this.powerSwitch=powerSwitch; this.lockSwitch=lockSwitch; this.secondButton=secondButton; this.iconS=iconS; this.textT=textT; this.layoutU=layoutU; this.layoutV=layoutV; this.iconW=iconW; this.textX=textX; this.textY=textY; this.layoutZ=layoutZ; this.iconA0=iconA0;
    }
    /**
     * Returns the root with its concrete RelativeLayout type for callers that need layout-specific
     * methods; unlike getRoot it makes no trace calls.
     */
    public RelativeLayout getRootLayout() { return rootView; }
    /**
     * Implements ViewBinding by delegating to getRootLayout between trace enter and exit calls
     * that share one number.
     */
    @Override public View getRoot() { MethodTrace.enter(83601); RelativeLayout r=getRootLayout(); MethodTrace.exit(83601); return r; }

    /**
     * Precondition: parent must be non-null when attachToParent is true, or the addView call
     * throws NullPointerException; with false, parent may be null.
     */
    public static DeviceDetailBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83549);
        // Inflates without attaching, because LayoutInflater.inflate with attach set to true
        // returns parent rather than the layout root, and bind needs the root. Passing parent
        // still lets the inflater create layout params for the root that suit that parent type.
        View root = inflater.inflate(LayoutIds.deviceDetailLayout, parent, false);
        // Attaching by hand afterwards gives the same tree as attaching during inflation while
        // keeping the root in hand.
        if (attachToParent) parent.addView(root);
        // If bind throws here, root stays attached to parent when attachToParent was true; no
        // binding is returned.
        DeviceDetailBinding2 r = bind(root);
        MethodTrace.exit(83549);
        return r;
    }

    /**
     * Works on any existing view tree, not only one made by inflate, provided its root is a
     * RelativeLayout with every required id somewhere below it.
     */
    public static DeviceDetailBinding2 bind(View rootView) {
        MethodTrace.enter(83599);
        // Holds the id of the latest lookup, so after a break it names the child that was not
        // found.
        int id;
        // Each missing child leaves the block with its id for the error message.
        missing: {
            // The lookups run in a fixed order and stop at the first miss. For example, with
            // headerLayout present but avatarImage absent, the block breaks while id equals
            // ViewIds.detailAvatarImage, and the later ids are never checked.
            id = ViewIds.detailActionButton;
            // findChildViewById searches below rootView and returns a value typed by the
            // assignment, so a view of the wrong class under this id fails with ClassCastException
            // rather than the missing-view message.
            ProgressButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missing;
            id = ViewIds.detailHeaderLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) break missing;
            id = ViewIds.detailAvatarImage;
            RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) break missing;
            id = ViewIds.detailNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) break missing;
            id = ViewIds.detailStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) break missing;
            id = ViewIds.detailCoverImage;
            RoundImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) break missing;
            id = ViewIds.detailInfoLayoutH;
            RelativeLayout infoLayoutH = ViewBindings.findChildViewById(rootView, id);
            if (infoLayoutH == null) break missing;
            id = ViewIds.detailInfoLayoutI;
            RelativeLayout infoLayoutI = ViewBindings.findChildViewById(rootView, id);
            if (infoLayoutI == null) break missing;
            id = ViewIds.detailInfoTextJ;
            TextView infoTextJ = ViewBindings.findChildViewById(rootView, id);
            if (infoTextJ == null) break missing;
            id = ViewIds.detailInfoTextK;
            TextView infoTextK = ViewBindings.findChildViewById(rootView, id);
            if (infoTextK == null) break missing;
            id = ViewIds.detailContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missing;
            id = ViewIds.detailInfoTextM;
            TextView infoTextM = ViewBindings.findChildViewById(rootView, id);
            if (infoTextM == null) break missing;
            id = ViewIds.detailInfoTextN;
            TextView infoTextN = ViewBindings.findChildViewById(rootView, id);
            if (infoTextN == null) break missing;
            id = ViewIds.detailInfoTextO;
            TextView infoTextO = ViewBindings.findChildViewById(rootView, id);
            if (infoTextO == null) break missing;
            id = ViewIds.detailInfoTextP;
            TextView infoTextP = ViewBindings.findChildViewById(rootView, id);
            if (infoTextP == null) break missing;
            id = ViewIds.detailInfoTextQ;
            TextView infoTextQ = ViewBindings.findChildViewById(rootView, id);
            if (infoTextQ == null) break missing;
            id = ViewIds.detailInfoTextR;
            TextView infoTextR = ViewBindings.findChildViewById(rootView, id);
            if (infoTextR == null) break missing;
            id = ViewIds.detailSectionLayoutS;
            RelativeLayout sectionLayoutS = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayoutS == null) break missing;
            id = ViewIds.detailListLayoutT;
            LinearLayout listLayoutT = ViewBindings.findChildViewById(rootView, id);
            if (listLayoutT == null) break missing;
            id = ViewIds.detailDividerView;
            // No class check happens here, because the target type is View.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) break missing;
            id = ViewIds.detailRowLayoutV;
            LinearLayout rowLayoutV = ViewBindings.findChildViewById(rootView, id);
            if (rowLayoutV == null) break missing;
            id = ViewIds.detailRowLayoutW;
            LinearLayout rowLayoutW = ViewBindings.findChildViewById(rootView, id);
            if (rowLayoutW == null) break missing;
            id = ViewIds.detailRowLayoutX;
            RelativeLayout rowLayoutX = ViewBindings.findChildViewById(rootView, id);
            if (rowLayoutX == null) break missing;
            id = ViewIds.detailRowTextY;
            TextView rowTextY = ViewBindings.findChildViewById(rootView, id);
            if (rowTextY == null) break missing;
            id = ViewIds.detailRowLayoutZ;
            RelativeLayout rowLayoutZ = ViewBindings.findChildViewById(rootView, id);
            if (rowLayoutZ == null) break missing;
            id = ViewIds.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) break missing;
            id = ViewIds.detailLayout;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) break missing;
            id = ViewIds.detailTextC;
            TextView detailTextC = ViewBindings.findChildViewById(rootView, id);
            if (detailTextC == null) break missing;
            id = ViewIds.detailTextD;
            TextView detailTextD = ViewBindings.findChildViewById(rootView, id);
            if (detailTextD == null) break missing;
            id = ViewIds.detailTextE;
            TextView detailTextE = ViewBindings.findChildViewById(rootView, id);
            if (detailTextE == null) break missing;
            id = ViewIds.detailTextF;
            TextView detailTextF = ViewBindings.findChildViewById(rootView, id);
            if (detailTextF == null) break missing;
            id = ViewIds.detailFooterLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) break missing;
            id = ViewIds.detailTextH;
            TextView detailTextH = ViewBindings.findChildViewById(rootView, id);
            if (detailTextH == null) break missing;
            id = ViewIds.detailIconI;
            ImageView iconI = ViewBindings.findChildViewById(rootView, id);
            if (iconI == null) break missing;
            id = ViewIds.detailIconJ;
            ImageView iconJ = ViewBindings.findChildViewById(rootView, id);
            if (iconJ == null) break missing;
            id = ViewIds.detailSpacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) break missing;
            id = ViewIds.detailTextL;
            TextView detailTextL = ViewBindings.findChildViewById(rootView, id);
            if (detailTextL == null) break missing;
            id = ViewIds.detailTextM;
            TextView detailTextM = ViewBindings.findChildViewById(rootView, id);
            if (detailTextM == null) break missing;
            id = ViewIds.detailTextN;
            TextView detailTextN = ViewBindings.findChildViewById(rootView, id);
            if (detailTextN == null) break missing;
            id = ViewIds.detailTextO;
            TextView detailTextO = ViewBindings.findChildViewById(rootView, id);
            if (detailTextO == null) break missing;
            id = ViewIds.detailPowerSwitch;
            AnimationSwitch powerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (powerSwitch == null) break missing;
            id = ViewIds.detailLockSwitch;
            AnimationSwitch lockSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lockSwitch == null) break missing;
            id = ViewIds.detailSecondButton;
            ProgressButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missing;
            id = ViewIds.detailIconS;
            ImageView iconS = ViewBindings.findChildViewById(rootView, id);
            if (iconS == null) break missing;
            id = ViewIds.detailTextT;
            TextView textT = ViewBindings.findChildViewById(rootView, id);
            if (textT == null) break missing;
            id = ViewIds.detailLayoutU;
            RelativeLayout layoutU = ViewBindings.findChildViewById(rootView, id);
            if (layoutU == null) break missing;
            id = ViewIds.detailLayoutV;
            ConstraintLayout layoutV = ViewBindings.findChildViewById(rootView, id);
            if (layoutV == null) break missing;
            id = ViewIds.detailIconW;
            ImageView iconW = ViewBindings.findChildViewById(rootView, id);
            if (iconW == null) break missing;
            id = ViewIds.detailTextX;
            TextView textX = ViewBindings.findChildViewById(rootView, id);
            if (textX == null) break missing;
            id = ViewIds.detailTextY;
            TextView textY = ViewBindings.findChildViewById(rootView, id);
            if (textY == null) break missing;
            id = ViewIds.detailLayoutZ;
            RelativeLayout layoutZ = ViewBindings.findChildViewById(rootView, id);
            if (layoutZ == null) break missing;
            id = ViewIds.detailIconA0;
            ImageView iconA0 = ViewBindings.findChildViewById(rootView, id);
            if (iconA0 == null) break missing;
            // Reached only when all 52 lookups succeeded. The cast is the only type check on the
            // root, so a root that is not a RelativeLayout throws ClassCastException here, after
            // every child was found. Argument order matches the lookup order and the constructor's
            // parameter list.
            DeviceDetailBinding2 r = new DeviceDetailBinding2((RelativeLayout) rootView,
                    actionButton, headerLayout, avatarImage, nameText, statusText,
                    coverImage, infoLayoutH, infoLayoutI, infoTextJ, infoTextK,
                    contentLayout, infoTextM, infoTextN, infoTextO, infoTextP,
                    infoTextQ, infoTextR, sectionLayoutS, listLayoutT,
                    dividerView, rowLayoutV, rowLayoutW, rowLayoutX,
                    rowTextY, rowLayoutZ, detailText, detailLayout,
                    detailTextC, detailTextD, detailTextE, detailTextF,
                    footerLayout, detailTextH, iconI, iconJ, spacer,
                    detailTextL, detailTextM, detailTextN, detailTextO, powerSwitch, lockSwitch,
                    secondButton, iconS, textT, layoutU,
                    layoutV, iconW, textX, textY,
                    layoutZ, iconA0);
            // Trace exit runs before the return, pairing with the enter at the top of bind.
            MethodTrace.exit(83599);
            return r;
        }
        // Reached only through break missing. getResourceName turns the numeric id into its full
        // resource name in package:type/entry form, for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        // Callers see NullPointerException for any missing child; the message is the fixed prefix
        // followed by that resource name.
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit is traced on this path too, so one enter is paired with one exit whether bind
        // returns or throws.
        MethodTrace.exit(83599);
        throw e;
    }
}
