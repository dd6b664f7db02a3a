package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.mivaro.statistics.tools.StatisticsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.ApmCollector;

/** GCConfigure's lifecycle callbacks track the page, and going to the background ends the session with a report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageSessionJobTest {

    @Test
    public void resumeTracksThePageAndPauseInTheBackgroundReportsTheSession() {
        ApmCollector collector = Apm.collector();
        Activity activity = Apm.startAndResume(collector);
        assertEquals(Activity.class.getCanonicalName(),
                StatisticsService.getInstance().getDataStore().getString("pageUrl", ""));

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        CloudytraceStatisticsProcessor.onPause(activity);

        assertTrue(Apm.await(() -> !collector.uploadsTo("/perfSDK.gif").isEmpty()));
        ApmCollector.Upload perf = collector.uploadsTo("/perfSDK.gif").get(0);
        assertNotNull(perf.field("run_data"));
        assertEquals("|", perf.field("time_data"));
    }
}
