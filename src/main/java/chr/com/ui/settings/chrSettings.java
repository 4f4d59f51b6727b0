/*
 * Loads the settings view from settings.fxml and either shows it in a modal chrDialog or puts it
 * inside contentPane in place of whatever that pane held.
 */
package chr.com.ui.settings;

import chr.com.ui.global.globalProperties;
import chr.util.chrDialog;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.layout.StackPane;

public class chrSettings {

    @FXML
    StackPane contentPane;
    /**
     * Blocks until the dialog closes, because the chrDialog constructor calls showAndWait.
     */
    public void initializeSettings() throws IOException {
        // Load the FXML file
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/ui/settings/settings.fxml"));
        Parent root = loader.load();

        // Create modal dialog
        new chrDialog(globalProperties.stage,root,"Settings");

    }

    public void setTheme() throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/ui/settings/settings.fxml"));
        Parent theme = loader.load();
        // Clearing first leaves the loaded view as contentPane's only child.
        contentPane.getChildren().clear();
        contentPane.getChildren().add(theme);

    }
}
