/*
 * Wraps JGit operations on local repository folders. Each public operation opens the repository
 * from the path in a Repository model and closes it through try-with-resources before returning.
 * loadRepository turns a folder into a Repository holding name, current branch, origin URL,
 * summarized status, ahead/behind counts and folder modification time; clone and init call it
 * after creating the folder. Network operations build username/token credentials from their own
 * arguments on each call, and no Git handle is kept between calls.
 */
package chr.com.git.gitmanager.service;

import chr.com.git.gitmanager.model.Repository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.BranchTrackingStatus;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.eclipse.jgit.treewalk.filter.PathFilter;

public class GitService {

    private CredentialsProvider credentialsProvider;

    public void setCredentials(String username, String token) {
        this.credentialsProvider = new UsernamePasswordCredentialsProvider(username, token);
    }

    /**
     * After the clone completes, the folder is read back through loadRepository, so the result can
     * still be null if that loading fails.
     */
    public Repository cloneRepository(String remoteUrl, String localPath, String username, String token)
            throws GitAPIException {

        CredentialsProvider credentials =
            new UsernamePasswordCredentialsProvider(username, token);

        Git.cloneRepository()
            .setURI(remoteUrl)
            .setDirectory(new File(localPath))
            .setCredentialsProvider(credentials)
            .call();

        return loadRepository(localPath);
    }

    /**
     * Returns null instead of throwing when the folder or its .git entry is missing, or when any
     * step outside the inner handlers fails; callers must check for null.
     */
    public Repository loadRepository(String path) {
        try {
            File repoDir = new File(path);
            if (!repoDir.exists() || !new File(repoDir, ".git").exists()) {
                return null;
            }

            try (Git git = Git.open(repoDir)) {
                String name = repoDir.getName();
                String branch = git.getRepository().getBranch();

                String remoteUrl = "";
                try {
                    // Reads remote.origin.url from the repository config; a repository without an
                    // origin keeps the empty string.
                    remoteUrl = git.getRepository().getConfig().getString("remote", "origin", "url");
                    if (remoteUrl == null) remoteUrl = "";
                } catch (Exception e) {
                    remoteUrl = "";
                }

                Status status = git.status().call();
                String statusStr = getStatusString(status);

                Repository repo = new Repository(name, path, branch, remoteUrl, statusStr);

                // Get ahead/behind info
                try {
                    // of returns null when the branch has no upstream, so ahead and behind are not
                    // set here in that case.
                    BranchTrackingStatus trackingStatus = BranchTrackingStatus.of(git.getRepository(), branch);
                    if (trackingStatus != null) {
                        repo.setAhead(trackingStatus.getAheadCount());
                        repo.setBehind(trackingStatus.getBehindCount());
                    }
                } catch (Exception e) {
                    // Ignore tracking status errors
                }

                // Get last modified
                try {
                    // Uses the top folder's own timestamp, which the file system updates when
                    // entries directly inside it change, not when a deeper file is edited; if it
                    // cannot be read, the current time is used.
                    long lastModified = Files.getLastModifiedTime(repoDir.toPath()).toMillis();
                    repo.setLastModified(LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(lastModified),
                        ZoneId.systemDefault()
                    ));
                } catch (IOException e) {
                    repo.setLastModified(LocalDateTime.now());
                }

                return repo;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Repository initRepository(String path) throws GitAPIException {
        // Init creates the .git folder, which lets the existence check in loadRepository pass.
        Git.init().setDirectory(new File(path)).call();
        return loadRepository(path);
    }

    public void pull(Repository repo, String username, String token)
            throws GitAPIException, IOException {

        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            CredentialsProvider credentials =
                new UsernamePasswordCredentialsProvider(username, token);

            git.pull()
                .setCredentialsProvider(credentials)
                .call();
        }
    }

    public void push(Repository repo, String username, String token)
            throws GitAPIException, IOException {

        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            CredentialsProvider credentials =
                new UsernamePasswordCredentialsProvider(username, token);

            git.push()
                .setCredentialsProvider(credentials)
                .call();
        }
    }

    public void commit(Repository repo, String message) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            // Staging with pattern "." makes each commit take every non-ignored new or modified
            // file in the working tree, not only what was staged beforehand.
            git.add().addFilepattern(".").call();
            git.commit().setMessage(message).call();
        }
    }

    public void fetch(Repository repo, String username, String token)
            throws GitAPIException, IOException {

        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            CredentialsProvider credentials =
                new UsernamePasswordCredentialsProvider(username, token);

            git.fetch()
                .setCredentialsProvider(credentials)
                .call();
        }
    }

    public List<String> getBranches(Repository repo) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            // Lists local branches only and strips the ref prefix, so "refs/heads/main" becomes
            // "main", the short form that checkout accepts.
            return git.branchList().call().stream()
                .map(ref -> ref.getName())
                .map(name -> name.replace("refs/heads/", ""))
                .collect(Collectors.toList());
        }
    }

    public void checkout(Repository repo, String branch) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            git.checkout().setName(branch).call();
        }
    }

    public void createBranch(Repository repo, String branchName) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            git.branchCreate().setName(branchName).call();
        }
    }

    /**
     * Builds a comma-separated summary that counts working-tree edits (modified) and staged edits
     * (changed) together. For example, 2 modified, 1 changed and 1 untracked give "3 modified, 1
     * untracked". Categories not counted here, such as missing or conflicting paths, make the
     * status unclean but add nothing, which can yield an empty string.
     */
    private String getStatusString(Status status) {
        if (status.isClean()) {
            return "Clean";
        }

        List<String> changes = new ArrayList<>();
        if (!status.getModified().isEmpty() || !status.getChanged().isEmpty()) {
            changes.add((status.getModified().size() + status.getChanged().size()) + " modified");
        }
        if (!status.getAdded().isEmpty()) {
            changes.add(status.getAdded().size() + " added");
        }
        if (!status.getRemoved().isEmpty()) {
            changes.add(status.getRemoved().size() + " removed");
        }
        if (!status.getUntracked().isEmpty()) {
            changes.add(status.getUntracked().size() + " untracked");
        }

        return String.join(", ", changes);
    }

    /**
     * The returned Status holds sets already collected by call(), so it stays usable after the
     * repository is closed.
     */
    public Status getStatus(Repository repo) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            return git.status().call();
        }
    }

    // Tambah remote
    public void addRemote(Repository repo, String name, String url)
            throws GitAPIException, IOException, URISyntaxException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            // URIish rejects a malformed URL with URISyntaxException before anything is written to
            // the config.
            git.remoteAdd()
                .setName(name)
                .setUri(new URIish(url))
                .call();
        }
    }

    // Staging files
    public void addFile(Repository repo, String filePattern) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            git.add().addFilepattern(filePattern).call();
        }
    }

    public void resetFile(Repository repo, String filePattern) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());
        try (Git git = Git.open(repoDir)) {

            // Resetting a path restores its index entry from HEAD, which unstages it and leaves
            // the working file untouched.
            git.reset().addPath(filePattern).call();
        }
    }

    public String getDiff(Repository repo, String filePath) throws GitAPIException, IOException {
        File repoDir = new File(repo.getPath());

        try (Git git = Git.open(repoDir); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // With no trees set, JGit compares the index against the working tree, so only
            // unstaged changes under the path are printed; the bytes are decoded with the platform
            // charset.
            git.diff()
                .setOutputStream(out)
                .setPathFilter(PathFilter.create(filePath))
                .call();
            return out.toString();
        }
    }
}
