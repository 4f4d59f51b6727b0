package chr.util;

import chr.com.ui.global.globalProperties;

import javafx.scene.Scene;

/**
 * Applies the stylesheet that the config's themePath names.
 */
public class chrThemeMaster {

    public void setTheme(Scene scene) {
        scene.getStylesheets().setAll(getClass().getResource(globalProperties.config.themePath).toExternalForm());
    }
}
