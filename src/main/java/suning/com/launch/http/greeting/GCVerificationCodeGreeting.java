/*
 * Parameters for requesting an SMS verification code: the target phone number, the smsScene value
 * and a token, all set together in the constructor.
 */
package suning.com.launch.http.greeting;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCVerificationCodeGreeting extends GCBaseGreeting {
    private String phoneNum;
    private String smsScene;
    private String token;

    /**
     * Arguments are stored without any check on null or format, so the phone number is kept
     * exactly as passed.
     */
    public GCVerificationCodeGreeting(String phoneNum, String smsScene, String token) {
        this.phoneNum = phoneNum;
        this.smsScene = smsScene;
        this.token = token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSmsScene() {
        return smsScene;
    }

    public String getToken() {
        return token;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSmsScene(String smsScene) {
        this.smsScene = smsScene;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
