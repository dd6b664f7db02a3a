/*
 * Describes the SCM configuration query: an empty GCScmGreeting created in the constructor, sent
 * as a POST tagged SCM_CONFIG to the URL from ServerUrls.getScmConfigAction. Unlike silent login
 * it is flagged as an open interface, and its reply carries a GCScmConfigBean.
 */
package suning.com.launch.http.action;

import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.api.GCWebAction;

import suning.com.launch.api.ServerUrls;
import suning.com.launch.http.bean.GCScmConfigBean;
import suning.com.launch.http.greeting.GCScmGreeting;

/**
 * 查询SCM配置：启动页据其privacyProtocol保存隐私协议开关（开放接口，无请求参数）
 */
public class ScmConfigAction extends BaseAction<GCScmGreeting, GCHttpReply<GCScmConfigBean>> {

    public ScmConfigAction() {
        mGreeting = new GCScmGreeting();
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.SCM_CONFIG;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public String getTo() {
        return ServerUrls.getScmConfigAction();
    }
}
