/*
 * Pager adapter over a replaceable list of fragments, with optional formatted tab titles. Because
 * every position is reported as POSITION_NONE, notifyDataSetChanged rebuilds all pages.
 * instantiateItem then swaps any fragment the manager has cached for the one now in the list, so
 * the pager shows the current list.
 */
package com.mivaro.goldcloud.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签页适配器
 */
public class GCFragmentPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private FragmentManager fragmentManager;

	private List<? extends Fragment> fragments;
	/**
	 * 标签适配器标题
	 */
	private String[] titles;
	private int[] titleResIds;

	public GCFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		this.fragmentManager = fm;
	}

	/**
	 * 标签页总数
	 *
	 * @return 标签页总数
	 */
	@Override
	public int getCount() {
		// Zero pages until setFragments supplies a list.
		return fragments == null ? 0 : fragments.size();
	}

	/**
	 * 标签页标题，只在设置了标题资源时有效
	 *
	 * @param position 位置标签
	 * @return 标签标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Each title resource is formatted with the matching titles entry, or "0" if that entry is
		// missing. For example, a resource "All(%s)" with titles null gives "All(0)". titleResIds
		// must cover every position.
		return titleResIds == null ? super.getPageTitle(position) : context.getString(titleResIds[position],
				titles == null || titles.length <= position ? "0" : titles[position]);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null : fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may return a fragment the manager kept under the page's tag. If that is
		// not the list's fragment, it is removed and the list's fragment is added under the same
		// tag so later lookups find it. The state-loss commit lets this run after state has been
		// saved.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		String tag = fragment.getTag();
		if (fragment != getItem(position)) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			fragment = getItem(position);
			ft.add(container.getId(), fragment, tag);
			ft.show(fragment);
			ft.commitAllowingStateLoss();
		}
		return fragment;
	}

	/**
	 * Does not refresh the pager; the caller must call notifyDataSetChanged.
	 */
	public void setFragments(List<? extends Fragment> fragments) {
		this.fragments = fragments;
	}

	public void setTitleResIds(int[] titleResIds) {
		this.titleResIds = titleResIds;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}
}
