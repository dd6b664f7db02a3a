/*
 * Shows the coupon center: a horizontal strip of category tabs with an All tab and a More popup,
 * above a paged, pull-to-refresh list of claimable coupons. Every load first fetches the category
 * tree, rebuilds the tabs and the popup's category lists from it, and only then fetches coupons
 * for the current categoryId and level. Those two fields and both category lists are shared state,
 * read by the network callbacks and written by the click handlers. Claiming a coupon shows a
 * success banner that a Timer hides two seconds later through the main-thread handler. Tapping a
 * claimed coupon opens a screen chosen by its product type.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCClassifyBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.QueryClassifyAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.coupon.adapter.CouponCenterAdapter;
import com.mivaro.goldcloud.module.coupon.adapter.CouponTabAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCCouponCenterBean;
import com.mivaro.goldcloud.module.coupon.http.GCQueryCouponCenterAction;
import com.mivaro.goldcloud.module.coupon.http.GCReceiveCouponAction;
import com.mivaro.goldcloud.module.coupon.ui.popup.CouponClassifyPopup;
import com.mivaro.goldcloud.ui.GCNewProductDetailActivity;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCSwipeRefreshLayout;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 优惠券中心
 */
public class GCCouponCenterActivity extends GCBaseTitleActivity implements View.OnClickListener, CouponClassifyPopup.OnClassifySelectListener {

    /**
     * Owns the coupon rows and the paging state, page number and a page size of 20; loadCoupons
     * reads both for every request.
     */
    private CouponCenterAdapter adapter;
    private RelativeLayout successLayout;//领取成功提示框
    private GCSwipeRefreshLayout refreshLayout;//刷新控件
    private RecyclerView tabRecyclerView;//tab标签区域
    private ImageView moreButton;//更多
    private CouponTabAdapter tabAdapter;
    private View tabIconView;//全部tab图标
    private TextView tabTextView;//全部tab文本
    private ImageView tabLineView;//低版本分割线
    /**
     * Both are created lazily by startCountdown and set to null by cancelCountdown, so null means
     * no hide is pending.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * 当前tab对应的分类id
     */
    private String categoryId = null;

    /**
     * 查询level标志,用于区分是否是搜索状态;默认值为1
     * 1表示非搜索状态
     * 2表示搜索状态
     */
    private String level = "1";

    /**
     * 第二类索引分类栏集合,用于填充弹窗
     */
    private List<GCClassifyBean> childClassifies = new ArrayList<>();

    /**
     * 最细分索引分类栏集合
     */
    private List<GCClassifyBean> allChildClassifies = new ArrayList<>();

    /**
     * 启动领券中心
     * @param context
     */
    public static void start(Context context){
        Intent intent = new Intent(context,GCCouponCenterActivity.class);
        context.startActivity(intent);
    }

    /*
    * 消息处理Handler
    */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the only one sent, by the countdown task after two seconds.
                case 1:
                    successLayout.setVisibility(View.GONE);//隐藏弹窗
                    cancelCountdown();
                    break;
            }
        }
    };

    /**
     * 请求分类数据
     */
    private void loadCategories() {
        // The coupon query always follows, whether the category request succeeds or fails, so the
        // list loads even without tabs.
        doAction(new QueryClassifyAction(), new HttpCallback<BaseAction, List<GCClassifyBean>>(this) {
            @Override
            public void onSuccess(List<GCClassifyBean> result) {
                super.onSuccess(result);
                // With a null result the tabs and both category lists keep their previous
                // contents.
                if (result != null){
                    tabAdapter.setNewData(flattenChildren(result));
                    // Runs after flattenChildren has rewritten the same objects, so it collects
                    // the flattened grandchildren, not the second-level entries; swapping the two
                    // calls would change what the popup lists.
                    updateChildClassifies(result);
                }
                // Uses the current fields, so a selected tab or search survives a category reload.
                loadCoupons(categoryId,level);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                super.onFailure(action, errorCode, errorMsg);
                // On failure the query falls back to non-search level 1 but keeps categoryId.
                level = "1";
                loadCoupons(categoryId, level);
            }
        });
    }

    private void loadCoupons(String categoryId, String level) {
        // Page number and size come from the adapter as ints and are sent as strings, e.g. page 1
        // and size 20 become "1" and "20".
        doAction(new GCQueryCouponCenterAction(String.valueOf(adapter.getPageNum()), String.valueOf(adapter.getPageSize()), categoryId, level), new HttpCallback<GCQueryCouponCenterAction, GCPageBean<List<GCCouponCenterBean>>>(GCCouponCenterActivity.this) {
            @Override
            public void onBeforeRequest(GCQueryCouponCenterAction entity) {
                super.onBeforeRequest(entity);
            }

            @Override
            public void onSuccess(GCPageBean<List<GCCouponCenterBean>> result) {
                super.onSuccess(result);
                // Stops the pull-to-refresh spinner whichever way the request ends.
                if (refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
                adapter.setPageData(result);
            }

            @Override
            public void onFailure(GCQueryCouponCenterAction action, String errorCode, String errorMsg) {
                super.onFailure(action, errorCode, errorMsg);
                if (refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }

        });
    }

    /**
     * 将请求回的二级分类数据(listclassifies)更新到最细分类栏数据列表(allChildClassifies)中
     * @param listclassifies
     */
    private void updateChildClassifies(List<GCClassifyBean> listclassifies){
        // Gathers the children of every top category, skipping null tops and empty child lists;
        // e.g. tops with 3, 0 and 2 children give 5 entries.
        List<GCClassifyBean> allClassifies = new ArrayList<>();
        for (GCClassifyBean top : listclassifies) {
            if (top != null && top.getChildren() != null && top.getChildren().size() > 0) {
                allClassifies.addAll(top.getChildren());
            }
        }
        // An empty collection leaves both lists as they were, so a load with no children does not
        // wipe the popup data.
        if (allClassifies.size() > 0){
            allChildClassifies.clear();
            allChildClassifies.addAll(allClassifies);
            // Only the All tab mirrors the full list; a selected tab keeps its own children in
            // childClassifies.
            if (TextUtils.isEmpty(categoryId)){//categoryId为null表示是全部tab
                childClassifies.clear();
                childClassifies.addAll(allClassifies);
            }
        }
    }

    /**
     * 解析children
     * @param listclassifies
     */
    private List<GCClassifyBean> flattenChildren(List<GCClassifyBean> listclassifies){
        // Replaces each top category's children with all its grandchildren in order, mutating the
        // given objects; e.g. a top with children A(a1,a2) and B(b1) ends with children a1, a2,
        // b1.
        if (listclassifies != null){
            for (GCClassifyBean top : listclassifies) {
                if (top.getChildren() != null){
                    List<GCClassifyBean> child = new ArrayList<>();
                    for (GCClassifyBean second : top.getChildren()) {
                        child.addAll(second.getChildren());
                    }
                    top.setChildren(child);
                }
            }
        }
        // Returns the same list it was given, or null when passed null.
        return listclassifies;
    }

    /**
     * 将领取成功提示弹窗从页面中隐藏
     */
    private void startCountdown(){
        // Any pending hide is cancelled first, so both are null and each call builds a new timer
        // and task.
        cancelCountdown();
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
        }
        // Fires once after 2000 ms; the task only posts message 1 so the view change happens on
        // the handler's thread.
        countdownTimer.schedule(countdownTask, 2*1000);
    }

    /**
     * 取消提示弹窗计时器
     */
    private void cancelCountdown(){
        if(countdownTimer!= null){
            // A cancelled java.util.Timer cannot schedule again, so it is dropped and the next
            // startCountdown creates a new one; the same holds for the task.
            countdownTimer.cancel();
            countdownTimer= null;
        }
        if(countdownTask!= null){
            countdownTask.cancel();
            countdownTask= null;
        }
    }

    @Override
    public void onSearch(String searchCategoryId) {
        // A popup pick switches to search level 2 with the chosen category; the tab selection and
        // childClassifies are left as they are.
        categoryId = searchCategoryId;
        level = "2";
        loadCoupons(categoryId,level);
    }

    @Override
    public void onClick(View v) {
        // Tapping the banner hides it early and stops the pending timer so it does not fire later.
        if (v.getId() == R.id.gc_coupon_center_success){//成功提示框
            successLayout.setVisibility(View.GONE);//隐藏弹窗
            cancelCountdown();
            return;
        }else if (v.getId() == R.id.gc_coupon_center_success){

        }else if (v.getId() == R.id.gc_head_coupon_tab_text){//全部标签
            // Acts only while some tab is selected; a repeat tap on the already active All tab
            // does nothing.
            if (tabAdapter != null && !TextUtils.isEmpty(tabAdapter.getSelectedId())){//只有选中状态下才响应
                tabTextView.setSelected(true);
                tabIconView.setVisibility(View.VISIBLE);
                // An empty selected id is how this branch and the tab listener tell that All is
                // active.
                tabAdapter.setSelectedId(null);
                categoryId = null;
                level = "1";
                loadCoupons(categoryId,level);
                // Restores the full list of finest categories for the More popup.
                childClassifies.clear();
                childClassifies.addAll(allChildClassifies);
            }
        }else if (v.getId() == R.id.gc_coupon_center_tab_more){
            // The popup is built only when there are categories to show; otherwise a toast is
            // shown instead.
            if (childClassifies.size() > 0){
                CouponClassifyPopup classifyPopup = new CouponClassifyPopup(this,childClassifies);
                classifyPopup.setOnClassifySelectListener(this);
                classifyPopup.show(moreButton);
            }else {
                ToastUtils.show(this, getString(R.string.gc_coupon_classify_toast));
            }
        }
    }

    /**
     * Wires views and listeners only; no data is requested here, because onStart triggers the
     * first loadCategories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_coupon_center);

        RecyclerView couponCenterView = (RecyclerView) findViewById(R.id.gc_coupon_center_view);
        successLayout = (RelativeLayout) findViewById(R.id.gc_coupon_center_success);//提示弹窗
        refreshLayout = (GCSwipeRefreshLayout) findViewById(R.id.gc_discount_center_refresh);//刷新控件

        tabRecyclerView = (RecyclerView) findViewById(R.id.gc_coupon_center_tab);//tab标签
        moreButton = (ImageView) findViewById(R.id.gc_coupon_center_tab_more);//更多
        moreButton.setOnClickListener(this);
        tabTextView = (TextView) findViewById(R.id.gc_head_coupon_tab_text);//全部栏目
        tabTextView.setOnClickListener(this);
        tabIconView = findViewById(R.id.gc_head_coupon_tab_icon);
        tabLineView = (ImageView) findViewById(R.id.gc_head_coupon_tab_line);

        tabAdapter = new CouponTabAdapter(R.layout.gc_item_coupon_tab,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.setAdapter(tabAdapter);
        // The All tab starts selected, matching the null categoryId default.
        tabTextView.setSelected(true);
        //点击scroll textview
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                GCClassifyBean mSelectBean = (GCClassifyBean) adapter.getItem(position);
                // Repeat taps on the current tab are ignored, so no duplicate reload happens.
                if (!TextUtils.equals(mSelectBean.getId(), tabAdapter.getSelectedId())) {//不能是选中的按钮
                    tabTextView.setSelected(false);
                    tabIconView.setVisibility(View.GONE);
                    tabAdapter.setSelectedId(mSelectBean.getId());
                    childClassifies.clear();
                    // After flattenChildren a tab's children are its grandchildren; a tab with
                    // none leaves the popup list empty, so More then shows the toast.
                    if (mSelectBean.getChildren() != null && mSelectBean.getChildren().size() > 0){
                        childClassifies.addAll(mSelectBean.getChildren());
                    }
                    categoryId = mSelectBean.getId();
                    level = "1";
                    loadCoupons(mSelectBean.getId(),level);
                }
            }
        });

        // View.setOnScrollChangeListener needs API 23; this branch uses it only above 23, and
        // older releases keep the divider always visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){// 大于23
            tabLineView.setVisibility(View.GONE);
            tabRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // canScrollHorizontally(-1) is true once the strip is scrolled away from its
                    // start, so the divider shows only while tabs are hidden on the left.
                    if (tabRecyclerView.canScrollHorizontally(-1)){//tab列表还没移动到第一个
                        tabLineView.setVisibility(View.VISIBLE);
                    }else {
                        tabLineView.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            tabLineView.setVisibility(View.VISIBLE);
        }

        // The banner starts hidden and appears only after a successful claim.
        successLayout.setVisibility(View.GONE);
        successLayout.setOnClickListener(this);

        couponCenterView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponCenterAdapter(R.layout.gc_item_coupon_center, this);
        // Every coupon request asks for 20 items per page.
        adapter.setPageSize(20);
        View empty = getLayoutInflater().inflate(R.layout.gc_coupon_center_empty_view, null);
        // Both load-more hooks rerun loadCategories, so each further page also refetches the
        // category tree before the coupon query.
        adapter.bindRecyclerView(couponCenterView, empty, false, new AdapterListeners.OnRefreshListener() {//加载更多
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });

        adapter.setOnLoadMoreListener(new AdapterListeners.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCategories();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Any button tap needs a login; without one the login screen opens and nothing
                // else happens.
                if (!GCEngine.getInstance().isLogin()){//请先登录
                    GCEngine.getInstance().startLoginActivityForFinish();
                    return;
                }
                if (v.getId() == R.id.gc_coupon_status_bt_item){//去领取 已领取
                    final GCCouponCenterBean item = (GCCouponCenterBean) adapter.getItem(position);
                    // Status 1 means not yet claimed and 2 claimed; any other status does nothing.
                    if (item.getStatus() == 1){ //未领取

                        // item is final so the success callback can mark that same bean as
                        // claimed.
                        doAction(new GCReceiveCouponAction(item.getBatchNum()), new HttpCallback<GCReceiveCouponAction, Object>(GCCouponCenterActivity.this) {
                            @Override
                            public void onFailure(GCReceiveCouponAction action, String errorCode, String errorMsg) {
                                super.onFailure(action, errorCode, errorMsg);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                super.onSuccess(result);
                                // Shows the banner, arms the two-second hide, then changes the
                                // item's status locally instead of reloading the list.
                                successLayout.setVisibility(View.VISIBLE);
                                startCountdown();//设置提示弹窗更新时间
                                markReceived(item);
                            }
                        });

                    }else if (item.getStatus() == 2){//已领取 状态跳转,0 :通用卡券 1:SKU范围券 2:品类优惠券 4:中间页券
                        // Types 0 and 2 go to the main screen; type 1 opens the product when it
                        // has an id, else a product list; type 4 opens the product list with the
                        // flag true; anything else is only logged.
                        if (item.getProductType() == 0 || item.getProductType() == 2) {// 0 通用卡券  2 品类券 跳转首页
                            GCEngine.getInstance().startMainActivity(GCCouponCenterActivity.this);
                        }else if (item.getProductType() == 1) {// 1   SKU范围券
                            if (!TextUtils.isEmpty(item.getProductId())){
                                GCNewProductDetailActivity.startProductDetail(GCCouponCenterActivity.this,item.getProductId(),"");
                            }else {
                                GCCouponProductListActivity.launch(GCCouponCenterActivity.this,false,item);
                            }
                        }else if (item.getProductType() == 4) {//  4   中间页券
                            GCCouponProductListActivity.launch(GCCouponCenterActivity.this,true,item);
                        }else {
                            Logger.e("current coupon type unknow!");
                        }
                    }
                }
            }
        });

        // Pull-to-refresh restarts from page 1, then reloads categories and coupons; categoryId
        // and level are kept.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setPageNum(1);
                loadCategories();
            }
        });

    }

    /**
     * 标记优惠券已领取状态
     * @param receivedCoupon
     */
    private void markReceived(GCCouponCenterBean receivedCoupon){
        // Finds the bean with indexOf, so it depends on the list's equality test; when found its
        // status becomes 2 and the list is redrawn.
        if (adapter.getData() != null) {
            int index = adapter.getData().indexOf(receivedCoupon);
            if (index != -1) {
                adapter.getData().get(index).setStatus(2);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gc_menu_coupon_center, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.gc_action_coupon_check) {//查看已领取优惠券
            GCCouponManagerActivity.start((Context) this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, so coming back from login or a detail
        // screen reloads categories and coupons at the adapter's current page.
        super.onStart();
        loadCategories();
    }
}
