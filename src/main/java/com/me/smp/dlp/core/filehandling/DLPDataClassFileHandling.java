/*
 * Moves the predefined data class files from the conf tree of the server home into its dlp tree,
 * overwriting files of the same name. It logs instead of throwing on any I/O failure, so callers
 * never see an exception from it.
 */
package com.me.smp.dlp.core.filehandling;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLPDataClassFileHandling {

    private static final Logger LOGGER = Logger.getLogger("DataLossPreventionLogger");

    /** Moves the files of server.home/conf/dlp/dataclass to server.home/dlp/dataclass, replacing older copies. */
    public void movePreDefinedFiles() {
        // Both paths fall back to the working directory when server.home is unset, so source and
        // target always share one root.
        Path source = Paths.get(System.getProperty("server.home", "."), "conf", "dlp", "dataclass");
        Path target = Paths.get(System.getProperty("server.home", "."), "dlp", "dataclass");
        // A missing source is not an error, and in that case the target folder is not created.
        if (!Files.isDirectory(source)) {
            LOGGER.log(Level.INFO, "No predefined DLP data class files to move from {0}", source);
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(source)) {
            // The target is created only once the source is known to exist; a target that already
            // exists is left as it is.
            Files.createDirectories(target);
            for (Path file : files) {
                // A failure ends the loop, so files already moved stay moved and the rest stay in
                // the source. REPLACE_EXISTING lets a new ssn.json overwrite an older ssn.json in
                // the target.
                Files.move(file, target.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
            LOGGER.log(Level.INFO, "Predefined DLP data class files moved to {0}", target);
        } catch (IOException exception) {
            LOGGER.log(Level.SEVERE, "Exception while moving predefined DLP data class files : {0}", exception);
        }
    }
}
