/*
 * Fills a list with every installed font family, drawing each entry in its own font, and shows an
 * 18pt sample of the selected family in a text area.
 */
package chr.util;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.text.Font;

public class FontSelectorController {

    @FXML
    private ListView<String> fontList;

    @FXML
    private TextArea previewArea;

    private static final String SAMPLE_TEXT = "The quick brown fox jumps over 123";

    @FXML
    public void initialize() {
        System.out.println("Controller initialized");

        fontList.setItems(FXCollections.observableArrayList(Font.getFamilies()));

        // Cells are reused while scrolling, so empty cells must drop their graphic; text is set to
        // null so only the label, drawn at 14pt in the item's own font, shows.
        fontList.setCellFactory(lv -> new ListCell<>() {
            private final Label label = new Label();

            @Override
            protected void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                if (empty || item == null) {
                    setText(null);
                    setGraphic(null);
                } else {
                    label.setText(item + " \u2014 " + SAMPLE_TEXT);
                    label.setFont(Font.font(item, 14));
                    setText(null);
                    setGraphic(label);
                }
            }
        });

        fontList.getSelectionModel().selectedItemProperty().addListener((obs, o, n) -> {
            System.out.println("Selected font = " + n);
            previewArea.setText(SAMPLE_TEXT);
            previewArea.setFont(Font.font(n, 18));
        });

        // Runs after the listener is attached, so selecting the first family also fills the
        // preview at startup.
        fontList.getSelectionModel().selectFirst();
    }
}
