/*
 * Apache HttpClient single-connection manager whose connection operator is a SingleConnOperator
 * that receives this manager. Through the manager, the operator can reach getEntry, which returns
 * the entry RequestTracker holds for the current thread.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.okhttp.RequestTracker;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * 单连接管理器：连接由 SingleConnOperator 建立，记录 DNS、连接、发送各阶段时间
 */
@SuppressWarnings("deprecation")
final class SNSingleClientConnManager extends SingleClientConnManager {

    SNSingleClientConnManager(HttpParams params, SchemeRegistry schemeRegistry) {
        super(params, schemeRegistry);
    }

    /**
     * SingleClientConnManager calls this from its own constructor, so it must not rely on subclass
     * fields; this class declares none.
     */
    @Override
    protected ClientConnectionOperator createConnectionOperator(SchemeRegistry schemeRegistry) {
        return new SingleConnOperator(this, schemeRegistry);
    }

    /**
     * 当前线程正在采集的请求
     */
    HttpInformationEntry getEntry() {
        return RequestTracker.getCurrent().getEntry();
    }
}
