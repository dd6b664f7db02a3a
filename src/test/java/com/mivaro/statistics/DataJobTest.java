package com.mivaro.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.statistics.tools.StatisticsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import standin.ApmCollector;

/** Custom data goes to the collector with the user and location the app set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataJobTest {

    @Test
    public void urgentCustomDataIsSentWithUserAndLocation() {
        ApmCollector collector = Apm.collector();
        Apm.startAndResume(collector);
        StatisticsService.getInstance().setUserInfo("buyer-7", "2", "0");
        StatisticsService.getInstance().setLocation("中国", "中山路", "浙江", "杭州", "120.1", "30.2");
        Map<String, String> values = new HashMap<>();
        values.put("cart", "3");
        CloudytraceStatisticsProcessor.setCustomData("info", "checkout", values, true);

        assertTrue(Apm.await(() -> !collector.uploadsTo("/customSDK.gif").isEmpty()));
        ApmCollector.Upload upload = collector.uploadsTo("/customSDK.gif").get(0);
        assertTrue(upload.field("custom_data"), upload.field("custom_data").endsWith("|info||checkout|cart:3:S"));
        String sysData = upload.field("sys_data");
        assertTrue(sysData, sysData.contains("|浙江|杭州|") && sysData.contains("|buyer-7|"));
        assertTrue(sysData, sysData.contains("|120.1|中国|30.2|中山路|"));
    }
}
