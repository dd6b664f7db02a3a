package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.statistics.tools.StatisticsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.ApmCollector;
import standin.StandInServer;

/** The woven call-site replacements record the requests they see, and the records reach the collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstrumentationJobTest {

    @Test
    public void urlConnectionAndOkHttp3CallsAreRecordedAndReported() throws Exception {
        ApmCollector collector = Apm.collector();
        Apm.startAndResume(collector);
        String server = StandInServer.start().url();

        HttpURLConnection connection = (HttpURLConnection) SNInstrumentation.openConnection(new URL(server + "/trace/url?x=1"));
        assertEquals(404, connection.getResponseCode());
        // The test client talks plain http only, so it needs no TLS set-up (which okhttp 3.2 can't find under Robolectric).
        OkHttpClient client = SNInstrumentation.newBuilder3()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT)).build();
        Response response = SNInstrumentation.newCall3(client, new Request.Builder().url(server + "/trace/ok3").build())
                .execute();
        assertEquals(404, response.code());
        response.body().string();
        StatisticsService.getInstance().flushData(1);

        assertTrue(Apm.await(() -> !collector.uploadsTo("/perfSDK.gif").isEmpty()));
        String httpData = collector.uploadsTo("/perfSDK.gif").get(0).field("http_data");
        assertTrue(httpData, httpData.contains(server + "/trace/url|") && httpData.contains(server + "/trace/ok3|"));
    }
}
