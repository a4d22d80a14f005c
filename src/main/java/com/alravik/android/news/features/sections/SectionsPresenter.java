/*
 * Holds the layout arithmetic for the sections list and forwards navigation events to a
 * SectionListView. Its static methods turn a NavModule's child count, its section kind and the
 * shared column count into view types, item counts, span counts and cell positions. These serve
 * the outer adapter and the grid inside each compound section. Click, recents and expand events
 * that arrive through the three listener interfaces pass unchanged to the view given to setView,
 * which must be set before any event arrives.
 */
package com.alravik.android.news.features.sections;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.features.base.utils.SectionUtils;

import java.util.List;

public class SectionsPresenter implements NavSectionView.SubsectionEventListener,
        MarketplaceView.SubsectionEventListener, RecentSectionsRibbon.RecentsEventListener {

    /**
     * View types for the outer SectionsAdapter.
     */
    public static final int SIMPLE_SECTION = 1;
    public static final int COMPOUND_SECTION = 2;
    public static final int SPECIAL_USATODAY_NETWORK = 3;
    public static final int SPECIAL_MARKETPLACE = 4;
    /**
     * Cell types for the grid inside a compound section; they share numbers with the constants
     * above but are read by a different adapter.
     */
    public static final int BLANK_CELL = 3;
    public static final int FOOTER_CELL = 0;
    public static final int HEADER_CELL = 2;
    public static final int REGULAR_CELL = 1;
    /**
     * Cap on the rows a collapsed compound section shows per column.
     */
    private static final int HEIGHT_IN_ROWS_OF_UNEXPANDED_SECTION = 5;
    /**
     * Static, so a single column count is shared by every presenter and by all span and position
     * math.
     */
    private static int numColumns = 2;

    private SectionListView view;

    public void setView(SectionListView view) {
        this.view = view;
    }

    public SectionListView getView() {
        return view;
    }

    public static int getNumColumns() {
        return numColumns;
    }

    public static void setNumColumns(int num) {
        numColumns = num;
    }

    //converts a SectionsAdapter position to a position within the section's NavSectionView
    public static int getNavModulePosition(int sectionsAdapterPosition, NavModule navModule, boolean isExpanded) {
        // Example: a collapsed module with 5 children whose first child is Top Stories has a small
        // span of 3; with two columns, adapter position 5 lies past that span and becomes 4.
        int position = sectionsAdapterPosition;

        if (isNavModuleADoubleHeader(navModule) && sectionsAdapterPosition > 0) {
            position--;
        }

        int smallSpan = (isExpanded) ? getLargeSpanCount(navModule) : getSmallSpanCount(navModule);
        if (SectionsPresenter.getNumColumns() > 1) {
            if (sectionsAdapterPosition > smallSpan) {
                //positions past the first column skip the blank cell(s)
                if (isExpanded && isNumSubsectionsEven(navModule)) {
                    position = position - 2;
                } else {
                    position--;
                }
            }
        }
        return position;
    }

    //view type used by SectionsAdapter
    public static int getSectionsAdapterViewType(NavModule navModule) {
        // Simple modules are matched on display name and compound modules on name, both ignoring
        // case, so a compound module named Marketplace gets SPECIAL_MARKETPLACE.
        if (SectionUtils.isSimpleSection(navModule)) {
            if (navModule.getDisplayName().equalsIgnoreCase("USA TODAY NETWORK")) {
                return SPECIAL_USATODAY_NETWORK;
            }
            return SIMPLE_SECTION;
        } else {
            if (navModule.getName().equalsIgnoreCase("marketplace")) {
                return SPECIAL_MARKETPLACE;
            }
            return COMPOUND_SECTION;
        }
    }

    private static boolean isNavModuleADoubleHeader(NavModule navModule) {
        // A compound section counts as double-header when its first child is not titled Top
        // Stories; it must have at least one child, or get(0) throws.
        return !SectionUtils.isSimpleSection(navModule) && !navModule.getChildren().get(0).getDisplayName().equalsIgnoreCase("Top Stories");
    }

    //view type within the compound section view
    //NavSectionView
    public static int getNavSectionAdapterViewType(int section_sub_item_position,
                                            NavModule navModule, boolean isExpanded) {

        // Example: expanded, two columns, 7 children with Top Stories first: the 6 subsections
        // give 10 items and a large span of 5, so positions 4 and 5 are blank and every other
        // position after header 0 is regular.
        int midRow = (isExpanded) ? getLargeSpanCount(navModule) : getSmallSpanCount(navModule);
        int numSubsections = getNumSubsections(navModule);
        if (section_sub_item_position == 0) {
            return HEADER_CELL;
        } else if (numSubsections > 7 && section_sub_item_position == getNavSectionAdapterItemCount(navModule,
                isExpanded) - 1) {
            return FOOTER_CELL;
        }

        if ((getNumColumns() == 2) && (section_sub_item_position == midRow || (isExpanded && isNumSubsectionsEven
                (navModule) && section_sub_item_position == midRow - 1))) {
            return SectionsPresenter.BLANK_CELL;
        } else {
            return SectionsPresenter.REGULAR_CELL;
        }
    }

    public static int getNavSectionAdapterItemCount(NavModule navModule, boolean isExpanded) {
        int itemCount;
        if (SectionUtils.isSimpleSection(navModule)) {
            itemCount = 0;
        } else if (isExpanded) {
            itemCount = getExpandedItemsCount(navModule);
        } else {
            //if the list size is less than the small span times the number of columns, use all the items
            if (navModule.getChildren().size() < getSmallSpanCount(navModule) * getNumColumns()) {
                itemCount = navModule.getChildren().size();
                // Example: 6 children with two columns have a small span of 4, so 6 < 8 and the
                // count is 6 plus 2 for a double header (an even count) or plus 1 otherwise,
                // giving 8 or 7.
                itemCount += (isEven(itemCount) && isNavModuleADoubleHeader(navModule)) ? 2 : 1;
            } else {
                // Otherwise the grid is cut to the capped rows; 12 children give a span of 5 and
                // so 10 items.
                itemCount = getSmallSpanCount(navModule) * getNumColumns();
            }
        }

        return itemCount;
    }

    public static int getSmallSpanCount(NavModule navModule) {
        int spanCount;
        if (SectionUtils.isSimpleSection(navModule)) {
            spanCount = 1;
        } else {
            // Gives rows per column for a collapsed section: 6 children give (6 + 1) / 2 = 3,
            // raised to 4 because the count is even; 5 children give 3; 9 or more children reach
            // the cap of 5.
            spanCount = (navModule.getChildren().size() + 1) / 2;
            if (spanCount < HEIGHT_IN_ROWS_OF_UNEXPANDED_SECTION) {
                spanCount = (isEven(navModule.getChildren().size())) ? (spanCount + 1) : spanCount; //one more row when the number of children is even
            } else {
                spanCount = HEIGHT_IN_ROWS_OF_UNEXPANDED_SECTION;
            }
        }
        return spanCount;
    }

    public static int getLargeSpanCount(NavModule navModule) {
        int spanCount;
        if (SectionUtils.isSimpleSection(navModule)) {
            spanCount = 1;
        } else if (getNumColumns() == 1) {
            spanCount = getExpandedItemsCount(navModule);
        } else {
            // Half the expanded item count per column, so 10 expanded items give 5 rows.
            spanCount = getExpandedItemsCount(navModule) / 2;
        }
        return spanCount;
    }

    public static int getMarketplaceSpanCount(NavModule navModule) {
        int size = navModule.getChildren().size();
        if (getNumColumns() == 1) {
            return size;
        }
        else {
            // Rounds up to whole rows, so 5 children in two columns give 6 / 2 = 3 rows.
            return (isEven(size) ? size : size + 1) / 2;
        }
    }

    public static NavModule getNonFolderNavModule(NavModule navModule) {
        // Only a folder with at least one child is replaced, by its first child; a folder with
        // null or no children, and any other type, is returned as given.
        if (navModule.getNavigationType() == NavModule.NavType.FOLDER) {
            List<? extends NavModule> navModules = navModule.getChildren();
            if (navModules != null && navModules.size() > 0) {
                return navModule.getChildren().get(0);
            }
        }
        return navModule;
    }

    private static int getExpandedItemsCount(NavModule navModule) {
        int spanCount;
        if (SectionUtils.isSimpleSection(navModule)) {
            spanCount = 1;
        } else {
            // Adds header and filler cells: in two columns, 5 subsections give 8 and 6 give 10; in
            // one column, 5 give 7.
            spanCount = getNumSubsections(navModule);
            if (getNumColumns() == 1) {
                spanCount = spanCount + 2;
            } else {
                if (isEven(spanCount)) {
                    spanCount = spanCount + 4;
                } else {
                    spanCount = spanCount + 3; //keeps the total even for an odd number of subsections
                }
            }
        }

        return spanCount;
    }

    private static int getNumSubsections(NavModule navModule) {
        //without a double header, one of the children is the header itself
        int doubleHeaderAdjustment = (isNavModuleADoubleHeader(navModule)) ? 0 : -1;
        // For example, 6 children with Top Stories first give 5 subsections, while a double header
        // keeps all 6.
        return navModule.getChildren().size() + doubleHeaderAdjustment;
    }

    private static boolean isNumSubsectionsEven(NavModule navModule) {
        return isEven(getNumSubsections(navModule));
    }

    private static boolean isEven(int num) {
        return num % 2 == 0;
    }

    @Override
    public void onSectionClicked(NavModule navModule) {
        // view is null until setView runs, so each forwarding method depends on it having been
        // called.
        view.onMainNavSectionClicked(navModule);
    }

    @Override
    public void onRecentsRibbonSectionClicked(NavModule navModule) {
        view.onRecentsRibbonSectionClicked(navModule);
    }

    @Override
    public void onExpandedSectionToggle(NavModule navModule) {
        view.onExpandedSectionToggle(navModule);
    }

    public interface SectionListView {
        void onMainNavSectionClicked(NavModule newActiveNavSection);

        void onRecentsRibbonSectionClicked(NavModule navSection);

        void onExpandedSectionToggle(NavModule navModule);
    }

    public enum SectionPosition {
        LEFT, RIGHT, FULL /*a full width section */
    }
}
