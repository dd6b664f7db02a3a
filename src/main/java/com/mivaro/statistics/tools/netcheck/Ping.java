/*
 * Runs the system ping command as a child process and returns its combined output as text. ping
 * sends four echo requests with a ten-second deadline, while run is shared with Traceroute, which
 * passes its own argument lists. Failures come back as text that starts with the command name
 * rather than as exceptions, so callers can log the result directly.
 */
package com.mivaro.statistics.tools.netcheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ping 主机，返回命令输出
 */
public final class Ping {

    private static Ping instance;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot each
     * build one.
     */
    public static synchronized Ping getInstance() {
        if (instance == null) {
            instance = new Ping();
        }
        return instance;
    }

    /**
     * 发 4 个包、最多等 10 秒
     */
    public final String ping(String host) {
        return run(new String[]{"ping", "-c", "4", "-w", "10", host});
    }

    /**
     * 执行命令，返回标准输出与错误输出；命令无法执行时返回错误说明
     */
    static String run(String[] command) {
        Process process = null;
        try {
            // Merging stderr into stdout lets one reader drain everything, and ping's error
            // messages end up in the returned text.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            // The output is read to end of stream before waiting, so the child cannot stall on a
            // full pipe while this thread blocks in waitFor.
            process.waitFor();
            return sb.toString();
        } catch (IOException e) {
            return command[0] + " error: " + e.getMessage();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up still see the interruption.
            Thread.currentThread().interrupt();
            return command[0] + " interrupted";
        } finally {
            if (process != null) {
                // Runs on every path, including after an exception, so no child process is left
                // running.
                process.destroy();
            }
        }
    }
}
