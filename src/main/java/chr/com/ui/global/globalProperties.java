package chr.com.ui.global;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Shared state of the main program: its window, scene, centre pane and the config read at start.
 */
public class globalProperties {

    public static Stage stage;
    public static Scene scene;
    public static StackPane centerPane;
    public static chrConfig config = chrConfig.load();
}
