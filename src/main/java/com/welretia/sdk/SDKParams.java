/*
 * Read-only view over the loaded Properties; getBoolean is true only for the text true in any
 * letter case, so yes or 1 give false.
 */
package com.welretia.sdk;

import java.util.Properties;

/**
 * SDK 设置：没有的键 getString 为 null，getBoolean 为 false
 */
public class SDKParams {
    private final Properties properties;

    SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public Boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
