package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mivaro.statistics.tools.StatisticsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ApmCollector;

/** The SDK starts with GCConfigure's configuration and takes its settings from the collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartJobTest {

    @Test
    public void startSendsTheDeviceAndTakesTheServerSettings() {
        ApmCollector collector = Apm.collector();
        collector.settings.put("customratio", 40);
        List<String> rules = new CopyOnWriteArrayList<>();
        Apm.start((type, actionId, isCustom, isRealtime) -> rules.add(type + " " + actionId + " " + isCustom));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudytraceStatisticsProcessor.onResume(activity);

        assertTrue(Apm.await(() -> !rules.isEmpty()));
        String sysData = collector.uploadsTo("/httpSampling.gif").get(0).field("sys_data");
        assertTrue(sysData, sysData.startsWith(Apm.APP_KEY + "|") && sysData.contains("|11000|"));
        assertEquals(40, StatisticsService.getInstance().getSettings().getCustomSamplingRate());
        assertTrue(rules.toString(), rules.contains(CloudytraceListener.CloudytraceListenerResult.SUCCESS.getCode() + " all true"));
        assertEquals("1", StatisticsService.getInstance().getServerUrl());
    }
}
