package com.cymevio.push;

/**
 * Rom
 */

public enum RomType {
    /**
     * 小米ROM
     */
    MIUI,
    /**
     * 华为ROM
     */
    EMUI,
    /**
     * 其他ROM，使用友盟推送
     */
    UMENG
}
