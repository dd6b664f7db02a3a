/*
 * Checks two retry paths of the statistics uploads under Robolectric. In the first, a queued
 * custom-data line is sent while the collector fails its endpoint and must stay queued; the same
 * sender is run again once failures are cleared, and the line must leave the queue and arrive
 * intact. In the second, a log file is written into a fresh directory and an upload is requested:
 * a zip result must be reported with nothing sent yet, then advancing the main looper by sixty
 * seconds must bring an upload while the directory remains.
 */
package com.mivaro.statistics.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.mivaro.statistics.Apm;
import com.mivaro.statistics.CloudytraceLogFileUploadListener.UploadLogFileResult;
import com.mivaro.statistics.queue.CustomDataSender;
import com.mivaro.statistics.upload.ReportUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ApmCollector;

/** The retries the uploads rest on: a failed send stays queued for the next round, a log still written goes later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryRulesTest {

    @Test
    public void aFailedSendStaysQueuedUntilASendSucceeds() {
        ApmCollector collector = Apm.collector();
        Activity activity = Apm.startAndResume(collector);
        StatisticsService service = StatisticsService.getInstance();
        // The record is saved under the same queue name the assertions below check with
        // hasRecords.
        service.saveDataToFile("|info||queued|1", "sendQueuecus");
        // The sender reads the service's own data store, so it drains the queue filled just above.
        CustomDataSender sender = new CustomDataSender(service.getDataStore(), "1", ReportUploader.getInstance(activity));
        collector.failing.add("/customSDK.gif");
        // run is invoked directly on the test thread, so the assertion right after sees the
        // outcome of this round.
        sender.run();
        // The failed send left the record in the queue.
        assertTrue(service.getDataStore().hasRecords("sendQueuecus"));

        collector.failing.clear();
        // The retry is simply another run of the same sender over the same queue.
        sender.run();
        assertFalse(service.getDataStore().hasRecords("sendQueuecus"));
        // The payload reaches the collector unchanged, in the custom_data field of the first
        // upload to that path.
        assertTrue(collector.uploadsTo("/customSDK.gif").get(0).field("custom_data").equals("|info||queued|1"));
    }

    @Test
    public void aLogStillBeingWrittenIsUploadedByTheRetrySchedule() throws IOException {
        ApmCollector collector = Apm.collector();
        Activity activity = Apm.startAndResume(collector);
        File dir = new File(activity.getFilesDir(), "liveLogs");
        // mkdirs returns true only when it creates the directory, so this also proves no earlier
        // directory of that name is reused.
        assertTrue(dir.mkdirs());
        try (FileWriter writer = new FileWriter(new File(dir, "live.log"))) {
            writer.write("still writing\n");
        }
        // A copy-on-write list, so the callback can add from whatever thread reports results while
        // the await lambda reads it.
        List<Integer> results = new CopyOnWriteArrayList<>();
        StatisticsService.getInstance().uploadLogFile(dir.getAbsolutePath(), null, true, true, false, true, false,
                results::add);
        assertTrue(Apm.await(() -> results.contains(UploadLogFileResult.ZIP_SUCCESS.getCode())));
        // The zip was reported, yet nothing has been uploaded at this point.
        assertTrue(collector.uploadsTo("/uploadFiles.gif").isEmpty());

        // Advances the paused main looper's clock by sixty seconds, running the tasks posted with
        // delays up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(Apm.await(() -> !collector.uploadsTo("/uploadFiles.gif").isEmpty()));
        // The directory is still there after the delayed upload.
        assertTrue(dir.exists());
    }
}
