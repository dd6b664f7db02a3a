package com.mivaro.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.statistics.beans.CustomEntry;
import com.mivaro.statistics.tools.netcheck.NetCheckManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApmCollector;
import standin.StandInServer;

/** A diagnosis asked for on demand (DNS, traceroute, ping) is reported as custom data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetCheckJobTest {

    @Test
    public void onDemandDiagnosisIsReportedAsCustomData() {
        ApmCollector collector = Apm.collector();
        Apm.startAndResume(collector);
        String url = StandInServer.start().url() + "/mall";
        assertTrue(NetCheckManager.getInstance().addTask(new CustomEntry("diagnosis", url)));

        assertTrue(Apm.await(() -> !collector.uploadsTo("/customSDK.gif").isEmpty()));
        String custom = collector.uploadsTo("/customSDK.gif").get(0).field("custom_data");
        assertTrue(custom, custom.contains("|info||diagnosis|") && custom.contains("url:" + url + ":S")
                && custom.contains("dns:") && custom.contains("ping:") && custom.contains("tracert:"));
    }
}
