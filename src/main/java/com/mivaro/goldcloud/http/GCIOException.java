/*
 * An IOException that carries one of a few numeric error codes and builds its user-facing message
 * from that code.
 */
package com.mivaro.goldcloud.http;

import java.io.IOException;

/**
 * IO异常
 */

public class GCIOException extends IOException {

    /**查询失败*/
    public static final int QUERY_ERROR = 100;
    /**网络错误*/
    public static final int NET_ERROR = 102;
    /**服务器错误*/
    public static final int SERVER_ERROR = 500;

    private int errorCode;


    public GCIOException(int errorCode) {
        this(codeToMessage(errorCode), null);
        this.errorCode = errorCode;
    }

    public GCIOException(int errorCode, Throwable e) {
        // If the cause is itself a GCIOException, its own cause is kept instead, so wrapping does
        // not nest this type; the code passed here wins.
        this(codeToMessage(errorCode), e == null ? null :
                (e instanceof GCIOException ? e.getCause() : e));
        // The private constructor takes no code, so the field is set after delegating.
        this.errorCode = errorCode;
    }

    private GCIOException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public int getErrorCode() {
        return errorCode;
    }

    private static String codeToMessage(int errorCode) {
        String msg;
        // NET_ERROR has no case of its own and falls to default, sharing that message with every
        // unknown code.
        switch (errorCode) {
            case QUERY_ERROR:
                msg = "呀，服务器请求出错了~";
                break;
            case SERVER_ERROR:
                msg = "服务器开了个小差，请稍候再试";
                break;
            default:
                msg = "网络不太给力喔，检查网络后再试";
                break;
        }
        return msg;
    }
}
