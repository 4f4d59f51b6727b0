/*
 * Launches a main window whose button opens a modal settings dialog loaded from
 * SettingsDialog.fxml, with Settings as its controller. A single ThemeManager is shared by the
 * main scene and each dialog scene. The dialog scene is registered while the dialog is open and
 * unregistered when it hides, so a theme applied from the dialog restyles both windows. The Themes
 * tab is wired either to a ThemesTabController found in its node properties or filled in code with
 * six clickable tiles. Clicking a tile turns its name into a theme key and applies it.
 */
package chr.com.ui.settings;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Main application class that demonstrates the settings dialog functionality.
 */
public class SettingsDialogApp extends Application {

    /**
     * Kept so the settings dialog can name this window as its owner.
     */
    private Stage primaryStage;
    private BorderPane mainLayout;
    /**
     * Created in start and passed to the dialog controller so all windows share one theme state.
     */
    private ThemeManager themeManager;

    /**
     * The scene is registered before applyTheme because applyTheme styles only registered scenes.
     */
    @Override
    public void start(Stage primaryStage) {
        this.primaryStage = primaryStage;
        themeManager = new ThemeManager();

        // Create main layout
        mainLayout = new BorderPane();

        // Create a simple header
        Label headerLabel = new Label("JavaFX Application");
        headerLabel.setFont(Font.font("System", FontWeight.BOLD, 24));
        headerLabel.setPadding(new Insets(20));

        // Create a simple content area
        VBox content = new VBox(20);
        content.setAlignment(Pos.CENTER);
        content.setPadding(new Insets(50));

        Label welcomeLabel = new Label("Welcome to the Application");
        welcomeLabel.setFont(Font.font("System", 18));

        Button settingsButton = new Button("Open Settings");
        settingsButton.setPrefWidth(150);
        settingsButton.setOnAction(e -> showSettingsDialog());

        content.getChildren().addAll(welcomeLabel, settingsButton);

        mainLayout.setTop(headerLabel);
        mainLayout.setCenter(content);

        // Create scene
        Scene scene = new Scene(mainLayout, 800, 600);
        // The main scene stays registered for the life of the application and is never
        // unregistered.
        themeManager.registerScene(scene);
        themeManager.applyTheme("light");

        primaryStage.setTitle("Settings Dialog Example - FXML Version");
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    /**
     * The dialog is set up fully before showAndWait, which blocks until it closes. Its scene is
     * registered and given the current theme so it matches the main window on opening.
     */
    private void showSettingsDialog() {
        try {
            Stage dialog = new Stage();
            dialog.initModality(Modality.APPLICATION_MODAL);
            dialog.initOwner(primaryStage);
            dialog.setTitle("Settings");

            // Load FXML
            FXMLLoader loader = new FXMLLoader(getClass().getResource("SettingsDialog.fxml"));
            Parent root = loader.load();

            // Get controller and set properties
            Settings controller = loader.getController();
            controller.setStage(dialog);
            controller.setThemeManager(themeManager);

            // Hook up the Themes tab
            setupThemesTab(root);

            Scene dialogScene = new Scene(root);
            themeManager.registerScene(dialogScene);
            themeManager.applyTheme(themeManager.getCurrentTheme());

            dialog.setScene(dialogScene);
            // Unregistering on hide stops later theme changes from restyling a closed dialog and
            // keeps the managed list from growing with each opening.
            dialog.setOnHidden(e -> themeManager.unregisterScene(dialogScene));
            dialog.showAndWait();

        } catch (IOException e) {
            e.printStackTrace();
            showError("Failed to load settings dialog", e.getMessage());
        }
    }

    /**
     * Sets up the Themes tab, either through its controller or by populating it manually.
     */
    private void setupThemesTab(Parent root) {
        // lookup returns the first node with that CSS id, or null; when it is null the Themes tab
        // is silently left as the FXML defines it.
        TabPane tabPane = (TabPane) root.lookup("#tabPane");
        if (tabPane != null) {
            // Find the Themes tab
            for (Tab tab : tabPane.getTabs()) {
                // The tab is matched by its exact visible text, so renaming it in the FXML
                // disconnects this wiring.
                if (tab.getText().equals("Themes")) {
                    // The cast requires the tab content to be a Parent.
                    Parent themesContent = (Parent) tab.getContent();
                    if (themesContent != null) {
                        // Try to get controller from properties first
                        Object controller = themesContent.getProperties().get("controller");

                        if (controller instanceof ThemesTabController) {
                            ((ThemesTabController) controller).setThemeManager(themeManager);
                        } else {
                            // Otherwise populate the tab manually
                            initializeThemesTabManually(themesContent);
                        }
                    }
                    // Stops after the first tab titled "Themes", even when its content is null.
                    break;
                }
            }
        }
    }

    /**
     * Manually initializes the themes tab if no controller was found for it.
     */
    private void initializeThemesTabManually(Parent themesContent) {
        // If no GridPane is found, the tab is left unchanged.
        GridPane themeGrid = findGridPane(themesContent);
        if (themeGrid != null) {
            populateThemeTiles(themeGrid);
        }
    }

    /**
     * Recursively finds a GridPane in the node hierarchy.
     */
    private GridPane findGridPane(Parent parent) {
        // Depth-first search that returns the first GridPane found, trying the node itself before
        // its children.
        if (parent instanceof GridPane) {
            return (GridPane) parent;
        }

        // Descent happens only through Pane subclasses, so a GridPane nested inside a control such
        // as a ScrollPane or TitledPane is not found.
        if (parent instanceof Pane) {
            for (Node node : ((Pane) parent).getChildren()) {
                if (node instanceof Parent) {
                    GridPane result = findGridPane((Parent) node);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Populates the grid with theme selection tiles.
     */
    private void populateThemeTiles(GridPane themeGrid) {
        // Clear existing components
        themeGrid.getChildren().clear();

        // Define theme options with their colors
        VBox lightTheme = createThemeTile("Light", "#FFFFFF", "#F0F0F0", "#2196F3");
        VBox darkTheme = createThemeTile("Dark", "#2B2B2B", "#1E1E1E", "#BB86FC");
        VBox blueTheme = createThemeTile("Ocean Blue", "#E3F2FD", "#BBDEFB", "#1976D2");
        VBox greenTheme = createThemeTile("Nature Green", "#E8F5E9", "#C8E6C9", "#388E3C");
        VBox purpleTheme = createThemeTile("Royal Purple", "#F3E5F5", "#E1BEE7", "#7B1FA2");
        VBox redTheme = createThemeTile("Sunset Red", "#FFEBEE", "#FFCDD2", "#C62828");

        // Add themes to grid (3 columns, 2 rows)
        themeGrid.add(lightTheme, 0, 0);
        themeGrid.add(darkTheme, 1, 0);
        themeGrid.add(blueTheme, 2, 0);
        themeGrid.add(greenTheme, 0, 1);
        themeGrid.add(purpleTheme, 1, 1);
        themeGrid.add(redTheme, 2, 1);
    }

    /**
     * Creates a theme tile with color preview and name.
     */
    private VBox createThemeTile(String themeName, String primaryColor, String secondaryColor, String accentColor) {
        // Fixed 160 by 140 preferred size with 10-pixel spacing between the swatch row and the
        // name.
        VBox tile = new VBox(10);
        tile.setAlignment(Pos.CENTER);
        tile.setPadding(new Insets(15));
        tile.setPrefSize(160, 140);

        // Style the tile
        tile.setStyle(String.format(
                "-fx-background-color: %s; " +
                        "-fx-border-color: #CCCCCC; " +
                        "-fx-border-width: 2; " +
                        "-fx-border-radius: 8; " +
                        "-fx-background-radius: 8; " +
                        "-fx-cursor: hand;",
                primaryColor));

        // Create color preview - three swatches showing the theme palette
        HBox colorPreview = new HBox(5);
        colorPreview.setAlignment(Pos.CENTER);

        // Primary color swatch
        Region color1 = new Region();
        color1.setPrefSize(30, 30);
        color1.setStyle(String.format("-fx-background-color: %s; -fx-background-radius: 4;", primaryColor));

        // Secondary color swatch
        Region color2 = new Region();
        color2.setPrefSize(30, 30);
        color2.setStyle(String.format("-fx-background-color: %s; -fx-background-radius: 4;", secondaryColor));

        // Accent color swatch
        Region color3 = new Region();
        color3.setPrefSize(30, 30);
        color3.setStyle(String.format("-fx-background-color: %s; -fx-background-radius: 4;", accentColor));

        colorPreview.getChildren().addAll(color1, color2, color3);

        // Theme name label
        Label nameLabel = new Label(themeName);
        nameLabel.setFont(Font.font("System", FontWeight.BOLD, 13));

        // Adjust text color for dark theme
        boolean isDark = themeName.toLowerCase().contains("dark");
        if (isDark) {
            nameLabel.setStyle("-fx-text-fill: white;");
        }

        tile.getChildren().addAll(colorPreview, nameLabel);

        // Add hover effects
        tile.setOnMouseEntered(e -> {
            tile.setStyle(String.format(
                    "-fx-background-color: %s; " +
                            "-fx-border-color: %s; " +
                            "-fx-border-width: 3; " +
                            "-fx-border-radius: 8; " +
                            "-fx-background-radius: 8; " +
                            "-fx-cursor: hand; " +
                            "-fx-effect: dropshadow(gaussian, rgba(0,0,0,0.3), 10, 0, 0, 2);",
                    primaryColor, accentColor));
        });

        tile.setOnMouseExited(e -> {
            tile.setStyle(String.format(
                    "-fx-background-color: %s; " +
                            "-fx-border-color: #CCCCCC; " +
                            "-fx-border-width: 2; " +
                            "-fx-border-radius: 8; " +
                            "-fx-background-radius: 8; " +
                            "-fx-cursor: hand;",
                    primaryColor));
        });

        // Add click handler to apply the theme
        tile.setOnMouseClicked(e -> {
            // Map theme name to internal theme key
            String themeKey = themeName.toLowerCase().replace(" ", "_");
            themeManager.applyTheme(themeKey);

            // Show notification
            showNotification("Theme applied: " + themeName);
        });

        return tile;
    }

    private void showNotification(String message) {
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Notification");
        alert.setHeaderText(null);
        alert.setContentText(message);
        alert.showAndWait();
    }

    /**
     * The window title is always "Error"; the title argument becomes the header, with the message
     * below it.
     */
    private void showError(String title, String message) {
        Alert alert = new Alert(AlertType.ERROR);
        alert.setTitle("Error");
        alert.setHeaderText(title);
        alert.setContentText(message);
        alert.showAndWait();
    }

    /**
     * launch creates the application instance and calls start on the JavaFX application thread.
     */
    public static void main(String[] args) {
        launch(args);
    }
}
