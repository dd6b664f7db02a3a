/*
 * Adds a loading indicator to BaseRequestListener. The indicator is shown when the request starts
 * and hidden when data arrive, an error is shown or the request is cancelled. A custom
 * LoadingListener, when set, replaces the built-in dialog, which exists only when a host was
 * given. Cancelling the dialog cancels the processor, and that later comes back as the code 101
 * error.
 */
package suning.com.launch.http.listener;

import android.content.DialogInterface;

import suning.com.launch.http.action.HttpAction;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import suning.com.launch.callback.CallbackHost;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.ui.widget.dialog.LoadingDialog;
import suning.com.launch.widget.LoadingListener;

public class DialogRequestListener<Request extends HttpAction, Result> extends BaseRequestListener<Request,
        Result> implements DialogInterface.OnCancelListener {

    private LoadingDialog progressDialog;

    private LoadingListener customLoader;

    public DialogRequestListener(CallbackHost host) {
        super(host);
        if (host != null) {
            progressDialog = DialogUtils.createDialog(host.getContext(), false);
            // Registers this listener so a cancel of the dialog reaches onCancel.
            progressDialog.setOnCancelListener(this);
        }
    }

    @Override
    protected void cancelProcessor() {
        hideLoading();
        super.cancelProcessor();
    }

    @Override
    public void onDataLoaded(Result data, GCPageBean pageBean) {
        super.onDataLoaded(data, pageBean);
        hideLoading();
    }

    @Override
    public void showError(Request request, String errno, String error) {
        super.showError(request, errno, error);
        hideLoading();
    }

    public void hideLoading() {
        if (customLoader == null) {
            if (progressDialog != null) progressDialog.dismiss();
        } else {
            customLoader.onDismiss();
        }
    }

    @Override
    public void onPrepare(Request request) {
        super.onPrepare(request);
        showLoading();
    }

    public void showLoading() {
        if (customLoader == null) {
            if (progressDialog != null) {
                // Skipped once the listener is complete, so a request started after the host went
                // away opens no dialog.
                if (!isComplete()) progressDialog.show();
            }
        } else {
            customLoader.onShow();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Calls the base version to skip hideLoading, since Android has already dismissed a
        // cancelled dialog.
        super.cancelProcessor();
    }
}
