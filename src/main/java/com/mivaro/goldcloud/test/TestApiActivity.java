/*
 * A manual test screen that sends real consignee requests from button taps. onCreate inflates the
 * layout and then wires every test button to this activity as its click listener. onClick
 * dispatches on the view id. Four ids build and send an action through GCActionProcessor.process
 * with the shared replyCallback, and every other id is bound but triggers nothing. The callback
 * ignores failures and forwards successes to an empty onReply, so replies arrive but are not
 * shown.
 */
package com.mivaro.goldcloud.test;

import android.os.Bundle;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.AddConsigneeDetailAction;
import com.mivaro.goldcloud.http.action.ConsigneeListAction;
import com.mivaro.goldcloud.http.action.DeleteConsigneeDetailAction;
import com.mivaro.goldcloud.http.action.UpdateNewestAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.base.GCBaseActivity;

/**
 * Implements View.OnClickListener so one onClick serves every button. ActivityCallback is declared
 * here, but none of its methods appear in this class body.
 */
public class TestApiActivity extends GCBaseActivity implements View.OnClickListener, ActivityCallback {

    /******************************** 用于回调进行请求的模板 ********************************/
    ActionRequester<BaseAction, Object> replyCallback = new ActionRequester<BaseAction, Object>(this) {
        // Empty, so retCode and retDescr from a failed request are dropped without any message.
        @Override
        public void onFailure(BaseAction baseAction, String retCode, String retDescr) {
        }

        // Forwards each success to onReply with the page info unchanged. That makes onReply the
        // single place to add handling for every test request.
        @Override
        public void onSuccess(Object reply, GCPageBean pageInfo) {
            onReply(reply, pageInfo);
        }

        // Declared only on the anonymous subclass, so it is reachable only from inside it, through
        // onSuccess. It cannot be called through the replyCallback field, whose type is
        // ActionRequester.
        public void onReply(Object reply, GCPageBean pageInfo) {
        }
    };

    /******************************** 绑定点击事件 ********************************/
    private void bindClickListeners() {
        //收货人接口
        findViewById(R.id.test_QueryConsigneeDetailAction).setOnClickListener(this);
        findViewById(R.id.test_deleteConsigneeDetail).setOnClickListener(this);
        findViewById(R.id.test_addConsigneeDetail).setOnClickListener(this);
        findViewById(R.id.test_updateNewest).setOnClickListener(this);
        findViewById(R.id.test_getAllServicesInfoChart).setOnClickListener(this);
        findViewById(R.id.test_getAttentionApp).setOnClickListener(this);
        findViewById(R.id.test_getTopTenApp).setOnClickListener(this);
        findViewById(R.id.test_getTopTenService).setOnClickListener(this);
        findViewById(R.id.test_getTraceInfo).setOnClickListener(this);
        findViewById(R.id.test_getTypeInfo).setOnClickListener(this);
        findViewById(R.id.test_selectApp).setOnClickListener(this);
        findViewById(R.id.test_serviceDetail).setOnClickListener(this);
        findViewById(R.id.test_serviceNameOnly).setOnClickListener(this);
        findViewById(R.id.test_getTraceByTime).setOnClickListener(this);
        // Does the same as the direct findViewById calls above. Each id must exist in
        // gc_activity_test, or findViewById returns null and setOnClickListener throws.
        bindClickListener(R.id.test_getTraceErrorInfo);
        bindClickListener(R.id.test_getTraceTypeInfo);
        bindClickListener(R.id.test_appstats);
        bindClickListener(R.id.test_graphApp);
        bindClickListener(R.id.test_graphServices);
        bindClickListener(R.id.test_getAttentionTraces);
        bindClickListener(R.id.test_queryByAttentionTraces);
        bindClickListener(R.id.test_app_stats_page);
        bindClickListener(R.id.test_agent_stats_page);
        bindClickListener(R.id.test_getAppId);
        bindClickListener(R.id.test_appname_list);
        bindClickListener(R.id.test_agentname_list_type);
        bindClickListener(R.id.test_jvm_info);
        bindClickListener(R.id.test_jvm_memory_nonheap);
        bindClickListener(R.id.test_jvm_memory_heap);
        bindClickListener(R.id.test_jvm_memory_physical);
        bindClickListener(R.id.test_jvm_memory_runtime);
        bindClickListener(R.id.test_jvm_thread);
        bindClickListener(R.id.test_jvm_thread_deadlock);
        bindClickListener(R.id.test_jvm_thread_total);
        bindClickListener(R.id.test_jvm_process_timerate);
        bindClickListener(R.id.test_jvm_gc_timerate);
        bindClickListener(R.id.test_jvm_gc_yung);
        bindClickListener(R.id.test_jvm_gc_full);
        bindClickListener(R.id.test_jvm_gc_survivor);
        bindClickListener(R.id.test_jvm_gc_eden);
        bindClickListener(R.id.test_jvm_gc_old);
        bindClickListener(R.id.test_jvm_gc_perm);
        bindClickListener(R.id.test_jvm_class);
        bindClickListener(R.id.test_databases_sql);
        bindClickListener(R.id.test_databases_sql_data);
        bindClickListener(R.id.test_databases_sql_concurrencya);
        bindClickListener(R.id.test_databases_sql_rowcount);
        bindClickListener(R.id.test_databases_sql_errorate);
        bindClickListener(R.id.test_sqltrace_sqls);
        bindClickListener(R.id.test_nosql_cmd);
        bindClickListener(R.id.test_nosql_resp);
        bindClickListener(R.id.test_nosql_throughput);
        bindClickListener(R.id.test_nosql_errorate);
        bindClickListener(R.id.test_nosql_hit);
        bindClickListener(R.id.test_pool_sqls);
        bindClickListener(R.id.test_pool_info);
        bindClickListener(R.id.test_pool_connections);
        bindClickListener(R.id.test_pool_resptime);
        bindClickListener(R.id.test_pool_invocations);
        bindClickListener(R.id.test_report_get_all);
        bindClickListener(R.id.test_report_get_appinfo);
        bindClickListener(R.id.test_report_get_chart);
        bindClickListener(R.id.test_report_get_serviceinfo);
        bindClickListener(R.id.test_report_overview);
    }

    /**
     * Public helper with one view id as its precondition. It must run after setContentView, since
     * before that findViewById finds no views.
     */
    public void bindClickListener(int viewId) {
        findViewById(viewId).setOnClickListener(this);
    }

    /******************************** 测试各种接口 ********************************/
    @Override
    public void onClick(View v) {
        // Only the first four branches send requests. The long grouped branch and the
        // report_overview branch are empty. Bound ids that appear in no branch, such as
        // test_jvm_thread, test_jvm_gc_yung and test_getTraceErrorInfo, also fall through, so
        // those buttons do nothing.
        int id = v.getId();
        // 查询收货人信息
        if (id == R.id.test_QueryConsigneeDetailAction) {
            // Uses fixed arguments, so each tap repeats the same request. The reply goes to
            // replyCallback like every other test here.
            GCActionProcessor.process(new ConsigneeListAction("1", true), replyCallback);
        } else if (id == R.id.test_deleteConsigneeDetail) {
            // Deletes by the fixed id string "42". Repeated taps send the same delete each time.
            GCActionProcessor.process(new DeleteConsigneeDetailAction("42"), replyCallback);
        } else if (id == R.id.test_addConsigneeDetail) {
            // A new bean on each tap, filled with fixed sample values. Fields without a setter
            // call here keep whatever default GCConsigneeDetailBean gives them.
            GCConsigneeDetailBean consigneeDetailBean = new GCConsigneeDetailBean();
            consigneeDetailBean.setUserId("1");
            consigneeDetailBean.setConsigneeAddress("111111111");
            consigneeDetailBean.setDefaultAddress("1");
            consigneeDetailBean.setConsigneeTelephone("13800000000");
            consigneeDetailBean.setConsigneeName("小吃");
            consigneeDetailBean.setProvinceName("江苏");
            // The bean goes into the action at this point, so every setter call must come before
            // this line to be part of the request.
            GCActionProcessor.process(new AddConsigneeDetailAction(consigneeDetailBean), replyCallback);
        } else if (id == R.id.test_updateNewest) {
            // Sends UpdateNewestAction with the fixed int 1. Its result, like every other here,
            // only reaches the empty onReply.
            GCActionProcessor.process(new UpdateNewestAction(1), replyCallback);
        } else if (id == R.id.test_getAttentionApp || id == R.id.test_getAllServicesInfoChart || id == R.id.test_getTopTenApp
                || id == R.id.test_getTopTenService || id == R.id.test_getTraceInfo || id == R.id.test_selectApp
                || id == R.id.test_getTypeInfo || id == R.id.test_serviceDetail || id == R.id.test_serviceNameOnly
                || id == R.id.test_getTraceByTime || id == R.id.test_appstats
                || id == R.id.test_graphApp || id == R.id.test_graphServices
                || id == R.id.test_getAttentionTraces || id == R.id.test_queryByAttentionTraces
                || id == R.id.test_app_stats_page || id == R.id.test_agent_stats_page || id == R.id.test_getAppId
                || id == R.id.test_appname_list || id == R.id.test_agentname_list_type
                || id == R.id.test_jvm_info
                || id == R.id.test_jvm_memory_nonheap || id == R.id.test_jvm_memory_heap || id == R.id.test_jvm_memory_physical
                || id == R.id.test_jvm_memory_runtime
                || id == R.id.test_jvm_thread_total
                || id == R.id.test_jvm_process_timerate
                || id == R.id.test_jvm_gc_timerate || id == R.id.test_jvm_gc_full
                || id == R.id.test_jvm_gc_survivor || id == R.id.test_jvm_gc_eden || id == R.id.test_jvm_gc_old
                || id == R.id.test_jvm_gc_perm || id == R.id.test_jvm_class || id == R.id.test_databases_sql
                || id == R.id.test_databases_sql_data
                || id == R.id.test_databases_sql_concurrencya || id == R.id.test_databases_sql_rowcount
                || id == R.id.test_databases_sql_errorate || id == R.id.test_sqltrace_sqls
                || id == R.id.test_nosql_cmd || id == R.id.test_nosql_resp || id == R.id.test_nosql_throughput
                || id == R.id.test_nosql_errorate || id == R.id.test_nosql_hit
                || id == R.id.test_pool_sqls || id == R.id.test_pool_info || id == R.id.test_pool_connections
                || id == R.id.test_pool_resptime || id == R.id.test_pool_invocations
                || id == R.id.test_report_get_all || id == R.id.test_report_get_appinfo || id == R.id.test_report_get_chart
                || id == R.id.test_report_get_serviceinfo
                ) {
        } else if (id == R.id.test_report_overview) {

        }
    }

    /******************************** 初始化界面 ********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to be called first. Without it, the framework throws
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
        // Must come before bindClickListeners. Until the layout is set, every findViewById returns
        // null and the first setOnClickListener call would throw.
        setContentView(R.layout.gc_activity_test);
        // Runs once per creation. A recreated activity inflates a new layout and binds its
        // listeners again.
        bindClickListeners();
    }
}
