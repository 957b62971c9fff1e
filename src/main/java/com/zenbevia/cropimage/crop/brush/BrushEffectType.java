/*
 * Sets up to three Paint objects (base, deco, sub) for each brush style before a stroke is drawn.
 * Each constant's applyBrushEffect takes colors from BrushEffectInfo. For most styles with a
 * visible color, it also calls its own applyBrushThickness, which derives stroke widths, shadows,
 * blur masks or dash patterns from one stroke width. Some styles record in useDecoPaint and
 * useSubPaint whether the extra deco and sub passes should be drawn, so those flags are read after
 * applyBrushEffect returns. Pattern styles decode a drawable resource, may recolor it through
 * HandyFilter, and tile it as a shader.
 */
package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;

public enum BrushEffectType {
	DEFAULT(0) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo info, HandyFilter filter, float strokeWidth) {
			// Only the color is set here, so a stroke width, shadow or shader that an earlier
			// effect left on base stays in place.
			base.setColor(info.innerColor);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}

		@Override
		public boolean isNecessaryBorder() {
			return true;
		}
	},
	
	SEE_THROUGH(1) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			// Same body as DEFAULT; the two constants differ only in tabIdx.
			base.setColor(effectInfo.innerColor);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
		
		@Override
		public boolean isNecessaryBorder() {
			return true;
		}
	},
	
	SHADOW(3) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float shaderSize) {
			base.setColor(effectInfo.innerColor);
			// A transparent color sets the shadow radius to 0, which clears any shadow from a
			// previous call; otherwise applyBrushThickness adds a black glow.
			if(effectInfo.innerColor == Color.TRANSPARENT)	{ base.setShadowLayer(0.0F, 0.0F, 0.0F, effectInfo.innerColor); }
			else												{ applyBrushThickness(base, deco, sub, shaderSize); }
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			// The shadow radius is 55% of the width and has no offset, so strokeWidth 20 gives
			// radius 11.
			base.setShadowLayer((float) (0.55 * strokeWidth), 0.0F, 0.0F, Color.BLACK);
		}
		
		@Override
		public boolean isNecessaryBorder() {
			return true;
		}
	},
	
	NEON(4) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float shaderSize) {
			base.setColor(effectInfo.innerColor);
			// Works like SHADOW, but the glow uses outerColor. The radius is computed here rather
			// than in applyBrushThickness, so a call to applyBrushThickness alone does not change
			// it.
			if(effectInfo.innerColor == Color.TRANSPARENT)	{ base.setShadowLayer(0.0F, 0.0F, 0.0F, effectInfo.innerColor); }
			else											{ base.setShadowLayer((float) (0.55 * shaderSize), 0.0F, 0.0F, effectInfo.outerColor); }
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	INNER(5) {		
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(effectInfo.outerColor);
			deco.setColor(effectInfo.innerColor);
			// Deco draws a blurred innerColor core over a base stroke in outerColor. When both
			// colors are transparent, the blur is removed and the deco pass is turned off.
			if(effectInfo.innerColor == Color.TRANSPARENT && effectInfo.outerColor  == Color.TRANSPARENT) {
				deco.setMaskFilter(null);
				useDecoPaint = false;
			} else {
				applyBrushThickness(base, deco, sub, strokeWidth);
				useDecoPaint = true;
			}
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			// The blur fills the gap between a 55% core and the full width: strokeWidth 20 gives a
			// core of 11 and blurRadius (20 - 11) / 2 = 4.5. Base's width is not set here.
			double sub_strokeWidth = 0.55 * strokeWidth;
			float blurRadius = (float) ((strokeWidth - sub_strokeWidth) / 2.0);
			deco.setStrokeWidth(strokeWidth);
			deco.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
		}
	},
	
	IN_OUT(6) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(effectInfo.outerColor);
			deco.setColor(effectInfo.midColor);
			sub.setColor(effectInfo.innerColor);
			// The layers are treated as empty only when all three colors are transparent; then the
			// sub blur is removed and both extra passes are turned off.
			if(effectInfo.innerColor == Color.TRANSPARENT && effectInfo.midColor == Color.TRANSPARENT && effectInfo.outerColor  == Color.TRANSPARENT) {
				sub.setMaskFilter(null);
				useDecoPaint = useSubPaint = false;
			} else {
				applyBrushThickness(base, deco, sub, strokeWidth);
				useDecoPaint = useSubPaint = true;
			}
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			// With strokeWidth 20: the sub core is 11 with blur radius 4.5, deco is 20, and base
			// is 24.4. This leaves a 2.2 px outerColor rim on each side of the midColor stroke.
			float newStrokeWidth_s = (float) (0.55 * strokeWidth);
			float newStrokeWidth_r = (strokeWidth - newStrokeWidth_s) / 2.0F;

			base.setStrokeWidth((float) (1.22 * strokeWidth));
			deco.setStrokeWidth(strokeWidth);
			sub.setStrokeWidth(newStrokeWidth_s);
			sub.setMaskFilter(new BlurMaskFilter(newStrokeWidth_r, BlurMaskFilter.Blur.NORMAL));
		}
	},
	
	BORDER(2) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			// A transparent innerColor makes both layers transparent and leaves the stroke widths
			// and useDecoPaint as they were.
			if(effectInfo.innerColor == Color.TRANSPARENT)	{ base.setColor(effectInfo.innerColor); deco.setColor(effectInfo.innerColor);	}
			else {
				// A white base under the colored deco stroke produces a white outline.
				base.setColor(Color.WHITE); 
				deco.setColor(effectInfo.innerColor);
				applyBrushThickness(base, deco, sub, strokeWidth);
				useDecoPaint = true;
			}
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			// Base is 44% wider: with strokeWidth 20, the white stroke is 28.8 and shows 4.4 px on
			// each side of the 20 px colored stroke.
			base.setStrokeWidth((float) (1.44 * strokeWidth));
			deco.setStrokeWidth(strokeWidth);
		}
		
		@Override
		public boolean isNecessaryBorder() {
			return true;
		}
	},
	
	DASH(8) {		
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(effectInfo.outerColor);
			deco.setColor(effectInfo.innerColor);
			// When both colors are transparent, the dash effect is removed and the deco pass is
			// turned off.
			if(effectInfo.innerColor == Color.TRANSPARENT && effectInfo.outerColor  == Color.TRANSPARENT) {
				deco.setPathEffect(null);
				useDecoPaint = false;
			} else {
				applyBrushThickness(base, deco, sub, strokeWidth);
				useDecoPaint = true;
			}
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			// Dash and gap are both half the width, truncated to an int. With strokeWidth 20 this
			// gives 10 on and 10 off with phase 2, drawn 5.4 wide (27%) over the base stroke.
			int intervals = (int) (strokeWidth / 2.0F);
			float[] newIntervals = new float[] { intervals , intervals , intervals , intervals};
			deco.setPathEffect(new DashPathEffect(newIntervals, 2.0F));
			deco.setStrokeWidth((float) (0.27 * strokeWidth));
		}
	},
	
	DASHED_LINE(7) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(effectInfo.innerColor);
			if(effectInfo.innerColor == Color.TRANSPARENT)	{ base.setPathEffect(null); }
			else											{ applyBrushThickness(base, deco, sub, strokeWidth); }
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			// Dashes are 1.5 times the width, truncated: strokeWidth 20 gives 30 on and 30 off.
			// The effect goes on base itself, so no extra pass is needed.
			int intervals = (int) (3.0F * strokeWidth / 2.0F);
			float[] newIntervals = new float[] { intervals , intervals , intervals , intervals};
			base.setPathEffect(new DashPathEffect(newIntervals, 2.0F));
		}
	},
	
	ROLLING_HEART(13) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			// Rolling styles make the stroke line itself invisible; no other paint state is set.
			base.setColor(Color.TRANSPARENT);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	ROLLING_STEP(16) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(Color.TRANSPARENT);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	ROLLING_NOTE(15) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(Color.TRANSPARENT);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	ROLLING_START(14) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(Color.TRANSPARENT);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	ROLLING_LINE(21) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			base.setColor(Color.TRANSPARENT);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	BEAM(17) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float shaderSize) {
			base.setColor(effectInfo.innerColor);
			// The glow is wider than NEON's, at 90% of the size: 18 for a size of 20.
			if(effectInfo.innerColor == Color.TRANSPARENT)	{ base.setShadowLayer(0.0F, 0.0F, 0.0F, effectInfo.innerColor); }
			else											{ base.setShadowLayer((float) (0.9 * shaderSize), 0.0F, 0.0F, effectInfo.outerColor); }
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	PATTERN(9) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			// The tiled image becomes base's shader; no color is set on base.
			setPattern(context, base, effectInfo, handyFilter, strokeWidth);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	PIN_DOT(10) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			setPattern(context, base, effectInfo, handyFilter, strokeWidth);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	POLKA_DOT(11) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			setPattern(context, base, effectInfo, handyFilter, strokeWidth);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	GLITTER(12) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			setPattern(context, base, effectInfo, handyFilter, strokeWidth);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
		}
	},
	
	LEOPARD(18) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			// Base draws outerColor while deco carries the tiled pattern. The wider base from
			// applyBrushThickness is not applied by this call.
			setPatternAndOutColor(context, base, deco, effectInfo, handyFilter, strokeWidth);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			base.setStrokeWidth((float) (1.22 * strokeWidth));
			deco.setStrokeWidth(strokeWidth);
		}
	},
	
	GIRAFFE(19) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			setPatternAndOutColor(context, base, deco, effectInfo, handyFilter, strokeWidth);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			base.setStrokeWidth((float) (1.22 * strokeWidth));
			deco.setStrokeWidth(strokeWidth);
		}
	},
	
	ZEBRA(20) {
		@Override
		public void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
			setPatternAndOutColor(context, base, deco, effectInfo, handyFilter, strokeWidth);
		}

		@Override
		public void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth) {
			base.setStrokeWidth((float) (1.22 * strokeWidth));
			deco.setStrokeWidth(strokeWidth);
		}
	};
	
	/**
	 * Set from each constant's constructor argument and not tied to declaration order: BORDER is
	 * declared after IN_OUT yet has 2, so values()[tabIdx] does not give the constant back.
	 */
	int tabIdx;
	
	BrushEffectType(int tabIdx) {
		this.tabIdx = tabIdx;
	}
	
	/**
	 * Sets colors and effects on the three paints from effectInfo. Implementations may also update
	 * useDecoPaint and useSubPaint.
	 */
	public abstract void applyBrushEffect(Paint base, Paint deco, Paint sub, Context context, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth);
	
	/**
	 * Derives widths and effects from strokeWidth alone. It is empty for styles whose look does
	 * not depend on width, and for NEON and BEAM, whose glow radius is set in applyBrushEffect.
	 */
	public abstract void applyBrushThickness(Paint base, Paint deco, Paint sub, float strokeWidth);
	
	/**
	 * Only DEFAULT, SEE_THROUGH, SHADOW and BORDER override this to return true.
	 */
	public boolean isNecessaryBorder() {
		return false;
	}
	
	public boolean isBitmapEffectType() {
		// GLITTER counts as a bitmap effect here, even though isBitmapPatternEffectType leaves it
		// out while it also uses setPattern.
		return isBitmapPatternEffectType() || isRollingEffectType() || this == GLITTER;
	}
	
	public boolean isBitmapPatternAndPaintType() {
		return this == LEOPARD
			|| this == GIRAFFE
			|| this == ZEBRA
			;
	}
	
	public boolean isBitmapPatternEffectType() {
		return this == PATTERN
				|| this == PIN_DOT
				|| this == POLKA_DOT
				|| isBitmapPatternAndPaintType()
				;
	}
	
	public boolean isRollingEffectType() {
		return this == ROLLING_STEP
				|| this == ROLLING_NOTE
				|| this == ROLLING_START
				|| this == ROLLING_HEART
				|| this == ROLLING_LINE
				;
	}
	
	/**
	 * Each enum constant is one shared instance, so a value set by one applyBrushEffect call
	 * persists and is seen by every later caller until another call changes it. Several styles
	 * never write these flags.
	 */
	public boolean useDecoPaint = false;
	public boolean useSubPaint = false;
	
	void setPattern(Context context, Paint base, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {

		// A resource id of 0 means no pattern, so the shader is removed.
		if (effectInfo.patternImgId[0] == 0) {
			base.setShader(null);
			return;
		}
		Bitmap newBmp = null;
		// The image is decoded again on every call; if decoding yields null, base's shader is left
		// unchanged.
		Bitmap srcBmp = BitmapFactoryEx.decodeResource(context.getResources(), effectInfo.patternImgId[0], null);

		if(srcBmp != null) {
				
			BHSTProperties properties = effectInfo.bhstProperties;
			// Recoloring runs only when the properties report a change, and it uses the values
			// from getEffectiveProperties.
			if(properties != null && properties.isPropertiesChanged()) {
				
				// If the 32-bit conversion returns null, the method returns without setting any
				// shader.
				if(BitmapEx.to32bitBitmap(srcBmp, true) == null) {
					return;
				}
				
				final BHSTProperties effectiveProperties = properties.getEffectiveProperties();
				newBmp = handyFilter.adjustBHST(srcBmp, effectiveProperties.getBrightness(), effectiveProperties.getHue(), effectiveProperties.getSaturation(), effectiveProperties.getTransparency());
				// A null filter result, which NullHandyFilterImpl always returns, falls back to
				// the unadjusted image.
				if(newBmp != null) {
					srcBmp = newBmp;
				}
			}
			// REPEAT on both axes tiles the image along the whole stroke.
			base.setShader(new BitmapShader(srcBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
	}
	
	void setPatternAndOutColor(Context context, Paint base, Paint deco, BrushEffectInfo effectInfo, HandyFilter handyFilter, float strokeWidth) {
		base.setColor(effectInfo.outerColor);
		setPattern(context, deco, effectInfo, handyFilter, strokeWidth);
		// The deco pass follows whether deco ends up holding a shader after setPattern.
		if(deco.getShader() == null) {
			useDecoPaint = false;
		} else {
			useDecoPaint = true;
		}		
	}
}
