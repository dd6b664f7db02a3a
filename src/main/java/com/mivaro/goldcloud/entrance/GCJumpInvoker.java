/*
 * Wraps an Intent and a request code as a deferred activity launch that can travel through a
 * Parcel. Later it starts the target from a given activity, either at once or after a login
 * through GCEngine succeeds. The request code decides between a plain start and a start for
 * result.
 */
package com.mivaro.goldcloud.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.LoginAction;

public class GCJumpInvoker implements Parcelable {

    private Intent intent;
    /**
     * Zero means no result is expected; the one-argument constructor leaves it at zero.
     */
    private int requestCode;

    public GCJumpInvoker(Intent intent) {
        this.intent = intent;
    }

    public GCJumpInvoker(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    protected GCJumpInvoker(Parcel in) {
        // Fields are read in the order writeToParcel writes them, intent then requestCode;
        // changing one side without the other breaks unparcelling.
        intent = in.readParcelable(Intent.class.getClassLoader());
        requestCode = in.readInt();
    }

    public static final Creator<GCJumpInvoker> CREATOR = new Creator<GCJumpInvoker>() {
        @Override
        public GCJumpInvoker createFromParcel(Parcel in) {
            return new GCJumpInvoker(in);
        }

        @Override
        public GCJumpInvoker[] newArray(int size) {
            return new GCJumpInvoker[size];
        }
    };

    public void invoke(Activity activity) {
        // Because zero selects startActivity, a caller cannot ask for a result with request code
        // 0.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }

    }


    public void invoke(final Activity activity, final GCUserBean userBean, final GCLoginListener loginListener) {
        if (userBean != null) {
            // The jump happens only in onSuccess, after the listener's loginSuccess; on failure
            // the listener gets the server message and nothing is launched.
            GCEngine.getInstance().login(userBean, new DialogHttpCallback<LoginAction, Integer>(null) {
                @Override
                public void onFailure(LoginAction action, String resultCode, String msg) {
                    super.onFailure(action, resultCode, msg);
                    if (loginListener != null) {
                        loginListener.loginFailed(msg);
                    }
                }

                @Override
                public void onSuccess(Integer data, GCPageBean pageInfo) {
                    super.onSuccess(data, pageInfo);
                    if (loginListener != null) {
                        loginListener.loginSuccess();
                    }
                    GCJumpInvoker.this.invoke(activity);
                }

            });
        } else {
            // A null user fails at once with the message "User is null" and sends no login
            // request.
            if (loginListener != null) {
                loginListener.loginFailed("User is null");
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeInt(requestCode);
    }
}
