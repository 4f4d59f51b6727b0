/*
 * Puts an 11x11 icon, read from a classpath resource path, on a button and sets its padding.
 */
package chr.util;

import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class chrButton {
    /**
     * The text argument is the icon's resource path, not button text.
     */
    public Button createControlButton(String text) {
        Button btn = new Button();
        ImageView iconView = new ImageView(new Image(getClass().getResourceAsStream(text)));
        iconView.setFitWidth(11);
        iconView.setFitHeight(11);
        btn.setGraphic(iconView);
        btn.setStyle("-fx-padding: 10 7 10 7;");
        return btn;
    }
    /**
     * Same setup as createControlButton, but on an existing button whose graphic and whole inline
     * style are replaced.
     */
    public Button loadIcon(Button btn,String path) {
        ImageView iconView = new ImageView(new Image(getClass().getResourceAsStream(path)));
        iconView.setFitWidth(11);
        iconView.setFitHeight(11);
        btn.setGraphic(iconView);
        btn.setStyle("-fx-padding: 10 7 10 7;");
        return btn;
    }
}
