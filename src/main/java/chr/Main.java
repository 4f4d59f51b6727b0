/*
 * Builds the main window and shows it. The connectors screen is loaded from FXML and placed in a
 * shared centre pane, with a toolbar holding a Settings button above it. The stylesheet named by
 * the config is applied before the stage is shown. The stage, centre pane and scene are stored in
 * globalProperties for other code to reach.
 */
package chr;

import chr.com.ui.global.globalProperties;
import chr.com.ui.settings.chrSettings;
import chr.util.chrThemeMaster;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Main program: the connectors screen in the centre pane and a Settings button above it.
 */
public class Main extends Application {

    @Override
    public void start(Stage primaryStage) throws IOException {
        // Stored first, so the stage is already set while the FXML below is loaded and its
        // controller runs.
        globalProperties.stage = primaryStage;

        // The connectors screen; its controller builds the tree from api.chr
        Parent connectors = FXMLLoader.load(getClass().getResource("/fxml/ui/connectors/connectors.fxml"));
        // The FXML root is wrapped in a StackPane that other code can reach through
        // globalProperties.centerPane.
        globalProperties.centerPane = new StackPane(connectors);

        Button settingsButton = new Button("Settings");
        settingsButton.setOnAction(e -> {
            try {
                // Each click builds a new chrSettings. An IOException from it is only printed, and
                // the main window stays as it is.
                new chrSettings().initializeSettings();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        });
        HBox toolbar = new HBox(settingsButton);
        toolbar.setPadding(new Insets(5));

        BorderPane mainLayout = new BorderPane(globalProperties.centerPane);
        mainLayout.setTop(toolbar);

        Scene scene = new Scene(mainLayout, 1000, 700);
        globalProperties.scene = scene;
        // setAll replaces any stylesheet on the scene with the classpath resource at config
        // themePath. With no config file, that path is /styles/Dark.css.
        new chrThemeMaster().setTheme(scene);

        primaryStage.setTitle("Connectors");
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
