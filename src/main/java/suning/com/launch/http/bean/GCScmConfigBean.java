/*
 * Response bean for the SCM configuration request; GCSplashActivity stores privacySwitchOpen as
 * true only when privacyProtocol equals "1".
 */
package suning.com.launch.http.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCScmConfigBean extends GCBaseBean{

    private String privacyProtocol;

    public String getPrivacyProtocol() {
        return privacyProtocol;
    }

    public void setPrivacyProtocol(String privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }

    @Override
    public String toString() {
        return "GCScmConfigBean{" +
                "privacyProtocol='" + privacyProtocol + '\'' +
                '}';
    }
}
