/*
 * Parameters for a silent login that reuses a stored session: app key, user name and refresh
 * token, with no password.
 */
package suning.com.launch.http.greeting;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCSilenceLoginGreeting extends GCBaseGreeting {
    private String appKey;
    private String username;
    private String refreshToken;

    /**
     * Stores all three values exactly as given, with no check for null or empty strings.
     */
    public GCSilenceLoginGreeting(String appKey, String username, String refreshToken) {
        this.appKey = appKey;
        this.username = username;
        this.refreshToken = refreshToken;
    }


    public String getAppKey() {
        return appKey;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
