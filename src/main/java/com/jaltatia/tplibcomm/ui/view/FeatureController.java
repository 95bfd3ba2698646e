/*
 * Shows a row of feature buttons in a RecyclerView. Each entry is a FeatureData holding an integer
 * feature id with enabled, checked and selected flags, and the nested FeatureAdapter turns it into
 * an icon, title and badge through the getFeature* lookup tables, plus an optional trailing
 * footer. Callers change the shared features list through the chainable setters, then call
 * dispatchDataChanges, which can sort by weight, compares the list against the lastFeatures
 * snapshot and notifies the adapter only on a difference; updateSelection and arrangeFeatures
 * notify by themselves. Item widths come from a fixed itemSize in layout mode 2 or from
 * refreshItemLayout's spacing computation in mode 1. Item clicks reach OnFeatureClickListener only
 * for enabled entries, and footer clicks reach OnFooterClickListener only while editable is set.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.gson.TPGson;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.res.ColorRes;
import app.resources.DimenRes;
import res.LayoutIds;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds;
import resid.StringIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

/**
 * Inflates its own content in init, so either XML constructor yields a view whose recyclerView,
 * adapter, features, lastFeatures and itemMargins already exist before any setter runs.
 */
public class FeatureController extends RelativeLayout {
    /**
     * Used as the log tag for item clicks in bindFeatureItem.
     */
    public static final String TAG;

    static {
        MethodTrace.enter(80490);
        TAG = FeatureController.class.getSimpleName();
        MethodTrace.exit(80490);
    }

    public Context context;
    public RecyclerView recyclerView;
    public FeatureAdapter adapter;

    /**
     * Entries in display order: adapter position i binds features.get(i), and a footer, when
     * present, sits one past the last entry.
     */
    public List<FeatureData> features;
    /**
     * Snapshot that dispatchDataChanges compares against; it is rebuilt when the size changes and
     * patched field by field otherwise.
     */
    public List<FeatureData> lastFeatures;

    /**
     * Zero means unset, so checked items fall back to defaultTextColor. Both values go through
     * ContextCompat.getColor at bind time, so they hold color resource ids.
     */
    public int checkedTextColor = 0;
    public int defaultTextColor = ColorRes.feature_text_default;
    // [0]: edge padding, [1]: half of the spacing between items
    public int[] itemMargins;
    /**
     * Item width in pixels for layout mode 2; init derives it from the screen width and
     * setItemSize overrides it.
     */
    public int itemSize;

    public OnDrawListener drawListener;
    public OnFeatureClickListener itemClickListener;
    public OnFooterClickListener footerClickListener;

    /**
     * Chooses the light or dark variant of the state badge, of the small-set icons and of the
     * icons for ids 19 and 20.
     */
    public boolean lightIcons = true;
    /**
     * Only feature 4's checked icon reads this flag.
     */
    public boolean altIcons = false;

    /**
     * Forces the next dispatchDataChanges to notify even when the list compares equal; setAltIcons
     * sets it because the snapshot does not record altIcons.
     */
    public boolean needsRefresh = false;

    /**
     * Spacing inputs in dp for refreshItemLayout, converted to pixels with dp2px on every run.
     */
    public int edgePaddingDp = 16;
    public int minSpacingDp = 12;
    public int maxSpacingDp = 40;
    public int itemWidthDp = 44;

    public final int iconSizeDp = 32;
    /**
     * Set by refreshItemLayout when even spacing would fall below the minimum and the spacing was
     * recomputed from whole item steps.
     */
    public boolean compactMode = false;

    /**
     * 1 inflates the compact item layout and sizes items from refreshItemLayout; 2 inflates the
     * regular layout at itemSize width and shows the state badge. createItemView treats any other
     * value like 2.
     */
    public int layoutMode = 2;

    /**
     * Picks the alternate description for feature 18 in getFeatureDescription.
     */
    public boolean alternateText = false;
    /**
     * When set, dispatchDataChanges sorts features by ascending weight before comparing with the
     * snapshot.
     */
    public boolean sortByPriority = false;
    /**
     * When set, the replace methods copy the old entry's weight onto the new entry instead of
     * keeping the new id's default weight.
     */
    public boolean keepPriority = false;

    public FeatureController(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(80216);
        init(context);
        MethodTrace.exit(80216);
    }

    public FeatureController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(80214);
        init(context);
        MethodTrace.exit(80214);
    }

    /**
     * Has to run before anything else, because every other method reads recyclerView, adapter,
     * features or itemMargins. The list starts as a horizontal LinearLayoutManager.
     */
    public final void init(Context context) {
        MethodTrace.enter(80226);
        this.context = context;
        View mContentView = LayoutInflater.from(context).inflate(LayoutIds.view_feature_controller, this, true);
        recyclerView = mContentView.findViewById(ResourceIds.feature_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FeatureAdapter();
        features = new ArrayList<>();
        lastFeatures = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        itemMargins = new int[2];
        // Fits about 4.3 items on screen: a 1080 px wide screen gives 251. If 251 minus the item
        // margin dimension is below the minimum width dimension, the width becomes 1080 / 3.4,
        // i.e. 317, so about 3.4 items fit.
        itemSize = (int) (TPScreenUtils.getScreenSize(context)[0] / 4.3);
        if (itemSize - getResources().getDimension(DimenRes.feature_item_margin)
                < getResources().getDimension(DimenRes.feature_item_min_width)) {
            itemSize = (int) (TPScreenUtils.getScreenSize(context)[0] / 3.4);
        }
        MethodTrace.exit(80226);
    }

    /**
     * Ids 6 to 11 and 17 form one set whose members replace and select one another; they also
     * share one title, one weight and the getSmallFeatureIcon lookup.
     */
    public boolean isSmallFeature(int cate) {
        return cate == 6 ||
                cate == 7 ||
                cate == 8 ||
                cate == 9 ||
                cate == 10 ||
                cate == 17 ||
                cate == 11;
    }

    /**
     * Ids 22 to 25 form one set handled like the small set: interchangeable in the replace methods
     * and updateSelection, with a shared title, description and weight.
     */
    public boolean isGroupFeature(int cate) {
        return cate == 22 ||
                cate == 24 ||
                cate == 23 ||
                cate == 25;
    }

    /**
     * Pushes changes in features to the RecyclerView. The list setters only change data, so
     * callers must run this afterwards for the screen to follow.
     */
    public void dispatchDataChanges() {
        MethodTrace.enter(80350);
        // Sorting ascending means lower weights appear first: with weights 9, 3, 8 the order
        // becomes 3, 8, 9. Sorting happens before the comparison, so a reorder alone counts as a
        // change.
        if (sortByPriority) {
            Collections.sort(features, new Comparator<FeatureData>() {
                @Override
                public int compare(FeatureData o1, FeatureData o2) {
                    MethodTrace.enter(80045);
                    int result = o1.weight - o2.weight;
                    MethodTrace.exit(80045);
                    return result;
                }
            });
        }
        boolean diff = false;
        // After a size change every row may differ, so the snapshot is rebuilt from scratch and a
        // full refresh is forced.
        if (lastFeatures.size() != features.size()) {
            lastFeatures.clear();
            for (int i = 0; i < features.size(); i++) {
                FeatureData f = features.get(i);
                // The copy carries id, enabled and checked, and its weight comes from the id's
                // default table.
                FeatureData clone = new FeatureData(f.feature, f.enabled, f.checked, true);
                lastFeatures.add(clone);
            }
            diff = true;
        } else {
            // Same size: compared position by position, so a moved entry shows up as a changed id
            // at that index. Changed snapshot entries are updated in place, so an unchanged list
            // on the next call triggers no notify.
            for (int i = 0; i < features.size(); i++) {
                FeatureData f = features.get(i);
                FeatureData last = lastFeatures.get(i);
                if (f.feature != last.feature || f.enabled != last.enabled
                        || f.checked != last.checked || !TextUtils.equals(f.textOnIcon, last.textOnIcon)
                        || f.textOnIconSize != last.textOnIconSize) {
                    last.feature = f.feature;
                    last.enabled = f.enabled;
                    last.checked = f.checked;
                    last.textOnIcon = f.textOnIcon;
                    last.textOnIconSize = f.textOnIconSize;
                    diff = true;
                }
            }
        }
        // Notifies the whole set rather than single items, because one call can reorder, replace
        // and restyle entries at once.
        if (diff || needsRefresh) {
            // RecyclerView throws if an adapter notifies while it is computing layout, so the
            // notify is posted to run after the current pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(80050);
                        adapter.notifyDataSetChanged();
                        MethodTrace.exit(80050);
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        MethodTrace.exit(80350);
    }

    /**
     * Smooth-scrolls so that the first entry with this id lines up with the list's start edge; an
     * unknown id does nothing.
     */
    public void scrollToFeature(int cate) {
        MethodTrace.enter(80270);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = adapter.indexOfFeature(cate);
        if (position < 0) {
            MethodTrace.exit(80270);
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so a horizontal multi-row grid from
        // setRowCount also passes this check; a vertical list from setHorizontal(false) does not
        // scroll.
        if (layoutManager instanceof LinearLayoutManager &&
                ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target's left edge with
            // the list's left edge instead of scrolling the least distance.
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(BaseApplication.instance.getBaseContext()) {
                @Override public int getHorizontalSnapPreference() {
                    return -1;
                }
            };
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        }
        MethodTrace.exit(80270);
    }

    public FeatureController setCheckedTextColor(int color) {
        checkedTextColor = color;
        return this;
    }

    /** Whether the footer opens the feature editing (the landscape bar is not edited). */
    public boolean editable = true;

    public FeatureController setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public FeatureController setLightIcons(boolean lightIcons) {
        this.lightIcons = lightIcons;
        return this;
    }

    /**
     * Replaces the whole list; each new entry is enabled, unchecked, selected and has its id's
     * default weight.
     */
    public FeatureController setFeatures(int ...categories) {
        MethodTrace.enter(80248);
        features.clear();
        for (int c : categories) {
            features.add(new FeatureData(c, true, false, true));
        }
        MethodTrace.exit(80248);
        return this;
    }

    /**
     * Adds after the existing entries without clearing; repeating an id adds a duplicate.
     */
    public FeatureController appendFeatures(int ...categories) {
        MethodTrace.enter(80252);
        for (int c : categories) {
            features.add(new FeatureData(c, true,false, true));
        }
        MethodTrace.exit(80252);
        return this;
    }

    /**
     * Same as appendFeatures, with the checked flag given for every added entry.
     */
    public FeatureController appendCheckedFeatures(boolean checked, int ...categories) {
        MethodTrace.enter(80258);
        for (int c : categories) {
            features.add(new FeatureData(c, true, checked, true));
        }
        MethodTrace.exit(80258);
        return this;
    }

    /**
     * Changes only the first entry with this id.
     */
    public FeatureController setFeatureChecked(int feature, boolean checked) {
        MethodTrace.enter(80370);
        for (FeatureData f : features) {
            if (feature == f.feature) {
                f.checked = checked;
                break;
            }
        }
        MethodTrace.exit(80370);
        return this;
    }

    public FeatureController clearFeatures() {
        MethodTrace.enter(80244);
        features.clear();
        MethodTrace.exit(80244);
        return this;
    }

    public FeatureController setItemClickListener(OnFeatureClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }


    /**
     * Changes only the first entry with this id.
     */
    public FeatureController setFeatureEnabled(int feature, boolean enabled) {
        MethodTrace.enter(80367);
        for (FeatureData f : features) {
            if (f.feature == feature) {
                f.enabled = enabled;
                break;
            }
        }
        MethodTrace.exit(80367);
        return this;
    }

    /**
     * Unlike setFeatureChecked and setFeatureEnabled, this updates every entry carrying the id.
     */
    public FeatureController setFeatureEnabledAndChecked(int feature, boolean enabled, boolean checked) {
        MethodTrace.enter(80371);
        for (FeatureData f : features) {
            if (feature == f.feature) {
                f.enabled = enabled;
                f.checked = checked;
            }
        }
        MethodTrace.exit(80371);
        return this;
    }

    /**
     * Updates every entry with this id, including the text drawn over its icon and its size;
     * dispatchDataChanges compares both text fields, so a text change alone triggers a refresh.
     */
    public FeatureController setFeatureText(int feature, boolean enabled, boolean checked, String iconText, int textSize) {
        MethodTrace.enter(80374);
        for (FeatureData featureData : features) {
            if (feature == featureData.feature) {
                featureData.enabled = enabled;
                featureData.checked = checked;
                featureData.textOnIcon = iconText;
                featureData.textOnIconSize = textSize;
            }
        }
        MethodTrace.exit(80374);
        return this;
    }

    public FeatureController setFooterClickListener(OnFooterClickListener fooderClickListener) {
        this.footerClickListener = fooderClickListener;
        return this;
    }

    public FeatureController setKeepPriority(boolean keep) {
        keepPriority = keep;
        return this;
    }

    public FeatureController setAltIcons(boolean altIcons) {
        // True only when the value actually changes, so repeating the current value does not force
        // a refresh.
        needsRefresh = (this.altIcons != altIcons);
        this.altIcons = altIcons;
        return this;
    }

    public FeatureController setItemSize(int size) {
        itemSize = size;
        return this;
    }

    public FeatureController setDrawListener(OnDrawListener l) {
        drawListener = l;
        return this;
    }

    /**
     * Installs a new single-row or single-column layout manager, dropping any grid set by
     * setRowCount.
     */
    public FeatureController setHorizontal(boolean horizontal) {
        MethodTrace.enter(80360);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        recyclerView.requestLayout();
        MethodTrace.exit(80360);
        return this;
    }

    public FeatureController setAlternateText(boolean isDownload) {
        this.alternateText = isDownload;
        return this;
    }

    public FeatureController setSortByPriority(boolean sort) {
        sortByPriority = sort;
        return this;
    }

    public FeatureController setFeatureLayoutMode(int mode) {
        layoutMode = mode;
        return this;
    }

    public FeatureController setDefaultTextColor(int color) {
        defaultTextColor = color;
        return this;
    }

    /** The items in that many rows, scrolling sideways (one row: the plain horizontal list). */
    public FeatureController setRowCount(int rows) {
        // Both branches stay HORIZONTAL, so scrollToFeature keeps working after a row change.
        recyclerView.setLayoutManager(rows > 1 ? new GridLayoutManager(context, rows, RecyclerView.HORIZONTAL, false)
                : new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        return this;
    }

    public FeatureController setBackgroundColorRes(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /**
     * Swaps one entry for newFeature at the same index. An entry matches when it has the same id
     * or is in the same small or group set as oldFeature, so replaceFeature(9, 10) on [1, 7, 3]
     * yields [1, 10, 3]. The new entry keeps the old enabled flag, starts unchecked and selected;
     * nothing happens when no entry matches.
     */
    public FeatureController replaceFeature(int oldFeature, int newFeature) {
        MethodTrace.enter(80290);
        int index = -1;
        int weight = 0;
        boolean enabled = true;
        //find if oldFeature in list
        for (FeatureData f : features) {
            // Checks entries in list order and takes the first match, so with two small-set
            // entries only the earlier one is replaced.
            if (oldFeature == f.feature ||
                    (isSmallFeature(oldFeature) && isSmallFeature(f.feature)) ||
                    (isGroupFeature(oldFeature) && isGroupFeature(f.feature))) {
                index = features.indexOf(f);
                weight = f.weight;
                enabled = f.enabled;
                // Removing inside the for-each is followed at once by break; continuing the loop
                // after the removal would throw ConcurrentModificationException.
                features.remove(f);
                break;
            }
        }
        //replace oldFeature with newFeature
        if (index != -1) {
            // Without keepPriority the new entry keeps its own default weight, so a later sort by
            // priority can move it away from this index.
            features.add(index, new FeatureData(newFeature, enabled, false, true));
            if (keepPriority) {
                FeatureData featureData = features.get(index);
                featureData.weight = weight;
            }
        }
        MethodTrace.exit(80290);
        return this;
    }

    /**
     * Same matching and replacement as replaceFeature, but the caller supplies the enabled flag
     * instead of keeping the old entry's.
     */
    public FeatureController replaceFeatureState(int oldFeature, int newFeature, boolean enabled) {
        MethodTrace.enter(80284);
        int index = -1;
        int weight = 0;
        for (FeatureData f : features) {
            if (oldFeature == f.feature ||
                    (isSmallFeature(oldFeature) && isSmallFeature(f.feature)) ||
                    (isGroupFeature(oldFeature) && isGroupFeature(f.feature))) {
                index = features.indexOf(f);
                weight = f.weight;
                features.remove(f);
                break;
            }
        }
        if (index != -1) {
            features.add(index, new FeatureData(newFeature, enabled, false, true));
            if (keepPriority) {
                FeatureData featureData = features.get(index);
                featureData.weight = weight;
            }
        }
        MethodTrace.exit(80284);
        return this;
    }

    /**
     * Marks which entries are selected from a list of ids and notifies the adapter directly;
     * bindFeatureItem collapses unselected entries to zero width.
     */
    public void updateSelection(ArrayList<Integer> items) {
        MethodTrace.enter(80298);
        for (FeatureData f : features) {
            // An exact id match comes first, so a listed id is always selected.
            if (items.contains(f.feature)) {
                f.selected = true;
            } else if (isSmallFeature(f.feature) || isGroupFeature(f.feature)) {
                for (Integer item : items) {
                    f.selected = false;
                    if (isSmallFeature(item) && isSmallFeature(f.feature)) {
                        f.selected = true;
                    } else if (isGroupFeature(item) && isGroupFeature(f.feature)) {
                        f.selected = true;
                    }
                    if (f.selected) break;
                }
            } else if (f.feature == 19 || f.feature == 20) {
                for (Integer item : items) {
                    f.selected = item == 19 || item == 20;
                    if (f.selected) break;
                }
            } else {
                f.selected = false;
            }
        }
        // Notified here rather than through dispatchDataChanges, because the snapshot does not
        // record selected, so a selection change alone would compare equal.
        adapter.notifyDataSetChanged();
        MethodTrace.exit(80298);
    }

    /**
     * Reorders entries by a caller-given id list, which is changed in place: every current id
     * missing from it is worked in, then each entry's weight becomes its id's index in the list.
     * An empty list leaves everything unchanged.
     */
    public void arrangeFeatures(ArrayList<Integer> features) {
        MethodTrace.enter(80322);
        if (features.isEmpty()) {
            MethodTrace.exit(80322);
            return;
        }
        //look for missing features
        for (FeatureData f : this.features) {
            int index = this.features.indexOf(f);
            if (!features.contains(f.feature)) {
                int temp = -1;
                for (Integer item : features) {
                    // A missing id takes the first listed id with the same default weight.
                    // Example: current [1, 7, 3] and list [3, 9, 1]; 7 is missing, 9 shares weight
                    // 8, so the list becomes [3, 7, 1] and the weights become 2, 1, 0 for 1, 7, 3.
                    if (temp == -1 && getFeatureWeight(item) == getFeatureWeight(f.feature)) {
                        temp = features.indexOf(item);
                    }
                }
                if (temp != -1) {
                    features.remove(temp);
                    features.add(temp, f.feature);
                } else {
                    // With no same-weight slot, the id goes before the first listed id whose
                    // weight equals that of the entry right after it in the current list, keeping
                    // that neighbour order; the last entry, or one with no such match, is
                    // appended.
                    if (index < this.features.size() - 1) {
                        boolean added = false;
                        for (int j = 0; j < features.size(); j++) {
                            Integer item = features.get(j);
                            if (!added && getFeatureWeight(item) == getFeatureWeight(this.features.get(index + 1).feature)) {
                                features.add(j, f.feature);
                                added = true;
                                break;
                            }
                        }
                        if (!added)
                            features.add(f.feature);
                    } else {
                        features.add(f.feature);
                    }
                }
            }
        }
        // indexOf returns -1 for an id absent from the list, which gives that entry the lowest
        // weight.
        for (FeatureData f : this.features) {
            f.weight = features.indexOf(f.feature);
        }
        // Weights now follow the given order, so with sortByPriority set the dispatch reorders
        // features to match it.
        dispatchDataChanges();
        MethodTrace.exit(80322);
    }

    /**
     * Returns a new list of ids in current display order, selected or not.
     */
    public ArrayList<Integer> getFeatureData(){
        MethodTrace.enter(80262);
        ArrayList<Integer> featureList = new ArrayList<>();
        for (FeatureData f : features){
            featureList.add(f.feature);
        }
        MethodTrace.exit(80262);
        return featureList;
    }


    /**
     * Serialises the titles of all entries as a JSON string array through TPGson; an empty list
     * gives an empty string instead of "[]", and ids without a title case contribute empty
     * strings.
     */
    public String getFeatureListString() {
        MethodTrace.enter(80328);
        String functionList = "";
        if (!features.isEmpty()) {
            List<String> functionTempList = new ArrayList<>();
            for (FeatureData f : features) {
                functionTempList.add(getFeatureTitle(f.feature));
            }
            functionList = TPGson.toJson(functionTempList);
        }
        MethodTrace.exit(80328);
        return functionList;
    }

    /**
     * Returns a new list of ids of entries whose selected flag is set, in display order.
     */
    public ArrayList<Integer> getSelectedFeatureData() {
        MethodTrace.enter(80265);
        ArrayList<Integer> featureList = new ArrayList<>();
        for (FeatureData f : features) {
            if (f.selected) featureList.add(f.feature);
        }
        MethodTrace.exit(80265);
        return featureList;
    }

    /**
     * Android skips onDraw for a ViewGroup that draws nothing of its own, such as one without a
     * background, so the listener only fires on frames where this layout draws itself.
     */
    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(80217);
        super.onDraw(canvas);
        if (drawListener != null) {
            drawListener.onFeatureDraw();
        }
        MethodTrace.exit(80217);
    }

    /**
     * This returns null when the feature is not in the list or its view is not laid out. The list
     * index is used as the adapter position.
     */
    public View findViewForFeature(int feature) {
        MethodTrace.enter(80389);
        int index = -1;
        for (FeatureData f : features) {
            if (f.feature == feature) {
                index = features.indexOf(f);
                break;
            }
        }
        // The manager is fetched at lookup time, so this also works after setHorizontal or
        // setRowCount replaced it.
        View view = index != -1 ? recyclerView.getLayoutManager().findViewByPosition(index) : null;
        MethodTrace.exit(80389);
        return view;
    }

    public boolean hasFooterView() {
        MethodTrace.enter(80384);
        boolean hasFooter = adapter.hasFooter();
        MethodTrace.exit(80384);
        return hasFooter;
    }

    /**
     * Inflates the footer against the RecyclerView for its layout params without attaching it;
     * calling again replaces the stored footer view.
     */
    public void setFooterView(Context context) {
        MethodTrace.enter(80381);
        View footerView = LayoutInflater.from(context).inflate(LayoutIds.item_feature_footer, recyclerView, false);
        adapter.setFooter(footerView);
        MethodTrace.exit(80381);
    }

    public void removeFooterView() {
        MethodTrace.enter(80382);
        adapter.removeFooter();
        MethodTrace.exit(80382);
    }

    /**
     * Binds features plus an optional footer. All positions map directly onto the outer features
     * list, so the list must only change while the adapter is notified afterwards.
     */
    public class FeatureAdapter extends RecyclerView.Adapter {

        /**
         * The single footer view, reused by every footer holder; null means no footer row.
         */
        public View footerView;

        public int indexOfFeature(int feature) {
            MethodTrace.enter(80127);
            for (int i = 0; i < features.size(); i++) {
                if (features.get(i).feature == feature) {
                    MethodTrace.exit(80127);
                    return i;
                }
            }
            MethodTrace.exit(80127);
            return -1;
        }

        /**
         * After the assignment the count already includes the footer, so getItemCount() - 1 is its
         * position: with 4 features the footer is inserted at 4.
         */
        public void setFooter(View footer) {
            MethodTrace.enter(80122);
            footerView = footer;
            notifyItemInserted(getItemCount() - 1);
            notifyItemChanged(getItemCount() - 1);
            MethodTrace.exit(80122);
        }

        /**
         * After clearing, the count no longer includes the footer, so getItemCount() is the old
         * footer index: with 4 features the removed row is 4.
         */
        public void removeFooter() {
            MethodTrace.enter(80123);
            footerView = null;
            notifyItemRemoved(getItemCount());
            notifyItemChanged(getItemCount());
            MethodTrace.exit(80123);
        }

        public boolean hasFooter() {
            return footerView != null;
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(80120);
            // With 4 features the count is 4, or 5 with a footer.
            int count = footerView == null ? features.size() : features.size() + 1;
            MethodTrace.exit(80120);
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // With 4 features and a footer, position 4 yields 1 and positions 0 to 3 yield 2;
            // without a footer every position yields 2.
            MethodTrace.enter(80117);
            // 1: footer, 2: feature item
            int viewType = footerView != null && position == getItemCount() - 1 ? 1 : 2;
            MethodTrace.exit(80117);
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(80138);
            FeatureViewHolder holder = createItemView(parent, viewType);
            MethodTrace.exit(80138);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MethodTrace.enter(80136);
            // The cast holds because createItemView returns a FeatureViewHolder for both view
            // types.
            bindFeatureItem((FeatureViewHolder) holder, position);
            MethodTrace.exit(80136);
        }

        /**
         * Fills one row. A footer only gets its click handler; a feature row gets text, icon,
         * badge, enabled state, click handler, width, visibility and title color from
         * features.get(position).
         */
        public void bindFeatureItem(final FeatureViewHolder holder, final int position) {
            MethodTrace.enter(80114);
            ViewGroup.LayoutParams params;
            // Footer holders only have titleView set, so this branch must return before any
            // feature views are touched.
            if (getItemViewType(position) == 1) {
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(80059);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        if (editable && footerClickListener != null) footerClickListener.onFooterClick();
                        MethodTrace.exit(80059);
                    }
                });
                MethodTrace.exit(80114);
                return;
            }
            // Title text follows the checked flag only for ids whose description has a checked
            // variant.
            holder.iconTextView.setText(features.get(position).textOnIcon);
            holder.iconTextView.setTextSize(features.get(position).textOnIconSize);
            holder.titleView.setText(getFeatureDescription(features.get(position).feature,
                    features.get(position).checked));
            holder.iconView.setImageResource(
                    getFeatureIcon(features.get(position).feature,
                            features.get(position).enabled,
                            features.get(position).checked));
            int iconResId = getStateIconRes(features.get(position).checked);
            // Only layout mode 2 shows the state badge; in mode 1 the badge view is left as
            // inflated.
            if (layoutMode == 2 && iconResId != 0) {
                TPViewUtils.setImageDrawable(holder.badgeView, androidx.core.content.ContextCompat.getDrawable(context, iconResId));
            }
            holder.itemView.setEnabled(features.get(position).enabled);
            // A new listener replaces the one from a previous binding of this recycled holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(80072);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // The position is read at click time, because the bound position goes stale
                    // after inserts or removals; NO_POSITION means the row is being removed and
                    // the click is dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && itemClickListener != null) {
                        if (features.get(adapterPosition).enabled) {
                            Log.d(TAG, "click position " + adapterPosition + ": " +
                                    getFeatureDescription(features.get(adapterPosition).feature,
                                            features.get(adapterPosition).checked));
                            itemClickListener.onFeatureClick(features.get(adapterPosition));
                        }
                    }
                    MethodTrace.exit(80072);
                }
            });
            params = holder.itemView.getLayoutParams();
            // Unselected entries keep their adapter position but take no width and are hidden, so
            // the visible row closes up around them.
            if (!features.get(position).selected) {
                params.width = 0;
                holder.itemView.setVisibility(GONE);
            } else {
                switch (layoutMode) {
                    case 1:
                        // The spacing is recomputed on every bind from the adapter count, which
                        // includes the footer when there is one.
                        refreshItemLayout(getItemCount());
                        ConstraintLayout.LayoutParams iconViewParams = (ConstraintLayout.LayoutParams)
                                holder.iconView.getLayoutParams();
                        iconViewParams.width = TPScreenUtils.dp2px(iconSizeDp, getContext());
                        iconViewParams.height = TPScreenUtils.dp2px(iconSizeDp, getContext());
                        holder.iconView.setLayoutParams(iconViewParams);

                        // End items carry the edge padding plus half a gap, inner items half a gap
                        // on each side. With edge 48, half gap 40 and item 132 px, the ends are
                        // 220 and inner items 212 px; five items sum to 1076 of 1080 px, the rest
                        // lost to integer division.
                        if (position == 0 || position == getItemCount() - 1) {
                            params.width = itemMargins[0] + itemMargins[1] +
                                    TPScreenUtils.dp2px(itemWidthDp, getContext());
                        } else {
                            params.width = TPScreenUtils.dp2px(itemWidthDp, getContext()) +
                                    itemMargins[1] * 2;
                        }
                        break;
                    case 2:
                        params.width = itemSize;
                        break;
                }
                holder.itemView.setVisibility(VISIBLE);
            }
            holder.itemView.setLayoutParams(params);
            // A checked entry uses checkedTextColor only when it is nonzero; otherwise
            // defaultTextColor.
            int textColor = features.get(position).checked && checkedTextColor != 0 ?
                    checkedTextColor : defaultTextColor;
            holder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, textColor));
            // The title goes on the item view as a tag only for clickable rows, i.e. enabled with
            // a listener set.
            if (itemClickListener != null && features.get(position).enabled) {
                holder.itemView.setTag(getFeatureTitle(features.get(position).feature));
            }
            MethodTrace.exit(80114);
        }

        /**
         * Returns a holder around the shared footer view for type 1, otherwise inflates a fresh
         * item layout chosen by layoutMode at creation time, so holders created earlier keep their
         * layout.
         */
        public FeatureViewHolder createItemView(ViewGroup parent, int viewType) {
            MethodTrace.enter(80098);
            View itemView;
            // The footer branch also needs footerView to be non-null; getItemViewType only returns
            // 1 while it is.
            if (footerView != null && viewType == 1) {
                FeatureViewHolder footerHolder = new FeatureViewHolder(footerView);
                MethodTrace.exit(80098);
                return footerHolder;
            } else {
                switch (layoutMode) {
                    case 2:
                    default:
                        itemView = LayoutInflater.from(context).
                                inflate(LayoutIds.item_feature, parent, false);
                        break;
                    case 1:
                        itemView = LayoutInflater.from(context).
                                inflate(LayoutIds.item_feature_compact, parent, false);
                        break;
                }
            }
            FeatureViewHolder holder = new FeatureViewHolder(itemView);
            MethodTrace.exit(80098);
            return holder;
        }

        public class FeatureViewHolder extends RecyclerView.ViewHolder {

            public ImageView badgeView;
            public ImageView iconView;
            public TextView titleView;
            public TextView iconTextView;

            public FeatureViewHolder(View itemView) {
                super(itemView);
                MethodTrace.enter(80080);
                // Comparing with the shared footer view decides which ids to look up; a footer
                // holder leaves iconTextView, iconView and badgeView null.
                if (itemView == footerView) {
                    titleView = itemView.findViewById(ResourceIds.feature_footer_title);
                } else {
                    iconTextView = itemView.findViewById(ResourceIds.feature_icon_text);
                    titleView = itemView.findViewById(ResourceIds.feature_title);
                    iconView = itemView.findViewById(ResourceIds.feature_icon);
                    badgeView = itemView.findViewById(ResourceIds.feature_badge);
                }
                MethodTrace.exit(80080);
            }
        }

        /**
         * Picks one of four badge drawables from the checked flag and the light or dark icon
         * setting.
         */
        public final int getStateIconRes(boolean checked) {
            MethodTrace.enter(80133);
            int iconRes = checked && lightIcons ? ResourceIdTable.ic_feature_state_checked_light :
                    checked ? ResourceIdTable.ic_feature_state_checked_dark :
                            lightIcons ? ResourceIdTable.ic_feature_state_light : ResourceIdTable.ic_feature_state_dark;
            MethodTrace.exit(80133);
            return iconRes;
        }
    }

    // Computes the edge padding and the half spacing of the items in the compact list layout.
    public final void refreshItemLayout(int features) {
        MethodTrace.enter(80470);
        compactMode = false;
        int edgePadding = TPScreenUtils.dp2px(edgePaddingDp, getContext());
        int itemWidth = TPScreenUtils.dp2px(itemWidthDp, getContext());
        int screenWidth = TPScreenUtils.getScreenSize(getContext())[0];
        int avgSpacing = 0;
        // Spreads the gaps left after the items and both edge paddings evenly. Example with a 1080
        // px screen, 132 px items and 48 px padding: 5 items give (1080 - 660 - 96) / 4 = 81 px.
        // With a single item the gap stays 0.
        if (features > 1) {
            avgSpacing = (screenWidth - itemWidth * features - edgePadding * 2) / (features - 1);
        }

        int minSpacing = TPScreenUtils.dp2px(minSpacingDp, getContext());
        int maxSpacing = TPScreenUtils.dp2px(maxSpacingDp, getContext());
        // Gaps above the maximum are capped and the slack goes to the edges: 3 items with a 120 px
        // max give (1080 - 396 - 240) / 2 = 222 px padding and 120 px gaps.
        if (avgSpacing > maxSpacing) {
            edgePadding = (screenWidth - itemWidth * features - maxSpacing * (features - 1)) / 2;
            avgSpacing = maxSpacing;
        } else if (avgSpacing < minSpacing) {
            compactMode = true;
            int stepW = itemWidth + minSpacing;
            int leftW = screenWidth - edgePadding - itemWidth / 2;

            if (stepW > 0 && leftW > 0) {
                // Fits a whole number of item-plus-min-gap steps into the width left after the
                // edge padding and half an item, then stretches the gap to fill it: step 168,
                // width 1080 - 48 - 66 = 966, 966 / 168 = 5 steps, 966 / 5 = 193, gap 193 - 132 =
                // 61.
                avgSpacing = leftW / (leftW / stepW) - itemWidth;
            } else {
                avgSpacing = minSpacing;
            }
        }
        itemMargins[0] = edgePadding;
        // Stored as half the gap because each item carries half on either side; the 61 px gap
        // becomes 30.
        itemMargins[1] = avgSpacing / 2;
        MethodTrace.exit(80470);
    }

    /**
     * Icons for the small set depend only on lightIcons, not on enabled or checked; any other id
     * gives 0.
     */
    public final int getSmallFeatureIcon(int feature) {
        switch (feature) {
            case 6:
                return lightIcons ? ResourceIdTable.ic_feature_6_light : ResourceIdTable.ic_feature_6_dark;
            case 7:
                return lightIcons ? ResourceIdTable.ic_feature_7_light : ResourceIdTable.ic_feature_7_dark;
            case 8:
                return lightIcons ? ResourceIdTable.ic_feature_8_light : ResourceIdTable.ic_feature_8_dark;
            case 9:
                return lightIcons ? ResourceIdTable.ic_feature_9_light : ResourceIdTable.ic_feature_9_dark;
            case 10:
                return lightIcons ? ResourceIdTable.ic_feature_10_light : ResourceIdTable.ic_feature_10_dark;
            case 11:
                return lightIcons ? ResourceIdTable.ic_feature_11_light : ResourceIdTable.ic_feature_11_dark;
            case 17:
                return lightIcons ? ResourceIdTable.ic_feature_17_light : ResourceIdTable.ic_feature_17_dark;
            default:
                return 0;
        }
    }

    /**
     * Maps an id and its state to a drawable resource. Which flags matter differs per id: some
     * read enabled only, some also checked, 4 also altIcons, 19 and 20 also lightIcons, and 21
     * none. Ids without a case give 0.
     */
    public final int getFeatureIcon(int feature, boolean enable, boolean checked) {
        MethodTrace.enter(80452);
        int icon;
        switch (feature) {
            case 1:
                icon = enable ? ResourceIdTable.ic_feature_1 : ResourceIdTable.ic_feature_1_disabled;
                break;
            case 2:
                icon = enable ? checked ? ResourceIdTable.ic_feature_2_checked : ResourceIdTable.ic_feature_2 : ResourceIdTable.ic_feature_2_disabled;
                break;
            case 3:
                icon = enable ? ResourceIdTable.ic_feature_3 : ResourceIdTable.ic_feature_3_disabled;
                break;
            case 4:
                icon = checked
                        ? altIcons
                                ? enable ? ResourceIdTable.ic_feature_4_checked_alt : ResourceIdTable.ic_feature_4_checked_alt_disabled
                                : enable ? ResourceIdTable.ic_feature_4_checked : ResourceIdTable.ic_feature_4_checked_disabled
                        : enable ? ResourceIdTable.ic_feature_4 : ResourceIdTable.ic_feature_4_disabled;
                break;
            case 5:
                icon = checked ? enable ? ResourceIdTable.ic_feature_5_checked : ResourceIdTable.ic_feature_5_checked_disabled : enable ? ResourceIdTable.ic_feature_5 : ResourceIdTable.ic_feature_5_disabled;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 17:
                icon = getSmallFeatureIcon(feature);
                break;
            case 12:
                icon = enable ? checked ? ResourceIdTable.ic_feature_12_checked : ResourceIdTable.ic_feature_12 : ResourceIdTable.ic_feature_12_disabled;
                break;
            case 13:
                icon = enable ? checked ? ResourceIdTable.ic_feature_13_checked : ResourceIdTable.ic_feature_13 : checked ? ResourceIdTable.ic_feature_13_checked_disabled : ResourceIdTable.ic_feature_13_disabled;
                break;
            case 14:
                icon = enable ? ResourceIdTable.ic_feature_14 : ResourceIdTable.ic_feature_14_disabled;
                break;
            case 15:
                icon = enable ? checked ? ResourceIdTable.ic_feature_15_checked : ResourceIdTable.ic_feature_15 : ResourceIdTable.ic_feature_15_disabled;
                break;
            case 16:
                icon = enable ? ResourceIdTable.ic_feature_16 : ResourceIdTable.ic_feature_16_disabled;
                break;
            case 18:
                icon = enable ? ResourceIdTable.ic_feature_18 : ResourceIdTable.ic_feature_18_disabled;
                break;
            case 19:
                icon = lightIcons ? enable ? ResourceIdTable.ic_feature_19_light : ResourceIdTable.ic_feature_19_light_disabled : enable ? ResourceIdTable.ic_feature_19_dark : ResourceIdTable.ic_feature_19_dark_disabled;
                break;
            case 20:
                icon = lightIcons ? enable ? ResourceIdTable.ic_feature_20_light : ResourceIdTable.ic_feature_20_light_disabled : enable ? ResourceIdTable.ic_feature_20_dark : ResourceIdTable.ic_feature_20_dark_disabled;
                break;
            case 21:
                icon = ResourceIdTable.ic_feature_21;
                break;
            case 22:
                icon = enable ? ResourceIdTable.ic_feature_22 : ResourceIdTable.ic_feature_22_disabled;
                break;
            case 23:
                icon = enable ? ResourceIdTable.ic_feature_23 : ResourceIdTable.ic_feature_23_disabled;
                break;
            case 24:
                icon = enable ? ResourceIdTable.ic_feature_24 : ResourceIdTable.ic_feature_24_disabled;
                break;
            case 25:
                icon = enable ? ResourceIdTable.ic_feature_25 : ResourceIdTable.ic_feature_25_disabled;
                break;
            case 26:
                icon = enable ? ResourceIdTable.ic_feature_26 : ResourceIdTable.ic_feature_26_disabled;
                break;
            case 27:
                icon = enable ? ResourceIdTable.ic_feature_27 : ResourceIdTable.ic_feature_27_disabled;
                break;
            case 28:
                icon = enable ? checked ? ResourceIdTable.ic_feature_28_checked : ResourceIdTable.ic_feature_28 : checked ? ResourceIdTable.ic_feature_28_checked_disabled : ResourceIdTable.ic_feature_28_disabled;
                break;
            case 29:
                icon = enable ? checked ? ResourceIdTable.ic_feature_29_checked : ResourceIdTable.ic_feature_29 : checked ? ResourceIdTable.ic_feature_29_checked_disabled : ResourceIdTable.ic_feature_29_disabled;
                break;
            default:
                icon = 0;
                break;
        }
        MethodTrace.exit(80452);
        return icon;
    }

    /**
     * Receives the live FeatureData of an enabled row that was clicked.
     */
    public interface OnFeatureClickListener {
        void onFeatureClick(FeatureData item);
    }

    /**
     * Called for footer clicks while editable is set.
     */
    public interface OnFooterClickListener {
        void onFooterClick();
    }

    /**
     * Called from onDraw after the layout has drawn itself.
     */
    public interface OnDrawListener {
        void onFeatureDraw();
    }

    /**
     * Title used for item view tags and getFeatureListString. The small set and the group set each
     * share one title; ids without a case, such as 19, 20 and 29, give an empty string.
     */
    public final String getFeatureTitle(int feature) {
        MethodTrace.enter(80424);
        String title = "";
        switch (feature) {
            case 1:
                title = getContext().getString(StringIds.feature_title_1);
                break;
            case 2:
                title = getContext().getString(StringIds.feature_title_2);
                break;
            case 3:
                title = getContext().getString(StringIds.feature_title_3);
                break;
            case 4:
                title = getContext().getString(StringIds.feature_title_4);
                break;
            case 5:
                title = getContext().getString(StringIds.feature_title_5);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 17:
                title = getContext().getString(StringIds.feature_title_small);
                break;
            case 12:
                title = getContext().getString(StringIds.feature_title_12);
                break;
            case 13:
                title = getContext().getString(StringIds.feature_title_13);
                break;
            case 14:
                title = getContext().getString(StringIds.feature_title_14);
                break;
            case 15:
                title = getContext().getString(StringIds.feature_title_15);
                break;
            case 16:
                title = getContext().getString(StringIds.feature_title_16);
                break;
            case 18:
                title = getContext().getString(StringIds.feature_title_18);
                break;
            case 21:
                title = getContext().getString(StringIds.feature_title_21);
                break;
            case 22:
            case 23:
            case 24:
            case 25:
                title = getContext().getString(StringIds.feature_title_group);
                break;
            case 26:
                title = getContext().getString(StringIds.feature_title_26);
                break;
            case 27:
                title = getContext().getString(StringIds.feature_title_27);
                break;
            case 28:
                title = getContext().getString(StringIds.feature_title_28);
                break;
            default:
        }
        MethodTrace.exit(80424);
        return title;
    }

    /**
     * Text shown under the icon. flag picks the checked variant for ids 4 and 13 only,
     * alternateText picks the variant for 18, and ids 6 and 19 share one text; ids without a case
     * give an empty string.
     */
    public final String getFeatureDescription(int feature, boolean flag) {
        MethodTrace.enter(80416);
        String description = "";
        switch (feature) {
            case 1:
                description = context.getResources().getString(StringIds.feature_description_1);
                break;
            case 2:
                description = context.getResources().getString(StringIds.feature_description_2);
                break;
            case 3:
                description = context.getResources().getString(StringIds.feature_description_3);
                break;
            case 4:
                description = flag ? context.getResources().getString(StringIds.feature_description_4_checked)
                        : context.getResources().getString(StringIds.feature_description_4);
                break;
            case 5:
                description = context.getResources().getString(StringIds.feature_description_5);
                break;
            case 6:
            case 19:
                description = context.getResources().getString(StringIds.feature_description_6);
                break;
            case 7:
                description = context.getResources().getString(StringIds.feature_description_7);
                break;
            case 8:
                description = context.getResources().getString(StringIds.feature_description_8);
                break;
            case 9:
                description = context.getResources().getString(StringIds.feature_description_9);
                break;
            case 10:
                description = context.getResources().getString(StringIds.feature_description_10);
                break;
            case 11:
                description = context.getResources().getString(StringIds.feature_description_11);
                break;
            case 12:
                description = context.getResources().getString(StringIds.feature_description_12);
                break;
            case 13:
                description = flag ? context.getResources().getString(StringIds.feature_description_13_checked) :
                        context.getResources().getString(StringIds.feature_description_13);
                break;
            case 14:
                description = context.getResources().getString(StringIds.feature_description_14);
                break;
            case 15:
                description = context.getResources().getString(StringIds.feature_description_15);
                break;
            case 16:
                description = context.getResources().getString(StringIds.feature_description_16);
                break;
            case 17:
                description = context.getResources().getString(StringIds.feature_description_17);
                break;
            case 18:
                description = alternateText ? context.getResources().getString(StringIds.feature_description_18_alternate) : context.getResources().getString(StringIds.feature_description_18);
                break;
            case 20:
                description = context.getResources().getString(StringIds.feature_description_20);
                break;
            case 21:
                description = context.getResources().getString(StringIds.feature_description_21);
                break;
            case 22:
            case 23:
            case 24:
            case 25:
                description = context.getResources().getString(StringIds.feature_description_group);
                break;
            case 26:
                description = context.getResources().getString(StringIds.feature_description_26);
                break;
            case 27:
                description = context.getResources().getString(StringIds.feature_description_27);
                break;
            case 28:
                description = context.getResources().getString(StringIds.feature_description_28);
                break;
            case 29:
                description = context.getResources().getString(StringIds.feature_description_29);
                break;
            default:
                break;
        }
        MethodTrace.exit(80416);
        return description;
    }

    // default priority weight of a feature
    public final int getFeatureWeight(int feature) {
        MethodTrace.enter(80394);
        // Builds a throwaway entry so the weight table in assignWeight stays the single source;
        // getFeatureWeight(7) and getFeatureWeight(19) both give 8, which arrangeFeatures uses to
        // treat them as interchangeable slots.
        int weight = new FeatureData(feature, false, false, true).weight;
        MethodTrace.exit(80394);
        return weight;
    }

    /**
     * One row's state. weight orders entries when sorting by priority and starts as the id's
     * default; selected decides whether the row is shown at full width.
     */
    public static class FeatureData {
        public int feature;
        public boolean enabled;
        public boolean checked;
        public String textOnIcon = "";
        public int textOnIconSize;
        public int weight = 0;
        public boolean selected = true;

        /**
         * The weight is assigned from the id before selected is stored; callers or arrangeFeatures
         * may overwrite it later.
         */
        public FeatureData(int feature, boolean enabled, boolean checked, boolean selected) {
            MethodTrace.enter(80147);
            this.feature = feature;
            this.enabled = enabled;
            this.checked = checked;
            assignWeight(feature);
            this.selected = selected;
            MethodTrace.exit(80147);
        }

        /**
         * Fixed default weights per id; the small set and ids 19 and 20 all share 8, the group set
         * 13, and any unknown id keeps 0, which sorts before all listed ids.
         */
        public final void assignWeight(int feature) {
            switch (feature) {
                case 1:
                    weight = 9;
                    break;
                case 2:
                    weight = 10;
                    break;
                case 3:
                    weight = 3;
                    break;
                case 4:
                    weight = 5;
                    break;
                case 5:
                    weight = 7;
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 17:
                case 19:
                case 20:
                    weight = 8;
                    break;
                case 12:
                    weight = 4;
                    break;
                case 13:
                    weight = 11;
                    break;
                case 14:
                    weight = 15;
                    break;
                case 15:
                    weight = 14;
                    break;
                case 16:
                    weight = 16;
                    break;
                case 18:
                    weight = 1;
                    break;
                case 21:
                    weight = 12;
                    break;
                case 22:
                case 23:
                case 24:
                case 25:
                    weight = 13;
                    break;
                case 26:
                    weight = 17;
                    break;
                case 27:
                    weight = 18;
                    break;
                case 28:
                    weight = 6;
                    break;
                case 29:
                    weight = 2;
                    break;
                default:
                    break;
            }
        }

        /**
         * Lists the id, flags, icon text and weight; selected is not included.
         */
        @Override
        public String toString() {
            MethodTrace.enter(80166);
            String result = "FeatureData{" +
                    "feature=" + feature +
                    ", enable=" + enabled +
                    ", checked=" + checked +
                    ", textOnIcon='" + textOnIcon + '\'' +
                    ", textOnIconSize='" + textOnIconSize + '\'' +
                    ", weight=" + weight +
                    '}';
            MethodTrace.exit(80166);
            return result;
        }
    }

}
