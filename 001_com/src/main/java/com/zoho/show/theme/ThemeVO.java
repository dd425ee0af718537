/*
 * Holds the theme id stamped on copied masters, plus optional font and color schemes that replace
 * the copied masters' schemes when set.
 */
package com.zoho.show.theme;

import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.theme.ColorSchemeProtos.ColorScheme;
import com.zoho.theme.FontSchemeProtos.FontScheme;

public class ThemeVO {
private String themeId;
private FontScheme fontScheme;
private ColorScheme colorScheme;

    /**
     * Without an id the theme defaults to the configured PlainThemeId; both schemes start null,
     * meaning no override.
     */
    public ThemeVO() {
        this.themeId = ConfigurationUtil.getProperty("PlainThemeId");
    }

    public ThemeVO(String id) {
        this.themeId = id;
    }

    public void setThemeId(String themeId) {
    this.themeId = themeId;
}

    public void setFontScheme(FontScheme fontScheme) {
        this.fontScheme = fontScheme;
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    public String getThemeId() {
        return themeId;
    }

    public FontScheme getFontScheme() {
        return fontScheme;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }


}
