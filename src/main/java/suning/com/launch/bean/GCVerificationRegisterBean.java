/*
 * Response bean for a registration check that carries two alternative answer fields, isRegist and
 * result, and lets getRealResult choose which one callers read.
 */
package suning.com.launch.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.GCAppUtils;

public class GCVerificationRegisterBean extends GCBaseBean {

    private String isRegist;
    private String result;

    public String getIsRegist() {
        return isRegist;
    }

    /**
     * Returns result when GCAppUtils.useResultField() is true and isRegist otherwise; the field
     * not chosen is ignored even if it is set.
     */
    public String getRealResult(){
        if (GCAppUtils.useResultField()){
            return result;
        }else {
            return isRegist;
        }
    }

    public String getResult() {
        return result;
    }

    public void setIsRegist(String isRegist) {
        this.isRegist = isRegist;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
