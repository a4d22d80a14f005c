/*
 * Inflates a layout resource, collects every ModuleCell inside it, and fills each cell with a view
 * supplied by a FrontLayoutAdapter. Cell scanning and the adapter's getCellView calls run off the
 * main thread. Writes to moduleMap and the addView calls are posted to the main looper. fillCells
 * places one pending view per posted callback, 8 ms apart, and repeats until moduleMap is empty.
 * If the view is not attached, filling is deferred to onAttachedToWindow. The adapter must also be
 * a ModuleGrouping, because setCellViews casts it to read frontModuleList.
 */
package com.alravik.android.news.features.front.grouping;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.front.ModuleGrouping;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.base.view.FrontGlossArticle;
import com.alravik.android.news.features.front.modules.BrandedContentModule;
import com.alravik.android.news.features.front.modules.PopularModule;
import com.alravik.android.news.features.front.view.FrontArticle;
import com.alravik.android.news.features.front.view.ModuleCell;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FrontGroupingLayout extends FrameLayout {
    private FrontLayoutAdapter frontLayoutAdapter;
    /**
     * Cells in depth-first order. Index i pairs with frontModuleList entry i and with adapter
     * position i.
     */
    private List<ViewGroup> cells = new ArrayList<>();
    /**
     * Cell-to-view pairs still waiting to be added. Insertion order makes fillCells fill the cells
     * in order, and each entry is removed once its view is placed.
     */
    private LinkedHashMap<ViewGroup, View> moduleMap = new LinkedHashMap<>();
    /**
     * Set after the first cell scan. Before that, setAdapter only stores the adapter, and the
     * scan's runnable applies it.
     */
    private boolean initComplete = false;
    /**
     * Screen width in pixels, read once and cached. It stays 0 if no Activity is found, and then
     * popular-module cell widths become 0.
     */
    private int deviceWidth = 0;
    private List<Front.FrontModule> frontModuleList;
    private int layoutId;
    private Rect bounds;
    /**
     * This class's own attach flag. The attach and detach callbacks set it, and fillCells also
     * clears it when it finds the view detached.
     */
    private boolean isAttachedToWindow;
    /**
     * Set when filling had to stop because the view was detached. onAttachedToWindow resumes
     * filling when this is true.
     */
    private boolean fillCellsWhenAttachedToWindow;

    /**
     * isStale tells setAdapter whether an adapter that equals the current one must still be
     * applied again.
     */
    public interface FrontLayoutAdapter {
        View getCellView(int position, ViewGroup parentView);

        boolean isStale();
    }

    public FrontGroupingLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates a layout and scans it for cells. The other constructors just
     * call the FrameLayout constructors.
     */
    public FrontGroupingLayout(Context context, int layoutId) {
        super(context);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.layoutId = layoutId;
        bounds = new Rect();
        isAttachedToWindow = false;
        fillCellsWhenAttachedToWindow = false;
        // This only gives the rectangle a starting value. getLocalVisibleRect overwrites it in
        // fillCells.
        getRootView().getHitRect(bounds);

        // Passing this as the root attaches the inflated views as children, which is what
        // findCells scans.
        inflate(getContext(), layoutId, this);

        // initComplete is set only after the scan and any setCellViews call finish. A setAdapter
        // call before then just stores the adapter, and this runnable then applies it if it has
        // not yet reached the null check.
        Runnable threadBlock = new Runnable() {
            @Override
            public void run() {
                findCells(FrontGroupingLayout.this);

                if (frontLayoutAdapter != null) {
                    setCellViews();
                }
                initComplete = true;
            }
        };

        // Up to API 18 the cells are collected on the UI thread, otherwise on a background thread
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            post(threadBlock);
        } else {
            Thread thread = new Thread(threadBlock);
            thread.start();
        }
    }

    public FrontGroupingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrontGroupingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrontGroupingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns at once when nothing is pending. If the view is detached, it records the deferral
     * and schedules nothing.
     */
    private void fillCells() {
        if (moduleMap.keySet().iterator().hasNext()) {
            if (!isAttachedToWindow) {
                fillCellsWhenAttachedToWindow = true;
                return;
            }
            // Fill one cell at a time, each on a short delay
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because another fill chain may have emptied the map during the
                    // 8 ms delay.
                    if (moduleMap.keySet().iterator().hasNext()) {
                        // On API 19 both flags are true, so the cell fills whatever the attach
                        // state and also fades in.
                        boolean upToKitKat = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
                        boolean kitKatOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

                        ViewGroup cell;
                        cell = moduleMap.keySet().iterator().next();
                        if ((upToKitKat || isAttachedToWindow())) {

                            // The cast holds because findCells only adds ModuleCell instances to
                            // cells, which become the map's keys.
                            ModuleCell moduleCell = (ModuleCell) cell;
                            // if module is a short card allow the card to resize itself for padding
                            if (moduleCell.isShortWidth() && moduleMap.get(cell) instanceof FrontArticle) {
                                ((FrontArticle) moduleMap.get(cell)).setIsShortCard();
                            } else if (moduleCell.isShortWidth() && moduleMap.get(cell) instanceof FrontGlossArticle) {
                                ((FrontGlossArticle) moduleMap.get(cell)).setIsShortCard();
                            }

                            // Put in the new view
                            if (moduleMap.get(cell).getParent() != null) {
                                ((ViewGroup) moduleMap.get(cell).getParent()).removeView(moduleMap.get(cell));
                            }

                            // Android rejects adding a view that already has a parent, which is
                            // why the block above detaches the view first.
                            cell.addView(moduleMap.get(cell));
                            // Fade in visible cells on API 19 and newer
                            if (kitKatOrNewer) {
                                // Only cells with some part visible fade from alpha 0 to 1 over
                                // 200 ms. Off-screen cells appear at full alpha right away.
                                if (cell.getLocalVisibleRect(bounds)) {
                                    moduleMap.get(cell).setAlpha(0f);
                                    moduleMap.get(cell).animate()
                                            .setDuration(200)
                                            .alpha(1)
                                            .withLayer();
                                }
                            }

                            // Remove the cell from the map and fill the next cell
                            moduleMap.remove(cell);
                            // Recursing posts the next step instead of looping, so the main thread
                            // regains control between cells. For example, five cells take at least
                            // 40 ms to fill.
                            fillCells();

                        } else {
                            // The current cell stays in the map, so a later attach resumes with
                            // this same cell.
                            isAttachedToWindow = false;
                            fillCellsWhenAttachedToWindow = true;
                        }
                    }
                }
            }, 8);
        }
    }

    /**
     * Depth-first search. A ModuleCell is collected but not searched into, so cells nested inside
     * another cell are not found. Each call appends to cells without clearing it. The result is
     * always null, so read cells instead.
     */
    protected ViewGroup[] findCells(View parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = ((ViewGroup)parent);
            for (int i = 0; i < parentGroup.getChildCount(); i++) {
                View child = parentGroup.getChildAt(i);
                if (child instanceof ModuleCell) {
                    cells.add((ModuleCell) child);
                } else {
                    findCells(child);
                }
            }
        }
        return null;
    }

    /**
     * adapter must not be null, because equals is called on it. An equal adapter that is not stale
     * only resumes pending filling. Any other adapter replaces the current one, empties the cells,
     * and rebuilds them on a new thread once initComplete is set.
     */
    public void setAdapter(final FrontLayoutAdapter adapter) {
        if (adapter.equals(this.frontLayoutAdapter) && !adapter.isStale()) {
            if (!moduleMap.isEmpty()) {
                fillCells();
            }
            return;
        }
        this.frontLayoutAdapter = adapter;
        if (initComplete) {
            for (int index = 0; index < cells.size(); index++) {
                ViewGroup cell = cells.get(index);
                // Removes the old module views so that fillCells adds fresh ones from the new
                // adapter.
                if (cell != null && cell.getChildCount() > 0) {
                    cell.removeAllViews();
                }
            }

            Runnable threadBlock = () -> setCellViews();

            Thread thread = new Thread(threadBlock);
            thread.start();
        }
    }

    /**
     * synchronized so the scan thread and a setAdapter thread cannot run this at the same time on
     * one layout. frontModuleList must not be empty while any cell exists, because get(0) is read
     * for every cell.
     */
    private synchronized void setCellViews() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < cells.size(); i++) {
            final ViewGroup cell = cells.get(i);
            // The first module alone decides the branch. If it is a PopularModule, every cell is
            // sized as a popular cell.
            if (((ModuleGrouping)frontLayoutAdapter).frontModuleList.get(0) instanceof PopularModule) {

                // For popular modules, size each cell to one front column of the device width
                if (cells.size() < 6) {
                    if (deviceWidth == 0) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        try {
                            ContextKt.findActivity(getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            deviceWidth = displayMetrics.widthPixels;
                        } catch (IllegalStateException e) {
                            FirebaseCrashlytics.getInstance().recordException(new Exception("FrontGroupingLayout not attached to an Activity"));
                        }

                    }
                    ViewGroup.LayoutParams moduleParams = cell.getLayoutParams();
                    //Explicit set because we are not measuring (not part of the layout)
                    moduleParams.width = deviceWidth / FrontUtilities.getNumberOfFrontColumns((Activity) ContextKt.unwrap(getContext()));

                    // Applied through post because this method runs off the main thread.
                    post(() -> cell.setLayoutParams(moduleParams));
                }

            } else {
                //for branded content ad, get the ad size
                if (i < ((ModuleGrouping) frontLayoutAdapter).frontModuleList.size() &&
                        ((ModuleGrouping)frontLayoutAdapter).frontModuleList.get(i) instanceof BrandedContentModule) {

                    // If the cell has not been laid out yet, wait for the next layout pass
                    // before setting the ad size
                    if (cell.getMeasuredHeight() == 0) {
                        // The anonymous listener needs an effectively final copy of the loop
                        // index.
                        final int finalI = i;
                        // The listener is registered on the main looper. It fires after the next
                        // layout, reads the measured size, and removes itself so the size is set
                        // once per registration.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Checked again because frontModuleList may have changed
                                        // before the layout pass.
                                        if (((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(finalI) instanceof BrandedContentModule) {
                                            BrandedContentModule brandedContentModule = ((BrandedContentModule) ((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(finalI));
                                            brandedContentModule.setAdSize(cell.getMeasuredWidth(), cell.getMeasuredHeight(), getContext());
                                        }
                                        cell.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                            }
                        });
                    } else {
                        //if the cell is greater than 0 on measured height, we can load the branded content module
                        BrandedContentModule brandedContentModule = ((BrandedContentModule) ((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(i));
                        // The cell is already measured, so the size is applied right away from
                        // this thread.
                        brandedContentModule.setAdSize(cell.getMeasuredWidth(), cell.getMeasuredHeight(), getContext());
                    }

                }
            }

            // Only cells with a matching module get a view. For example, with 8 cells and 5
            // modules, cells 5 to 7 stay empty.
            if (cell != null && ((ModuleGrouping) frontLayoutAdapter).frontModuleList.size() > i) {
                // getCellView runs on this worker thread, but the map write is posted so that
                // moduleMap changes only on the main thread.
                final View cellView = frontLayoutAdapter.getCellView(i, cell);
                mainHandler.post(() -> moduleMap.put(cell, cellView));
            }
        }
        // The main looper runs posts in order, so fillCells starts only after every map put above
        // has run.
        mainHandler.post(() -> fillCells());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before resuming so that fillCells sees the view as attached.
        isAttachedToWindow = true;

        if (fillCellsWhenAttachedToWindow) {
            fillCells();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both flags are cleared, so attaching again does not resume filling by itself. A later
        // setAdapter or fillCells call has to restart it.
        isAttachedToWindow = false;
        fillCellsWhenAttachedToWindow = false;
    }
}
