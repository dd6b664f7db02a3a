/*
 * Request object for the SCM configuration call; it declares no parameters of its own.
 */
package suning.com.launch.http.greeting;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCScmGreeting extends GCBaseGreeting{

    public GCScmGreeting() {
    }
}
