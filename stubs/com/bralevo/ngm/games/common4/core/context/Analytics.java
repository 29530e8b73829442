// Stand-in for the maker's common game core: analytics events, written as log lines with the game prefix.
package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.utils.log.Logger;

public class Analytics {

    private static String prefix = "";

    public static void setGamePrefix(String gamePrefix) {
        prefix = gamePrefix;
    }

    public static void log(String category, String action) {
        Logger.info("[Analytics] " + prefix + " " + category + " / " + action);
    }

    public static void log(String category, String action, float value) {
        Logger.info("[Analytics] " + prefix + " " + category + " / " + action + " = " + value);
    }
}
