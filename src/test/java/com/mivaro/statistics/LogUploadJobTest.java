package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mivaro.statistics.CloudytraceLogFileUploadListener.UploadLogFileResult;
import com.mivaro.statistics.tools.StatisticsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.ApmCollector;

/** A log directory is zipped with its package info and uploaded, the listener hears each step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadJobTest {

    @Test
    public void logDirectoryIsZippedUploadedAndRemoved() throws IOException {
        ApmCollector collector = Apm.collector();
        Activity activity = Apm.startAndResume(collector);
        File dir = new File(activity.getFilesDir(), "orderLogs");
        assertTrue(dir.mkdirs());
        try (FileWriter writer = new FileWriter(new File(dir, "order.log"))) {
            writer.write("order 9 paid\n");
        }
        List<Integer> results = new CopyOnWriteArrayList<>();
        assertTrue(StatisticsService.getInstance().uploadLogFile(dir.getAbsolutePath(), null, true, true, true, false,
                false, results::add));

        assertTrue(Apm.await(() -> results.contains(UploadLogFileResult.SUCCESS.getCode()) && !dir.exists()));
        assertEquals(UploadLogFileResult.ZIP_SUCCESS.getCode(), (int) results.get(0));
        ApmCollector.Upload upload = collector.uploadsTo("/uploadFiles.gif").get(0);
        assertEquals(Apm.APP_KEY, upload.header("snctAppKey"));
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.files.get("logFile")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        assertTrue(names.toString(), names.contains("order.log") && names.contains("packageInfo.json"));
    }
}
