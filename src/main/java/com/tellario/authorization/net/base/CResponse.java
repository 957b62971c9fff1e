package com.tellario.authorization.net.base;

/**
 * A response object that parses the received bytes itself. Implementations need a no-argument
 * constructor, because {@link CRequest#deliveryResponse} makes them by reflection.
 */
public interface CResponse {

    /**
     * @param bytes   the response body
     * @param charset the charset of the body
     */
    void parser(byte[] bytes, String charset);
}
