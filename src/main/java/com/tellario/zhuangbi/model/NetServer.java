/*
 * Serializable pair of string lists: hosts and CDN hosts.
 */
package com.tellario.zhuangbi.model;

import java.io.Serializable;
import java.util.List;

public class NetServer implements Serializable {
    public List<String> host;
    public List<String> cdnHost;
}
