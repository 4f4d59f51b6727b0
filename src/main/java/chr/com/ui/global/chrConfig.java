package chr.com.ui.global;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

/**
 * Settings read from config.json in the app folder under the user's home. A key absent from the
 * file, or the whole file when it is absent, keeps its default.
 */
public class chrConfig {

    static final File CONFIG_FILE = new File(System.getProperty("user.home") + "/charonite/config.json");

    public String REPOSITORY_PATH = "repository";
    public String themePath = "/styles/Dark.css";
    public String envConfigFilePath = "repository/env.json";

    public String getenvConfigFilePath() {
        return envConfigFilePath;
    }

    public static chrConfig load() {
        if (CONFIG_FILE.exists()) {
            try {
                return new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        .readValue(CONFIG_FILE, chrConfig.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new chrConfig();
    }
}
