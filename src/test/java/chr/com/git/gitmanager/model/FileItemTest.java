/*
 * Checks how FileItem describes a file or folder: type name, icon, size text and status icon. The
 * status icon comes from an optional status string passed to the constructor.
 */
package chr.com.git.gitmanager.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileItemTest {

    @Test
    void describesFoldersAndFilesByNameAndSize(@TempDir Path dir) throws Exception {
        File folder = Files.createDirectory(dir.resolve("src")).toFile();
        // The text "class Main {}" is 13 ASCII characters, so 13 bytes, shown as "13 B".
        File java = Files.writeString(dir.resolve("Main.java"), "class Main {}").toFile();
        File readme = Files.writeString(dir.resolve("README.md"), "# hi").toFile();
        File ignore = Files.writeString(dir.resolve(".gitignore"), "target/").toFile();
        // 1536 bytes is 1536 / 1024 = 1.5 KB. The expected text is built with String.format, so it
        // uses the default locale's decimal separator.
        File big = Files.write(dir.resolve("data.bin"), new byte[1536]).toFile();

        FileItem item = new FileItem(folder);
        assertEquals("Folder", item.getType());
        assertEquals("📂", item.getIcon());
        assertEquals("-", item.getFormattedSize());
        // A folder has no size ("-") and, with no status given, an empty status icon.
        assertEquals("", item.getStatusIcon());

        item = new FileItem(java, "Modified");
        assertEquals("Java File", item.getType());
        assertEquals("☕", item.getIcon());
        assertEquals("✎", item.getStatusIcon());
        assertEquals("13 B", item.getFormattedSize());

        item = new FileItem(readme, "Untracked");
        assertEquals("Markdown", item.getType());
        assertEquals("📖", item.getIcon());
        assertEquals("?", item.getStatusIcon());

        // A name starting with a dot gets the plain type File but its own icon.
        item = new FileItem(ignore);
        assertEquals("File", item.getType());
        assertEquals("🚫", item.getIcon());

        item = new FileItem(big);
        // An extension with no known type is shown upper-cased and followed by " File".
        assertEquals("BIN File", item.getType());
        assertEquals(String.format("%.2f KB", 1.5), item.getFormattedSize());
    }
}
