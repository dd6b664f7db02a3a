/*
 * State-saving pager over a map from floor bean to fragment. The floors are shown in the order
 * given by GCFloorBean's natural ordering. setFloorFragments rebuilds the sorted key list and
 * notifies the pager. getItem and getPageTitle both index that sorted list, so a position always
 * refers to the same floor in both.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mivaro.goldcloud.bean.GCFloorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GCMainBasePagerAdapter extends FragmentStatePagerAdapter {
    private Map<GCFloorBean, Fragment> floorFragments;
    private List<GCFloorBean> floorBeans;

    public GCMainBasePagerAdapter(FragmentManager fm, Map<GCFloorBean, Fragment> floorFragments) {
        super(fm);
        setFloorFragments(floorFragments);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to rebuild all pages after setFloorFragments replaces the map.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        return floorFragments.get(floorBeans.get(i));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Collections.sort requires GCFloorBean to be Comparable. Copying the keys means later changes
     * to the map's keys are not reflected until this is called again.
     */
    public void setFloorFragments(Map<GCFloorBean, Fragment> floorFragments) {
        this.floorFragments = floorFragments;
        floorBeans = new ArrayList<>(floorFragments.keySet());
        Collections.sort(floorBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The map size equals the key list size, because the list is built from the same map.
        return floorFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return floorBeans.get(position).getFloorName();
    }
}
