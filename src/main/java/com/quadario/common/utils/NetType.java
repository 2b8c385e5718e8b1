package com.quadario.common.utils;

/**
 * Mobile generations come from the radio subtype in NetworkUtil.getNetworkType; unmatched subtypes
 * map to UNKNOWN.
 */
public enum NetType {
    ETHERNET,
    WIFI,
    G2,//2G
    G3,//3G
    G4,//4G
    UNKNOWN;//未知
}
