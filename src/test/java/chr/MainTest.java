/*
 * TestFX tests that run the real Main in the test stage. They check the connectors tree, the
 * routing of double-clicked topics into the workspace, the Settings dialog, and the saving of a
 * chosen theme. After each test, the real config.json in the user's home is deleted and the shared
 * config is reloaded, so every test starts from defaults.
 */
package chr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chr.com.connectors.api.apiRouter;
import chr.com.ui.global.chrConfig;
import chr.com.ui.global.globalProperties;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.matcher.control.LabeledMatchers;

class MainTest extends ApplicationTest {

    /**
     * This is the same path as chrConfig.CONFIG_FILE, which is package-private, so it is rebuilt
     * here. These tests write and delete the real file.
     */
    private static final File CONFIG = new File(System.getProperty("user.home"), "charonite/config.json");

    private Stage stage;

    @Override
    public void start(Stage stage) throws Exception {
        this.stage = stage;
        new Main().start(stage);
    }

    @AfterEach
    void resetConfig() throws Exception {
        Files.deleteIfExists(CONFIG.toPath());
        // Deleting the file alone is not enough. globalProperties.config is read once when its
        // class loads, so it is reloaded here to drop edits a test made, such as REPOSITORY_PATH.
        globalProperties.config = chrConfig.load();
    }

    private TreeView<String> tree() {
        return lookup("#apiCollectionTreeView").query();
    }

    private void doubleClickCell(String text) {
        // Needs a visible cell with exactly this text, so the tests expand the connection first.
        doubleClickOn((Node) lookup(".tree-cell").match(LabeledMatchers.hasText(text)).query());
    }

    @Test
    void showsConnectorsTreeFromRepository(@TempDir Path emptyRepository) throws Exception {
        // The default repository gives one MuleSoft connection with three topics, in this order.
        TreeItem<String> root = tree().getRoot();
        assertEquals("Connections", root.getValue());
        assertEquals(1, root.getChildren().size());
        TreeItem<String> mule = root.getChildren().get(0);
        assertEquals("MuleSoft", mule.getValue());
        assertEquals(List.of("Browse Assets", "Download Assets", "API Collection"),
                mule.getChildren().stream().map(TreeItem::getValue).collect(Collectors.toList()));

        // Points the config at an empty temp folder and rebuilds Main in the same stage on the FX
        // thread. The rebuilt tree has no connections under its root.
        globalProperties.config.REPOSITORY_PATH = emptyRepository.toString();
        interact(() -> {
            try {
                new Main().start(stage);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(tree().getRoot().getChildren().isEmpty());
    }

    @Test
    void doubleClickRoutesTopicsIntoWorkspace() throws Exception {
        StackPane workspace = lookup("#HTTPworkspace").query();
        // Expanding the connection makes its topic cells visible for doubleClickCell.
        interact(() -> tree().getRoot().getChildren().get(0).setExpanded(true));

        doubleClickCell("Browse Assets");
        assertEquals(1, workspace.getChildren().size());
        Node view = workspace.getChildren().get(0);
        assertEquals("Browse Assets", from(view).lookup(".label").queryAs(Label.class).getText());
        // After Browse Assets, no Quartz scheduler exists in the JVM.
        assertTrue(new StdSchedulerFactory().getAllSchedulers().isEmpty());

        // Double-clicking the connection itself, and routing the unknown connection Azure, both
        // leave the same view in place rather than adding or replacing one.
        doubleClickCell("MuleSoft");
        assertSame(view, workspace.getChildren().get(0));
        interact(() -> {
            try {
                new apiRouter().loadComponents("Azure", "Browse Assets", workspace);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertSame(view, workspace.getChildren().get(0));

        // Starts the default scheduler so the test can see the Download Assets route leave it in
        // standby. It is shut down in finally so later tests find no scheduler.
        Scheduler scheduler = new StdSchedulerFactory().getScheduler();
        try {
            scheduler.start();
            interact(() -> tree().getRoot().getChildren().get(0).setExpanded(true));
            doubleClickCell("Download Assets");
            assertTrue(scheduler.isInStandbyMode());
            // The workspace label now reads Download Assets, so this topic replaced the earlier
            // view.
            assertEquals("Download Assets",
                    from(workspace).lookup(".label").queryAs(Label.class).getText());
        } finally {
            scheduler.shutdown();
        }
    }

    @Test
    void settingsButtonOpensDialogThatCloses() {
        clickOn("Settings");
        Label header = lookup("#label").query();
        Stage dialog = (Stage) header.getScene().getWindow();
        assertEquals("Settings", header.getText());
        assertEquals(StageStyle.UNDECORATED, dialog.getStyle());
        assertEquals(Modality.APPLICATION_MODAL, dialog.getModality());
        // The Settings dialog is undecorated and application-modal, and its theme grid holds five
        // tiles.
        assertEquals(5, lookup("#themeGrid").queryAs(GridPane.class).getChildren().size());

        clickOn("#closeButton");
        assertFalse(dialog.isShowing());
    }

    @Test
    void themeTileIsAppliedAndSaved() throws Exception {
        CONFIG.getParentFile().mkdirs();
        // Seeds config.json with a single key. The save can then be checked to keep keys it did
        // not set, since JsonConfigUpdater merges into the existing tree.
        Files.writeString(CONFIG.toPath(), "{\"REPOSITORY_PATH\": \"repository\"}");

        clickOn("Settings");
        clickOn("Ocean_Blue");

        JsonNode saved = new ObjectMapper().readTree(CONFIG);
        assertEquals("/styles/Ocean_Blue.css", saved.get("themePath").asText());
        assertEquals("repository", saved.get("REPOSITORY_PATH").asText());
        // The scene now has exactly the chosen stylesheet, and reloading from disk returns the new
        // path.
        assertEquals(List.of(Main.class.getResource("/styles/Ocean_Blue.css").toExternalForm()),
                globalProperties.scene.getStylesheets());
        assertEquals("/styles/Ocean_Blue.css", chrConfig.load().themePath);
        clickOn("#closeButton");
    }
}
