package com.brasanix.forum.android.constant;

/**
 * Keys shared by every answer of the forum server.
 */
public interface BaseRestfulApiConstant {

    // 1 when the request succeeded, 0 when it failed
    String RS = "rs";
    // the error code of a failed request
    String ERROR_CODE = "errcode";
    // the error code of a request that did not reach the server
    String CONNECTION_FAIL = "connection_fail";
}
