/*
 * Describes a button read from JSON with an action string, a name and one icon per theme, skipping
 * unknown keys; the class is not Parcelable.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopButton {
    /**
     * Действие при нажатии
     */
    @JsonProperty("action")
    private String mAction;
    /**
     * Иконка в темной теме
     */
    @JsonProperty("icon_black_theme")
    private String mIconBlackTheme;
    /**
     * Иконка в светлой теме
     */
    @JsonProperty("icon_white_theme")
    private String mIconWhiteTheme;
    /**
     * Наименование кнопки
     */
    @JsonProperty("name")
    private String mName;

    /**
     * Example: theme "night" returns the dark-theme icon, while "day" or any other string returns
     * the light-theme icon; a null theme throws NullPointerException from equals.
     */
    public String getIcon(String theme) {
        if (theme.equals("night")) {
            return this.getIconBlackTheme();
        } else {
            return this.getIconWhiteTheme();
        }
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
