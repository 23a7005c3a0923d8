/*
 * Creates a FileTree for the given file and plants it in Logger. If construction throws
 * IOException, the error is logged and null is returned, so callers must handle null.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public final class FileTreeFactory {

    public static FileTree createFileTree(File file) {
        FileTree fileTree = null;
        try {
            fileTree = new FileTree(file);
            Logger.plant(fileTree);
        } catch (IOException e) {
            Logger.tag("Logger").error(e, "Could not install file tree '" + file.getName() + "' : " + e.getMessage());
        }
        return fileTree;
    }
}
