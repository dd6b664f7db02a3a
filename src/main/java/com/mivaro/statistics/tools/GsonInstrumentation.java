/*
 * Mirrors Gson's fromJson, toJson and toJsonTree overloads as static methods. Each takes the Gson
 * instance as its first argument, calls it with the remaining arguments and returns its result.
 * When StatisticsUtil.needCodePerfData() is true, startGsonRecord builds a JSON-type CodePerfData
 * labelled "GSON", with opFlag "1" for fromJson and "0" for the others. recordResultSize or
 * recordException then stops the record and passes it to JSONInstrumentation.syncList, which feeds
 * the list shared with the org.json and bitmap wrappers. jsonSize holds the input length for
 * String fromJson, the output length for String-returning toJson, and is absent otherwise. Caught
 * Gson exceptions are recorded, then rethrown as new exceptions whose message starts with a
 * failure prefix.
 */
package com.mivaro.statistics.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;
import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.CodePerfData;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonInstrumentation {

    /**
     * jsonStr is null for every caller except the two String fromJson overloads. getBytes() uses
     * the platform default charset, so {"a":1} gives 7 bytes, while a non-ASCII character can
     * count as several bytes.
     */
    private static CodePerfData startGsonRecord(String methodName,
                                                   String jsonStr,
                                                   boolean inFlag) {
        CodePerfData gsonData = new CodePerfData(
                CodePerfData.CodePerfType.JSON,
                "GSON", methodName);
        gsonData.getParamsMap().put("opFlag", inFlag ? "1" : "0");
        if (jsonStr != null) {
            gsonData.getParamsMap().put("jsonSize", "" + jsonStr.getBytes().length);
        }
        return gsonData;
    }

    /**
     * Stores the exception's simple class name and message, so a failed call still leaves exactly
     * one record in the list.
     */
    private static void recordException(CodePerfData codePerfData, Exception ex) {
        codePerfData.stop();
        codePerfData.getParamsMap().put("jsonExName", ex.getClass().getSimpleName());
        codePerfData.getParamsMap().put("jsonExInfo", ex.getMessage());
        JSONInstrumentation.syncList(codePerfData);
    }

    /**
     * A null resultStr leaves any jsonSize set by startGsonRecord in place, so String fromJson
     * keeps its input size. A non-null resultStr, which the String-returning toJson overloads
     * pass, records the output size.
     */
    private static void recordResultSize(CodePerfData codePerfData, String resultStr) {
        codePerfData.stop();
        if (resultStr != null) {
            codePerfData.getParamsMap().put("jsonSize", "" + resultStr.getBytes().length);
        }
        JSONInstrumentation.syncList(codePerfData);
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson originalObj, JsonElement json, Class<T> classOfT) {
        T t;
        // With statistics off, Gson is called directly, no record is made and exceptions pass
        // through unchanged.
        if (!StatisticsUtil.needCodePerfData()) {
            t = originalObj.fromJson(json, classOfT);
        } else {
            String method = "fromJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    true);
            try {
                // On JsonSyntaxException the record is completed first. Then a new
                // JsonSyntaxException carrying only the old message is thrown, without the
                // original as its cause. Any other exception leaves with no record.
                t = originalObj.fromJson(json, classOfT);
            } catch (JsonSyntaxException ex) {
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            }
            // Passing null keeps jsonSize absent, since a JsonElement source has no text to
            // measure.
            recordResultSize(codePerfData, null);
        }
        return t;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson originalObj, JsonElement json, Type typeOfT) {
        T t;
        if (!StatisticsUtil.needCodePerfData()) {
            t = originalObj.fromJson(json, typeOfT);
        } else {
            String method = "fromJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    true);
            try {
                // Same flow as the Class overload; the Type form is what a TypeToken supplies for
                // generic targets such as List<Foo>.
                t = originalObj.fromJson(json, typeOfT);
            } catch (JsonSyntaxException ex) {
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
        return t;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson originalObj, Reader json, Class<T> classOfT) {
        T t;
        if (!StatisticsUtil.needCodePerfData()) {
            t = originalObj.fromJson(json, classOfT);
        } else {
            String method = "fromJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    true);
            try {
                t = originalObj.fromJson(json, classOfT);
            } catch (JsonSyntaxException ex) {
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            } catch (JsonIOException ex) {
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
        return t;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson originalObj, Reader json, Type typeOfT) {
        T t;
        if (!StatisticsUtil.needCodePerfData()) {
            t = originalObj.fromJson(json, typeOfT);
        } else {
            String method = "fromJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    true);
            try {
                t = originalObj.fromJson(json, typeOfT);
            } catch (JsonSyntaxException ex) {
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            } catch (JsonIOException ex) {
                // As in the Class overload, a read failure surfaces as JsonSyntaxException.
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
        return t;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson originalObj, String json, Class<T> classOfT) {
        T t;
        if (!StatisticsUtil.needCodePerfData()) {
            t = originalObj.fromJson(json, classOfT);
        } else {
            String method = "fromJson";
            // The text is measured before parsing, so "{}" records jsonSize 2, and a failure
            // record keeps that same size.
            CodePerfData codePerfData = startGsonRecord(method, json,
                    true);
            try {
                t = originalObj.fromJson(json, classOfT);
            } catch (JsonSyntaxException ex) {
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
        return t;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson originalObj, String json, Type typeOfT) {
        T t;
        if (!StatisticsUtil.needCodePerfData()) {
            t = originalObj.fromJson(json, typeOfT);
        } else {
            String method = "fromJson";
            // Input size is recorded here too, and recordResultSize(null) below does not overwrite
            // it.
            CodePerfData codePerfData = startGsonRecord(method, json,
                    true);
            try {
                t = originalObj.fromJson(json, typeOfT);
            } catch (JsonSyntaxException ex) {
                recordException(codePerfData, ex);
                throw new JsonSyntaxException("fromJSON failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
        return t;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson originalObj, JsonElement jsonElement) {
        String str;
        if (!StatisticsUtil.needCodePerfData()) {
            str = originalObj.toJson(jsonElement);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            // There is no try block here: if toJson throws, the record is never stopped or synced.
            // On success the returned string is measured, so {"a":1} gives jsonSize 7.
            str = originalObj.toJson(jsonElement);
            recordResultSize(codePerfData, str);
        }
        return str;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson originalObj, Object src) {
        String str;
        if (!StatisticsUtil.needCodePerfData()) {
            str = originalObj.toJson(src);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            str = originalObj.toJson(src);
            // Gson turns a null src into the text "null", which records jsonSize 4.
            recordResultSize(codePerfData, str);
        }
        return str;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson originalObj, Object src, Type typeOfSrc) {
        String str;
        if (!StatisticsUtil.needCodePerfData()) {
            str = originalObj.toJson(src, typeOfSrc);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            str = originalObj.toJson(src, typeOfSrc);
            recordResultSize(codePerfData, str);
        }
        return str;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson originalObj, JsonElement jsonElement, JsonWriter writer) {
        if (!StatisticsUtil.needCodePerfData()) {
            originalObj.toJson(jsonElement, writer);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            try {
                // Writer overloads produce no string, so the success record has no jsonSize. A
                // JsonIOException is recorded and replaced by a new JsonIOException with the
                // "toJson failure: " prefix.
                originalObj.toJson(jsonElement, writer);
            } catch (JsonIOException ex) {
                recordException(codePerfData, ex);
                throw new JsonIOException("toJson failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson originalObj, JsonElement jsonElement, Appendable writer) {
        if (!StatisticsUtil.needCodePerfData()) {
            originalObj.toJson(jsonElement, writer);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            try {
                // Gson wraps IO errors from the Appendable as JsonIOException, the only type
                // caught here.
                originalObj.toJson(jsonElement, writer);
            } catch (JsonIOException ex) {
                recordException(codePerfData, ex);
                throw new JsonIOException("toJson failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson originalObj, Object src, Appendable writer) {
        if (!StatisticsUtil.needCodePerfData()) {
            originalObj.toJson(src, writer);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            try {
                originalObj.toJson(src, writer);
            } catch (JsonIOException ex) {
                recordException(codePerfData, ex);
                throw new JsonIOException("toJson failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson originalObj, Object src, Type typeOfSrc, JsonWriter writer) {
        if (!StatisticsUtil.needCodePerfData()) {
            originalObj.toJson(src, typeOfSrc, writer);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            try {
                originalObj.toJson(src, typeOfSrc, writer);
            } catch (JsonIOException ex) {
                recordException(codePerfData, ex);
                throw new JsonIOException("toJson failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson originalObj, Object src, Type typeOfSrc, Appendable writer) {
        if (!StatisticsUtil.needCodePerfData()) {
            originalObj.toJson(src, typeOfSrc, writer);
        } else {
            String method = "toJson";
            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            try {
                // Same recording as the other writer overloads; only JsonIOException is caught and
                // rethrown.
                originalObj.toJson(src, typeOfSrc, writer);
            } catch (JsonIOException ex) {
                recordException(codePerfData, ex);
                throw new JsonIOException("toJson failure: " + ex.getMessage());
            }
            recordResultSize(codePerfData, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static JsonElement toJsonTree(Gson originalObj, Object src) {
        JsonElement jsonElement;
        if (!StatisticsUtil.needCodePerfData()) {
            jsonElement = originalObj.toJsonTree(src);
        } else {
            String method = "toJsonTree";

            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            // The tree is built in memory and never becomes text, so the record has opFlag "0" but
            // no jsonSize. An exception here leaves no record.
            jsonElement = originalObj.toJsonTree(src);
            recordResultSize(codePerfData, null);
        }
        return jsonElement;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static JsonElement toJsonTree(Gson originalObj, Object src, Type typeOfSrc) {
        JsonElement jsonElement;
        if (!StatisticsUtil.needCodePerfData()) {
            jsonElement = originalObj.toJsonTree(src, typeOfSrc);
        } else {
            String method = "toJsonTree";

            CodePerfData codePerfData = startGsonRecord(method, null,
                    false);
            jsonElement = originalObj.toJsonTree(src, typeOfSrc);
            recordResultSize(codePerfData, null);
        }
        return jsonElement;
    }
}
