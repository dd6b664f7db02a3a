/*
 * Request object for the SCM configuration call; it declares no parameters of its own.
 */
package suning.com.launch.http.greeting;

import com.mivaro.goldcloud.http.action.base.GCHttpRequest;

public class GCScmGreeting extends GCHttpRequest{

    public GCScmGreeting() {
    }
}
