/*
 * Describes one service button read from JSON: a label, an action string, an auth flag string and
 * one icon for each of two themes. getIcon picks the icon that matches the current theme.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceButton {

    @JsonProperty("name")
    private String mName;

    @JsonProperty("icon_white_theme")
    private String mIconWhiteTheme;

    @JsonProperty("icon_black_theme")
    private String mIconBlackTheme;

    @JsonProperty("check_auth")
    private String mAuth;

    @JsonProperty("action")
    private String mAction;

    /**
     * Returns the black-theme icon only for the exact theme string "night"; any other value gives
     * the white-theme icon, and a null theme throws NullPointerException.
     */
    public String getIcon(String theme) {
        if (theme.equals("night")) {
            return getIconBlackTheme();
        } else {
            return getIconWhiteTheme();
        }
    }

    public String getAction() {
        return mAction;
    }

    public String getAuth() {
        return mAuth;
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
