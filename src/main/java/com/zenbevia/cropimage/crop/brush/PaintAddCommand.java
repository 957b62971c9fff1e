/*
 * Records one brush stroke so it can be replayed onto a Canvas later. The Builder copies the
 * caller's Paint, Path, decoration paints, point list and effect info. Changes the caller makes
 * afterwards therefore do not reach the stored stroke. doCommand draws in one of two ways. If a
 * rolling-stamp list is set, it draws only those stamps: bitmaps are decoded from
 * brushEffectInfo.patternImgId, optionally BHST-filtered through handyFilter, drawn, then
 * recycled. Otherwise it strokes the path with the main paint, then the deco and sub paints when
 * the type asks for them, and finally an optional fill pass.
 */
package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.model.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaintAddCommand implements BrushCommand {
	public BrushEffectType type;
	private Paint paint;
	public final Path path;
	public float strokeWidth;
	private final HandyFilter handyFilter;
	private final Paint decoPaint;
	private final Paint subPaint;
	public final boolean enabledFillEffect;
	public ArrayList<RollingBrush> rollingProperList;
	
	public final ArrayList<PointF> pathList;
	public final BrushEffectInfo brushEffectInfo;
	
	private PaintAddCommand(Builder builder) {
		type = builder.type;
		paint = builder.paint;
		path = builder.path;
		strokeWidth = builder.strokeWidth;
		handyFilter = builder.handyFilter;
		decoPaint = builder.decoPaint;
		subPaint = builder.subPaint;
		enabledFillEffect = builder.enabledFillEffect;
		
		rollingProperList = builder.rollingProperList;
		pathList = builder.pathList;
		brushEffectInfo = builder.brushEffectInfo;
	}
	
	/**
	 * Returns false on a null or empty list so doCommand falls back to path drawing. A non-empty
	 * list needs brushEffectInfo, which is set only through setRestoreInfo. Bitmaps are decoded
	 * anew on each call and recycled at the end, so nothing is cached between replays.
	 */
	private boolean drawRollingStamp(Context context, Canvas canvas) {
		if (rollingProperList == null || rollingProperList.isEmpty()) return false;
		
		Map<Integer, Bitmap> bitmapHash = getBitmapHash(context);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		for (RollingBrush proper : rollingProperList) {
			Bitmap bitmap = bitmapHash.get(proper.bitmapId);
			// Stamps whose id was 0, failed to decode or failed conversion have no map entry and
			// are skipped.
			if (bitmap == null) continue;
			if (proper.degrees == 0 && proper.scale == 1) {
				canvas.drawBitmap(bitmap, proper.posX, proper.posY, paint);
			} else {
				// The pivot is the bitmap's centre, found by integer division. For example, posX
				// 10 and width 41 give cx = 10 + 20 = 30.
				float cx = proper.posX + bitmap.getWidth()/2, cy = proper.posY + bitmap.getHeight()/2;
				// save/restore confines the rotate and scale to this one stamp; without them the
				// transforms would pile up on the next stamps.
				canvas.save();
				canvas.rotate(proper.degrees, cx, cy);
				canvas.scale(proper.scale, proper.scale, cx, cy);
				canvas.drawBitmap(bitmap, proper.posX, proper.posY, paint);
				canvas.restore();
			}
		}
		
		recycleBitmap(bitmapHash);
		
		return true;
	}
	
	/**
	 * Builds one entry per distinct resource id. Ids of 0 are skipped.
	 */
	private Map<Integer, Bitmap> getBitmapHash(Context context) {
		int[] bitmapIds = brushEffectInfo.patternImgId;
		Map<Integer, Bitmap> bitmapHash = new HashMap<Integer, Bitmap>();
		
		for (int id : bitmapIds) {
			Bitmap srcBitmap = null;
			
			if (id != 0) {
				srcBitmap = BitmapFactoryEx.decodeResource(context.getResources(), id);
			}
			
			if (srcBitmap != null) {
				BHSTProperties bhstProperties = brushEffectInfo.bhstProperties;
				// The bitmap is filtered only when BHST properties exist and report a change. It
				// is first converted to 32 bits with the recycle flag set to true. If adjustBHST
				// returns null, the unfiltered 32-bit copy is stored instead.
				if (bhstProperties != null && bhstProperties.isPropertiesChanged()) {
					Bitmap bitmap = BitmapEx.to32bitBitmap(srcBitmap, true);
					if (bitmap == null) continue;
					
					BHSTProperties property = bhstProperties.getEffectiveProperties();
					Bitmap filteredBitmap = handyFilter.adjustBHST(bitmap, property.getBrightness(), property.getHue(), property.getSaturation(), property.getTransparency());
					srcBitmap = filteredBitmap != null ? filteredBitmap : bitmap;
				}
				bitmapHash.put(id, srcBitmap);
			}
		}
		return bitmapHash;
	}
	
	private void recycleBitmap(Map<Integer, Bitmap> bitmapHash) {
		for (Bitmap bitmap : bitmapHash.values()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * Paints the closed path filled, over the strokes already drawn. It changes this.paint's
	 * shadow, colour or shader and style, then swaps in the copy taken first. As a result, the
	 * next doCommand starts from the original settings.
	 */
	private void setFillEffect(Canvas canvas) {
		Paint backupPaint = new Paint(paint);
		paint.setShadowLayer(0, 0, 0, 0);
		// BORDER and INNER fill with the deco colour, IN_OUT with the sub colour, and
		// bitmap-pattern types with the deco shader. Any other type fills with the main paint's
		// own colour.
		if (type == BrushEffectType.BORDER || type == BrushEffectType.INNER) {
			paint.setColor(decoPaint.getColor());
		} else if (type == BrushEffectType.IN_OUT) {
			paint.setColor(subPaint.getColor());
		} else if (type.isBitmapPatternAndPaintType()) {
			paint.setShader(decoPaint.getShader());
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		// DASH redraws the deco stroke after the fill, so the dashes stay visible above it.
		if (type == BrushEffectType.DASH) {
			canvas.drawPath(path, decoPaint);
		}
		
		this.paint = backupPaint;
	}
	
	@Override
	public void doCommand(Context context, Canvas canvas) {
		// Stamps replace path drawing entirely; the paints and fill effect are not used in that
		// case.
		if (drawRollingStamp(context, canvas)) {
			return;
		}
		
		// Draw order sets layering: main stroke, then deco, then sub, each on top of the one
		// before. A type that sets useDecoPaint or useSubPaint needs that paint supplied through
		// the Builder.
		canvas.drawPath(path, paint);
		if (type.useDecoPaint) {
			canvas.drawPath(path, decoPaint);
		}
		if (type.useSubPaint) {
			canvas.drawPath(path, subPaint);
		}
		
		if (enabledFillEffect) {
			setFillEffect(canvas);
		}
	}
	
	/**
	 * Returns false whenever this command has no brushEffectInfo, even if effectInfo is null too.
	 * strokeWidth is compared with exact float equality.
	 */
	public boolean equalsProperties(BrushEffectType type, float strokeWidth, boolean enabledFillEffect, BrushEffectInfo effectInfo) {
		return (this.type == type &&
				this.strokeWidth == strokeWidth &&
				this.enabledFillEffect == enabledFillEffect &&
				this.brushEffectInfo != null && this.brushEffectInfo.equals(effectInfo));
	}
	
	/**
	 * Defaults are a no-op filter (NullHandyFilterImpl), no deco or sub paint, and fill off. The
	 * DEFAULT type is always overwritten by the constructor.
	 */
	public static class Builder {
		private BrushEffectType type = BrushEffectType.DEFAULT;
		private final Paint paint;
		private final Path path;
		private final float strokeWidth;
		private HandyFilter handyFilter = NullHandyFilterImpl.INSTANCE;
		private Paint decoPaint = null;
		private Paint subPaint = null;
		private boolean enabledFillEffect = false;
		
		private ArrayList<RollingBrush> rollingProperList;
		private BrushEffectInfo brushEffectInfo;
		
		private final ArrayList<PointF> pathList = new ArrayList<>();
		
		public Builder(BrushEffectType type, Paint paint, Path path, float strokeWidth) {
			this.type = type;
			this.paint = new Paint(paint);
			this.path = new Path(path);
			this.strokeWidth = strokeWidth;
		}
		
		public PaintAddCommand build() {
			return new PaintAddCommand(this);
		}
		
		/**
		 * A null argument keeps decoPaint null. Shader, mask filter and path effect are set again
		 * explicitly on the copy.
		 */
		public Builder decoPaint(Paint paint) {
			if (paint != null) {
				this.decoPaint = new Paint(paint);
				this.decoPaint.setShader(paint.getShader());
				this.decoPaint.setMaskFilter(paint.getMaskFilter());
				this.decoPaint.setPathEffect(paint.getPathEffect());
			}
			return this;
		}
		
		public Builder handyFilter(HandyFilter handyFilter) {
			this.handyFilter = handyFilter;
			return this;
		}
		
		public Builder setFillEffect(boolean enabledFillEffect) {
			this.enabledFillEffect = enabledFillEffect;
			return this;
		}
		
		/**
		 * Appends to the Builder's own list, so two calls add up. The effect info is stored as a
		 * copy made by its copy constructor.
		 */
		public Builder setRestoreInfo(ArrayList<PointF> pathList, BrushEffectInfo brushEffectInfo) {
			this.pathList.addAll(pathList);
			this.brushEffectInfo = new BrushEffectInfo(brushEffectInfo);
			return this;
		}
		
		/**
		 * Copies into a new list; an empty list means no stamps, so the path is drawn instead.
		 */
		public Builder setRollingStampPath(ArrayList<RollingBrush> rollingProperList) {
			this.rollingProperList = new ArrayList<>();
			this.rollingProperList.addAll(rollingProperList);
			return this;
		}
		
		/**
		 * A null argument keeps subPaint null. Only the mask filter is set again on the copy.
		 */
		public Builder subPaint(Paint paint) {
			if (paint != null) {
				this.subPaint = new Paint(paint);
				this.subPaint.setMaskFilter(paint.getMaskFilter());
			}
			return this;
		}
	}
}
