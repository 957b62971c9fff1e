/*
 * Names the contexts the editor is entered from and gives each its own area-code handling: COLLAGE
 * and BEAUTY force a three-letter prefix onto the code, while EDIT and SHARE return it unchanged.
 */
package com.zenbevia.cropimage.crop.model;

/**
 * 编辑的时候做的一些操作处理
 */
public enum EditMode {
    /**
     * 集锦
     */
    COLLAGE {
        final static String COLLAGE_PREFIX_AREA_CODE = "clg";

        @Override
        public String getNewAreaCode(String oldAreaCode) {
            return getFixedAreaCode(oldAreaCode, COLLAGE_PREFIX_AREA_CODE);
        }
    },
    /**
     * 美容
     */
    BEAUTY {
        final static String BEAUTY_PREFIX_AREA_CODE = "bty";

        @Override
        public String getNewAreaCode(String oldAreaCode) {
            return getFixedAreaCode(oldAreaCode, BEAUTY_PREFIX_AREA_CODE);
        }
    },
    /**
     * 单独编辑进入
     */
    EDIT{
        @Override
        public String getNewAreaCode(String oldAreaCode) {
            return oldAreaCode;
        }
    },
    /**
     * 单独分享
     */
    SHARE{
        @Override
        public String getNewAreaCode(String oldAreaCode) {
            return oldAreaCode;
        }
    };


    public abstract String getNewAreaCode(String oldAreaCode);

    /**
     * Replaces the first prefix-length characters with the prefix, so "abc123" with "clg" becomes
     * "clg123". A code shorter than the prefix, or one already starting with it, comes back as it
     * is; a null code throws NullPointerException.
     */
    String getFixedAreaCode(String areaCode, String prefixAreaCode) {
        if (areaCode.length() < prefixAreaCode.length() || areaCode.startsWith(prefixAreaCode)) {
            return areaCode;
        }
        return prefixAreaCode + areaCode.substring(prefixAreaCode.length(), areaCode.length());
    }

    public boolean isBeauty() {
        return this.equals(BEAUTY);
    }

    /**
     * 在集锦中编辑的图片不需要透传到预览
     */
    public boolean needToTransferPreview() {
        return !this.equals(COLLAGE);
    }

    public boolean isEdit(){
        return this == EDIT;
    }

    public boolean isShare(){
        return this == SHARE;
    }
}
