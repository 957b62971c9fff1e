/*
 * Describes one brush look: a type, inner, middle and outer colors, up to four pattern image ids
 * with random order and rotate flags, a history resource id and a BHSTProperties adjustment. Every
 * constructor chains to the seven-argument one, which sets the first pattern id and copies any
 * BHST argument, so no instance is left sharing a BHSTProperties object with its source. Equality
 * compares type, colors, flags and pattern ids. It adds the BHST values only when the other brush
 * has a non-zero pattern id. For SEE_THROUGH brushes, the inner color's alpha can be moved into
 * the BHST transparency.
 */
package com.zenbevia.cropimage.crop.brush;

import android.graphics.Color;

import java.io.Serializable;

public class BrushEffectInfo implements Serializable {
    /**
     * Shared presets with only a color set: all four pattern ids, the history id and BHST stay at
     * their defaults.
     */
    public static final BrushEffectInfo SIMPLE_BLACK = new BrushEffectInfo(BrushEffectType.DEFAULT, Color.BLACK, 0, 0, 0, 0, null);
    public static final BrushEffectInfo SIMPLE_WHITE = new BrushEffectInfo(BrushEffectType.DEFAULT, Color.WHITE, 0, 0, 0, 0, null);
    private static final long serialVersionUID = -1760571330406757719L;
    public BHSTProperties bhstProperties = new BHSTProperties();
    public int historyResourceId = 0;
    public int innerColor = 0;
    public boolean isRandomOrder = false;
    public boolean isRandomRotate = false;
    public int midColor = 0;
    public int outerColor = 0;
    /**
     * Each instance gets its own four-slot array. The copy constructor reads slots 0 to 3
     * directly, and comparePatternId indexes the other array by this one's length.
     */
    public int[] patternImgId = {0, 0, 0, 0};
    public BrushEffectType type = BrushEffectType.DEFAULT;

    public BrushEffectInfo() {
    }

    /**
     * The source's BHSTProperties is copied by the seven-argument constructor rather than shared.
     * A null source throws NullPointerException.
     */
    public BrushEffectInfo(BrushEffectInfo another) {
        this(another.type, another.innerColor, another.midColor, another.outerColor, another.patternImgId[0], another.patternImgId[1], another.patternImgId[2], another.patternImgId[3], another.isRandomOrder, another.isRandomRotate, another.historyResourceId, another.bhstProperties);
    }

    /**
     * Leaves historyResourceId at 0 and keeps a fresh default BHSTProperties.
     */
    public BrushEffectInfo(BrushEffectType type, int innerColor, int midColor, int outerColor, int patternImageId) {
        this(type, innerColor, midColor, outerColor, patternImageId, 0, null);
    }

    /**
     * Delegates first so slot 0, the history id and BHST are set, then fills slots 1 to 3 and the
     * two flags.
     */
    public BrushEffectInfo(BrushEffectType type, int innerColor, int midColor, int outerColor, int patternImageId1, int patternImageId2, int patternImageId3, int patternImageId4, boolean isRandomOrder, boolean isRandomRotate, int historyResource, BHSTProperties bhstProperties) {
        this(type, innerColor, midColor, outerColor, patternImageId1, historyResource, bhstProperties);
        this.patternImgId[1] = patternImageId2;
        this.patternImgId[2] = patternImageId3;
        this.patternImgId[3] = patternImageId4;
        this.isRandomOrder = isRandomOrder;
        this.isRandomRotate = isRandomRotate;
    }

    public BrushEffectInfo(BrushEffectType type, int innerColor, int midColor, int outerColor, int patternImageId, int historyResource, BHSTProperties bhstProperties) {
        this.type = type;
        this.innerColor = innerColor;
        this.midColor = midColor;
        this.outerColor = outerColor;
        this.patternImgId[0] = patternImageId;
        this.historyResourceId = historyResource;
        // With null, the field keeps its initial new BHSTProperties(), so bhstProperties is
        // non-null after construction.
        if (bhstProperties != null) {
            this.bhstProperties = new BHSTProperties(bhstProperties);
        }
    }

    /**
     * Walks this array's length and returns false at the first differing slot, so the other array
     * must be at least as long.
     */
    private boolean comparePatternId(int[] another) {
        for (int i = 0; i < this.patternImgId.length; i++) {
            if (this.patternImgId[i] != another[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares type, the three colors and both random flags. historyResourceId is compared neither
     * here nor in equals(Object).
     */
    private boolean equals(BrushEffectInfo second) {
        if (this.type == second.type && this.innerColor == second.innerColor && this.midColor == second.midColor && this.outerColor == second.outerColor && this.isRandomOrder == second.isRandomOrder && this.isRandomRotate == second.isRandomRotate) {
            return comparePatternId(this.patternImgId);
        }
        return false;
    }

    /**
     * Returns true when every id is 0, including for an empty array.
     */
    private boolean isEmptyPatternId(int[] imgId) {
        for (int id : imgId) {
            if (id != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: two brushes alike except for BHST brightness 100 versus 150 are equal if the
     * argument's pattern ids are all 0, and unequal once it has any non-zero id. Only the
     * argument's ids decide whether BHST counts, and BHSTProperties.equals ignores
     * defaultTransparency.
     */
    public boolean equals(Object s) {
        if (s == null || !(s instanceof BrushEffectInfo)) {
            return false;
        }
        BrushEffectInfo second = (BrushEffectInfo) s;
        int[] imgIdSecond = second.patternImgId;
        boolean isEqual = equals(second) && comparePatternId(imgIdSecond);
        // BHST properties only matter when the other brush has a pattern
        if (isEmptyPatternId(imgIdSecond)) {
            return isEqual;
        }
        if (!isEqual || !this.bhstProperties.equals(second.bhstProperties)) {
            return false;
        }
        return true;
    }

    /**
     * Other types are left untouched. Example: inner alpha 128 sets transparency 127, and alpha
     * 255 sets 0, while brightness, hue and saturation return to neutral 100.
     */
    public void setBHSTPropertiesForSeeThroughType() {
        if (this.type == BrushEffectType.SEE_THROUGH) {
            this.bhstProperties.setProperties(BHSTProperties.DEFAULT_PROGRESS, BHSTProperties.DEFAULT_PROGRESS, BHSTProperties.DEFAULT_PROGRESS, 255 - Color.alpha(this.innerColor));
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("innerColor = " + this.innerColor);
        builder.append(", midColor = " + this.midColor);
        builder.append(", outerColor = " + this.outerColor);
        builder.append(", isRandomOrder = " + this.isRandomOrder);
        builder.append(", isRandomRotate = " + this.isRandomRotate + "\n");
        // Pattern ids follow on a new line, and a null array prints none.
        for (int i = 0; i < (this.patternImgId == null ? 0 : this.patternImgId.length); i++) {
            builder.append(", patternImgId[" + i + "]" + this.patternImgId[i]);
        }
        return builder.toString();
    }
}
