// Stand-in for the maker's common game core: the core part of the game configuration, read from the project config root.
package com.bralevo.ngm.games.common4.core.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameConfiguration implements Configurable<JMObject<JMNode>> {

    public enum ServerType {
        GTS, STANDARD
    }

    private ServerType serverType = ServerType.STANDARD;
    private String gameCode = "game";
    private String gameVersion = "1.0";
    private String demoCurrencySign = "FUN ";
    private String paytableUrl = "paytable.html";
    private boolean freeSpinsBonusSupported;
    private boolean portraitModeSupported;
    private boolean showPaytableAsScene = true;
    private boolean turboSuggestionEnabled;
    private boolean jackpotSupported;
    private boolean debug;
    private int loginTimeout = 10000;
    private List<Integer> coinSizes = new ArrayList<Integer>(Collections.singletonList(1));
    private int coinIndex;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        serverType = JMM.enumVal(cfg.get("server_type"), ServerType.class, serverType);
        gameCode = str(cfg, "game_code", gameCode);
        gameVersion = str(cfg, "game_version", gameVersion);
        demoCurrencySign = str(cfg, "demo_currency_sign", demoCurrencySign);
        paytableUrl = str(cfg, "paytable_url", paytableUrl);
        freeSpinsBonusSupported = cfg.getBoolean("free_spins_bonus_supported", freeSpinsBonusSupported);
        portraitModeSupported = cfg.getBoolean("portrait_mode_supported", portraitModeSupported);
        showPaytableAsScene = cfg.getBoolean("show_paytable_as_scene", showPaytableAsScene);
        turboSuggestionEnabled = cfg.getBoolean("turbo_suggestion_enabled", turboSuggestionEnabled);
        jackpotSupported = cfg.getBoolean("jackpot_supported", jackpotSupported);
        debug = cfg.getBoolean("debug", debug);
        loginTimeout = cfg.getInt("login_timeout", loginTimeout);
        if (cfg.contains("coin_sizes")) {
            coinSizes = JMM.intCollection(cfg.get("coin_sizes"), new ArrayList<Integer>());
        }
        setCoinIndex(cfg.getInt("coin_index", coinIndex));
    }

    private static String str(JMObject<JMNode> cfg, String key, String def) {
        return cfg.getString(key) != null ? cfg.getString(key) : def;
    }

    public ServerType getServerType() {
        return serverType;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getDemoCurrencySign() {
        return demoCurrencySign;
    }

    public String getPaytableUrl() {
        return paytableUrl;
    }

    public boolean isFreeSpinsBonusSupported() {
        return freeSpinsBonusSupported;
    }

    public boolean isPortraitModeSupported() {
        return portraitModeSupported;
    }

    public boolean isShowPaytableAsScene() {
        return showPaytableAsScene;
    }

    public boolean isTurboSuggestionEnabled() {
        return turboSuggestionEnabled;
    }

    public boolean isJackpotSupported() {
        return jackpotSupported;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }

    public List<Integer> getCoinSizes() {
        return coinSizes;
    }

    // The casino's coin sizes replace the configured ones (the login sets them from the limits answer).
    public void setCoinSizes(List<Integer> sizes) {
        coinSizes = new ArrayList<Integer>(sizes);
    }

    // An index into the coin sizes in ascending order.
    public void setCoinIndex(int index) {
        coinIndex = index;
    }

    public int getCoinIndex() {
        return coinIndex;
    }

    public int getCoinSize() {
        List<Integer> sorted = new ArrayList<Integer>(coinSizes);
        Collections.sort(sorted);
        return sorted.get(Math.max(0, Math.min(coinIndex, sorted.size() - 1)));
    }
}
