/*
 * Uploads a list of local files. process is overridden to send the greeting through
 * OkHttpHelper.uploadFile to ApiUrls.commentUpdateUrl and then pass the response through resolver,
 * producing a reply whose data is a String.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.OkHttpHelper;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUploadFileGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.io.IOException;
import java.util.List;

public class UploadFileAction extends BaseAction<GCUploadFileGreeting, GCHttpReply<String>> {

    public UploadFileAction(List<String> filePaths) {
        mGreeting = new GCUploadFileGreeting(filePaths);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPLOAD_FILE;
    }

    @Override
    public boolean isPost() {
        // Returns false, and the upload in process calls OkHttpHelper.uploadFile directly.
        return false;
    }

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public <T> GCHttpReply<String> process(T requestMethod) throws IOException {
        // The requestMethod argument is not used. An IOException from the upload leaves this
        // method rather than being turned into a failed reply here.
        GCHttpReply<String> result = resolver(OkHttpHelper.uploadFile(getTo(), getGreetings()));
        return result;
    }

    @Override
    public String getTo() {
        return ApiUrls.commentUpdateUrl();
    }
}
