// Stand-in for the maker's common game core: names used in the messages to the page.
package com.bralevo.ngm.games.common4.core.platform;

public class PlatformMSGValues {

    public enum SceneNames {
        Paytable("paytable");

        private final String id;

        SceneNames(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}
