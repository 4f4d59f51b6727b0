/*
 * Keeps the current theme key and a list of registered scenes. applyTheme records the key and
 * restyles every registered scene by setting an inline style on its root. A switch maps each key
 * to background, text, accent and button colors, and unknown keys fall back to the light palette.
 * A scene registered after a theme change is not restyled until applyTheme runs again, so callers
 * re-apply getCurrentTheme after registering. getThemeData returns the same four colors as an
 * immutable value object.
 */
package chr.com.ui.settings;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Scene;

/**
 * Manages application themes and applies them to JavaFX scenes.
 * Provides theme definitions with background, text, accent, and button colors.
 */
public class ThemeManager {

    /**
     * Stores the key exactly as passed to applyTheme, even when it matches no palette.
     */
    private String currentTheme = "light";
    /**
     * Scenes stay here until unregistered; registerScene's contains check keeps each scene listed
     * once.
     */
    private final List<Scene> managedScenes = new ArrayList<>();

    /**
     * Registers a scene to be managed by this theme manager.
     */
    public void registerScene(Scene scene) {
        if (!managedScenes.contains(scene)) {
            managedScenes.add(scene);
        }
    }

    /**
     * Unregisters a scene from theme management.
     */
    public void unregisterScene(Scene scene) {
        // Removing a scene that was never registered has no effect.
        managedScenes.remove(scene);
    }

    /**
     * Applies a theme to all managed scenes.
     */
    public void applyTheme(String theme) {
        // The key is stored before any scene is styled. A null key makes the switch throw
        // NullPointerException once any scene is registered, leaving currentTheme null.
        currentTheme = theme;

        for (Scene scene : managedScenes) {
            applyThemeToScene(scene, theme);
        }
    }

    /**
     * Gets the currently active theme.
     */
    public String getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Applies theme-specific CSS styling to a scene.
     */
    private void applyThemeToScene(Scene scene, String theme) {
        String backgroundColor;
        String textColor;
        String accentColor;
        String buttonColor;

        // Any key other than the five named ones, including "light", takes the default branch.
        switch (theme) {
            case "dark":
                backgroundColor = "#2B2B2B";
                textColor = "#FFFFFF";
                accentColor = "#BB86FC";
                buttonColor = "#3C3C3C";
                break;
            case "ocean_blue":
                backgroundColor = "#E3F2FD";
                textColor = "#0D47A1";
                accentColor = "#1976D2";
                buttonColor = "#BBDEFB";
                break;
            case "nature_green":
                backgroundColor = "#E8F5E9";
                textColor = "#1B5E20";
                accentColor = "#388E3C";
                buttonColor = "#C8E6C9";
                break;
            case "royal_purple":
                backgroundColor = "#F3E5F5";
                textColor = "#4A148C";
                accentColor = "#7B1FA2";
                buttonColor = "#E1BEE7";
                break;
            case "sunset_red":
                backgroundColor = "#FFEBEE";
                textColor = "#B71C1C";
                accentColor = "#C62828";
                buttonColor = "#FFCDD2";
                break;
            case "light":
            default:
                backgroundColor = "#FFFFFF";
                textColor = "#000000";
                accentColor = "#2196F3";
                buttonColor = "#F0F0F0";
                break;
        }

        // Build the style string set on the scene root
        String css = String.format(
                ".root { " +
                        "    -fx-base: %s; " +
                        "    -fx-background: %s; " +
                        "} " +
                        ".label { " +
                        "    -fx-text-fill: %s; " +
                        "} " +
                        ".button { " +
                        "    -fx-background-color: %s; " +
                        "    -fx-text-fill: %s; " +
                        "} " +
                        ".button:hover { " +
                        "    -fx-background-color: %s; " +
                        "} " +
                        ".text-field { " +
                        "    -fx-background-color: white; " +
                        "    -fx-text-fill: %s; " +
                        "} " +
                        ".combo-box { " +
                        "    -fx-background-color: white; " +
                        "} " +
                        ".list-view { " +
                        "    -fx-background-color: white; " +
                        "} " +
                        ".tab-pane { " +
                        "    -fx-background-color: %s; " +
                        "} " +
                        ".tab { " +
                        "    -fx-background-color: %s; " +
                        "} " +
                        ".tab:selected { " +
                        "    -fx-background-color: %s; " +
                        "}",
                backgroundColor, backgroundColor, textColor, buttonColor, textColor,
                accentColor, textColor, backgroundColor, buttonColor, backgroundColor
        );

        // setStyle replaces the root's previous inline style, so only the latest theme's values
        // remain.
        scene.getRoot().setStyle(css);
    }

    /**
     * Gets theme configuration data.
     */
    public ThemeData getThemeData(String theme) {
        switch (theme) {
            case "dark":
                return new ThemeData("#2B2B2B", "#FFFFFF", "#BB86FC", "#3C3C3C");
            case "ocean_blue":
                return new ThemeData("#E3F2FD", "#0D47A1", "#1976D2", "#BBDEFB");
            case "nature_green":
                return new ThemeData("#E8F5E9", "#1B5E20", "#388E3C", "#C8E6C9");
            case "royal_purple":
                return new ThemeData("#F3E5F5", "#4A148C", "#7B1FA2", "#E1BEE7");
            case "sunset_red":
                return new ThemeData("#FFEBEE", "#B71C1C", "#C62828", "#FFCDD2");
            case "light":
            default:
                return new ThemeData("#FFFFFF", "#000000", "#2196F3", "#F0F0F0");
        }
    }

    /**
     * Data class holding theme configuration.
     */
    public static class ThemeData {
        /**
         * Final public fields make each instance immutable after construction.
         */
        public final String backgroundColor;
        public final String textColor;
        public final String accentColor;
        public final String buttonColor;

        public ThemeData(String backgroundColor, String textColor, String accentColor, String buttonColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.accentColor = accentColor;
            this.buttonColor = buttonColor;
        }
    }
}
