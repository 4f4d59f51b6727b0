/*
 * Holds a theme's name and three color strings, background, surface and accent, used as CSS color
 * values.
 */
package chr.com.ui.settings.themes;

public class ThemeModel {
    public final String name;
    public final String bg;
    public final String surface;
    public final String accent;

    public ThemeModel(String name, String bg, String surface, String accent) {
        this.name = name;
        this.bg = bg;
        this.surface = surface;
        this.accent = accent;
    }
}
