/*
 * Contract between ActionProcessor and its caller: the processor hands itself over through
 * setProcessor, runs the request through execute on a pool thread, and reports onStart, onError or
 * onSuccess.
 */
package suning.com.launch.http.listener;

import suning.com.launch.http.action.ActionProcessor;

public interface RequestListener<Request, Reply extends suning.com.launch.http.reply.Reply> {

    public void onStart(Request request);

    public void onProgress(Request request, int progress);

    public void onError(Request request, int code, Exception error);

    public void onSuccess(Request request, Reply reply);

    public void setProcessor(ActionProcessor processor);

    public Reply execute(Request request) throws Exception;

}
