/*
 * Builds the connections tree for the API panel from a JSON file in the repository, and opens a
 * view when a tree entry is double-clicked. On initialization it reads the repository's connectors
 * file into rootNode. Each entry of its "connections" array becomes a tree item, and each entry of
 * that connection's "API" array becomes a child item, with optional small icons from the
 * classpath. A double-click hands the clicked item's parent name and its own name to apiRouter,
 * which swaps the content of HTTPworkspace.
 */
package chr.com.connectors.api;

import chr.com.ui.global.globalProperties;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

import org.quartz.SchedulerException;

public class loadAPIConnectors implements Initializable {

    @FXML
    private TreeView<String> apiCollectionTreeView;
    private ObjectMapper mapper;
    private ObjectNode rootNode;
    private File jsonFile;

    @FXML
    private StackPane HTTPworkspace;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        //Initiate the tree view
        //create tree items
        //check if the api.chr file is generated
        //If it has then loop through the responses and add to tree items


        //json-file
        String filePath = globalProperties.config.REPOSITORY_PATH + "/connectors/api.chr";
        jsonFile = new File(filePath);

        //object mapper
        mapper = new ObjectMapper();
        System.out.println(filePath);

        try (InputStream is = new FileInputStream(jsonFile)) {
            // If the file is missing or unreadable, the exception is only printed, rootNode stays
            // null and the tree ends up with just the "Connections" root.
            rootNode = (ObjectNode) mapper.readTree(is);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }



        //Creating the tree view
        TreeItem<String> rootItem = new TreeItem<>("Connections");
        rootItem.setExpanded(true);

        //looping through the connections
        if (rootNode != null && rootNode.has("connections")) {
            for (JsonNode connection : rootNode.withArray("connections")) {
                // Each connection needs "ConnectionName" and "Icon" fields; the leading slash
                // added below resolves the icon path from the classpath root.
                String connectionName = connection.get("ConnectionName").asText();
                String iconPath = connection.get("Icon").asText();

                ImageView iconView = null;
                ImageView iconConfig = null;

                try (InputStream iconStream = getClass().getResourceAsStream("/" + iconPath)) {
                    // getResourceAsStream returns null for a missing resource, so the item is then
                    // built with no graphic rather than failing.
                    if (iconStream != null) {
                        iconView = new ImageView(new Image(iconStream));
                        // A fit width and height of 10 with the ratio preserved scale the icon to
                        // fit inside a 10 by 10 box.
                        iconView.setFitWidth(10);  // adjust as needed
                        iconView.setFitHeight(10);
                        iconView.setPreserveRatio(true);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                TreeItem<String> connectionItem = new TreeItem<>(connectionName, iconView);

                // add API topics
                if (connection.has("API")) {
                    for (JsonNode topic : connection.withArray("API")) {
                        String topicName = topic.get("Name").asText();
                        String topiciconPath = topic.get("Icon").asText();
                        ImageView topiciconView = null;
                        try (InputStream topiciconStream = getClass().getResourceAsStream("/" + topiciconPath)) {
                            if (topiciconStream != null) {
                                topiciconView = new ImageView(new Image(topiciconStream));
                                topiciconView.setFitWidth(10);  // adjust as needed
                                topiciconView.setFitHeight(10);
                                topiciconView.setPreserveRatio(true);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Topics go only one level deep: each becomes a leaf under its connection.
                        connectionItem.getChildren().add(new TreeItem<>(topicName, topiciconView));
                    }
                }

                rootItem.getChildren().add(connectionItem);
            }
        }


        apiCollectionTreeView.setRoot(rootItem);
        //Adding double click event to load the selected component
        apiCollectionTreeView.setOnMouseClicked(event -> {
            if (event.getClickCount() == 2) { // double click detected
                TreeItem<String> selectedItem = apiCollectionTreeView.getSelectionModel().getSelectedItem();
                // The root has no parent, so double-clicking "Connections" does nothing. A topic
                // passes its connection name as Server and its own name as Operation. A connection
                // passes "Connections" as Server, which apiRouter matches no case for, though it
                // still stops the cron scheduler.
                if (selectedItem != null && selectedItem.getParent() != null) {
                    String nodeName = selectedItem.getValue();
                    //Loading the components
                    apiRouter router = new apiRouter();
                    try {
                        // Load and scheduler errors are only printed; both can occur before the
                        // workspace is cleared, so its current content then stays in place.
                        router.loadComponents(selectedItem.getParent().getValue(), nodeName,HTTPworkspace);
                    } catch (SchedulerException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }
}
