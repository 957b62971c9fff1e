package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One recorded brush stroke, replayed onto a canvas.
 */
public interface BrushCommand {

	void doCommand(Context context, Canvas canvas);
}
