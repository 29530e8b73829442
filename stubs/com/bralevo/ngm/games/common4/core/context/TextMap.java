// Stand-in for the maker's common game core: localized texts from the project's texts, with {0}, {1}, ... replaced by the parameters.
package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.ngm.uicore.project.Resources;

public class TextMap {

    public static String format(String key, String... params) {
        String text = Resources.getText(key);
        if (text != null && params != null) {
            for (int i = 0; i < params.length; i++) {
                text = text.replace("{" + i + "}", String.valueOf(params[i]));
            }
        }
        return text;
    }
}
