/*
 * Reads and writes beans as UTF-8 JSON files through one shared Gson instance.
 */
package com.dranero.util;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Beans saved to and read from JSON files. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The bean in the file, or null when the file cannot be read. */
    public static <T> T getJsonBeanFromPath(String path, Class<T> clazz) {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            // An empty file gives null. Malformed JSON is not an IOException, so Gson's exception
            // reaches the caller.
            return GSON.fromJson(reader, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveJsonBeanToFile(Object bean, File file) throws IOException {
        if (file.getParentFile() != null) {
            // Missing parent folders are created so a fresh path can be written.
            file.getParentFile().mkdirs();
        }
        // The file is overwritten, and UTF-8 here matches the reader above.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(bean, writer);
        }
    }
}
