package chr.util.controller;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * Controller of Dialog.fxml: the header label, the form container and the close button.
 */
public class DialogController {

    @FXML
    private VBox container;
    @FXML
    private Label label;

    public VBox getContainer() {
        return container;
    }

    public Label getLabel() {
        return label;
    }

    @FXML
    private void handleClose() {
        container.getScene().getWindow().hide();
    }
}
