/*
 * Holds one parsed server reply; obj can be read but not set through this class.
 */
package com.dranero.util.net.result;

/**
 * The server's envelope: {"resultCode":0,"msg":"...","obj":T}; resultCode 0 means success.
 */
public class HttpResult<T> {
    public int resultCode;
    public String msg;
    private T obj;

    public T getObj() {
        return obj;
    }
}
