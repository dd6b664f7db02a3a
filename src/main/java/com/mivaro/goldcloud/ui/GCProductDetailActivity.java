/*
 * Shows one product's detail screen. The static start method packs six string extras into an
 * Intent, and onCreate reads them back before it builds the views. That order matters because
 * createFragments passes productId and the two URLs to the pages. A three-page pager holds a
 * detail page built from the detail URL, a second one built from the parameter URL, and an
 * evaluation page. The pager is linked to a tab strip in the toolbar. The bottom icons and buttons
 * all go through one click handler that opens buying, the shopping cart or add-to-cart.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.fragment.GCProductDetailFragment;
import com.mivaro.goldcloud.ui.fragment.GCProductEvaluateFragment;
import com.mivaro.goldcloud.ui.widget.GCNoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GCProductDetailActivity extends GCBaseTitleActivity implements View.OnClickListener {
	private String productId;
	private String productPrice;
	private String productDiscountPrice;
	private String detailUrl;
	private String paramUrl;
	protected String cmmdtyType;

	private TextView titleText;

	private TabLayout tabLayout;
	private List<String> menuTitles;
	private GCNoScrollViewPager viewPager;
	private ImageView servicePhoneView, shoppingCartView;
	private Button buyButton, addCartButton;

	/**
	 * Serves pages and tab titles by the same position. The gc_product_menu string array must
	 * therefore have at least as many entries as the fragment list (three here), or getPageTitle
	 * runs past the end of titles.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments; // 每个Fragment对应一个Page
		private List<String> titles; // 每个标签的标题

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
			titles = Arrays.asList(getResources().getStringArray(
					R.array.gc_product_menu));
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	/**
	 * 提取意图数据
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// Each key must match the one written in start; an extra that was never put reads back as
		// null.
		productId = intent.getStringExtra("productId");
		productPrice = intent.getStringExtra("productPrice");
		productDiscountPrice = intent.getStringExtra("productDiscountPrice");
		detailUrl = intent.getStringExtra("detailUrl");
		paramUrl = intent.getStringExtra("paramUrl");
		// cmmdtyType is used only by the add-to-cart branch of onClick.
		cmmdtyType = intent.getStringExtra("cmmdtyType");
	}

	/**
	 * 发起一个新的商品详情Activity
	 */
	public static void start(Context context, String productId, String productPrice, String productDiscountPrice, String detailUrl, String paramUrl, String cmmdtyType) {
		Intent intent = new Intent(context, GCProductDetailActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("productPrice", productPrice);
		intent.putExtra("productDiscountPrice", productDiscountPrice);
		intent.putExtra("detailUrl", detailUrl);
		intent.putExtra("paramUrl", paramUrl);
		intent.putExtra("cmmdtyType", cmmdtyType);
		startGCActivity(context, intent);
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.pubTitleBar_toolBar);
		titleText = (TextView) toolbar.findViewById(R.id.pubTitleBar_tv_title);
		tabLayout = (TabLayout) toolbar.findViewById(R.id.coupon_manage_tab);
		/** tab页 **/
		menuTitles = Arrays.asList(getResources().getStringArray(R.array.gc_product_menu));

		viewPager = (GCNoScrollViewPager) findViewById(R.id.vpProductViewpager);
		viewPager.setScanScroll(false);
		// The adapter is built after readIntentExtras has run, so createFragments sees the real
		// productId and URLs.
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), createFragments()));

		// Must follow setAdapter: the tab strip builds one tab per adapter page and labels it with
		// getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
		titleText.setVisibility(View.GONE);
		servicePhoneView = (ImageView) findViewById(R.id.gc_service_phone);
		// Hidden here and given a click listener below, but onClick has no branch for its id.
		// onCreate passes this same view to doQueryPhoneNumber.
		servicePhoneView.setVisibility(View.GONE);
		shoppingCartView = (ImageView) findViewById(R.id.gc_check_shopping);
		buyButton = (Button) findViewById(R.id.gc_product_buy);
		addCartButton = (Button) findViewById(R.id.gc_add_shopping);

		servicePhoneView.setOnClickListener(this);
		shoppingCartView.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		addCartButton.setOnClickListener(this);
	}

	/**
	 * List order fixes page order and each tab's title: position 0 uses detailUrl with mode 1,
	 * position 1 uses paramUrl with mode 2, and position 2 is the evaluation page.
	 */
	private List<Fragment> createFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(GCProductDetailFragment.newInstance(1, productId, detailUrl));
		fragments.add(GCProductDetailFragment.newInstance(2, productId, paramUrl));
		fragments.add(GCProductEvaluateFragment.newInstance(productId));

		return fragments;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gc_product_buy) { // 购买
			GCParameterActivity.startFromProduct(this, productId);
		} else if (id == R.id.gc_check_shopping) { // 查看购物车
			GCShoppingCartActivity.start(this);
		} else if (id == R.id.gc_add_shopping) { // 加入购物车
			// Unlike buying, adding to the cart also carries cmmdtyType read from the Intent.
			GCParameterActivity.startFromShopping(this, productId, 1, "", cmmdtyType);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_activity_product_detail);
		readIntentExtras();
		initViews();
		// Runs after initViews, because servicePhoneView is still null until initViews assigns it.
		doQueryPhoneNumber(servicePhoneView);
	}
}
