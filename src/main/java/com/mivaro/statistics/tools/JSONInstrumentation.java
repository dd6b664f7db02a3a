/*
 * Wraps org.json construction from text, and JSONArray/JSONObject toString, so that each can leave
 * a JSON-type CodePerfData labelled "JSON" when StatisticsUtil.needCodePerfData() is true. Parsing
 * records opFlag "1" and the input byte length; toString records opFlag "0" and the output byte
 * length. A parse error also adds the exception name and message before a prefixed JSONException
 * is rethrown. syncList stops each record and appends it to SNInstrumentation.mCodePerfList.
 * GsonInstrumentation writes through this same method, and BitmapFactoryInstrumentation fills the
 * list with its own copy. Once the list exceeds 100 entries, syncList sends message 10 to the
 * service handler.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.CodePerfData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONInstrumentation {

    @TraceConstructor
    public static JSONArray newJSONArray(String json) throws JSONException {
        JSONArray jsonArray;
        if (!StatisticsUtil.needCodePerfData()) {
            jsonArray = new JSONArray(json);
        } else {
            // With statistics on, a null json fails here with NullPointerException before any
            // record exists. With statistics off, null goes straight to the JSONArray constructor.
            if (json == null) {
                throw new NullPointerException("json is null");
            }
            CodePerfData codePerfData = new CodePerfData(
                    CodePerfData.CodePerfType.JSON,
                    "JSON", "new");
            // getBytes() counts bytes in the platform default charset, so [1,2] gives 5.
            codePerfData.getParamsMap().put("jsonSize", "" + json.getBytes().length);
            codePerfData.getParamsMap().put("opFlag", "1");
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException ex) {
                codePerfData.getParamsMap().put("jsonExName", ex.getClass().getSimpleName());
                codePerfData.getParamsMap().put("jsonExInfo", ex.getMessage());
                // The failure record is stored before the rethrow, so bad input still counts
                // toward the 100-entry threshold; the new exception keeps only the message.
                syncList(codePerfData);
                throw new JSONException("newJSONArray failure: " + ex.getMessage());
            }
            // syncList calls stop() itself, so unlike the Gson and bitmap wrappers no separate
            // stop is needed here.
            syncList(codePerfData);
        }
        return jsonArray;
    }

    @TraceConstructor
    public static JSONObject newJSONObject(String json) throws JSONException {
        JSONObject jsonObject;
        if (!StatisticsUtil.needCodePerfData()) {
            jsonObject = new JSONObject(json);
        } else {
            if (json == null) {
                throw new NullPointerException("json is null");
            }
            CodePerfData codePerfData = new CodePerfData(
                    CodePerfData.CodePerfType.JSON,
                    "JSON", "new");
            codePerfData.getParamsMap().put("jsonSize", "" + json.getBytes().length);
            codePerfData.getParamsMap().put("opFlag", "1");
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException ex) {
                codePerfData.getParamsMap().put("jsonExName", ex.getClass().getSimpleName());
                codePerfData.getParamsMap().put("jsonExInfo", ex.getMessage());
                syncList(codePerfData);
                throw new JSONException("newJSONObject failure: " + ex.getMessage());
            }
            syncList(codePerfData);
        }
        return jsonObject;
    }

    public static void syncList(CodePerfData data) {
        if (data == null) {
            return;
        }
        // Records from this class's own methods are stopped only here, after the parse or toString
        // call has returned.
        data.stop();
        int mapSize;
        synchronized (SNInstrumentation.mCodePerfList) {
            // Same lock and threshold logic as BitmapFactoryInstrumentation.syncList, but this
            // method is not synchronized on its class, so only the list lock orders concurrent
            // adds. With 100 entries before the add, mapSize becomes 101 and message 10 is sent.
            mapSize = SNInstrumentation.mCodePerfList.size();
            SNInstrumentation.mCodePerfList.add(data);
            mapSize++;
        }
        StatisticsLog.debugLog("JSONData...syncList: " + data);
        if (mapSize > 100) {
            StatisticsService.getInstance().getHandler().sendEmptyMessage(10);
        }
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONArray")
    public static String toJSONString(JSONArray jsonArray) {
        String str;
        // A null array returns null without a record, whether or not statistics are on, where
        // calling toString directly would throw NullPointerException.
        if (jsonArray == null) {
            str = null;
        } else if (!StatisticsUtil.needCodePerfData()) {
            str = jsonArray.toString();
        } else {
            CodePerfData codePerfData = new CodePerfData(
                    CodePerfData.CodePerfType.JSON,
                    "JSON", "toString");
            codePerfData.getParamsMap().put("opFlag", "0");
            str = jsonArray.toString();
            // jsonSize is the byte length of the produced text, for example 5 for [1,2].
            codePerfData.getParamsMap().put("jsonSize", "" + str.getBytes().length);
            syncList(codePerfData);
        }
        return str;
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONArray")
    public static String toJSONString(JSONArray jsonArray, int indentSpaces) throws JSONException {
        String str;
        if (jsonArray == null) {
            str = null;
        } else if (!StatisticsUtil.needCodePerfData()) {
            str = jsonArray.toString(indentSpaces);
        } else {
            CodePerfData codePerfData = new CodePerfData(
                    CodePerfData.CodePerfType.JSON,
                    "JSON", "toString");
            codePerfData.getParamsMap().put("opFlag", "0");
            // toString(indentSpaces) may throw JSONException, which propagates with no record
            // added.
            str = jsonArray.toString(indentSpaces);
            codePerfData.getParamsMap().put("jsonSize", "" + str.getBytes().length);
            syncList(codePerfData);
        }
        return str;
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONObject")
    public static String toJSONString(JSONObject jsonObject) {
        String str;
        if (jsonObject == null) {
            str = null;
        } else if (!StatisticsUtil.needCodePerfData()) {
            str = jsonObject.toString();
        } else {
            CodePerfData codePerfData = new CodePerfData(
                    CodePerfData.CodePerfType.JSON,
                    "JSON", "toString");
            codePerfData.getParamsMap().put("opFlag", "0");
            str = jsonObject.toString();
            codePerfData.getParamsMap().put("jsonSize", "" + str.getBytes().length);
            syncList(codePerfData);
        }
        return str;
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONObject")
    public static String toJSONString(JSONObject jsonObject, int indentSpaces) throws JSONException {
        String str;
        if (jsonObject == null) {
            str = null;
        } else if (!StatisticsUtil.needCodePerfData()) {
            str = jsonObject.toString(indentSpaces);
        } else {
            CodePerfData codePerfData = new CodePerfData(
                    CodePerfData.CodePerfType.JSON,
                    "JSON", "toString");
            codePerfData.getParamsMap().put("opFlag", "0");
            // Indented output counts its extra spaces and newlines in jsonSize, so the same object
            // records a larger size than with toString().
            str = jsonObject.toString(indentSpaces);
            codePerfData.getParamsMap().put("jsonSize", "" + str.getBytes().length);
            syncList(codePerfData);
        }
        return str;
    }
}
