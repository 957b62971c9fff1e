/*
 * A mutable point with float coordinates that can also travel in a Parcel, written and read as
 * xPos then yPos. Besides exact equality it offers equalsInt, which compares only the integer
 * parts. Its small helpers for negation and offset change the point in place instead of returning
 * a new one.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 带详细小数位的点坐标
 */
public class PointF implements Parcelable {
    public float xPos;
    public float yPos;

    public PointF() {
    }


    public PointF(float x, float y) {
        this.xPos = x;
        this.yPos = y;
    }

    public PointF(Point pt) {
        this.xPos = pt.x;
        this.yPos = pt.y;
    }

    public PointF(PointF pt) {
        set(pt.xPos, pt.yPos);
    }


    /**
     * Distance from the origin by Pythagoras: (3, 4) gives 5.
     */
    public static float length(float x, float y) {
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Uses ==, so NaN never matches and 0f matches -0f.
     */
    public final boolean equals(float x, float y) {
        if (this.xPos == x && this.yPos == y) {
            return true;
        }
        return false;
    }

    public boolean equals(Object o) {
        // instanceof already rejects null, so any PointF subclass is also compared by coordinates
        // alone.
        if (o == null || !(o instanceof PointF)) {
            return false;
        } else {
            PointF p = (PointF) o;
            return equals(p.xPos, p.yPos);
        }
    }

    /**
     * 判断两个点坐标是否相等到小数点0位
     */
    public boolean equalsInt(Object o) {
        if (o == null || !(o instanceof PointF)) {
            return false;
        } else {
            PointF p = (PointF) o;
            // Casting truncates toward zero: 1.9 and 1.2 both become 1, and -0.7 and 0.7 both
            // become 0, so each of those pairs counts as equal.
            if ((int) xPos == (int) p.xPos && (int) yPos == (int) p.yPos) {
                return true;
            } else
                return false;
        }
    }

    public final float length() {
        return length(this.xPos, this.yPos);
    }

    /**
     * Mirrors the point through the origin in place.
     */
    public final void negate() {
        this.xPos = -this.xPos;
        this.yPos = -this.yPos;
    }

    public final void offset(float dx, float dy) {
        this.xPos += dx;
        this.yPos += dy;
    }

    public void readFromParcel(Parcel source) {
        this.xPos = source.readFloat();
        this.yPos = source.readFloat();
    }

    public final void set(float x, float y) {
        this.xPos = x;
        this.yPos = y;
    }

    public final void set(PointF src) {
        this.xPos = src.xPos;
        this.yPos = src.yPos;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder(32);
        builder.append("PointF(");
        builder.append(this.xPos);
        builder.append(", ");
        builder.append(this.yPos);
        builder.append(")");
        return builder.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.xPos);
        dest.writeFloat(this.yPos);
    }

    /**
     * Builds an empty point and fills it through readFromParcel, which keeps the same read order
     * as writeToParcel.
     */
    public static final Creator<PointF> CREATOR = new Creator<PointF>() {
        public PointF createFromParcel(Parcel source) {
            PointF r = new PointF();
            r.readFromParcel(source);
            return r;
        }

        public PointF[] newArray(int size) {
            return new PointF[size];
        }
    };

}
