package com.quadario.common.entity;

/**
 * 服务器返回的统一结构: {"code": int, "message": String, "data": T}，code 为 SUCCESS_CODE 时 data 为结果
 */
public class HttpBaseEntity<T> {

    public static final int SUCCESS_CODE = 0;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
