// Stand-in for the maker's utility library: writes log lines to standard error.
package com.bralevo.utils.log;

public final class Logger {

    private Logger() {
    }

    public static void info(String msg) {
        log("INFO", msg, null);
    }

    public static void warn(String msg) {
        log("WARN", msg, null);
    }

    public static void error(String msg) {
        log("ERROR", msg, null);
    }

    public static void error(String msg, Throwable cause) {
        log("ERROR", msg, cause);
    }

    private static void log(String level, String msg, Throwable cause) {
        System.err.println("[" + level + "] " + msg + (cause != null ? " (" + cause + ")" : ""));
    }
}
