/*
 * Scans the system ANR traces file line by line and collects the blocks whose command line equals
 * this app's package name. A block runs from a '----- pid ' header to the next '----- end ' line;
 * lines outside any block are ignored. Matching blocks are returned in file order, except one
 * whose header equals lastTag.
 */
package com.mivaro.statistics.util;

import android.content.Context;

import com.mivaro.statistics.beans.AjaxData;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统的 ANR 记录（/data/anr/traces.txt）中本应用的段落
 */
public final class AnrLoader {

    static final String TRACES_PATH = "/data/anr/traces.txt";

    private AnrLoader() {
    }

    /**
     * @param lastTag 上次已上报段落的首行（"----- pid ... at ... -----"），与之相同的段落不再返回
     * @return 本应用的 ANR 段落，值为整段文本、首行为其标记
     */
    public static List<AjaxData> load(Context context, String lastTag) {
        List<AjaxData> result = new ArrayList<AjaxData>();
        File file = new File(TRACES_PATH);
        // A missing or unreadable file gives an empty list rather than an error.
        if (!file.canRead()) {
            return result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder block = null;
            String tag = null;
            boolean ours = false;
            String line;
            while ((line = reader.readLine()) != null) {
                // A new header starts a fresh block and resets ours, so a previous block that
                // never reached its end line is dropped.
                if (line.startsWith("----- pid ")) {
                    block = new StringBuilder();
                    tag = line;
                    ours = false;
                }
                if (block == null) {
                    continue;
                }
                block.append(line).append('\n');
                if (line.startsWith("Cmd line: ")) {
                    // The rest of the line is trimmed and compared whole, so 'Cmd line:
                    // pkg:remote' does not match 'pkg'.
                    ours = line.substring("Cmd line: ".length()).trim().equals(context.getPackageName());
                }
                if (line.startsWith("----- end ")) {
                    // A null lastTag never equals a header, so every block of the app is returned.
                    if (ours && !tag.equals(lastTag)) {
                        AjaxData data = new AjaxData();
                        data.setKey(StatisticsUtil.currentTimeText());
                        // The value is the full block, header and end line included, with each
                        // line followed by a newline.
                        data.setValue(block.toString());
                        result.add(data);
                    }
                    block = null;
                }
            }
        } catch (IOException e) {
            // Blocks collected before the read failure are still returned.
            StatisticsLog.logError("读取ANR记录失败, " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}
