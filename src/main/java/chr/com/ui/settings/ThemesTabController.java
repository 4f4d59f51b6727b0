/*
 * Shows a grid of theme preview tiles built from a fixed list of five themes and lets the user
 * switch theme by clicking one. populateThemes lays out the tiles, and each tile from
 * createThemeTile carries its own hover and click handlers. A click stores "/styles/<theme
 * name>.css" in the shared globalProperties config, writes that value through JsonConfigUpdater,
 * then reapplies the theme to globalProperties.scene with chrThemeMaster, so each theme name has
 * to match a stylesheet file name.
 */
package chr.com.ui.settings;

import chr.com.ui.global.JsonConfigUpdater;
import chr.com.ui.global.globalProperties;
import chr.com.ui.settings.themes.ThemeModel;
import chr.util.chrThemeMaster;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class ThemesTabController implements Initializable {

    @FXML
    private GridPane themeGrid;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // themeGrid has no setter and is only filled by FXML injection, so this skips building
        // tiles when no view is attached.
        if (themeGrid != null) {
            // Default to 5 columns for preview
            populateThemes(5);
        }
    }

    /**
     * The ThemeManager argument is not used; the call only rebuilds the grid with 5 columns.
     */
    public void setThemeManager(ThemeManager themeManager) {
        // Theme grid doesn't need theme manager in this implementation
        if (themeGrid != null) {
            populateThemes(5);
        }
    }

    private void populateThemes(int columns) {
        // Clearing first keeps a repeated call from adding a second set of tiles.
        themeGrid.getChildren().clear();
        List<ThemeModel> themes = getThemes();

        for (int i = 0; i < themes.size(); i++) {
            ThemeModel theme = themes.get(i);
            // Tiles fill row by row: with 5 columns, index 7 goes to column 2, row 1, and the five
            // listed themes all land in row 0. A columns value of 0 throws ArithmeticException.
            int col = i % columns;
            int row = i / columns;

            VBox tile = createThemeTile(theme.name, theme.bg, theme.surface, theme.accent);
            themeGrid.add(tile, col, row);
        }
    }

    /**
     * Each entry is name, background, surface and accent; List.of returns an unmodifiable list.
     */
    private List<ThemeModel> getThemes() {
        return List.of(

                new ThemeModel("Deep_Blue_Sea",  "#001845", "#001233", "#0353a4"),
                new ThemeModel("Dark",           "#013a63", "#012a4a", "#2a6f97"),
                new ThemeModel("Ocean_Blue",     "#1c2541", "#0b132b", "#5bc0be"),
                new ThemeModel("Dark_Ocean",     "#001a2c", "#001523", "#00406c"),
                new ThemeModel("Ocean_Depth",    "#151b25", "#11151c", "#485265")
        );
    }



    /**
     * Creates a theme preview tile with click-to-switch functionality
     */
    private VBox createThemeTile(String themeName, String primaryColor, String secondaryColor, String accentColor) {
        VBox tile = new VBox(10);
        tile.setAlignment(Pos.CENTER);
        tile.setPadding(new Insets(15));
        tile.setPrefSize(100, 80);
        // The resting style uses the theme background and a gray 2px border; the mouse handlers
        // below replace this whole string rather than adding to it.
        tile.setStyle(String.format(
                "-fx-background-color: %s; " +
                "-fx-border-color: gray; " +
                "-fx-border-width: 2; " +
                "-fx-border-radius: 8; " +
                "-fx-background-radius: 8; " +
                "-fx-cursor: hand;",
                primaryColor
        ));

        // Color preview section
        HBox colorPreview = new HBox(5);
        colorPreview.setAlignment(Pos.CENTER);

        Region color1 = new Region();
        color1.setPrefSize(30, 30);
        color1.setStyle(String.format("-fx-background-color: %s; -fx-background-radius: 4;", primaryColor));

        Region color2 = new Region();
        color2.setPrefSize(30, 30);
        color2.setStyle(String.format("-fx-background-color: %s; -fx-background-radius: 4;", secondaryColor));

        Region color3 = new Region();
        color3.setPrefSize(30, 30);
        color3.setStyle(String.format("-fx-background-color: %s; -fx-background-radius: 4;", accentColor));

        colorPreview.getChildren().addAll(color1, color2, color3);

        // Theme name label
        Label nameLabel = new Label(themeName);
        nameLabel.setFont(Font.font("System", FontWeight.BOLD, 13));

        // Determine if theme is dark or light based on its background and set text color accordingly
        boolean isDark = Color.web(primaryColor).getBrightness() < 0.5;
        // getBrightness is the HSB brightness, the largest RGB component; for #001845 that is
        // 0x45/255, about 0.27, so the name turns white. Backgrounds at 0.5 or above keep the
        // label's default text color.
        if (isDark) {
            nameLabel.setStyle("-fx-text-fill: white;");
        }

        tile.getChildren().addAll(colorPreview, nameLabel);

        // Hover effect
        tile.setOnMouseEntered(e -> {
            // Every property is restated because setStyle replaces the whole string; the accent
            // becomes a 3px border and a drop shadow is added.
            tile.setStyle(String.format(
                    "-fx-background-color: %s; " +
                    "-fx-border-color: %s; " +
                    "-fx-border-width: 3; " +
                    "-fx-border-radius: 8; " +
                    "-fx-background-radius: 8; " +
                    "-fx-cursor: hand; " +
                    "-fx-effect: dropshadow(gaussian, rgba(0,0,0,0.3), 10, 0, 0, 2);",
                    primaryColor, accentColor
            ));
        });

        tile.setOnMouseExited(e -> {
            // Overwriting the hover string drops the shadow and accent border, leaving width 2
            // with a #CCCCCC border.
            tile.setStyle(String.format(
                    "-fx-background-color: %s; " +
                    "-fx-border-color: #CCCCCC; " +
                    "-fx-border-width: 2; " +
                    "-fx-border-radius: 8; " +
                    "-fx-background-radius: 8; " +
                    "-fx-cursor: hand;",
                    primaryColor
            ));
        });

        // Click to switch theme
        tile.setOnMouseClicked(e -> {
            // The label text is the theme name, so "Ocean_Blue" becomes /styles/Ocean_Blue.css.
            // The in-memory config changes before the write, so if the write fails only a stack
            // trace is printed and the theme is still applied for this session.
            globalProperties.config.themePath = "/styles/"+nameLabel.getText() + ".css";
            try {
                JsonConfigUpdater.updateConfigValue("themePath",globalProperties.config.themePath);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            System.out.println("Applied theme: " + globalProperties.config.themePath);
            new chrThemeMaster().setTheme(globalProperties.scene);

        });

        return tile;
    }
}
