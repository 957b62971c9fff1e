/*
 * Gives SeekBar listeners empty start-tracking and stop-tracking handlers, so subclasses need only
 * implement onProgressChanged.
 */
package com.zenbevia.cropimage.crop.other;

import android.widget.SeekBar;

public abstract class OnDefaultSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
