/*
 * Pager adapter for evaluation tabs. Each tab title is the type's name, followed by a count in
 * parentheses once a quantity object is present. getCount uses the types list while getItem
 * indexes the fragments list, so both lists must have the same length and order. POSITION_NONE
 * makes the ViewPager rebuild its pages on each notifyDataSetChanged. The empty destroyItem keeps
 * fragments attached when pages go off screen.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mivaro.goldcloud.bean.GCEvaluateQuantityBean;
import com.mivaro.goldcloud.common.GCEvaluateType;
import com.mivaro.goldcloud.ui.fragment.GCEvaluateListFragment;

import java.util.List;

/**
 * viewpager 适配器
 */
public class GCEvaluatePagerAdapter extends FragmentPagerAdapter {

    private List<GCEvaluateListFragment> fragments;
    private List<GCEvaluateType> types;
    private GCEvaluateQuantityBean quantity;

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so refreshed counts reach the tab titles after
        // notifyDataSetChanged.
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

    @Override
    public CharSequence getPageTitle(int position) {
        GCEvaluateType type = types.get(position);
        String str = type.getName();
        // Without quantity the title is just the name. With it, a count of 12 good evaluations
        // turns the good tab's name into "name(12)".
        if (quantity != null) {
            str += "(%s)";
            switch (type) {
                case HAS_IMG:
                    str = String.format(str, quantity.getEvaluateHaseImg());
                    break;
                case GOOD:
                    str = String.format(str, quantity.getEvaluateGood());
                    break;
                case MID:
                    str = String.format(str, quantity.getEvaluateMid());
                    break;
                case BAD:
                    str = String.format(str, quantity.getEvaluateBad());
                    break;
                case ALL:
                    str = String.format(str, quantity.getEvaluateAll());
                    break;
            }
        }
        return str;
    }

    protected GCEvaluatePagerAdapter() {
        super(null);
    }
}
