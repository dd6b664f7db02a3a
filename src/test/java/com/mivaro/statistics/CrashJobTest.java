package com.mivaro.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.mivaro.statistics.funtion.NativeCrashHandler;
import com.mivaro.statistics.tools.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import standin.ApmCollector;

/** An uncaught exception and a native crash file reach the collector as crash data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashJobTest {

    private static String decoded(String crashData, int field) {
        // split takes a regex, so the pipe is escaped; field 1, read by both tests, holds the
        // crash text.
        return new String(Base64.decode(crashData.split("\\|")[field], Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void uncaughtExceptionIsRecordedAndSent() {
        ApmCollector collector = Apm.collector();
        Apm.startAndResume(collector);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof CrashHandler);
        // The handler is called directly with the exception rather than by throwing it.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("cart is gone"));

        assertTrue(Apm.await(() -> !collector.uploadsTo("/crashSDK.gif").isEmpty()));
        String crash = collector.uploadsTo("/crashSDK.gif").get(0).field("crash_data");
        assertTrue(decoded(crash, 1), decoded(crash, 1).contains("IllegalStateException: cart is gone"));
    }

    @Test
    public void nativeCrashFileIsSentOnResume() throws IOException {
        ApmCollector collector = Apm.collector();
        Activity activity = Apm.startAndResume(collector);
        // The folder and file are written after startup, so only the later resume can find the
        // file.
        File dir = new File(NativeCrashHandler.getNativeDirectoryName(activity));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File dump = new File(dir, "crash.txt");
        try (FileWriter writer = new FileWriter(dump)) {
            writer.write("signal 11 (SIGSEGV)");
        }
        CloudytraceStatisticsProcessor.onResume(activity);

        // Waits both for the upload and for the dump file's removal.
        assertTrue(Apm.await(() -> !collector.uploadsTo("/crashSDK.gif").isEmpty() && !dump.exists()));
        String crash = collector.uploadsTo("/crashSDK.gif").get(0).field("crash_data");
        assertTrue(crash, decoded(crash, 1).equals("signal 11 (SIGSEGV)"));
    }
}
