/*
 * Holds a brush effect's brightness, hue, saturation and transparency slider values, plus the
 * transparency that counts as unchanged, and carries them across Android parcels and Java
 * serialization. Brightness, hue and saturation are neutral at DEFAULT_PROGRESS, and transparency
 * is neutral at the stored default. reset() returns to those neutral values, and
 * isPropertiesChanged() and needToApplyBHST() test against them. getEffectiveProperties() turns
 * the slider values into signed offsets and an inverted transparency for whoever applies the
 * effect. Writing to and reading from a parcel use one fixed field order, so the two must change
 * together.
 */
package com.zenbevia.cropimage.crop.brush;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BHSTProperties implements Parcelable, Serializable {
    public static final int DEFAULT_PROGRESS = 100;
    public static final int DEFAULT_TRANSPARENCY_PROGRESS = 0;
    /**
     * MAX_PROGRESS of 200 puts DEFAULT_PROGRESS midway, but the setters do not clamp values to any
     * range.
     */
    public static final int MAX_PROGRESS = 200;
    public static final int MAX_TRANSPARENCY_PROGRESS = 255;
    private static final long serialVersionUID = 9111205382537206269L;
    /**
     * Rebuilds through the Parcel constructor, which reads the fields in the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<BHSTProperties> CREATOR = new Parcelable.Creator<BHSTProperties>() {
        @Override
        public BHSTProperties createFromParcel(Parcel parcel) {
            return new BHSTProperties(parcel);
        }

        @Override
        public BHSTProperties[] newArray(int size) {
            return new BHSTProperties[size];
        }
    };
    private int brightness = DEFAULT_PROGRESS;
    private int defaultTransparency = DEFAULT_TRANSPARENCY_PROGRESS;
    private int hue = DEFAULT_PROGRESS;
    private int saturation = DEFAULT_PROGRESS;
    /**
     * This initializer runs after defaultTransparency has been set to 0 above, so transparency
     * starts at 0 until a constructor overwrites it.
     */
    private int transparency = getDefaultTransparency();

    public BHSTProperties() {
        this(DEFAULT_PROGRESS, DEFAULT_PROGRESS, DEFAULT_PROGRESS, DEFAULT_TRANSPARENCY_PROGRESS);
    }

    /**
     * Sets only the four visible values; defaultTransparency stays 0.
     */
    public BHSTProperties(int b, int h, int s, int t) {
        setProperties(b, h, s, t);
    }

    /**
     * Reads in exactly the order writeToParcel writes: defaultTransparency first, then brightness,
     * hue, saturation and transparency.
     */
    public BHSTProperties(Parcel p) {
        this.defaultTransparency = p.readInt();
        this.brightness = p.readInt();
        this.hue = p.readInt();
        this.saturation = p.readInt();
        this.transparency = p.readInt();
    }

    /**
     * A null source keeps the field defaults (100, 100, 100, transparency 0). Unlike set(), this
     * also copies defaultTransparency.
     */
    public BHSTProperties(BHSTProperties bhstProperties) {
        if (bhstProperties != null) {
            setProperties(bhstProperties.getBrightness(), bhstProperties.getHue(), bhstProperties.getSaturation(), bhstProperties.getTransparency());
            setDefaultTransparency(bhstProperties.getDefaultTransparency());
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * defaultTransparency is not compared, so two objects that differ only there are equal.
     */
    public boolean equals(Object object) {
        if (object != null && (object instanceof BHSTProperties)) {
            BHSTProperties other = (BHSTProperties) object;
            if (getBrightness() == other.getBrightness() && getHue() == other.getHue() && getSaturation() == other.getSaturation() && getTransparency() == other.getTransparency()) {
                return true;
            }
        }
        return false;
    }

    public int getBrightness() {
        return this.brightness;
    }

    public int getDefaultTransparency() {
        return this.defaultTransparency;
    }

    /**
     * Example: brightness 150, hue 100, saturation 40 and transparency 55 give (50, 0, -60, 200).
     * The last slot is inverted, so transparency 0 maps to 255.
     */
    public BHSTProperties getEffectiveProperties() {
        return new BHSTProperties(getBrightness() - DEFAULT_PROGRESS, getHue() - DEFAULT_PROGRESS, getSaturation() - DEFAULT_PROGRESS, MAX_TRANSPARENCY_PROGRESS - getTransparency());
    }

    public int getHue() {
        return this.hue;
    }

    public int getSaturation() {
        return this.saturation;
    }

    public int getTransparency() {
        return this.transparency;
    }

    /**
     * Compares transparency with the stored default, while needToApplyBHST compares it with 0.
     * With defaultTransparency 30 and transparency 30, this returns false but needToApplyBHST
     * returns true.
     */
    public boolean isPropertiesChanged() {
        return getBrightness() != DEFAULT_PROGRESS || getHue() != DEFAULT_PROGRESS || getSaturation() != DEFAULT_PROGRESS || getTransparency() != getDefaultTransparency();
    }

    public boolean needToApplyBHST() {
        return getBrightness() != DEFAULT_PROGRESS || getHue() != DEFAULT_PROGRESS || getSaturation() != DEFAULT_PROGRESS || getTransparency() != 0;
    }

    public void reset() {
        setBrightness(DEFAULT_PROGRESS);
        setHue(DEFAULT_PROGRESS);
        setSaturation(DEFAULT_PROGRESS);
        setTransparency(getDefaultTransparency());
    }

    /**
     * Copies only the four visible values, so the target keeps its own defaultTransparency. A null
     * argument throws NullPointerException.
     */
    public void set(BHSTProperties bhst) {
        setProperties(bhst.brightness, bhst.hue, bhst.saturation, bhst.transparency);
    }

    public void setBrightness(int b) {
        this.brightness = b;
    }

    public void setDefaultTransparency(int t) {
        this.defaultTransparency = t;
    }

    public void setHue(int h) {
        this.hue = h;
    }

    public void setProperties(int b, int h, int s, int t) {
        setBrightness(b);
        setHue(h);
        setSaturation(s);
        setTransparency(t);
    }

    public void setSaturation(int s) {
        this.saturation = s;
    }

    public void setTransparency(int t) {
        this.transparency = t;
    }

    public String toString() {
        // The first value is the instance's hash in hex, which tells instances apart in logs.
        return String.format("bhst = (%x, %d, %d, %d, %d)", new Object[]{Integer.valueOf(hashCode()), Integer.valueOf(this.brightness), Integer.valueOf(this.hue), Integer.valueOf(this.saturation), Integer.valueOf(this.transparency)});
    }

    /**
     * This field order is the wire format that the Parcel constructor reads back.
     */
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(this.defaultTransparency);
        p.writeInt(this.brightness);
        p.writeInt(this.hue);
        p.writeInt(this.saturation);
        p.writeInt(this.transparency);
    }
}
