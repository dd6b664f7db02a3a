/*
 * Checks the sampling settings that decide what the statistics collect, applied as a JSON settings
 * string. BASE holds the fields every case shares, and apply wraps it together with the fields a
 * case varies in braces and asserts that applySettings accepts the result. One case shows sampling
 * mode 2 keeping only HTTP records whose URL matches the white list, and mode 0 dropping even a
 * matching one. The other shows customratio 0 dropping a custom record and 100 keeping it. After
 * each test the settings return to full collection, so later tests in the same process start
 * collecting.
 */
package com.mivaro.statistics.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.statistics.Apm;
import com.mivaro.statistics.beans.HttpInformationEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sampling rules the collection rests on: the white-list mode for HTTP records and the custom-data rate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SamplingRulesTest {

    /**
     * Ends with a comma and has no braces, so apply can append the remaining fields directly.
     */
    private static final String BASE = "\"ip\":\"127.0.0.1\",\"noresratio\":100,\"resratio\":100,\"webviewRatio\":0,"
            + "\"uploadInWifi\":0,\"webviewLatency\":0,\"httpLatency\":0,\"netCheck\":0,\"httpErrorSamp\":0,";

    private static void apply(String settings) {
        // The assertion stops a test at once if a settings string is rejected.
        assertTrue(StatisticsService.getInstance().getSettings().applySettings("{" + BASE + settings + "}", true));
    }

    private static HttpInformationEntry entry(String url) {
        // Only the URL and a 200 status are set; the white list decides by URL.
        HttpInformationEntry entry = new HttpInformationEntry();
        entry.setRequestHostUrl(url);
        entry.setStatusCode("200");
        return entry;
    }

    @After
    public void collectEverythingAgain() {
        // Runs after every test, including failed ones, so no test leaves the white-list mode or a
        // zero rate behind.
        apply("\"sampling\":1,\"customratio\":100,\"whiteUrls\":[]");
    }

    @Test
    public void whiteListModeKeepsOnlyListedUrls() {
        Apm.collector();
        Apm.start(null);
        apply("\"sampling\":2,\"customratio\":100,\"whiteUrls\":[{\"urlRegex\":\".*/order/.*\",\"ratio\":100}]");
        // The list is static, so it is emptied before counting.
        SNInstrumentation.mHttpInfoList.clear();
        SNInstrumentation.SyncHttpList(entry("http://mall.example/order/list.do"));
        SNInstrumentation.SyncHttpList(entry("http://mall.example/cart/list.do"));
        assertEquals(1, SNInstrumentation.mHttpInfoList.size());
        assertEquals("http://mall.example/order/list.do", SNInstrumentation.mHttpInfoList.get(0).getRequestHostUrl());

        apply("\"sampling\":0,\"customratio\":100,\"whiteUrls\":[{\"urlRegex\":\".*/order/.*\",\"ratio\":100}]");
        SNInstrumentation.SyncHttpList(entry("http://mall.example/order/pay.do"));
        // Still one entry: with sampling 0 the matching /order/pay.do URL was not added.
        assertEquals(1, SNInstrumentation.mHttpInfoList.size());
        // Emptied again so the static list carries nothing into other tests.
        SNInstrumentation.mHttpInfoList.clear();
    }

    @Test
    public void customDataFollowsItsSamplingRate() {
        Apm.collector();
        Apm.start(null);
        StatisticsService service = StatisticsService.getInstance();
        // Called once and its result ignored, so the later comparisons only see what this test
        // records.
        service.collectCustomData();
        apply("\"sampling\":1,\"customratio\":0");
        service.recordCustomData("info", null, "dropped", "1", false);
        // With customratio 0 the record was not kept, so the collection is empty.
        assertEquals("", service.collectCustomData());
        apply("\"sampling\":1,\"customratio\":100");
        service.recordCustomData("info", null, "kept", "1", false);
        // The fields are joined with '|' after a leading one: info, then an empty field for the
        // null argument, then kept and 1.
        assertEquals("|info||kept|1", service.collectCustomData());
    }
}
