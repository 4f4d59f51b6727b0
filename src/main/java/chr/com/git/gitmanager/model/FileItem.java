/*
 * Wraps a file system entry as a display row, reading its name, directory flag, size and
 * modification time once in the constructor and deriving a type label and an icon from them. Type
 * and icon come from a lowercased extension lookup. The Git status string comes from the caller
 * and defaults to "Unknown". Setters only replace stored values and never recompute type, icon or
 * size.
 */
package chr.com.git.gitmanager.model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class FileItem {

    private File file;
    private String name;
    private String type;
    private long size;
    private LocalDateTime modified;
    private String gitStatus;
    private boolean isDirectory;
    private String icon;

    /**
     * Order matters here: determineType and determineIcon read isDirectory and name, so both must
     * be assigned before those calls. Directories get size 0 instead of File.length(), and an
     * unreadable path makes getLastModifiedTime throw IOException.
     */
    public FileItem(File file) throws IOException {
        this.file = file;
        this.name = file.getName();
        this.isDirectory = file.isDirectory();
        this.size = file.isDirectory() ? 0 : file.length();
        this.modified = LocalDateTime.ofInstant(
            Files.getLastModifiedTime(file.toPath()).toInstant(),
            ZoneId.systemDefault()
        );
        this.type = determineType();
        this.gitStatus = "Unknown";
        this.icon = determineIcon();
    }

    /**
     * Runs the main constructor first, then overwrites its default "Unknown" status.
     */
    public FileItem(File file, String gitStatus) throws IOException {
        this(file);
        this.gitStatus = gitStatus;
    }

    private String determineType() {
        if (isDirectory) {
            return "Folder";
        }

        String fileName = file.getName();
        int lastDot = fileName.lastIndexOf('.');
        // Requiring lastDot > 0 means a leading dot does not start an extension, so ".gitignore"
        // gives "File". "Main.JAVA" gives "java" and so "Java File", and "app.tar.gz" uses only
        // the last part and gives "GZ File".
        if (lastDot > 0) {
            String extension = fileName.substring(lastDot + 1).toLowerCase();
            switch (extension) {
                case "java": return "Java File";
                case "fxml": return "FXML File";
                case "xml": return "XML File";
                case "json": return "JSON File";
                case "md": return "Markdown";
                case "txt": return "Text File";
                case "properties": return "Properties";
                case "yml", "yaml": return "YAML File";
                case "bat": return "Batch File";
                case "sh": return "Shell Script";
                case "gitignore": return "Git Ignore";
                default: return extension.toUpperCase() + " File";
            }
        }
        return "File";
    }

    private String determineIcon() {
        if (isDirectory) {
            // The .git folder gets the same glyph as the default; only src, target and build
            // differ.
            if (name.equals(".git")) return "📁";
            if (name.equals("src")) return "📂";
            if (name.equals("target") || name.equals("build")) return "🏗";
            return "📁";
        }

        String fileName = file.getName();

        // Special file names take precedence over the extension
        if (fileName.equals("README.md")) return "📖";
        if (fileName.equals("LICENSE")) return "⚖";
        if (fileName.equals("pom.xml")) return "🔨";
        // These comparisons are exact and case-sensitive, so "readme.md" falls through to the
        // extension switch and gets the Markdown glyph.
        if (fileName.equals(".gitignore")) return "🚫";

        int lastDot = fileName.lastIndexOf('.');
        if (lastDot > 0) {
            String extension = fileName.substring(lastDot + 1).toLowerCase();
            switch (extension) {
                case "java": return "☕";
                case "fxml": return "📄";
                case "xml": return "📄";
                case "json": return "{ }";
                case "md": return "📝";
                case "txt": return "📃";
                case "properties": return "⚙";
                case "yml", "yaml": return "📋";
                case "bat": return "⚡";
                case "sh": return "🔧";
                case "pdf": return "📕";
                case "zip", "jar", "tar", "gz": return "📦";
                case "png", "jpg", "jpeg", "gif": return "🖼";
                default: return "📄";
            }
        }

        return "📄";
    }

    /**
     * Matches exact status strings; the constructor default "Unknown" and any other value give an
     * empty string.
     */
    public String getStatusIcon() {
        switch (gitStatus) {
            case "Modified": return "✎";
            case "Added": return "✚";
            case "Deleted": return "✖";
            case "Untracked": return "?";
            case "Staged": return "✓";
            case "Conflicting": return "⚠";
            default: return "";
        }
    }

    /**
     * Uses 1024-based units with two decimals, e.g. 1536 bytes gives 1536 / 1024.0 = 1.5, printed
     * as "1.50 KB". String.format uses the default locale, so the decimal separator can vary.
     */
    public String getFormattedSize() {
        if (isDirectory) {
            return "-";
        }

        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2f KB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.2f MB", size / (1024.0 * 1024));
        } else {
            return String.format("%.2f GB", size / (1024.0 * 1024 * 1024));
        }
    }

    // Getters and Setters
    public File getFile() { return file; }
    /**
     * Replacing the file does not refresh name, size, type or icon, which keep describing the
     * earlier file.
     */
    public void setFile(File file) { this.file = file; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    public LocalDateTime getModified() { return modified; }
    public void setModified(LocalDateTime modified) { this.modified = modified; }

    public String getGitStatus() { return gitStatus; }
    public void setGitStatus(String gitStatus) { this.gitStatus = gitStatus; }

    public boolean isDirectory() { return isDirectory; }
    public void setDirectory(boolean directory) { isDirectory = directory; }

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }

    /**
     * Derived from the stored File on each call, so it follows setFile but not setName.
     */
    public String getPath() {
        return file.getAbsolutePath();
    }
}
