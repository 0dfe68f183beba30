// Stand-in for Huawei HMS push.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) { super(message); }
}
