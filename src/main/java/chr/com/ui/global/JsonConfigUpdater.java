package chr.com.ui.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;

/**
 * Sets one key in config.json, keeping its other keys; the folder and file are created when
 * missing.
 */
public class JsonConfigUpdater {

    public static void updateConfigValue(String key, String value) throws IOException {
        File file = chrConfig.CONFIG_FILE;
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode root = file.exists() ? (ObjectNode) mapper.readTree(file) : mapper.createObjectNode();
        root.put(key, value);
        file.getParentFile().mkdirs();
        mapper.writerWithDefaultPrettyPrinter().writeValue(file, root);
    }
}
