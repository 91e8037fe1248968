package generator;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Writes the scripts that both goals generate.
 */
public class FileUtils {

    /**
     * Writes the text to fileName as UTF-8, creating missing parent folders; a failed write is
     * rethrown unchecked.
     */
    public static void writeToJsFile(String fileName, String scriptString) {
        try {
            // Made absolute so a bare file name still has a parent folder to create.
            Path path = Paths.get(fileName).toAbsolutePath();
            // Creates missing folders, so writing into a fresh output tree succeeds.
            Files.createDirectories(path.getParent());
            Files.write(path, scriptString.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't write " + fileName, e);
        }
    }
}
