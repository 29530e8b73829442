/*
 * Contract for the area that shows text messages, with plain, parametrised and temporary variants.
 */
package com.bralevo.ngm.games.common4.slot.ui;

public interface IInfoArea {

    enum Message {
        WIN_BONUS,
        WIN_FREE_GAMES,
        WIN_MORE_FREE_GAMES,
        PLAYING_FOR_FUN,
        PRESS_SPIN,
        TOUCH_TO_STOP,
        GOOD_LUCK,
        AUTO_SPINS_LEFT,
        AUTO_SPINS_UNTIL_FEATURE,
        AUTOPLAY_STOPPED,
        AUTOPLAY_COMPLETED,
        TURBO_ENABLED,
        TURBO_DISABLED,
        FSB;
        private String key;

        /**
         * Each constant's key is its name in lower case: WIN_FREE_GAMES gives "win_free_games",
         * and toString returns the same key.
         */
        Message() {
            key = name().toLowerCase();
        }

        @Override
        public String toString() {
            return key;
        }

        public String key() {
            return key;
        }
    }

    void setMessage(String message);

    void setMessage(String messageKey, String... params);

    void showTemp(String messageKey);

    void hideTemp();

    String getTemp();
}
