/*
 * Animates a Gaussian blur on a node from one radius to another over 180 ms; the two methods do
 * the same thing and differ only in name.
 */
package chr.util;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.effect.GaussianBlur;
import javafx.util.Duration;

public class chrScreenBlur {
    public static void BlurScreen(Node node,double from,double to) {
        GaussianBlur blur = new GaussianBlur(from);
        // A new GaussianBlur replaces any effect already on the node, and it stays attached after
        // the animation ends, even when the final radius is 0.
        node.setEffect(blur);
        Timeline timeline = new Timeline(
                new KeyFrame(Duration.ZERO, new KeyValue(blur.radiusProperty(), from)),
                new KeyFrame(Duration.millis(180), new KeyValue(blur.radiusProperty(), to))
        );
        timeline.play();
    }
    public static void UnBlurScreen(Node node,double from,double to) {
        GaussianBlur blur = new GaussianBlur(from);
        node.setEffect(blur);
        Timeline timeline = new Timeline(
                new KeyFrame(Duration.ZERO, new KeyValue(blur.radiusProperty(), from)),
                new KeyFrame(Duration.millis(180), new KeyValue(blur.radiusProperty(), to))
        );
        timeline.play();
    }
}
