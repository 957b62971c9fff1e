/*
 * Checked exception passed to payment error callbacks. It carries a Kind that tells a missing
 * client, a user cancel and any other failure apart; the constructors mirror Exception's and only
 * add the kind.
 */
package com.selritra.lehopay.exception;

public class PayException extends Exception {

    public enum Kind {

        /**
         * 没有安装客户端
         */
        NO_CLIENT,

        /**
         * 用户取消支付
         */
        USER_CANCEL,

        /**
         * 未知问题
         */
        UNKNOWN,

    }

    public Kind kind;

    public PayException(Kind kind) {
        super();
        this.kind = kind;
    }

    public PayException(Kind kind, String detailMessage) {
        super(detailMessage);
        this.kind = kind;
    }

    public PayException(Kind kind, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.kind = kind;
    }

    public PayException(Kind kind, Throwable throwable) {
        super(throwable);
        this.kind = kind;
    }


}
