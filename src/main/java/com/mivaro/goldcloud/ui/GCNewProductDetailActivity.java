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
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCNewProductDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryWebProductDetailAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.fragment.GCProductDetailFragment;
import com.mivaro.goldcloud.ui.fragment.GCProductEvaluateFragment;
import com.mivaro.goldcloud.ui.widget.GCNoScrollViewPager;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品详情页（只知道商品id和商品类型时打开）：商品详情、规格参数、评价三个标签，
 * 商品信息按用户保存的收货地区查询，补全商品类型后用于加入购物车。
 */
public class GCNewProductDetailActivity extends GCBaseTitleActivity implements View.OnClickListener {
    private String productId;
    private String cmmdtyType;

    private ImageView servicePhoneView;

    private static class DetailPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments; // 每个Fragment对应一个Page
        private final List<String> titles; // 每个标签的标题

        DetailPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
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
     * 打开商品详情
     *
     * @param productId  商品id
     * @param cmmdtyType 商品类型，不知道时传空串
     */
    public static void startProductDetail(Context context, String productId, String cmmdtyType) {
        Intent intent = new Intent(context, GCNewProductDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("cmmdtyType", cmmdtyType);
        startGCActivity(context, intent);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.pubTitleBar_toolBar);
        TextView titleText = (TextView) toolbar.findViewById(R.id.pubTitleBar_tv_title);
        TabLayout tabLayout = (TabLayout) toolbar.findViewById(R.id.coupon_manage_tab);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(GCProductDetailFragment.newInstance(1, productId, ""));
        fragments.add(GCProductDetailFragment.newInstance(2, productId, ""));
        fragments.add(GCProductEvaluateFragment.newInstance(productId));

        GCNoScrollViewPager viewPager = (GCNoScrollViewPager) findViewById(R.id.vpProductViewpager);
        viewPager.setScanScroll(false);
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(getResources().getStringArray(R.array.gc_product_menu))));
        tabLayout.setupWithViewPager(viewPager);
        titleText.setVisibility(View.GONE);

        servicePhoneView = (ImageView) findViewById(R.id.gc_service_phone);
        servicePhoneView.setVisibility(View.GONE);
        servicePhoneView.setOnClickListener(this);
        findViewById(R.id.gc_check_shopping).setOnClickListener(this);
        findViewById(R.id.gc_product_buy).setOnClickListener(this);
        findViewById(R.id.gc_add_shopping).setOnClickListener(this);
    }

    /**
     * 按用户保存的收货地区查询商品信息
     */
    private void loadProductInfo() {
        String cityId = "";
        String areaId = "";
        GCConsigneeDetailBean savedAddress = CartCacheUtils.parse(
                GCEngine.getInstance().getUserService().getSavedAddress(), GCConsigneeDetailBean.class);
        if (savedAddress != null) {
            cityId = StringUtils.nullToEmpty(savedAddress.getCityId());
            areaId = StringUtils.nullToEmpty(savedAddress.getAreaId());
        }
        doAction(new QueryWebProductDetailAction(productId, cityId, areaId, ""),
                new ActionRequester<QueryWebProductDetailAction, GCNewProductDetailBean>(this) {
                    @Override
                    public void onSuccess(GCNewProductDetailBean result, GCPageBean pageBean) {
                        super.onSuccess(result, pageBean);
                        if (result != null && result.getProductInfo() != null && StringUtils.isBlank(cmmdtyType)) {
                            cmmdtyType = result.getProductInfo().getCmmdtyType();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gc_product_buy) { // 购买
            GCParameterActivity.startFromProduct(this, productId);
        } else if (id == R.id.gc_check_shopping) { // 查看购物车
            GCShoppingCartActivity.start(this);
        } else if (id == R.id.gc_add_shopping) { // 加入购物车
            GCParameterActivity.startFromShopping(this, productId, 1, "", cmmdtyType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_product_detail);
        productId = getIntent().getStringExtra("productId");
        cmmdtyType = getIntent().getStringExtra("cmmdtyType");
        initViews();
        doQueryPhoneNumber(servicePhoneView);
        loadProductInfo();
    }
}
