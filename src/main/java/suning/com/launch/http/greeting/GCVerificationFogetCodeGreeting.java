/*
 * Parameters for checking an SMS code the user entered: the phone number, the code itself and a
 * delAfterVerify flag carried as a string.
 */
package suning.com.launch.http.greeting;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCVerificationFogetCodeGreeting extends GCBaseGreeting {

    private String phoneNum;
    private String delAfterVerify;
    private  String verifyCode;

    /**
     * The constructor takes phone, code, flag, which differs from the field order phoneNum,
     * delAfterVerify, verifyCode. All three are strings, so swapping the last two arguments
     * compiles without complaint.
     */
    public GCVerificationFogetCodeGreeting(String phoneNum, String verifyCode, String delAfterVerify){
        this.phoneNum = phoneNum;
        this.verifyCode = verifyCode;
        this.delAfterVerify = delAfterVerify;
    }

    public String getDelAfterVerify() {
        return delAfterVerify;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setDelAfterVerify(String delAfterVerify) {
        this.delAfterVerify = delAfterVerify;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String toString() {
        return "verification forget code {" +
                ", phoneNum='" + phoneNum + '\'' +
                ", delAfterVerify='" + delAfterVerify + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                '}';
    }
}
