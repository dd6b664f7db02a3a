/*
 * Manages the sort bar of a category list page. It holds three sort views: comprehensive sort,
 * price sort and the screen entry that opens the filter drawer. It also creates a
 * FilterPriceController for the price range inside the same drawer layout. Each sort tap and each
 * price confirmation reports the current sortType with the min and max price strings through one
 * OnFilterChangeListener, which must be set before any of these events. Because sortType is stored
 * in a field, a later price confirmation keeps the last chosen sort.
 */
package com.mivaro.goldcloud.ui.widget;

import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.mivaro.goldcloud.R;

/**
 * 分类列表页
 */
public class FilterSortController implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private GCFilterSortView sortComprehensive;
    private GCFilterSortView sortPrice;
    private GCFilterSortView sortScreen;
    /**
     * Starts as "1", the same value a comprehensive tap sets, matching that view being selected in
     * initViews.
     */
    private String sortType = "1";

    private FilterPriceController filterController;
    private OnFilterChangeListener listener;

    public FilterSortController(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        initViews(drawerLayout);
    }

    private void initViews(DrawerLayout drawerLayout) {
        sortComprehensive = (GCFilterSortView) drawerLayout.findViewById(R.id.fsSortComprehensive);
        sortComprehensive.setSelected(true);
        sortPrice = (GCFilterSortView) drawerLayout.findViewById(R.id.fsSortPrice);
        sortScreen = (GCFilterSortView) drawerLayout.findViewById(R.id.fsSortScreen);
        sortComprehensive.setOnClickListener(this);
        sortPrice.setOnClickListener(this);
        sortScreen.setOnClickListener(this);
        filterController = new FilterPriceController(drawerLayout);
        filterController.setListener(new FilterPriceController.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The screen view is highlighted when either price field has text, so it shows
                // whether a price range is in effect.
                if (TextUtils.isEmpty(filterController.getMinPrice()) && TextUtils.isEmpty(filterController.getMaxPrice())) {
                    sortScreen.setSelected(false);
                } else {
                    sortScreen.setSelected(true);
                }
                listener.onFilterChanged(sortType, filterController.getMinPrice(), filterController.getMaxPrice());
            }
        });
    }

    public void setListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Returns true only when an open end-side drawer was closed by this call.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        return false;
    }

    /**
     * Clears the inputs and the screen highlight but neither notifies the listener nor changes
     * sortType.
     */
    public void resetFilter() {
        filterController.resetPrices();
        sortScreen.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        boolean shouldUpdate = false;
        int i = v.getId();
        if (i == R.id.fsSortComprehensive) {
            sortComprehensive.setSelected(true);
            sortPrice.setSelected(false);

            sortPrice.setUp(false);
            sortPrice.setImageSrc(R.drawable.gc_ic_price_nor);
            sortType = "1";
            shouldUpdate = true;
        } else if (i == R.id.fsSortPrice) {
            // Each price tap flips the arrow direction. After a comprehensive tap sets it down,
            // the next price tap turns it up and gives "5", and a second tap turns it down and
            // gives "4".
            sortPrice.setUp(!sortPrice.isUp());
            sortPrice.setSelected(true);
            if (sortPrice.isUp()) {
                sortPrice.setImageSrc(R.drawable.gc_ic_price_as);
                sortType = "5";
            } else {
                sortPrice.setImageSrc(R.drawable.gc_ic_price_de);
                sortType = "4";
            }

            sortComprehensive.setSelected(false);
            shouldUpdate = true;
        } else if (i == R.id.fsSortScreen) {
            // Only opens the drawer, so shouldUpdate stays false here; the listener is told later
            // by the price controller's confirm callback.
            drawerLayout.openDrawer(Gravity.END);
        }

        if (shouldUpdate) {
            listener.onFilterChanged(sortType, filterController.getMinPrice(), filterController.getMaxPrice());
        }
    }


    public interface OnFilterChangeListener {
        void onFilterChanged(String sortType, String startPrice, String endPrice);
    }
}
