/*
 * Describes one bottom bar button parsed from JSON, with an action string, a name and separate
 * icon strings for the dark and light themes.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomButton {

    @JsonProperty("action")
    private String mAction;

    @JsonProperty("icon_black_theme")
    private String mIconBlackTheme;

    @JsonProperty("icon_white_theme")
    private String mIconWhiteTheme;

    @JsonProperty("name")
    private String mName;

    /**
     * Only the exact string "night" selects the black theme icon, and any other theme falls back
     * to the white one. A null theme throws NullPointerException because equals is called on it.
     */
    public String getIcon(String theme) {
        if(theme.equals("night")) {
            return getIconBlackTheme();
        }
        return getIconWhiteTheme();
    }

    public String getAction() {
        return mAction;
    }

    public String getIconBlackTheme() {
        return mIconBlackTheme;
    }

    public String getIconWhiteTheme() {
        return mIconWhiteTheme;
    }

    public String getName() {
        return mName;
    }
}
