package com.selritra.mobbdads.common.net;

/**
 * A failed request: the connection, the stream or the handling of the answer.
 */
public class NetException extends Exception {

    public NetException() {
        super();
    }

    public NetException(Throwable cause) {
        super(cause);
    }
}
