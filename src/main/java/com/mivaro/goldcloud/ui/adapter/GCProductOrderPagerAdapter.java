/*
 * Pager adapter for order tabs. Each title is the type's name followed by that type's count from
 * the quantity object. Fragments are taken by position from the fragments list, while the tab
 * count comes from the types list, so the two lists must line up. POSITION_NONE and an empty
 * destroyItem make pages rebuild on refresh while keeping fragments attached.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mivaro.goldcloud.bean.GCOrderQuantityBean;
import com.mivaro.goldcloud.common.GCOrderType;

import java.util.List;

public class GCProductOrderPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<GCOrderType> types;
    private GCOrderQuantityBean quantity;

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged rebuilds the pages, so updated counts reach the titles.
        return POSITION_NONE;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 空实现，不调用父类
    }

    @Override
    public int getCount() {
        return types.size();
    }

    /**
     * Unlike the evaluation pager, this always reads quantity, so it must be set before any title
     * is asked for.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        GCOrderType type = types.get(position);
        // Example: for the "waiting for payment" type with 3 such orders, the title becomes the
        // type's name followed by "(3)".
        String str = type.getName() + "(%s)";
        switch (type) {
            case ORDER_ALL:
                str = String.format(str, quantity.getOrderAll());
                break;
            case ORDER_WAIT_PAY:
                str = String.format(str, quantity.getOrderPay());
                break;
            case ORDER_WAIT_COMMENT:
                str = String.format(str, quantity.getOrderEvaluate());
                break;
            case ORDER_WAIT_RECEIVER:
                str = String.format(str, quantity.getOrderCollect());
                break;
            case ORDER_RETURNED:
                str = String.format(str, quantity.getOrderReturn());
                break;
        }
        return str;
    }

    protected GCProductOrderPagerAdapter() {
        super(null);
    }
}
