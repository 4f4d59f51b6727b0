package chr.com.connectors.api;

import chr.com.connectors.http.cron.controller.CronJobController;
import chr.com.ui.global.globalProperties;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.quartz.SchedulerException;

/**
 * Maps a server name and an operation name to a view, loaded from FXML into the workspace. A pair
 * that matches no case leaves the workspace as it was.
 */
public class apiRouter {

    public void loadComponents(String Server, String Operation, StackPane workspace)throws IOException, SchedulerException {

        System.out.println(Server+" "+Operation);
        //Stopping the cron scheduler whilst loading other components
        // This runs before the switch, so the cron scheduler is stopped on every call, even for
        // names that match no case.
        new CronJobController().StopCronScheduler();

        // Now load the other connections related fxml files
        FXMLLoader loader = null;
        switch (Server) {
            // Matches but loads nothing, so the workspace keeps its current view.
            case "Azure" -> {
            }
            case "MuleSoft" -> {
                switch (Operation) {
                    case "Browse Assets" -> {
                        // If the resource is missing, load() fails before the workspace is
                        // cleared, so the previous view stays on screen.
                        loader = new FXMLLoader(getClass().getResource("/fxml/ui/connectors/mule/asset_information.fxml"));
                        // Load the custom node FXML
                        Parent root = loader.load();
                        VBox conn = new VBox(root); // create a layout container
                        VBox.setVgrow(conn, Priority.ALWAYS); // let the VBox expand vertically
                        // bind size to parent
                        conn.prefWidthProperty().bind(globalProperties.centerPane.widthProperty());
                        conn.prefHeightProperty().bind(globalProperties.centerPane.heightProperty());

                        // --- Remove old and add new node ---
                        workspace.getChildren().clear();
                        workspace.getChildren().add(conn);
                    }
                    case "Download Assets" -> {
                        loader = new FXMLLoader(getClass().getResource("/fxml/ui/connectors/mule/download_assets.fxml"));
                        // Load the custom node FXML
                        Parent root = loader.load();
                        VBox conn = new VBox(root); // create a layout container
                        VBox.setVgrow(conn, Priority.ALWAYS); // let the VBox expand vertically
                        // bind size to parent
                        conn.prefWidthProperty().bind(globalProperties.centerPane.widthProperty());
                        conn.prefHeightProperty().bind(globalProperties.centerPane.heightProperty());

                        // --- Remove old and add new node ---
                        workspace.getChildren().clear();
                        workspace.getChildren().add(conn);
                    }
                    case "API Collection" -> {
                        loader = new FXMLLoader(getClass().getResource("/fxml/ui/connectors/mule/Mulecollection.fxml"));
                        // Load the custom node FXML
                        Parent root = loader.load();
                        VBox conn = new VBox(root); // create a layout container
                        VBox.setVgrow(conn, Priority.ALWAYS); // let the VBox expand vertically
                        // bind size to parent
                        conn.prefWidthProperty().bind(globalProperties.centerPane.widthProperty());
                        conn.prefHeightProperty().bind(globalProperties.centerPane.heightProperty());

                        // --- Remove old and add new node ---
                        workspace.getChildren().clear();
                        workspace.getChildren().add(conn);
                    }
                }
            }
        }

    }
}
