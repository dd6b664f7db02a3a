/*
 * Initialises GCConfigure once per process with the application context, an app key and an app
 * secret.
 */
package suning.com.launch;

import android.app.Application;

import com.mivaro.goldcloud.entrance.GCConfigure;

public class GCMyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GCConfigure.init(this,"YOUR_APP_KEY","YOUR_APP_SECRET");
    }
}
