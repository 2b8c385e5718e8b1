/*
 * Operator categories returned by NetworkUtil.getOperatorType, with UNKNOWN as the fallback.
 */
package com.quadario.common.utils;

public enum OperatorType {
    ChinaMobile,
    ChinaUnicom,
    ChinaTelecom,
    UNKNOWN;//未知
}
