package com.mivaro.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApmCollector;
import standin.StandInServer;

/** Starts the statistics SDK as GCConfigure.init does, against the stand-in collector, and waits for its work. */
public final class Apm {

    public static final String APP_KEY = "APM_TEST_KEY";

    private Apm() {
    }

    /**
     * The stand-in collector, with its default settings and no uploads yet. The SDK's DNS diagnosis (dnsjava) is
     * pointed at the stand-in's address too, where no DNS server answers.
     */
    public static ApmCollector collector() {
        ApmCollector collector = ApmCollector.get();
        collector.resetSettings();
        collector.failing.clear();
        collector.uploads.clear();
        System.setProperty("dns.server", StandInServer.start().url().substring("http://".length()));
        // the FPS monitor asks for every frame: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        return collector;
    }

    /** GCConfigure.init's chain, with the given listener. */
    public static Context start(CloudytraceListener listener) {
        Context context = RuntimeEnvironment.getApplication();
        CloudytraceStatisticsProcessor.setAppKey(APP_KEY)
                .setChannel("11000")
                .setUrlsitOrprd(1)
                .enableDebug(true)
                .enableLocation(true)
                .enableCrash(true)
                .enableNativeCrash(true)
                .setStatisticsListener(listener)
                .start(context);
        return context;
    }

    /** Starts, resumes an activity as GCConfigure's lifecycle callbacks do, and waits for the server's settings. */
    public static Activity startAndResume(ApmCollector collector) {
        start(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudytraceStatisticsProcessor.onResume(activity);
        await(() -> !collector.uploadsTo("/httpSampling.gif").isEmpty()
                && !TextUtils.isEmpty(StatisticsService.getInstance().getDataStore().getString("setting", "")));
        return activity;
    }

    /** Runs the main looper, its clock 100 ms on each 20 ms, until the condition holds (at most 10 s). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
