/*
 * FXML controller for a settings dialog with General, Security and About tabs, whose controls
 * FXMLLoader injects by fx:id before calling initialize. The host must call setStage after
 * loading, because OK and Cancel close the window through that stage and do nothing while it is
 * null. Apply and OK read the General tab controls and print them to standard output. Reset writes
 * default values back into the controls. Every handler reports its outcome through a blocking
 * information alert.
 */
package chr.com.ui.settings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

public class Settings implements Initializable {

    /**
     * Injected by matching fx:id "tabPane", the same id that SettingsDialogApp.setupThemesTab
     * looks up to find the Themes tab.
     */
    @FXML private TabPane tabPane;
    @FXML private Button applyButton;
    @FXML private Button okButton;
    @FXML private Button cancelButton;

    // General Tab
    @FXML private ComboBox<String> languageComboBox;
    @FXML private CheckBox autoStartCheckBox;
    @FXML private CheckBox notificationsCheckBox;
    @FXML private CheckBox autoUpdateCheckBox;
    @FXML private Button clearCacheButton;
    @FXML private Button resetSettingsButton;

    // Security Tab
    @FXML private ListView<String> certificateListView;
    @FXML private Button importButton;
    @FXML private Button exportButton;
    @FXML private Button deleteButton;
    @FXML private Button viewButton;
    @FXML private CheckBox trustSystemCheckBox;
    @FXML private CheckBox trustUserCheckBox;

    // About Tab
    @FXML private Hyperlink websiteLink;
    @FXML private Hyperlink licenseLink;
    @FXML private Hyperlink supportLink;
    @FXML private Label techLabel;

    /**
     * Null until setStage is called, and closeDialog checks for that.
     */
    private Stage stage;
    private ThemeManager themeManager;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Initialize the tech label with the JavaFX version
        if (techLabel != null) {
            String javafxVersion = System.getProperty("javafx.version");
            if (javafxVersion != null) {
                techLabel.setText("Built with JavaFX " + javafxVersion);
            }
        }
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setThemeManager(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    /**
     * Applies the settings but leaves the dialog open, unlike handleOk.
     */
    @FXML
    private void handleApply() {
        applySettings();
        showNotification("Settings applied successfully");
    }

    /**
     * Settings are applied before closing so the values are read while the controls still exist.
     */
    @FXML
    private void handleOk() {
        applySettings();
        closeDialog();
    }

    @FXML
    private void handleCancel() {
        closeDialog();
    }

    @FXML
    private void handleClearCache() {
        Alert alert = new Alert(AlertType.CONFIRMATION);
        alert.setTitle("Clear Cache");
        alert.setHeaderText("Clear Application Cache");
        alert.setContentText("Are you sure you want to clear the cache? This action cannot be undone.");

        // showAndWait yields an empty Optional when the alert is closed without a button, so only
        // an explicit OK reaches the success message.
        alert.showAndWait().ifPresent(response -> {
            if (response == ButtonType.OK) {
                showNotification("Cache cleared successfully");
            }
        });
    }

    @FXML
    private void handleResetSettings() {
        Alert alert = new Alert(AlertType.CONFIRMATION);
        alert.setTitle("Reset Settings");
        alert.setHeaderText("Reset to Default Settings");
        alert.setContentText("Are you sure you want to reset all settings to default values?");

        // Resetting changes only the controls; nothing is printed or applied until Apply or OK
        // runs applySettings.
        alert.showAndWait().ifPresent(response -> {
            if (response == ButtonType.OK) {
                resetToDefaults();
                showNotification("Settings reset to defaults");
            }
        });
    }

    @FXML
    private void handleImportCertificate() {
        showNotification("Import certificate functionality");
    }

    @FXML
    private void handleExportCertificate() {
        showNotification("Export certificate functionality");
    }

    @FXML
    private void handleDeleteCertificate() {
        // The selection is null when no row is selected, which routes to the prompt in the else
        // branch.
        String selected = certificateListView.getSelectionModel().getSelectedItem();
        if (selected != null) {
            Alert alert = new Alert(AlertType.CONFIRMATION);
            alert.setTitle("Delete Certificate");
            alert.setHeaderText("Delete Certificate");
            alert.setContentText("Are you sure you want to delete this certificate?");

            alert.showAndWait().ifPresent(response -> {
                if (response == ButtonType.OK) {
                    // List.remove(Object) removes only the first item equal to the selected
                    // string, so with duplicate entries the first copy goes.
                    certificateListView.getItems().remove(selected);
                    showNotification("Certificate deleted");
                }
            });
        } else {
            showNotification("Please select a certificate to delete");
        }
    }

    @FXML
    private void handleViewDetails() {
        String selected = certificateListView.getSelectionModel().getSelectedItem();
        if (selected != null) {
            showNotification("Viewing details for: " + selected);
        } else {
            showNotification("Please select a certificate to view");
        }
    }

    @FXML
    private void handleWebsiteLink() {
        showNotification("Opening website...");
    }

    @FXML
    private void handleLicenseLink() {
        showNotification("Opening license...");
    }

    @FXML
    private void handleSupportLink() {
        showNotification("Opening support...");
    }

    /**
     * Each control is null-checked so a layout that lacks it still works; the "English" fallback
     * applies only when the combo box itself is missing, and an existing combo box with no
     * selection prints null.
     */
    private void applySettings() {
        // Apply general settings
        String language = languageComboBox != null ? languageComboBox.getValue() : "English";
        boolean autoStart = autoStartCheckBox != null && autoStartCheckBox.isSelected();
        boolean notifications = notificationsCheckBox != null && notificationsCheckBox.isSelected();
        boolean autoUpdate = autoUpdateCheckBox != null && autoUpdateCheckBox.isSelected();

        // Print the settings to the console
        System.out.println("Applying settings:");
        System.out.println("Language: " + language);
        System.out.println("Auto-start: " + autoStart);
        System.out.println("Notifications: " + notifications);
        System.out.println("Auto-update: " + autoUpdate);
    }

    /**
     * The two trust check boxes are reset here, but applySettings does not read them.
     */
    private void resetToDefaults() {
        // Reset all settings to default values
        if (languageComboBox != null) languageComboBox.setValue("English");
        if (autoStartCheckBox != null) autoStartCheckBox.setSelected(false);
        if (notificationsCheckBox != null) notificationsCheckBox.setSelected(true);
        if (autoUpdateCheckBox != null) autoUpdateCheckBox.setSelected(true);
        if (trustSystemCheckBox != null) trustSystemCheckBox.setSelected(true);
        if (trustUserCheckBox != null) trustUserCheckBox.setSelected(true);
    }

    private void closeDialog() {
        if (stage != null) {
            stage.close();
        }
    }

    /**
     * The null header hides the header area, and showAndWait blocks the caller until the alert is
     * dismissed.
     */
    private void showNotification(String message) {
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Notification");
        alert.setHeaderText(null);
        alert.setContentText(message);
        alert.showAndWait();
    }
}
