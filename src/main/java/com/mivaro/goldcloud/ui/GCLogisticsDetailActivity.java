/*
 * Shows the tracking steps of one order. It reads the order id and number from the launching
 * intent, prepares a list whose adapter also manages an empty page, then queries the logistics
 * details for the order id and hands the result to the adapter. The empty page's refresh action
 * runs the same query again, so a failed or empty load can be retried from there.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCLogisticsBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.QueryLogisticsDetailAction;
import com.mivaro.goldcloud.ui.adapter.LogisticsAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.DensityUtils;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.List;

/**
 * 物流详情
 */
public class GCLogisticsDetailActivity extends GCBaseTitleActivity {

    private String orderId;
    private String orderNumber;
    private LogisticsAdapter logisticsAdapter;
    private RecyclerView logisticsList;

    /**
     * Either extra may be absent; a blank orderId is caught in loadLogistics before any request is
     * made.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        orderNumber = intent.getStringExtra("orderNumber");
    }

    public static void start(Context context, String orderId, String orderNumber) {
        Intent intent = new Intent(context, GCLogisticsDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNumber", orderNumber);
        startGCActivity(context, intent);
    }

    /**
     * With no order id, nothing is requested: the user gets a toast and the adapter shows its
     * empty prompt. Otherwise the order number goes into the header and the query runs. A failure
     * is reported to the adapter. On success the empty prompt is set before the data, so an empty
     * result list shows that prompt.
     */
    private void loadLogistics() {
        if (StringUtils.isBlank(orderId)) {
            showToast(R.string.gc_error_query_logistics_detail);
            logisticsAdapter.setEmptyText(R.string.gc_empty_logistics_prompt);
        } else {
            ((TextView) findViewById(R.id.tvOrderId)).setText(orderNumber);
            doAction(new QueryLogisticsDetailAction(orderId), new ActionRequester<QueryLogisticsDetailAction, List<GCLogisticsBean>>(this) {
                @Override
                public void onFailure(QueryLogisticsDetailAction action, String errorCode, String errorMessage) {
                    super.onFailure(action, errorCode, errorMessage);
                    logisticsAdapter.onLoadFailed();
                }

                @Override
                public void onBeforeRequest(QueryLogisticsDetailAction action) {
                    super.onBeforeRequest(action);
                    logisticsAdapter.showLoading();
                }

                @Override
                public void onSuccess(List<GCLogisticsBean> result, GCPageBean page) {
                    super.onSuccess(result, page);
                    logisticsAdapter.setEmptyText(R.string.gc_empty_logistics_prompt);
                    logisticsAdapter.setData(result);
                }
            });
        }

    }

    private void initList() {
        logisticsList = (RecyclerView) findViewById(R.id.gc_logistics_list);
        logisticsList.setLayoutManager(new LinearLayoutManager(this));
        // 8 dp is converted to pixels for the current screen density before it is used as item
        // spacing.
        int mSpace = DensityUtils.dp2px(this, 8.0F);
        logisticsList.addItemDecoration(new SpacingItemDecoration(mSpace, 0));
        logisticsAdapter = new LogisticsAdapter();
        logisticsAdapter.setupEmptyPage(logisticsList, new AdapterListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLogistics();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_logistics_info);
        readIntentExtras();
        initList();
        // initList must run first, because loadLogistics uses logisticsAdapter.
        loadLogistics();
    }
}
