/*
 * Lists the crop aspect choices; each constant stores an aspect X:Y pair plus three integer ids
 * and computes an output size of at most 640 on its fixed side. ONE_TO_ONE, THREE_TO_FOUR and
 * FOUR_TO_THREE derive their size from the given dimensions, and LINE ignores them. FREE scales
 * the given width and height so that the longer side becomes 640, and FULL and USER_DEFINE reuse
 * FREE's rule. The constants with a 0:0 aspect are the ones without a fixed ratio.
 */
package com.zenbevia.cropimage.crop.model;

public enum CropRatio {
    ONE_TO_ONE(1, 1, 2130838253, 0, 2131755880) {
        @Override
        public Size getOutputSize(int width, int height) {
            return new Size(MAX_OUTPUT_WIDTH, MAX_OUTPUT_HEIGHT);
        }
    },
    THREE_TO_FOUR(3, 4, 2130838254, 0, 2131755881) {
        @Override
        public Size getOutputSize(int width, int height) {
            // For a 300x400 input the ratio is 0.75, giving 480 by 640; the ratio comes from the
            // arguments, not from aspectX and aspectY.
            float ratio = (float) width / (float) height;
            return new Size(ratio * MAX_OUTPUT_WIDTH, MAX_OUTPUT_HEIGHT);
        }
    },
    FOUR_TO_THREE(4, 3, 2130838255, 0, 2131755882) {
        @Override
        public Size getOutputSize(int width, int height) {
            // For a 400x300 input the ratio is 0.75, giving 640 by 480.
            float ratio = (float) height / (float) width;
            return new Size(MAX_OUTPUT_WIDTH, ratio * MAX_OUTPUT_WIDTH);
        }
    },
    LINE(16, 13, 2130838258, 0, 2131755884) {
        @Override
        public Size getOutputSize(int width, int height) {
            // Ignores its arguments and always returns 640 by 1920.
            return new Size(MAX_OUTPUT_WIDTH, 1920.0F);
        }
    },
    FREE(0, 0, 2130838256, 0, 2131755885) {
        @Override
        public Size getOutputSize(int width, int height) {
            // Integer arithmetic truncates: 1000x333 gives 640 by 213 (213120/1000), and 500x1000
            // gives 320 by 640. Width and height must be positive, because a zero divisor throws
            // ArithmeticException.
            if (width >= height) {
                return new Size(MAX_OUTPUT_WIDTH, MAX_OUTPUT_WIDTH * height / width);
            } else {
                return new Size(MAX_OUTPUT_HEIGHT * width / height, MAX_OUTPUT_HEIGHT);
            }
        }
    },
    FULL(0, 0, 2130838257, 0, 2131755883) {
        @Override
        public Size getOutputSize(int width, int height) {
            return FREE.getOutputSize(width, height);
        }
    }, USER_DEFINE(0, 0, 0, 0, 0) {
        @Override
        public Size getOutputSize(int width, int height) {
            return FREE.getOutputSize(width, height);
        }
    };

    private static final int MAX_OUTPUT_WIDTH = 640;
    private static final int MAX_OUTPUT_HEIGHT = 640;

    /**
     * 自由模式裁剪框最长比例
     */
    public static final int FREE_MODE_MAX_RATIO = 16;
    /**
     * 自由模式裁剪框最短比例
     */
    public static final int FREE_MODE_MIN_RATIO = 9;

    public static final int FULL_MODE_MIN_RATIO_X = 9;
    public static final int FULL_MODE_MIN_RATIO_Y = 16;
    public static final int FULL_MODE_MAX_RATIO_X = 3;
    public static final int FULL_MODE_MAX_RATIO_Y = 4;

    private CropRatio(int aspectX, int aspectY, int iconId, int textId, int btnId) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.iconId = iconId;
        this.textId = textId;
        this.btnId = btnId;
    }

    public abstract Size getOutputSize(int width, int height);

    public int aspectX;
    public int aspectY;

    public int iconId;
    public int textId;
    public int btnId;
}
