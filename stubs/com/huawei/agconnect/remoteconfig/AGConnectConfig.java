package com.huawei.agconnect.remoteconfig;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the AppGallery Connect remote-config service, which cannot be had here. fetch reads
 * the values the console would hold from the key=value file named by the system property
 * agc.remoteconfig.file; with no such property or no readable file the fetch fails.
 */
public class AGConnectConfig {
    private static final AGConnectConfig instance = new AGConnectConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static AGConnectConfig getInstance() {
        return instance;
    }

    /**
     * intervalSeconds is ignored here; the real service reuses recently fetched data within that
     * interval.
     */
    public Task<ConfigValues> fetch(long intervalSeconds) {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(System.getProperty("agc.remoteconfig.file"))) {
            properties.load(reader);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
        Map<String, Object> fetched = new HashMap<>();
        properties.forEach((key, value) -> fetched.put((String) key, value));
        return new Task<>(new ConfigValues(fetched), null);
    }

    public void apply(ConfigValues configValues) {
        values.clear();
        values.putAll(configValues.values);
    }

    public Map<String, Object> getMergedAll() {
        return new HashMap<>(values);
    }

    public Boolean getValueAsBoolean(String key) {
        return Boolean.parseBoolean(String.valueOf(values.get(key)).trim());
    }

    public Long getValueAsLong(String key) {
        return Long.parseLong(String.valueOf(values.get(key)).trim());
    }
}
