/*
 * Uploads a single image file. The constructor wraps the one path in a one-element list so it can
 * reuse GCUploadFileGreeting, the same greeting UploadFileAction uses. process sends it with
 * OkHttpHelper.uploadFile to ApiUrls.uploadImageUrl and resolves the response into a
 * GCUploadImgReply.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.http.OkHttpHelper;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUploadFileGreeting;
import com.mivaro.goldcloud.http.action.response.GCUploadImgReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadImageAction extends BaseAction<GCUploadFileGreeting, GCHttpReply<GCUploadImgReply>> {
    public UploadImageAction(String paths) {
        // For example, "a.jpg" becomes the list ["a.jpg"]. ArrayList accepts null, so a null path
        // gives a one-element list holding null rather than an empty list.
        List<String> list = new ArrayList<String>();
        list.add(paths);
        mGreeting = new GCUploadFileGreeting(list);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPLOAD_IMAGE;
    }

    @Override
    public boolean isPost() {
        return false;
    }

    @Override
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public <T> GCHttpReply<GCUploadImgReply> process(T requestMethod) throws IOException {
        // Same flow as UploadFileAction except for the target address and the reply type.
        // requestMethod is ignored, and an IOException propagates to the caller.
        GCHttpReply<GCUploadImgReply> result = resolver(OkHttpHelper.uploadFile(getTo(), getGreetings()));
        return result;
    }

    @Override
    public String getTo() {
        return ApiUrls.uploadImageUrl();
    }
}
