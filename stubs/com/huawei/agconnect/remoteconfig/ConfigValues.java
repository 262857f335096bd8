package com.huawei.agconnect.remoteconfig;

import java.util.Map;

/**
 * Stand-in: the values one fetch brought, put in force by AGConnectConfig.apply.
 */
public class ConfigValues {
    final Map<String, Object> values;

    ConfigValues(Map<String, Object> values) {
        this.values = values;
    }
}
