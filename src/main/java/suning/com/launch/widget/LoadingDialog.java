/*
 * A Dialog styled with GCLoadingDialogStyle whose content, the gc_dialog_loading layout, is set in
 * onCreate.
 */
package suning.com.launch.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mivaro.goldcloud.bureaus.R;

public class LoadingDialog extends Dialog {
    /**
     * Runnable that calls show() on this dialog whenever it is run.
     */
    Runnable showTask = new Runnable() {

        @Override
        public void run() {
            LoadingDialog.this.show();
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.GCLoadingDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gc_dialog_loading);
    }
}
