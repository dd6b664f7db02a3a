/*
 * Follows a request from an action through the HTTP helper to the server and back, through
 * GCActionProcessor to a listener that records what it gets. Heard captures data, page info, error
 * code and message, any posting-failure code and the callback thread; tests poll its `done` flag.
 * The tests cover a paged router call that must come back on the main thread, a business failure,
 * a GET sent to a full URL, and an empty body that becomes a posting failure. assertSigned
 * recomputes each call's signature from its recorded parameters.
 */
package com.mivaro.goldcloud.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mivaro.goldcloud.MallTestCase;
import com.mivaro.goldcloud.bean.GCIpLocationBean;
import com.mivaro.goldcloud.bean.GCLoginBean;
import com.mivaro.goldcloud.bean.GCProductListBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.http.action.GetLocationAction;
import com.mivaro.goldcloud.http.action.LoginAction;
import com.mivaro.goldcloud.http.action.SearchItemListAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import standin.AccountEndpoints;
import standin.StandInServer;

/** A request goes BaseAction -> OkHttpHelper -> the server and back through GCActionProcessor. */
public class HttpSpineTest extends MallTestCase {

    /** What reaches an ActionRequester, and on which thread. */
    public static class Heard<A extends BaseAction, R> extends ActionRequester<A, R> {
        /**
         * Volatile, so the callback's write is seen by the polling check.
         */
        public volatile boolean done;
        public R data;
        public GCPageBean page;
        public String code;
        public String msg;
        /**
         * Stays null unless the request failed in transport or parsing.
         */
        public Integer postingFailed;
        public Thread thread;

        @Override
        public void onSuccess(R result, GCPageBean pageInfo) {
            super.onSuccess(result, pageInfo);
            data = result;
            page = pageInfo;
            // Recorded so tests can check replies are delivered on the main looper's thread.
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onFailure(A request, String errorCode, String errorMsg) {
            super.onFailure(request, errorCode, errorMsg);
            code = errorCode;
            msg = errorMsg;
            thread = Thread.currentThread();
            done = true;
        }

        /**
         * The code is stored before the super call, which goes on to onFailure: the empty-body
         * test finds both this code and `done` set.
         */
        @Override
        public void onPostingFailed(A request, int errorCode, Exception exception) {
            postingFailed = errorCode;
            super.onPostingFailed(request, errorCode, exception);
        }
    }

    /** A full-URL GET to a path where the server answers 200 with no body. */
    static class EmptyReplyAction extends BaseAction<GCBaseGreeting, GCHttpReply<Object>> {
        /**
         * An empty greeting: the request carries only the common signed parameters.
         */
        EmptyReplyAction() {
            mGreeting = new GCBaseGreeting();
        }

        @Override
        public GCWebAction getTag() {
            // Reuses an existing tag; what this action checks is the full URL in getTo.
            return GCWebAction.GET_LOCATION;
        }

        @Override
        public boolean isPost() {
            return false;
        }

        @Override
        public String getTo() {
            return ApiUrls.getBaseUrl() + "/empty.do";
        }
    }

    /** The call's sign is the README's: MD5 of secret + sorted name/value pairs + secret. */
    static void assertSigned(StandInServer.Call call) {
        // Works on a copy, so removing the sign leaves the recorded call unchanged; the sign is
        // recomputed over every other parameter, appKey and timestamp included.
        Map<String, String> params = new HashMap<>(call.params);
        String sign = params.remove("sign");
        assertEquals(AccountEndpoints.sign(params, "YOUR_APP_SECRET"), sign);
        assertEquals("YOUR_APP_KEY", params.get("appKey"));
        assertTrue(Long.parseLong(params.get("timestamp")) > 0);
    }

    @Test
    public void openApiPageComesBackWithItsDataAndPageInfoOnTheMainThread() {
        Heard<SearchItemListAction, GCProductListBean> heard = new Heard<>();
        // Asks for page 2 with a page size of 2.
        GCActionProcessor.process(new SearchItemListAction("", 2, 2, "1", null, null), heard);
        assertTrue(await(() -> heard.done));

        assertNull(heard.code);
        assertSame(Looper.getMainLooper().getThread(), heard.thread);
        int total = store.listed().size();
        assertEquals(2, heard.data.getPageData().size());
        assertEquals(2, heard.data.getPageNum());
        assertEquals(total, heard.page.getTotal());
        // The page count rounds up: with 5 listed products, (5 + 1) / 2 = 3 pages.
        assertEquals((total + 1) / 2, heard.page.getPageCount());
        assertEquals(2, heard.page.getStart());

        StandInServer.Call call = server.callsTo("product.query.byPage").get(0);
        // Open-API calls all go to the router path, picked out by method name and version
        // parameters.
        assertEquals(StandInServer.ROUTER, call.path);
        assertEquals("POST", call.httpMethod);
        assertEquals("V2_0", call.param("v"));
        assertEquals("2", call.param("pageNum"));
        assertEquals("1", call.param("orderField"));
        // A null minimum price leaves the parameter out altogether instead of sending it empty.
        assertFalse(call.params.containsKey("minPrice"));
        assertSigned(call);
    }

    @Test
    public void failureCodeReachesOnFailureAndFullUrlsGoAsTheyAre() {
        Heard<LoginAction, GCLoginBean> heard = new Heard<>();
        GCActionProcessor.process(new LoginAction("YOUR_APP_ID", "buyer01", AccountEndpoints.md5("wrong"), null,
                "slider"), heard);
        assertTrue(await(() -> heard.done));

        // A wrong password reaches onFailure with the loginError code, not the posting-failure
        // path.
        assertEquals(GCHttpReply.ResultErrorCode.loginError.name(), heard.code);
        assertTrue(heard.msg.length() > 0);
        assertNull(heard.postingFailed);
        StandInServer.Call call = server.callsTo("/login.do").get(0);
        assertEquals("POST", call.httpMethod);
        assertEquals("buyer01", call.param("username"));
        // A full-URL action sends no router method name, and a null phone code is left out.
        assertFalse(call.params.containsKey("method"));
        assertFalse(call.params.containsKey("phoneCode"));
        assertSigned(call);

        Heard<GetLocationAction, GCIpLocationBean> located = new Heard<>();
        // execute sends the GET as well; the parameters travel in the query, so the body is empty
        // but still signed.
        GCActionProcessor.execute(new GetLocationAction(), located);
        assertTrue(await(() -> located.done));
        assertTrue(located.data.getCityName().length() > 0);
        StandInServer.Call get = server.callsTo("/app/ip.do").get(0);
        assertEquals("GET", get.httpMethod);
        assertEquals(0, get.body.length);
        assertSigned(get);
    }

    @Test
    public void emptyBodyReachesOnPostingFailed() {
        // The server answers 200 with an empty body for this path.
        server.path("/empty.do", call -> call.send(200, "application/json", new byte[0]));
        Heard<EmptyReplyAction, Object> heard = new Heard<>();
        GCActionProcessor.process(new EmptyReplyAction(), heard);
        assertTrue(await(() -> heard.done));

        // An empty body becomes QUERY_ERROR through onPostingFailed, and onFailure gets the same
        // number as a string code.
        assertEquals(Integer.valueOf(GCIOException.QUERY_ERROR), heard.postingFailed);
        assertEquals(String.valueOf(GCIOException.QUERY_ERROR), heard.code);
        // The request is made once and not retried.
        assertEquals(1, server.callsTo("/empty.do").size());
    }
}
