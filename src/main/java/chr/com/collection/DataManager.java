/*
 * Stores each Collection tree as pretty-printed JSON in a file named collection.json, inside its
 * own folder under a fixed base directory in the user's home. Folder names come from the
 * collection name after every character outside letters, digits, dot, underscore and hyphen is
 * replaced. Each read (load, load-all, import) parses with the same Gson instance and then walks
 * the tree to set every method's owning collection and every sub-collection's parent. Export and
 * import use the same JSON format but take any file the caller gives, outside the base directory.
 */
package chr.com.collection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class DataManager {
    
    static String userHome = System.getProperty("user.home");
    
    /**
     * Built once at class load from the user.home system property.
     */
    private static final String DATA_DIR = userHome+"/charonite/collection";
    private final Gson gson;
    
    public DataManager() {
        // Only fields marked with Gson's Expose annotation are written or read, in both
        // directions.
        this.gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create();
        // A failure here is only printed. saveCollection creates the folders again, and
        // loadAllCollections returns an empty list when the base directory is missing.
        try {
			Files.createDirectories(Paths.get(DATA_DIR));
		} catch (IOException e) {
			e.printStackTrace();
		} 
    }
    
    public void saveCollection(Collection collection) throws IOException {
        // Names that differ only in replaced characters map to one folder, so they share a file.
        String collectionPath = getCollectionPath(collection);
        
        Files.createDirectories(Paths.get(collectionPath));
        
        String filename = collectionPath+"/collection.json";
        
        // FileWriter truncates any existing file, and try-with-resources flushes and closes it.
        try (FileWriter writer = new FileWriter(filename)) {
            gson.toJson(collection, writer);
        }
    }
    
    public Collection loadCollection(String collectionName) throws IOException {
        // Builds the same path as getCollectionPath, but from a raw name. A missing file surfaces
        // as FileNotFoundException, which is an IOException.
        String filename = DATA_DIR + "/" + sanitizeFolderName(collectionName) + "/collection.json";
        
        try (FileReader reader = new FileReader(filename)) {
            Collection collection = gson.fromJson(reader, Collection.class);
            // Parent and owner links are set after parsing, so every loaded node points back to
            // its container.
            restoreParentRelationships(collection);
            return collection;
        }
    }
    
    public List<Collection> loadAllCollections() throws IOException {
        List<Collection> collections = new ArrayList<>();
        File dataDir = new File(DATA_DIR);
        
        if (!dataDir.exists()) {
            return collections;
        }
        
        // Only subdirectories are scanned, and one without collection.json is ignored. listFiles
        // returns null on an I/O error, hence the check.
        File[] folders = dataDir.listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                File jsonFile = new File(folder, "collection.json");
                if (jsonFile.exists()) {
                    // A file that cannot be read or parsed is logged and skipped, so the remaining
                    // collections still load.
                    try (FileReader reader = new FileReader(jsonFile)) {
                        Collection collection = gson.fromJson(reader, Collection.class);
                        restoreParentRelationships(collection);
                        collections.add(collection);
                    } catch (IOException | JsonParseException e) {
                        System.err.println("Error loading collection from " + folder.getName());
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return collections;
    }
    
    public void deleteCollection(Collection collection) throws IOException {
        Path path = Paths.get(getCollectionPath(collection));
        
        if (Files.exists(path)) {
            try (Stream<Path> walk = Files.walk(path)) {
                // Reverse ordering puts a child path such as x/y before x, so files are deleted
                // before the folders that hold them. File.delete reports failure by returning
                // false, not by throwing.
                walk.sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .forEach(File::delete);
            }
        }
    }
    
    public void exportCollection(Collection collection, File file) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(collection, writer);
        }
    }
    
    /**
     * The imported tree is not written under the base directory until saveCollection is called.
     */
    public Collection importCollection(File file) throws IOException {
        try (FileReader reader = new FileReader(file)) {
            Collection collection = gson.fromJson(reader, Collection.class);
            restoreParentRelationships(collection);
            return collection;
        }
    }
    
    private String getCollectionPath(Collection collection) {
        return DATA_DIR + "/" + sanitizeFolderName(collection.getName());
    }
    
    private String sanitizeFolderName(String name) {
        // For example, "My API/v2" becomes "My_API_v2".
        return name.replaceAll("[^a-zA-Z0-9._\\-]", "_");
    }
    
    /**
     * Recursion is depth-first: a node's methods are linked first, then each child is linked and
     * descended into.
     */
    private void restoreParentRelationships(Collection collection) {
        for (RequestMethod method : collection.getMethods()) {
            method.setCollection(collection);
        }
        
        for (Collection subCollection : collection.getSubCollections()) {
            subCollection.setParent(collection);
            restoreParentRelationships(subCollection);
        }
    }
}
