// Stand-in for the maker's common game core: the player's settings (turbo, splash screen skip); the start may set them from the config's "settings".
package com.bralevo.ngm.games.common4.core.model;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.binding.properties.BooleanProperty;

public class GameSettings implements Configurable<JMObject<JMNode>> {

    private final BooleanProperty turbo = new BooleanProperty(false);
    private final BooleanProperty skipSplashScreen = new BooleanProperty(false);
    private boolean globalSkipSplashScreen;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        if (cfg != null) {
            turbo.setValue(cfg.getBoolean("turbo", turbo.getValue()));
            skipSplashScreen.setValue(cfg.getBoolean("skip_splash_screen", skipSplashScreen.getValue()));
            globalSkipSplashScreen = cfg.getBoolean("global_skip_splash_screen", globalSkipSplashScreen);
        }
    }

    public boolean isTurbo() {
        return turbo.getValue();
    }

    public void setTurbo(boolean on) {
        turbo.setValue(on);
    }

    public BooleanProperty getTurboProperty() {
        return turbo;
    }

    public boolean isSkipSplashScreen() {
        return skipSplashScreen.getValue();
    }

    public BooleanProperty getSkipSplashScreenProperty() {
        return skipSplashScreen;
    }

    public boolean isGlobalSkipSplashScreen() {
        return globalSkipSplashScreen;
    }
}
