package util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole-file reads and writes.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The file's text (UTF-8), or null if it does not exist or can't be read. */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error("readFile " + file + ": " + e);
            return null;
        }
    }

    /** Replaces the file's content with the text (UTF-8), creating its folder; errors are logged. */
    public static void writeFile(File file, String text) {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("writeFile " + file + ": " + e);
        }
    }
}
