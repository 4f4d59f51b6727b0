/*
 * Resolves ${name} placeholders in the values of a map, using name-value pairs for one environment
 * read from a JSON config file and, failing that, other entries of the same map. replaceEnvConfig
 * loads the config, rewrites dataMap in place, prints each resulting pair and returns the same
 * map. Resolution is recursive, so a substituted value may itself contain placeholders, and a set
 * of names on the current chain stops cycles.
 */
package chr.com.connectors.http.build;

import chr.com.ui.global.globalProperties;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class hashMapReplaceEnvConfig {

    /**
     * Group 1 captures everything between "${" and the next "}", so "${a}b}" yields the name "a".
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{([^}]+)}");

    public Map<String, String> replaceEnvConfig(Map<String,String> dataMap,String env)throws Exception{
        //Getting the schema for environment
        Map<String, String> jsonMap = loadEnvConfig(globalProperties.config.getenvConfigFilePath(), env);

        // Replace placeholders in-place
        replacePlaceholdersInPlace(dataMap, jsonMap);

        // Print the resolved values
        dataMap.forEach((k, v) -> System.out.println(k + " = " + v));

        return dataMap;
    }

    /**
     * The relative filename is looked for under the working directory first, then the home
     * directory; if neither exists, an IllegalStateException is thrown.
     */
    private static Map<String, String> loadEnvConfig(String filename, String env) throws Exception {
        ObjectMapper mapper = new ObjectMapper();

        // first check current working directory
        File currentDirFile = Paths.get(System.getProperty("user.dir"), filename).toFile();
        // then check user home
        File homeDirFile = Paths.get(System.getProperty("user.home"), filename).toFile();

        File file = null;
        if (currentDirFile.exists()) {
            file = currentDirFile;
        } else if (homeDirFile.exists()) {
            file = homeDirFile;
        } else {
            throw new IllegalStateException("Config file not found in current dir or home dir: " + filename);
        }

        try (InputStream is = Files.newInputStream(file.toPath())) {
            // The file must hold a JSON array of objects with env, name and value. Entries whose
            // env matches case-insensitively are kept, and for a repeated name the later entry
            // wins.
            List<ConfigEntry> entries = mapper.readValue(is, new TypeReference<List<ConfigEntry>>() {});
            return entries.stream()
                    .filter(e -> env.equalsIgnoreCase(e.getEnv()))
                    .collect(Collectors.toMap(ConfigEntry::getName, ConfigEntry::getValue, (a, b) -> b));
        }
    }

    public static void replacePlaceholdersInPlace(Map<String, String> dataMap, Map<String, String> jsonMap) {
        // Each value starts with a fresh visited set. Because replaceAll updates entries in
        // iteration order, a placeholder pointing at an entry already rewritten sees its resolved
        // value.
        dataMap.replaceAll((key, value) -> resolvePlaceholders(value, jsonMap, dataMap, new HashSet<>()));
    }

    private static String resolvePlaceholders(String value, Map<String, String> jsonMap, Map<String, String> dataMap, Set<String> visited) {

        //Do a null check validation
        if(Objects.isNull(value)){

            return null;

        }

        StringBuffer sb = new StringBuffer();
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(value);
        boolean found = false;

        while (matcher.find()) {
            found = true;
            String placeholder = matcher.group(1);
            // A name already on the current chain means a cycle, so its text is kept literally.
            // With a="${b}", b="${a}" and no config, resolving a goes to b, then to a, then meets
            // b again and leaves "${b}".
            if (!visited.add(placeholder)) {
                System.err.println("⚠ Cycle detected for placeholder: " + placeholder);
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(0)));
                continue;
            }
            // Config values win over map entries. For example, with config base=api and map
            // entries host="${base}" and url="${host}/x", url resolves through host to "api/x".
            String replacement = jsonMap.getOrDefault(placeholder, dataMap.get(placeholder));
            if (replacement == null) {
                replacement = matcher.group(0); // leave unchanged if no match
            } else {
                // The copy keeps names added in one branch out of sibling placeholders.
                replacement = resolvePlaceholders(replacement, jsonMap, dataMap, new HashSet<>(visited));
            }
            // Off the chain again, so a later occurrence in the same value resolves too.
            visited.remove(placeholder);
            // quoteReplacement keeps $ and \ in values literal instead of having them read as
            // group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        // With no match, the original string object is returned unchanged.
        return found ? sb.toString() : value;
    }

    /**
     * Jackson fills these through the default constructor and setters, one per array element.
     */
    public static class ConfigEntry {
        private String env;
        private String name;
        private String value;

        public String getEnv() { return env; }
        public void setEnv(String env) { this.env = env; }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
