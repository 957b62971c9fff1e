/*
 * Maps share kinds to lowercase string codes, given by toString, and back through convert.
 */
package com.tellario.authorization.content;

public enum ShareType {

    IMAGE {
        @Override
        public String toString() {
            return "image";
        }
    },
    TEXT {
        @Override
        public String toString() {
            return "text";
        }
    },
    TEXT_IMAGE {
        @Override
        public String toString() {
            return "text_image";
        }
    },
    WEB_PAGE {
        @Override
        public String toString() {
            return "web_page";
        }
    };

    /**
     * Linear search over values(); an unknown or null code yields null, and matching is
     * case-sensitive: "web_page" gives WEB_PAGE, "WEB_PAGE" gives null.
     */
    public static ShareType convert(String type) {
        ShareType[] shareTypes = ShareType.values();
        ShareType shareType = null;
        for (ShareType s : shareTypes) {
            if (s.toString().equals(type)) {
                shareType = s;
                break;
            }
        }
        return shareType;
    }
}
