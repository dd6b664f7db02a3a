/*
 * Adapts ActionProcessor callbacks to a CallbackHost. It registers with the host on construction
 * and runs the HTTP request itself in execute. On success it hands the parsed data to onDataLoaded
 * or shows the reply's error. Host lifecycle callbacks set three flags; isComplete suppresses the
 * UI work, while a set delegate still receives every event. Destroying the host cancels the
 * processor and unregisters this listener.
 */
package suning.com.launch.http.listener;

import suning.com.launch.http.action.ActionProcessor;
import suning.com.launch.http.action.HttpAction;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import suning.com.launch.http.reply.HttpReply;
import suning.com.launch.callback.CallbackHost;
import suning.com.launch.callback.ResultCallback;
import suning.com.launch.util.PasswordHasher;
import com.mivaro.goldcloud.utils.ToastUtils;

public class BaseRequestListener<Request extends HttpAction, Result> implements ResultCallback,
        RequestListener<Request, HttpReply> {

    private ActionProcessor processor;
    protected CallbackHost host;
    private boolean stopped;
    private boolean paused;
    private boolean destroyed;
    private RequestListener delegate;

    /**
     * A null host is allowed: nothing registers, and showError then shows no toast.
     */
    public BaseRequestListener(CallbackHost host) {
        super();
        if (host != null) {
            this.host = host;
            host.addCallback(this);
        }
    }

    protected void cancelProcessor() {
        if (processor != null) processor.cancel(true);
    }

    public void onDataLoaded(Result result, GCPageBean pageBean) {
        if (host != null) host.removeCallback(this);
    }

    @Override
    public void setProcessor(ActionProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onStart(HttpAction request) {
        onPrepare((Request) request);
        if (delegate != null) delegate.onStart(request);
    }

    public void onPrepare(Request request) {
    }

    @Override
    public void onProgress(HttpAction request, int progress) {
        if (delegate != null) delegate.onProgress(request, progress);
    }

    @Override
    public void onError(HttpAction request, int code, Exception error) {
        // The code becomes the errno string, so 102 turns into "102". Only the exception's
        // localized message is shown.
        if (!isComplete()) showError((Request) request, String.valueOf(code), error.getLocalizedMessage());
        if (delegate != null) delegate.onError(request, code, error);
    }

    public void showError(Request request, String errno, String error) {
        if (host != null) {
            if (PasswordHasher.isNotEmpty(error)) ToastUtils.show(host.getContext(), error);
            host.removeCallback(this);
        }
    }

    @Override
    public void onSuccess(HttpAction request, HttpReply reply) {
        // A reply reporting isSuccess goes to onDataLoaded with its data cast to Result and its
        // page info. Any other reply shows its own code and msg.
        if (!isComplete()) {
            if (reply.isSuccess())
                onDataLoaded((Result) reply.getData(), reply.getPageInfo());
            else
                showError((Request) request, reply.getCode(), reply.getMsg());
        }
        if (delegate != null) delegate.onSuccess(request, reply);
    }

    @Override
    public HttpReply execute(HttpAction request) throws Exception {
        // Called by ActionProcessor on a pool thread, so the blocking request runs off the
        // caller's thread.
        return request.request(null);
    }

    /**
     * True only after stop, pause and destroy have all been seen without a later start or resume;
     * nothing resets destroyed.
     */
    public boolean isComplete() {
        return stopped && paused && destroyed;
    }

    @Override
    public void onHostStop(Object task) {
        stopped = true;
    }

    @Override
    public void onHostStart(Object task) {
        stopped = false;
    }

    @Override
    public void onHostResume(Object task) {
        paused = false;
    }

    @Override
    public void onHostDestroy(Object task) {
        // Cancelling first leads ActionProcessor to deliver an empty-result error later.
        cancelProcessor();
        destroyed = true;
        if (host != null) host.removeCallback(this);
    }

    @Override
    public void onHostPause(Object task) {
        paused = true;
    }
}
