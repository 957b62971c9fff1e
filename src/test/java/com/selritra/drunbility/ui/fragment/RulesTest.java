/*
 * Checks two rules in isolation. The first is CategoryItem's lock and unlock predicates, on
 * templates read from app.json through Screens.template. The second is how ClassificationAdAdapter
 * interleaves ad rows with templates. The adapter is an anonymous subclass whose ad loader does
 * nothing. The test itself hands it a dynamic-proxy ad through onAdLoadSuccess, so no real ad
 * request is made.
 */
package com.selritra.drunbility.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.BaseAdAdapter;
import com.selritra.drunbility.adapter.BaseViewHolder;
import com.selritra.drunbility.adapter.ClassificationAdAdapter;
import com.selritra.drunbility.advert.AdLoadCallbacks;
import com.selritra.drunbility.advert.AdLoader;
import com.selritra.drunbility.advert.Occasion;
import com.selritra.drunbility.model.CategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules the list and unlock jobs rest on: when a template is locked and how it unlocks, and where the
 * template list puts its ad rows without losing a template.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aTemplateIsLockedOnlyWithAnUnlockTypeAndAPrice() {
        // zb105's data gives it a watch-ad unlock type and a nonzero price.
        CategoryItem watchAd = Screens.template("zb105");
        assertTrue(watchAd.checkUnlock() && watchAd.hasWatchAd());
        assertFalse(watchAd.hasPayUnlock() || watchAd.hasShareUnlock());
        CategoryItem money = Screens.template("zb106");
        assertTrue(money.hasPayUnlock() && !money.hasWatchAd());
        // A delta of 0 demands exactly 6.0 from priceFormat for zb106.
        assertEquals(6.0, money.priceFormat(), 0);
        // zb101 is a free template, so it needs no unlock.
        assertFalse(Screens.template("zb101").checkUnlock());
        // a type with no price is free, and one type may name several ways
        watchAd.price = 0;
        // With price 0 both checks fail, although unlockType still names the watch-ad way.
        assertFalse(watchAd.checkUnlock() || watchAd.hasWatchAd());
        money.unlockType = "watchAd,money";
        // The unlock type is read as a comma-separated list, so both ways count at once.
        assertTrue(money.hasWatchAd() && money.hasPayUnlock());
    }

    @Test
    public void everyThirdRowIsAnAdAndEveryTemplateStillShowsOnce() {
        // Twelve empty items are enough, since convert binds nothing.
        List<CategoryItem> page = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            page.add(new CategoryItem());
        }
        BaseAdAdapter<CategoryItem, BaseViewHolder, LpNativeAdDataRef> list = listAdapter(page);
        assertEquals(12, list.getItemCount());
        // Before any ad loads, the count equals the data size and a row maps to the same data
        // index.
        assertEquals(5, list.shiftAdjustPosition(5));

        // one ad loaded: it fills every ad row
        list.onAdLoadSuccess(Collections.singletonList((LpNativeAdDataRef) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{LpNativeAdDataRef.class}, (proxy, method, args) -> null)));
        // Every group of three rows holds two templates and one ad: 12 templates make 6 groups, so
        // 12 + 6 = 18 rows.
        assertEquals(18, list.getItemCount());
        List<Integer> shown = new ArrayList<>();
        for (int position = 0; position < list.getItemCount(); position++) {
            if (list.getItemViewType(position) == BaseAdAdapter.TYPE_AD) {
                // Ad rows fall at positions 2, 5, 8, …, 17, the third row of each group.
                assertEquals(2, position % 3);
                // position / 3 numbers the ad rows: row 2 gives 0, row 5 gives 1. The single
                // loaded ad must answer each index.
                assertTrue(list.getAdItem(position / 3) != null);
            } else {
                // shiftAdjustPosition skips the ads before a row: row 3 maps to data 2, and row 4
                // to data 3.
                shown.add(list.shiftAdjustPosition(position));
            }
        }
        // Twelve non-ad rows mapping to 0 through 11 in order means no template is dropped or
        // repeated.
        assertEquals(12, shown.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(i, (int) shown.get(i));
        }
    }

    /** The template list's adapter (ClassificationListFragment's), its ads handed in by the test. */
    private static BaseAdAdapter<CategoryItem, BaseViewHolder, LpNativeAdDataRef> listAdapter(List<CategoryItem> page) {
        // Overriding onCreateLoader keeps the adapter from building a real loader, so ads arrive
        // only through onAdLoadSuccess.
        return new ClassificationAdAdapter<CategoryItem>(RuntimeEnvironment.getApplication(), page,
                R.layout.item_classification_item) {
            @Override
            protected AdLoader<LpNativeAdDataRef> onCreateLoader(Context context, Occasion occasion) {
                // Every method of this loader is empty, so loading, refreshing and callbacks never
                // fire.
                return new AdLoader<LpNativeAdDataRef>() {
                    @Override
                    public void loadAd(int hopeReturnCount) {
                    }

                    @Override
                    public void fetchRefresh() {
                    }

                    @Override
                    public void setCallbacks(AdLoadCallbacks<LpNativeAdDataRef> callbacks) {
                    }

                    @Override
                    public void destroy() {
                    }
                };
            }

            // The rows are never bound to views here, so convert does nothing.
            @Override
            protected void convert(BaseViewHolder holder, CategoryItem item, int position) {
            }
        };
    }
}
