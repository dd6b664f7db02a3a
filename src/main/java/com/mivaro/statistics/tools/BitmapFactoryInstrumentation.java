/*
 * Mirrors each BitmapFactory decode overload with a static method that takes the same parameters
 * and returns the decoded Bitmap unchanged. When StatisticsUtil.needCodePerfData() is false, the
 * call goes straight to BitmapFactory. Otherwise a BITMAP-type CodePerfData labelled
 * "BitmapFactory" plus the overload name is built just before the decode and stopped just after
 * it. syncList then appends it to SNInstrumentation.mCodePerfList, the list that
 * JSONInstrumentation.syncList also fills. Once that list holds more than 100 entries, syncList
 * sends message 10 to the StatisticsService handler. Overloads with the same name share one label,
 * so the records do not tell them apart.
 */
package com.mivaro.statistics.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.CodePerfData;

import java.io.FileDescriptor;
import java.io.InputStream;

public class BitmapFactoryInstrumentation {

    /**
     * Creates a record that is not yet stopped; finishBitmapRecord must follow the decode for the
     * record to be stopped and stored.
     */
    private static CodePerfData startBitmapRecord(String methodName) {
        CodePerfData bitmapData = new CodePerfData(
                CodePerfData.CodePerfType.BITMAP,
                "BitmapFactory", methodName);
        return bitmapData;
    }

    /**
     * The record is stopped here before it goes to syncList, because this class's syncList adds
     * records as they are, unlike JSONInstrumentation.syncList, which stops them itself.
     */
    private static void finishBitmapRecord(CodePerfData codePerfData) {
        codePerfData.stop();
        syncList(codePerfData);
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        Bitmap result;
        // With statistics off, no CodePerfData is created and the decode is a direct pass-through.
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeByteArray(data, offset, length);
        } else {
            String method = "decodeByteArray";
            CodePerfData codePerfData = startBitmapRecord(method);
            // If the decode throws, finishBitmapRecord is skipped and no record reaches the list.
            // A null Bitmap, which BitmapFactory returns when the data cannot be decoded, is still
            // recorded.
            result = android.graphics.BitmapFactory.decodeByteArray(data, offset, length);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeByteArray(data, offset, length, opts);
        } else {
            String method = "decodeByteArray";
            CodePerfData codePerfData = startBitmapRecord(method);
            // This overload records under the same name "decodeByteArray" as the three-argument
            // one, so both appear as one kind of call.
            result = android.graphics.BitmapFactory.decodeByteArray(data, offset, length, opts);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFile(String pathName) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeFile(pathName);
        } else {
            String method = "decodeFile";
            CodePerfData codePerfData = startBitmapRecord(method);
            result = android.graphics.BitmapFactory.decodeFile(pathName);
            finishBitmapRecord(codePerfData);
        }

        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeFile(pathName, opts);
        } else {
            String method = "decodeFile";
            CodePerfData codePerfData = startBitmapRecord(method);
            // opts is passed on as the same object, so fields BitmapFactory writes into it reach
            // the caller. With inJustDecodeBounds set, the decode returns null, and that null
            // result is recorded like any other decode.
            result = android.graphics.BitmapFactory.decodeFile(pathName, opts);
            finishBitmapRecord(codePerfData);
        }

        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeFileDescriptor(fd);
        } else {
            String method = "decodeFileDescriptor";
            CodePerfData codePerfData = startBitmapRecord(method);
            result = android.graphics.BitmapFactory.decodeFileDescriptor(fd);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
        } else {
            String method = "decodeFileDescriptor";
            CodePerfData codePerfData = startBitmapRecord(method);
            // outPadding is the caller's own Rect, which BitmapFactory fills directly.
            result = android.graphics.BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResource(Resources res, int id) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeResource(res, id);
        } else {
            String method = "decodeResource";
            CodePerfData codePerfData = startBitmapRecord(method);
            // The recorded span covers opening the resource as well as decoding it, since both
            // happen inside this one BitmapFactory call.
            result = android.graphics.BitmapFactory.decodeResource(res, id);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeResource(res, id, opts);
        } else {
            String method = "decodeResource";
            CodePerfData codePerfData = startBitmapRecord(method);
            result = android.graphics.BitmapFactory.decodeResource(res, id, opts);
            finishBitmapRecord(codePerfData);
        }
        return result;

    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is,
                                              Rect pad, BitmapFactory.Options opts) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
        } else {
            String method = "decodeResourceStream";
            CodePerfData codePerfData = startBitmapRecord(method);
            // The stream is not closed here; it stays owned by whoever passed it in.
            result = android.graphics.BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeStream(InputStream is) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeStream(is);
        } else {
            String method = "decodeStream";
            CodePerfData codePerfData = startBitmapRecord(method);
            // As with the other stream overload, the caller keeps ownership of the stream and must
            // close it.
            result = android.graphics.BitmapFactory.decodeStream(is);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap result;
        if (!StatisticsUtil.needCodePerfData()) {
            result = android.graphics.BitmapFactory.decodeStream(is, outPadding, opts);
        } else {
            String method = "decodeStream";
            CodePerfData codePerfData = startBitmapRecord(method);
            result = android.graphics.BitmapFactory.decodeStream(is, outPadding, opts);
            finishBitmapRecord(codePerfData);
        }
        return result;
    }

    // 缓存超过100条时通知服务处理
    public static synchronized void syncList(CodePerfData data) {
        // A null record is ignored, so nothing is counted or sent.
        if (data == null) {
            return;
        }
        int mapSize;
        // This list lock is the same one JSONInstrumentation.syncList takes, so entries from both
        // classes are counted together. The method-level synchronized only orders callers of this
        // class.
        synchronized (SNInstrumentation.mCodePerfList) {
            mapSize = SNInstrumentation.mCodePerfList.size();
            SNInstrumentation.mCodePerfList.add(data);
            // mapSize is the size right after this add, read inside the lock; with 100 entries
            // before the add, it becomes 101.
            mapSize++;
        }
        StatisticsLog.debugLog("bitmapfactory...syncList: " + data);
        // At 101, which is greater than 100, the message is sent; with 99 entries before, the new
        // size of 100 sends nothing. The test runs outside the lock, and every later add while the
        // list stays above 100 sends the message again.
        if (mapSize > 100) {
            StatisticsService.getInstance().getHandler().sendEmptyMessage(10);
        }
    }
}
