/*
 * Opens a discovery item's url in BrowserFragment under its title and logs a statistics event
 * named by that title. A null item or view does nothing, and showing the item does nothing.
 */
package com.selritra.drunbility.advert;

import android.os.Bundle;
import android.view.View;

import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.NativeSpread;
import com.selritra.drunbility.ui.fragment.BrowserFragment;

public class LehoNativeSpreadHandler implements LehoNativeSpreadEventListener{
    private NativeSpread nativeSpread;
    public LehoNativeSpreadHandler(NativeSpread nativeSpread) {
        this.nativeSpread = nativeSpread;
    }

    @Override
    public void onAttachView(View view) {

    }

    @Override
    public void onClicked(View view) {
        if (nativeSpread != null && view != null) {
            Bundle args = new Bundle();
            args.putString("extra_title", nativeSpread.title);
            args.putString("extra_url", nativeSpread.url);
            BrowserFragment.launch(view.getContext(), args);

            DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), nativeSpread.title);
        }
    }
}
