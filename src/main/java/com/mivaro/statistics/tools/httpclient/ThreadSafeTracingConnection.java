/*
 * Times the request-writing phase of an Apache HttpClient connection. The header write is wrapped
 * so the current thread's record gets a send start before it and a send end after it, and the
 * entity write is wrapped to stamp the send end again. Each send end is also copied to
 * firstPkgStart, marking when the wait for the first response bytes begins. The record is reached
 * through the operator's manager, so these calls must run on the thread that owns the request.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.impl.conn.DefaultClientConnection;

/**
 * ThreadSafeConnOperator 建立的连接：记录发送请求头、请求实体的时间
 */
final class ThreadSafeTracingConnection extends DefaultClientConnection{
    /**
     * Only used to reach manager.getEntry(); the connection holds no record of its own.
     */
    final ThreadSafeConnOperator connOperator;
    ThreadSafeTracingConnection(ThreadSafeConnOperator connOperator){
        super();
        this.connOperator = connOperator;
    }
    @Override
    public final void sendRequestEntity(HttpEntityEnclosingRequest request) throws HttpException, IOException
    {
        StatisticsLog.debugLog("--TSCC--发送请求实体----开始");
        super.sendRequestEntity(request);
        StatisticsLog.debugLog("--TSCC--发送请求实体----结束，向流写完数据 ");

        // For a request with a body, this overwrites the sendEnd set after the header, so the
        // final value marks when the entity write returned.
        connOperator.manager.getEntry().sendEnd = StatisticsUtil.nowMillis();
        connOperator.manager.getEntry().firstPkgStart = connOperator.manager.getEntry().sendEnd;
    }
    @Override
    public final void sendRequestHeader(HttpRequest request) throws HttpException, IOException
    {
        // SEND
        connOperator.manager.getEntry().sendStart = StatisticsUtil.nowMillis();
        StatisticsLog.debugLog("--TSCC--发送请求头----" + request.getRequestLine());

        // sendStart is taken before the header write, so the interval includes writing the request
        // line and headers.
        super.sendRequestHeader(request);

        // Set here too because a request without an entity never reaches sendRequestEntity; for a
        // GET, the send phase ends at this point.
        connOperator.manager.getEntry().sendEnd = StatisticsUtil.nowMillis();
        connOperator.manager.getEntry().firstPkgStart = connOperator.manager.getEntry().sendEnd;
    }

}
