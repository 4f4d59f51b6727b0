/*
 * TestFX tests for SettingsDialogApp, whose main stage opens a tabbed settings dialog through its
 * Open Settings button. They check theme tiles, reset and apply, and certificate deletion, and
 * answer each alert as it appears. The last test uses ThemeManager directly, with plain scenes and
 * no dialog.
 */
package chr.com.ui.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;

class SettingsDialogAppTest extends ApplicationTest {

    private Stage stage;

    @Override
    public void start(Stage stage) {
        this.stage = stage;
        new SettingsDialogApp().start(stage);
    }

    /** Reads the open alert's message and presses its OK button. */
    private String answerAlert() {
        DialogPane alert = lookup(".dialog-pane").query();
        String message = alert.getContentText();
        // Pressing OK closes this alert, so the next call finds the next one.
        clickOn(alert.lookupButton(ButtonType.OK));
        return message;
    }

    @Test
    void themeTileRestylesBothWindowsAndCancelCloses() {
        clickOn("Open Settings");
        // The dialog window is found through the tab pane it contains.
        Window dialog = lookup("#tabPane").query().getScene().getWindow();
        clickOn("Themes");
        clickOn("Dark");

        assertEquals("Theme applied: Dark", answerAlert());
        // The theme is applied as an inline style on the root of both the main stage's scene and
        // the dialog's scene, not as a stylesheet.
        assertTrue(stage.getScene().getRoot().getStyle().contains("-fx-base: #2B2B2B"));
        assertTrue(dialog.getScene().getRoot().getStyle().contains("-fx-base: #2B2B2B"));
        assertTrue(dialog.getScene().getRoot().getStyle().contains("-fx-text-fill: #FFFFFF"));

        clickOn("Cancel");
        // Cancel hides the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    void resetRestoresDefaultsAndApplyConfirms() {
        clickOn("Open Settings");
        CheckBox autoStart = lookup("#autoStartCheckBox").query();
        CheckBox notifications = lookup("#notificationsCheckBox").query();
        CheckBox autoUpdate = lookup("#autoUpdateCheckBox").query();
        CheckBox trustSystem = lookup("#trustSystemCheckBox").query();
        CheckBox trustUser = lookup("#trustUserCheckBox").query();
        ComboBox<String> language = lookup("#languageComboBox").query();
        // Moves every control away from its default on the FX thread, so the reset visibly changes
        // each one.
        interact(() -> {
            autoStart.setSelected(true);
            notifications.setSelected(false);
            autoUpdate.setSelected(false);
            trustSystem.setSelected(false);
            trustUser.setSelected(false);
            language.setValue("German");
        });

        clickOn("Reset Settings");
        // Reset shows two alerts. The first is answered without checking its text, and the second
        // confirms the reset.
        answerAlert();
        assertEquals("Settings reset to defaults", answerAlert());
        assertFalse(autoStart.isSelected());
        assertTrue(notifications.isSelected() && autoUpdate.isSelected());
        assertTrue(trustSystem.isSelected() && trustUser.isSelected());
        // The defaults are auto start off, the other four boxes on, and English.
        assertEquals("English", language.getValue());

        clickOn("Apply");
        assertEquals("Settings applied successfully", answerAlert());
        clickOn("Cancel");
    }

    @Test
    void deleteRemovesSelectedCertificateOrAsksForOne() {
        clickOn("Open Settings");
        clickOn("Security");
        ListView<String> certificates = lookup("#certificateListView").query();
        // The second of three entries. After it is deleted, two remain.
        String chosen = certificates.getItems().get(1);

        clickOn(chosen);
        clickOn("Delete");
        // Deleting also shows two alerts before the confirmation text.
        answerAlert();
        assertEquals("Certificate deleted", answerAlert());
        assertFalse(certificates.getItems().contains(chosen));
        assertEquals(2, certificates.getItems().size());

        // With nothing selected, Delete only asks for a certificate and leaves the list as it was.
        interact(() -> certificates.getSelectionModel().clearSelection());
        clickOn("Delete");
        assertEquals("Please select a certificate to delete", answerAlert());
        assertEquals(2, certificates.getItems().size());
        clickOn("Cancel");
    }

    @Test
    void themeManagerKeepsUnknownKeyAndSkipsUnregisteredScenes() {
        ThemeManager manager = new ThemeManager();
        Scene kept = new Scene(new Pane());
        Scene dropped = new Scene(new Pane());
        manager.registerScene(kept);
        manager.registerScene(dropped);

        // An unknown key is still stored as the current theme, while registered scenes get the
        // light style: white base and black text.
        manager.applyTheme("no_such_theme");
        assertEquals("no_such_theme", manager.getCurrentTheme());
        assertTrue(kept.getRoot().getStyle().contains("-fx-base: #FFFFFF"));
        assertTrue(kept.getRoot().getStyle().contains("-fx-text-fill: #000000"));

        // After unregistering, only the kept scene is restyled to dark. The dropped scene keeps
        // its last light style.
        manager.unregisterScene(dropped);
        manager.applyTheme("dark");
        assertTrue(kept.getRoot().getStyle().contains("-fx-base: #2B2B2B"));
        assertTrue(dropped.getRoot().getStyle().contains("-fx-base: #FFFFFF"));
    }
}
