package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's store is shared through StatisticContentProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderJobTest {

    @Test
    public void theStartedSdkKeepsItsKeyInTheProvider() {
        Apm.collector();
        Context context = Apm.start(null);
        Uri keyValue = Uri.parse("content://" + context.getPackageName() + ".cloudytrace.StatisticContentProvider/key_value");
        String[] appKey = {null};
        assertTrue(Apm.await(() -> {
            try (Cursor cursor = context.getContentResolver().query(keyValue, new String[]{"value"}, "key=?",
                    new String[]{"appKey"}, null)) {
                appKey[0] = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            }
            return appKey[0] != null;
        }));
        assertEquals(Apm.APP_KEY, appKey[0]);
    }
}
