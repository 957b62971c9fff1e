/*
 * Styles parts of Android views by passing their drawables through StateGuide.build, which wraps
 * them so that their tint or alpha follows the view's pressed, selected and enabled state. Each
 * constant reads its target drawable from the view. With one guide it wraps that drawable whole.
 * With several guides, updateDrawableIfLayerDrawable styles a LayerDrawable with one guide per
 * layer. The left, right and top drawable constants also restyle the text color through applyText
 * unless option.dontApplyText is set, and the shorter apply overloads fill in Option.DEFAULT or
 * loop over several views before reaching a constant's own apply.
 */
package com.zenbevia.cropimage.crop.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Each constant restyles one part of a view with StateGuides. The resId overloads set that
 * resource first and then restyle it; the others restyle whatever is already present.
 */
public enum ResType {
    BG {
        // The resource is set first so that the restyle below works on the new background rather
        // than on the old one.
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            view.setBackgroundResource(resId);
            apply(view, option, styleGuideArr);
        }

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            // Padding is saved because setting a background drawable can replace the view's
            // padding with the drawable's own padding, so it is put back after the swap.
            int paddingTop = view.getPaddingTop();
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            Drawable background = view.getBackground();
            Drawable updateDrawableIfLayerDrawable;
            // A view with no background is left as it is, padding included.
            if (background != null) {
                // Callers must pass at least one guide, since index 0 is read here. With one guide
                // the whole background is wrapped; with more, each layer gets its own guide.
                if (styleGuideArr.length <= 1) {
                    view.setBackgroundDrawable(styleGuideArr[0].build(background, option));
                } else {
                    updateDrawableIfLayerDrawable = ResType.updateDrawableIfLayerDrawable(option, background, styleGuideArr);
                    // Ripple wrapping is done here only on the several-guide path; on the
                    // one-guide path StateGuide.build handles option.rippleFlag itself.
                    if (option.rippleFlag) {
                        updateDrawableIfLayerDrawable = ResType.getRippleDrawable(updateDrawableIfLayerDrawable);
                    }
                    view.setBackgroundDrawable(updateDrawableIfLayerDrawable);
                }
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    },
    BG_COLOR {
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            apply(view, option, styleGuideArr);
        }

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            view.setBackgroundColor(Color.RED);
        }
    },
    IMAGE {
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            ((ImageView) view).setImageResource(resId);
            apply(view, option, styleGuideArr);
        }


        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            // A null view or an ImageView with no drawable is skipped; otherwise the same
            // one-guide or layered split as BG applies, without ripple or padding handling.
            if (view != null) {
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    if (styleGuideArr.length <= 1) {
                        imageView.setImageDrawable(styleGuideArr[0].build(drawable, option));
                    } else {
                        imageView.setImageDrawable(ResType.updateDrawableIfLayerDrawable(option, drawable, styleGuideArr));
                    }
                }
            }
        }
    },
    LEFT_DRAWABLE {
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            apply(view, option, styleGuideArr);
        }

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            TextView textView = (TextView) view;
            // Index 0 of getCompoundDrawables is the left slot; the set call below passes null for
            // the other three slots, so they are cleared.
            Drawable drawable = textView.getCompoundDrawables()[0];
            if (drawable != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(styleGuideArr[0].build(drawable, option), null, null, null);
                // Runs only when a left drawable was present, so the text color changes together
                // with the icon.
                ResType.applyText(view, option, styleGuideArr);
            }
        }
    },
    RIGHT_DRAWABLE {
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            apply(view, option, styleGuideArr);
        }

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            TextView textView = (TextView) view;
            // Index 2 is the right slot; as with LEFT_DRAWABLE, the other slots are cleared when
            // the styled drawable is set.
            Drawable drawable = textView.getCompoundDrawables()[2];
            if (drawable != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, styleGuideArr[0].build(drawable, option), null);
                ResType.applyText(view, option, styleGuideArr);
            }
        }
    },
    SEEKBAR_PROGRESS_DRAWABLE {
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            apply(view, option, styleGuideArr);
        }

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            SeekBar seekBar = (SeekBar) view;
            Drawable progressDrawable = seekBar.getProgressDrawable();
            if (progressDrawable != null) {
                // With several guides, a LayerDrawable progress drawable gets one guide per layer,
                // starting from the first layer; any other drawable type is set back unchanged.
                if (styleGuideArr.length <= 1) {
                    seekBar.setProgressDrawable(styleGuideArr[0].build(progressDrawable, option));
                } else {
                    seekBar.setProgressDrawable(ResType.updateDrawableIfLayerDrawable(option, progressDrawable, styleGuideArr));
                }
            }
        }
    },
    SEEKBAR_THUMB {

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
        }

        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            apply(view, option, styleGuideArr);
        }
    },
    TEXT {
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            apply(view, option, styleGuideArr);
        }

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            ((TextView) view).setTextColor(Color.RED);
        }
    },
    TOP_DRAWABLE {
        public void apply(View view, int resId, Option option, StateGuide... styleGuideArr) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            apply(view, option, styleGuideArr);
        }

        public void apply(View view, Option option, StateGuide... styleGuideArr) {
            TextView textView = (TextView) view;
            // Index 1 is the top slot; the left, right and bottom slots are cleared by the set
            // call below.
            Drawable drawable = textView.getCompoundDrawables()[1];
            if (drawable != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, styleGuideArr[0].build(drawable, option), null, null);
                ResType.applyText(view, option, styleGuideArr);
            }
        }
    };

    private static Context context;

    /**
     * Styles the first resource with the first guide when useFirst is true and the second pair
     * otherwise, going through IMAGE with Option.DEEPCOPY in both cases.
     */
    public static void applyImage(View view, boolean useFirst, int firstResId, int secondResId, StateGuide styleGuide, StateGuide styleGuide2) {
        if (useFirst) {
            IMAGE.apply(view, firstResId, Option.DEEPCOPY, styleGuide);
        } else {
            IMAGE.apply(view, secondResId, Option.DEEPCOPY, styleGuide2);
        }
    }

    /**
     * TEXT.apply receives the whole guide array, so the text color follows the same guides as the
     * drawable.
     */
    private static void applyText(View view, Option option, StateGuide[] styleGuideArr) {
        if (!option.dontApplyText) {
            TEXT.apply(view, option, styleGuideArr);
        }
    }

    public static ColorStateList buildColorStateList(StateGuide styleGuide) {
        return null;
    }

    public static void setContext(Context context) {
        ResType.context = context;
    }

    /**
     * A drawable that is not a LayerDrawable is returned unchanged. So is a LayerDrawable whose
     * first layer is already a StateDrawable, because it counts as already styled and is not
     * wrapped again. In every other case a new LayerDrawable with the same number of layers is
     * returned.
     */
    public static Drawable updateDrawableIfLayerDrawable(Option option, Drawable drawable, StateGuide... styleGuideArr) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            if (layerDrawable.getNumberOfLayers() > 0 && (layerDrawable.getDrawable(0) instanceof StateDrawable)) {
                return drawable;
            }
            // With deepCopyFlag the layers are read from a mutated copy of the constant state, so
            // the styling done here stays off other drawables that share that state.
            if (option.deepCopyFlag) {
                layerDrawable = (LayerDrawable) drawable.getConstantState().newDrawable().mutate();
            }
            // A new layer list is built rather than editing the original. Example: 3 layers and 2
            // guides style layers 0 and 1 and keep layer 2 as it was. More guides than layers runs
            // past the array end.
            Drawable[] drawableArr = new Drawable[layerDrawable.getNumberOfLayers()];
            int length = styleGuideArr.length;
            int i = 0;
            int layer = 0;
            // Guide i styles layer i. The build call may wrap the layer in a StateDrawable, so the
            // array holds the wrapped results.
            while (i < length) {
                drawableArr[layer] = styleGuideArr[i].build(layerDrawable.getDrawable(layer), option);
                i++;
                layer++;
            }
            // Carries on from where the guides stopped and copies the remaining layers as they
            // are.
            for (; layer < drawableArr.length; layer++) {
                drawableArr[layer] = layerDrawable.getDrawable(layer);
            }
            // Only the drawables are passed in, so the source's layer insets and ids are not
            // carried over to the new LayerDrawable.
            drawable = new LayerDrawable(drawableArr);
            drawable.invalidateSelf();
        }
        return drawable;
    }

    public abstract void apply(View view, int resId, Option option, StateGuide... styleGuideArr);

    public abstract void apply(View view, Option option, StateGuide... styleGuideArr);

    public void apply(View view, int resId, StateGuide... styleGuideArr) {
        apply(view, resId, Option.DEFAULT, styleGuideArr);
    }

    public void apply(View view, StateGuide styleGuide) {
        apply(view, Option.DEFAULT, styleGuide);
    }

    /**
     * Applies the same guide to each view in turn, and each view goes through the constant's own
     * apply that takes an option.
     */
    public void apply(StateGuide styleGuide, Option option, View... viewArr) {
        for (View view : viewArr) {
            apply(view, option, styleGuide);
        }
    }

    public void apply(StateGuide styleGuide, View... viewArr) {
        apply(styleGuide, Option.DEFAULT, viewArr);
    }

    public static Drawable getRippleDrawable(Drawable drawable) {
        return drawable;
    }
}
