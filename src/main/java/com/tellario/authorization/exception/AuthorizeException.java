/*
 * Unchecked exception that carries a numeric error code beside its message, both also exposed as
 * public fields; the convert factories build it with or without a cause.
 */
package com.tellario.authorization.exception;

public class AuthorizeException extends RuntimeException {

    private static final String LOG_TAG = "AuthorizeException:";
    public int errCode;
    public String errMsg;

    /**
     * Without a code, the error is classed as ERR_CODE_UNKNOWN_ERROR (90006).
     */
    public static AuthorizeException convert(String errMsg) {
        return new AuthorizeException(ErrorCode.ERR_CODE_UNKNOWN_ERROR, errMsg);
    }

    public static AuthorizeException convert(int errCode, String errMsg) {
        return new AuthorizeException(errCode, errMsg);
    }

    public static AuthorizeException convert(int errCode, String errMsg, Throwable throwable) {
        return new AuthorizeException(errCode, errMsg, throwable);
    }

    public AuthorizeException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public AuthorizeException(int errCode, String errMsg, Throwable throwable) {
        super(errMsg, throwable);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /**
     * Error codes 90001 to 90006, one per failure kind: authorization, profile fetch, missing
     * client, bad share parameters, share failure and unknown.
     */
    public interface ErrorCode {

        int ERR_CODE_AUTH_FAILURE = 90001;

        int ERR_CODE_GET_PROFILE_FAILURE = 90002;

        int ERR_CODE_NOT_INSTALL_CLIENT = 90003;

        int ERR_CODE_SHARE_PARAMS_ERROR = 90004;

        int ERR_CODE_SHARE_FAILURE = 90005;

        int ERR_CODE_UNKNOWN_ERROR = 90006;

    }
}
