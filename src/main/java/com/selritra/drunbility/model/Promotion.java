package com.selritra.drunbility.model;

import java.io.Serializable;

/**
 * A channel promotion (Zb.getChannelPromotion):
 * {"action":"H5","params":{"key":"..","count":3,"url":"http://.."}}.
 * The action says what the pop-up does; key names the promotion in the user's prefs, count is how
 * many times it may show, url is the page an H5 action opens.
 */
public class Promotion implements Serializable {

    private String action;
    private Params params;

    public String getAction() {
        return action;
    }

    /**
     * Never null: a promotion without params gets empty ones.
     */
    public Params getParams() {
        if (params == null) {
            params = new Params();
        }
        return params;
    }

    public static class Params implements Serializable {

        private String key;
        private int count;
        private String url;

        public String getKey() {
            return key;
        }

        public int getCount() {
            return count;
        }

        public String getUrl() {
            return url;
        }
    }
}
