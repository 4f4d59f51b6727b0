package chr.util;

import chr.util.controller.DialogController;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Form dialogs
 * @Params stage window (primary) , node form content, Title header title
 */
public class chrDialog {
/**
 * Each instance owns one stage. initStyle and initModality work only before the first show, so an
 * instance shows one dialog.
 */
Stage dialogStage = new Stage();
    public chrDialog(Stage stage,Node formRoot,String Title) throws IOException {
        Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
        // The dialog is 400px smaller in each direction than the primary screen's visual bounds.
        // For example, 1920x1040 gives 1520x640.
        double screenWidth = screenBounds.getWidth() - 400;
        double screenHeight = screenBounds.getHeight()- 400;
        //get resources for form
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/ui/util/Dialog.fxml"));
        BorderPane dialogPane = loader.load();
        //get dialog controller
        DialogController controller = loader.getController();
        controller.getContainer().getChildren().add(formRoot);
        //get dialog header label
        controller.getLabel().setText(Title);
        //render scene
        Scene scene = new Scene(dialogPane,  screenWidth ,  screenHeight );
        //get chrmasterTheme and set the style to the dialog
        // A new Scene does not take the main scene's stylesheets, so the theme is applied to it
        // explicitly.
        new chrThemeMaster().setTheme(scene);

        // Both init calls must come before the stage is shown.
        dialogStage.initStyle(StageStyle.UNDECORATED); // no default window decorations
        dialogStage.setScene(scene);
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        // showAndWait blocks the constructor until the dialog closes, and it must run on the
        // JavaFX application thread.
        dialogStage.showAndWait();

    }
}
