package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the system build properties (/system/build.prop), e.g. to recognise vendor ROMs.
 */
public class PropertyReader {

    private static final File BUILD_PROP = new File("/system/build.prop");

    private final Properties properties = new Properties();

    private PropertyReader() throws IOException {
        try (InputStream in = new FileInputStream(BUILD_PROP)) {
            properties.load(in);
        }
    }

    /** A reader over the current build properties; throws when they cannot be read. */
    public static PropertyReader getInstance() throws IOException {
        return new PropertyReader();
    }

    public boolean hasProperty(String key) {
        return properties.containsKey(key);
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
