/*
 * Holds a server reply: a status code, a message, a typed payload, paging info and a user key,
 * filled in through its setters. Callers read the outcome from code, either by comparing it with
 * CODE_OK or by mapping it onto ResultErrorCode.
 */
package suning.com.launch.http.reply;

import android.text.TextUtils;

import suning.com.launch.util.PasswordHasher;
import com.mivaro.goldcloud.bean.base.GCPageBean;

/**
 * 返回数据对象
 */
public class HttpReply<T> extends Reply {

    private String msg;
    private String code;
    private boolean success;
    private T data;
    private GCPageBean pageInfo;
    private String userOnlyKey;

    /**
     * Status code that marks a successful reply; both isResultOK and isSuccess compare code
     * against it.
     */
    public static final String CODE_OK = "0000";

    public enum ResultErrorCode {
        loginError, noLogin, appNoExist, needUpdate, OverTimeError, paramError, otherError
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public ResultErrorCode getErrorCode() {
        ResultErrorCode ec;
        try {
            // valueOf needs the exact constant name, so "paramError" maps to paramError. "0000",
            // an unknown string or a null code throws, and the result falls back to otherError.
            ec = ResultErrorCode.valueOf(code);
        } catch (Exception e) {
            ec = ResultErrorCode.otherError;
        }
        return ec;
    }

    public String getMsg() {
        return msg;
    }

    public GCPageBean getPageInfo() {
        return pageInfo;
    }

    public String getUserOnlyKey() {
        return userOnlyKey;
    }

    public boolean isResultOK() {
        return PasswordHasher.equalsTrimmed(CODE_OK, code, true);
    }

    /**
     * Reads code, not the success field; that field is only read by toString.
     */
    public boolean isSuccess() {
        return TextUtils.equals(code, CODE_OK);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPageInfo(GCPageBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserOnlyKey(String userOnlyKey) {
        this.userOnlyKey = userOnlyKey;
    }

    @Override
    public String toString() {
        return "HttpReply{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", success=" + success +
                ", data=" + data +
                ", pageInfo=" + pageInfo +
                '}';
    }
}
