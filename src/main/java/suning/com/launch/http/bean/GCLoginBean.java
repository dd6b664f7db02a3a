/*
 * Response bean for a login call, holding the user's profile fields plus a refresh token and
 * cipher text. Once the response fills it, formatUserBean copies the profile into a GCUserBean,
 * which GCSplashActivity passes to GCEngine.login after a successful silent login.
 */
package suning.com.launch.http.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.entrance.GCUserBean;

public class GCLoginBean extends GCBaseBean {

    private String phoneNum;
    private String type;
    private String nickname;
    private String logoUrl;
    private String gender;
    private String birthday;

    /**
     * Kept apart from the profile fields: formatUserBean leaves it out, and GCSplashActivity takes
     * the refresh token for silent login from the user service, not from this bean.
     */
    private String refreshToken;
    private String cipherText;


    /**
     * Builds a new GCUserBean from seven of the eight fields; refreshToken is not copied, so a
     * caller that needs it must read getRefreshToken separately. Null fields are copied across as
     * null.
     */
    public GCUserBean formatUserBean() {
        GCUserBean bean = new GCUserBean();
        bean.setPhoneNum(this.getPhoneNum());
        bean.setNickname(this.getNickname());
        bean.setType(this.getType());
        bean.setGender(this.getGender());
        bean.setBirthday(this.getBirthday());
        bean.setCipherText(this.getCipherText());
        bean.setLogoUrl(this.getLogoUrl());
        return bean;
    }


    public String getBirthday() {
        return birthday;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getGender() {
        return gender;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getType() {
        return type;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, including refreshToken, which
        // formatUserBean does not carry over.
        return "GCLoginBean{" +
                "phoneNum='" + phoneNum + '\'' +
                ", type='" + type + '\'' +
                ", nickname='" + nickname + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", cipherText='" + cipherText + '\'' +
                '}';
    }
}
