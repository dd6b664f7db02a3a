/*
 * Carries a phone number and an app key for a phone-number request. Both are set in the
 * constructor and can be replaced through setters.
 */
package suning.com.launch.http.greeting;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCVerificationPhoneGreeting extends GCBaseGreeting {
    private String phoneNum;
    private String appKey;

    /**
     * No validation happens here: both values are kept exactly as passed, including null.
     */
    public GCVerificationPhoneGreeting(String phoneNum, String appKey) {
        this.phoneNum = phoneNum;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "GCVerificationPhoneGreeting{" +
                "phoneNum='" + phoneNum + '\'' +
                ", appKey='" + appKey + '\'' +
                '}';
    }

}
