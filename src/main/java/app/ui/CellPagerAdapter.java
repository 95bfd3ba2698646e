/*
 * Builds ViewPager pages that each hold a rows by columns grid of TorbeTixView cells, numbered
 * across pages, so page p shows cells p*pageSize through (p+1)*pageSize-1. cellViews caches views
 * by that global number: instantiateItem reuses a cached view that has no parent or else creates
 * one and reports it through onCellCreated, and destroyItem releases and evicts the page's cells
 * after onCellDestroyed. setGridSize releases every cached cell and calls notifyDataSetChanged,
 * and since getItemPosition returns POSITION_NONE the pager rebuilds each page with the new grid.
 * In loop mode the count is Integer.MAX_VALUE and positions are wrapped back to real pages by
 * toRealPosition.
 */
package app.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.res.ViewIds;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;

import tracelog.MethodTrace;

public class CellPagerAdapter extends PagerAdapter {

    /**
     * Supplied by the owner; getFocusedIndex decides which cell keeps its own touch-mode
     * focusability when views are created or setTouchFocusable runs.
     */
    public interface CellCallback {
        int getFocusedIndex();       //焦点位置
        void onCellCreated(int index);
        void onCellAttached(int index);
        void onCellDestroyed(int index);
        int getCellCount();
    }

    public static final String TAG;
    public Context context;      //上下文
    public int rows;            //行数
    public int columns;         //列数
    public boolean cellFocusable;
    public int cellCount;        //分屏个数
    public boolean touchFocusable;  //触摸焦点
    public boolean loop;            //循环
    public TorbeTixView.CellViewCallback cellListener;  //分屏操作监听器
    public CellCallback callback;          //分屏回调
    /**
     * Keys are global cell numbers; swapCells is the only method that moves an existing view to a
     * different key.
     */
    public SparseArray<TorbeTixView> cellViews; //保存:分屏index(0~分屏个数) 到画面的映射

    static {
        MethodTrace.enter(52008);
        TAG = CellPagerAdapter.class.getSimpleName();
        MethodTrace.exit(52008);
    }

    public CellPagerAdapter(Context context, int rows, int columns, int cellCount, TorbeTixView.CellViewCallback cellListener, CellCallback callback) {
        // Delegates with cellFocusable set to false.
        this(context, rows, columns, cellCount, false, cellListener, callback);
    }

    public CellPagerAdapter(Context context, int rows, int columns, int cellCount, boolean cellFocusable, TorbeTixView.CellViewCallback cellListener, CellCallback callback) {
        MethodTrace.enter(51794);
        this.context = context;
        this.rows = rows;
        this.columns = columns;
        this.cellCount = cellCount;
        this.cellListener = cellListener;
        this.callback = callback;
        this.cellFocusable = cellFocusable;
        this.cellViews = new SparseArray<>(this.cellCount);
        this.touchFocusable = true;
        this.loop = false;
        MethodTrace.exit(51794);
    }

    @Override
    public int getCount() {
        int result;
        if (this.loop) {
            result = Integer.MAX_VALUE;
        } else {
            // Integer division keeps only full pages: with cellCount 10 and a 2x2 grid this gives
            // 2 pages, so cells 8 and 9 get no page. rows or columns of 0 throws
            // ArithmeticException.
            result = this.cellCount / (this.rows * this.columns);
        }

        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean result = false;
        // Identity check works because instantiateItem returns the page layout itself as the key
        // object.
        if (view == object) {
            result = true;
        }
        return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MethodTrace.enter(51959);
        if (this.loop) {
            // Wraps by page count, so positions map back to pages 0..pageCount-1.
            position = this.toRealPosition(position);
        }
        TPLog.d(TAG, "####instantiateItem, position = " + position);
        ConstraintLayout cl = new ConstraintLayout(this.context);//限制性布局
        GridLayout cellsGl = new GridLayout(context);  //网格布局
        cl.setId(ViewIds.pageLayout);
        cellsGl.setId(ViewIds.cellGrid);
        cellsGl.setRowCount(this.rows);  //设置行数
        cellsGl.setColumnCount(this.columns);  //设置列数

        // Example: 2x2 grid, position 1 gives startIdx 4 and endIdx 7.
        int startIdx = position * this.rows * this.columns;
        int endIdx = (position + 1) * this.rows * this.columns - 1;


        TorbeTixView cellView;
        for (int i = startIdx; i <= endIdx; ++i) {
            cellView = this.cellViews.get(i);
            // Android throws IllegalStateException when a view that already has a parent is added
            // again, so a cached view still attached to another page is dropped and a new one is
            // built.
            if (cellView == null || cellView.getParent() != null) {
                if (cellView != null) {
                    this.cellViews.remove(i);
                }

                cellView = new TorbeTixView(this.context, this.isSingleCell(), i, this.cellFocusable, this.cellListener);
                // The focused cell keeps its own setting; in a one-cell layout no cell gets the
                // touch flag.
                if (!this.isSingleCell() && this.callback.getFocusedIndex() != i) {
                    cellView.setCanBeFocusableInTouchMode(this.touchFocusable);
                }

                this.cellViews.put(i, cellView);
                // Called only for newly created views, not for reused cached ones.
                this.callback.onCellCreated(i);
            }

            // Zero width and height with weight 1.0 make GridLayout split the space evenly among
            // cells.
            GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
            params1.width = 0;
            params1.height = 0;
            // The slot inside the page is i % pageSize, its row is slot / columns and its column
            // is slot % columns: in a 2x2 grid, i=6 gives slot 2, row 1, column 0.
            params1.rowSpec = GridLayout.spec(i % (this.rows * this.columns) / this.columns, 1, 1.0F);
            params1.columnSpec = GridLayout.spec(i % (this.rows * this.columns) % this.columns, 1, 1.0F);
            cellView.setLayoutParams(params1);
            cellsGl.addView(cellView);
        }

        cl.addView(cellsGl);
        container.addView(cl);
        ConstraintSet set = new ConstraintSet();
        // The grid must already be a child of cl so that clone records it in the constraint set.
        set.clone(cl);
        // Size 0 means match constraints, so the grid stretches between the four edges connected
        // below.
        set.constrainWidth(cellsGl.getId(), 0);
        set.constrainHeight(cellsGl.getId(), 0);
        set.connect(cellsGl.getId(), ConstraintSet.LEFT, cl.getId(), ConstraintSet.LEFT);
        set.connect(cellsGl.getId(), ConstraintSet.RIGHT, cl.getId(), ConstraintSet.RIGHT);
        set.connect(cellsGl.getId(), ConstraintSet.TOP, cl.getId(), ConstraintSet.TOP);
        set.connect(cellsGl.getId(), ConstraintSet.BOTTOM, cl.getId(), ConstraintSet.BOTTOM);
        // In portrait with more than one cell, the grid is held at 16:9 and pushed down from the
        // top.
        if (!this.isSingleCell() && !TPScreenUtils.isLandscape(context)) {
            // The 0.5 and 2.0 factors cancel, so the margin equals the status bar height: 48 gives
            // 48.
            int topMargin = (int) ((float) TPScreenUtils.getStatusBarHeight(context) * 0.5F * 2.0F);
            set.setDimensionRatio(cellsGl.getId(), "16:9");
            set.setMargin(cellsGl.getId(), ConstraintSet.TOP, topMargin);
        }

        set.applyTo(cl);
        MethodTrace.exit(51959);
        return cl;
    }

    public final boolean isSingleCell() {
        boolean result = true;
        if (this.rows * this.columns != 1) {
            result = false;
        }

        return result;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and recreate every page on notifyDataSetChanged, which
        // setGridSize depends on to apply a new grid.
        return POSITION_NONE;
    }

    public int getPageCount() {
        return this.cellCount / (this.rows * this.columns);
    }

    public int toRealPosition(int position) {
        MethodTrace.enter(51879);
        int result = position;
        // Example: with 3 pages, position 7 maps to page 1. setLoop only turns looping on when
        // there are more than 2 pages.
        if (this.loop) {
            result = position % this.getPageCount();
        }

        MethodTrace.exit(51879);
        return result;
    }

    public boolean isLoop() {
        return this.loop;
    }

    /* Page中的Cell数量 */
    public int getPageSize() {
        return this.rows * this.columns;
    }

    public TorbeTixView getCellView(int index) {
        MethodTrace.enter(51819);
        TorbeTixView cellView = this.cellViews.get(index);
        MethodTrace.exit(51819);
        return cellView;
    }

    /**
     * Linear scan by identity; returns the global cell number, or -1 when the view is not cached.
     */
    public int getCellPosition(TorbeTixView cellView) {
        MethodTrace.enter(51871);

        for (int i = 0; i < this.cellViews.size(); ++i) {
            if (cellView == this.cellViews.get(this.cellViews.keyAt(i))) {
                int key = this.cellViews.keyAt(i);
                MethodTrace.exit(51871);
                return key;
            }
        }

        MethodTrace.exit(51871);
        return -1;
    }

    public void setTouchFocusable(boolean touchFocusable) {
        MethodTrace.enter(51859);
        this.touchFocusable = touchFocusable;
        if (!this.isSingleCell()) {
            int focusedIndex = this.callback.getFocusedIndex();

            // Only cached cells are updated; cells built later read touchFocusable in
            // instantiateItem.
            for (int i = 0; i < this.cellViews.size(); ++i) {
                if (this.cellViews.keyAt(i) != focusedIndex) {
                    this.cellViews.get(this.cellViews.keyAt(i)).setCanBeFocusableInTouchMode(touchFocusable);
                }
            }
        }

        MethodTrace.exit(51859);
    }

    public void setGridSize(int rows, int columns, int cellCount) {
        MethodTrace.enter(51816);

        int i;
        // Walks the old range 0..cellCount inclusive before the fields are overwritten, releasing
        // each cached cell's video before dropping it.
        for (i = 0; i <= this.cellCount; ++i) {
            if (this.cellViews.get(i) != null) {
                this.cellViews.get(i).releaseVideoView();
                this.cellViews.remove(i);
            }
        }

        TPLog.d(TAG, "changeRowAndColumn, row = " + rows + ", columnCount = " + columns + ", cellCount = " + cellCount);
        this.rows = rows;
        this.columns = columns;
        this.cellCount = cellCount;
        this.notifyDataSetChanged();
        MethodTrace.exit(51816);
    }

    public void setLoop(boolean loop) {
        MethodTrace.enter(51798);
        // Uses the current grid, so with two or fewer pages looping stays off whatever is passed;
        // setGridSize does not reset this flag.
        if (this.getPageCount() <= 2) {
            this.loop = false;
        } else {
            this.loop = loop;
        }

        MethodTrace.exit(51798);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MethodTrace.enter(51993);
        TPLog.d(TAG, "####destroyItem, position = " + position);
        ViewGroup pageView = (ViewGroup) object;
        // Detaches the cells from the page first, so they no longer have a parent when released.
        pageView.removeAllViews();
        container.removeView(pageView);
        // Skipped when there are no cells. The same index range as instantiateItem is
        // released, so cells shared with another page are also evicted.
        if (this.cellCount != 0) {
            position = this.toRealPosition(position);
            int startIdx = position * this.rows * this.columns;
            int endIdx = (position + 1) * this.rows * this.columns - 1;

            for (int i = startIdx; i <= endIdx; ++i) {
                if (this.cellViews.get(i) != null) {
                    // The owner is told before the view's video is released and the view is
                    // evicted.
                    this.callback.onCellDestroyed(i);
                    this.cellViews.get(i).releaseVideoView();
                    this.cellViews.remove(i);
                }
            }
        }

        MethodTrace.exit(51993);
    }

    public void swapCells(TorbeTixView cell1, TorbeTixView cell2) {
        MethodTrace.enter(51837);
        int index1 = this.cellViews.indexOfValue(cell1);
        int index2 = this.cellViews.indexOfValue(cell2);
        // Both views must be cached, otherwise nothing changes. Only the map keys and each view's
        // cell index are exchanged; the views stay in their current parents and keep their layout
        // params.
        if (index1 != -1 && index2 != -1) {
            int iCellIndex1 = this.cellViews.keyAt(index1);
            int iCellIndex2 = this.cellViews.keyAt(index2);
            this.cellViews.put(iCellIndex1, cell2);
            cell2.setCellIndex(iCellIndex1);
            this.cellViews.put(iCellIndex2, cell1);
            cell1.setCellIndex(iCellIndex2);
            MethodTrace.exit(51837);
        } else {
            MethodTrace.exit(51837);
        }
    }
}
