package com.obmevex.wiiudaily.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a whole file as text, for the debug report.
 */
public final class FileSlurp {

    private FileSlurp() { }

    /** The file's text, or the reason it could not be read. */
    public static String slurp(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "(" + e + ")";
        }
    }
}
