/*
 * Holds one stamp placement: a drawable resource id, a top-left position, a rotation in degrees
 * and a uniform scale. It implements Parcelable so lists of stamps can be written to and read from
 * a Parcel. Defaults of 0 degrees and scale 1 make PaintAddCommand draw the stamp without any
 * canvas transform.
 */
package com.zenbevia.cropimage.crop.brush;

import android.os.Parcel;
import android.os.Parcelable;

public class RollingBrush implements Parcelable {
	public float posX = 0.0F;
	public float posY = 0.0F;
	public int bitmapId = 0;
	public float degrees = 0.0F;
	public float scale = 1.0F;
	
	public RollingBrush() {}
	
	/**
	 * Takes bitmapId first, unlike the field order; callers must pass the arguments in this order.
	 */
	public RollingBrush(int bitmapId, float posX, float posY, float degrees, float scale) {
		this.posX = posX;
		this.posY = posY;
		this.bitmapId = bitmapId;
		this.degrees = degrees;
		this.scale = scale;
	}
	
	public RollingBrush(Parcel src) {
		readFromParcel(src);
	}
	/**
	 * The read order must match writeToParcel exactly: posX, posY, bitmapId, degrees, scale.
	 * Otherwise values land in the wrong fields.
	 */
	private void readFromParcel(Parcel src) {
		posX = src.readFloat();
		posY = src.readFloat();
		bitmapId = src.readInt();
		degrees = src.readFloat();
		scale = src.readFloat();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(posX);
		dest.writeFloat(posY);
		dest.writeInt(bitmapId);
		dest.writeFloat(degrees);
		dest.writeFloat(scale);
	}

	public static final Parcelable.Creator<RollingBrush> CREATOR = new Parcelable.Creator<RollingBrush>() {

		@Override
		public RollingBrush createFromParcel(Parcel source) {
			return new RollingBrush(source);
		}

		@Override
		public RollingBrush[] newArray(int size) {
			return new RollingBrush[size];
		}
		
	};
}
