package com.mivaro.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.tools.StatisticsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.HashMap;
import java.util.Map;

import standin.ApmCollector;

/** Data made without a network waits in the send queue and goes out on the next resume with one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueueJobTest {

    @Test
    public void offlineDataIsQueuedAndSentOnTheNextResume() {
        ApmCollector collector = Apm.collector();
        Activity activity = Apm.startAndResume(collector);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        Map<String, String> values = new HashMap<>();
        values.put("order", "9");
        CloudytraceStatisticsProcessor.setCustomData("info", "offline", values, true);
        StatisticStore store = StatisticsService.getInstance().getDataStore();
        assertTrue(Apm.await(() -> store.hasRecords("sendQueuecus")));
        assertTrue(collector.uploadsTo("/customSDK.gif").isEmpty());

        network.setActiveNetworkInfo(online);
        CloudytraceStatisticsProcessor.onResume(activity);
        assertTrue(Apm.await(() -> !collector.uploadsTo("/customSDK.gif").isEmpty() && !store.hasRecords("sendQueuecus")));
        assertTrue(collector.uploadsTo("/customSDK.gif").get(0).field("custom_data").endsWith("|offline|order:9:S"));
        assertFalse(store.hasRecords("sendQueuecus"));
    }
}
