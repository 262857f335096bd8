/*
 * The four kinds of ad the SDK loads, queues and shows.
 */
package com.zenmedor.common.enums;

public enum AdType {
    REWARD, INTER, NATIVE_BANNER, NATIVE
}
