/*
 * Callback for log-file upload outcomes, reported as the int code of an UploadLogFileResult; the
 * enum pairs each code with a Chinese description from getMsg.
 */
package com.mivaro.statistics;

/**
 * 日志文件上传结果回调
 */
public interface CloudytraceLogFileUploadListener {

    /**
     * @param code {@link UploadLogFileResult#getCode()}
     */
    void getUploadLogFileResult(int code);

    enum UploadLogFileResult {
        /**
         * Codes run from 0 to 9 in declaration order. Only SUCCESS and DELETE_FAILED mean the
         * upload itself went through.
         */
        UPLOAD_IT_LATER(0, "非WIFI网络，等待稍后上传"),
        SUCCESS(1, "上传成功"),
        DELETE_FAILED(2, "上传成功，删除源文件失败"),
        ZIP_SUCCESS(3, "压缩成功"),
        ZIP_FAILED(4, "压缩失败"),
        ZIP_TOO_LARGE(5, "压缩包超过5M"),
        FILE_NO_EXIST(6, "日志目录不存在"),
        EMPTY_DIRECTORY(7, "日志目录为空"),
        LOG_FILE_TOO_LARGE(8, "日志目录超过大小或文件数限制"),
        PACKAGE_WRITE_FAILED(9, "写入packageInfo失败");

        private final int code;
        private final String msg;

        UploadLogFileResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
