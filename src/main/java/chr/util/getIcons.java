/*
 * Builds colored Text labels for HTTP method names and picks a collection or folder image icon.
 */
package chr.util;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class getIcons {
    /**
     * Known methods get fixed colors, so "Delete" is red; any other value, including options or
     * head, is ghost white.
     */
    public static Text getMethodIcon(String value) {
        // The value is lowercased before the switch. The displayed text keeps its original case.
        Color color = switch (value.toLowerCase()) {
            case "post" -> Color.CHOCOLATE;
            case "put" -> Color.CORAL;
            case "delete" -> Color.RED;
            case "patch" -> Color.ORANGE;
            case "get" -> Color.GREEN;
            default -> Color.GHOSTWHITE;
        };
        Text icon = new Text(value);
        icon.setFill(color);
        icon.setStyle("-fx-font-weight: bold;-fx-font-size: 10pt;");
        return icon;
    }

    public static Text getMethodIconCollection(String HttpMethod) {
        String value = null;
        // Checks run in this order on substrings and the first match wins, so "widget-delete"
        // contains "get" and is colored as GET. Only the color depends on the match; the Text
        // keeps the full HttpMethod string.
        if (HttpMethod.toLowerCase().contains("get")){
             value = "get";
    }else if (HttpMethod.toLowerCase().contains("post")){
            value = "post";
        }else if (HttpMethod.toLowerCase().contains("put")){
            value = "put";
        }else if (HttpMethod.toLowerCase().contains("patch")){
            value = "patch";
        }else if (HttpMethod.toLowerCase().contains("delete")){
            value = "delete";
        } else if (HttpMethod.toLowerCase().contains("options")) {
            // options and head have no case in the color switch and fall to ghost white, as does
            // any unmatched input.
            value = "options";
        }else if (HttpMethod.toLowerCase().contains("head")) {
            value = "head";
        }

        else {
            value = HttpMethod;
        }
        Color color = switch (value.toUpperCase()) {
            case "POST" -> Color.CHOCOLATE;
            case "PUT" -> Color.CORAL;
            case "DELETE" -> Color.RED;
            case "PATCH" -> Color.ORANGE;
            case "GET" -> Color.GREEN;
            default -> Color.GHOSTWHITE;
        };
        Text icon = new Text(HttpMethod);
        icon.setFill(color);
        // Unlike getMethodIcon, this text is not bold.
        icon.setStyle("-fx-font-size: 10pt;");
        return icon;
    }

    public ImageView getIcon(String type){
        ImageView iconView= new ImageView();
        // Matching is exact and case-sensitive; any other type, such as "collection", gets the
        // open-folder image.
        if (type.equals("COLLECTION")){
            iconView.setImage(new Image(getClass().getResourceAsStream("/images/icons/collection.png")));
        }else{
            iconView.setImage(new Image(getClass().getResourceAsStream("/images/icons/open-folder.png")));
        }
       return iconView;
    }
}
