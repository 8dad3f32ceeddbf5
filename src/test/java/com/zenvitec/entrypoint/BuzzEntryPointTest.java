package com.zenvitec.entrypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvitec.entrypoint.domain.model.EntryPointGroup;
import com.zenvitec.entrypoint.domain.model.EntryPointItem;
import com.zenvitec.entrypoint.presentation.BuzzEntryPointBanner;
import com.zenvitec.entrypoint.presentation.BuzzEntryPointBottomSheet;
import com.zenvitec.entrypoint.presentation.BuzzEntryPointDialog;
import com.zenvitec.entrypoint.presentation.EntryPointPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The entry-point banner (carousel with page indicator) and bottom sheet (one item at a time). */
@RunWith(RobolectricTestRunner.class)
public class BuzzEntryPointTest {
    private final EntryPointItem a = new EntryPointItem("a", "Daily points", "https://example.com/a", 0L, Long.MAX_VALUE);
    private final EntryPointItem b = new EntryPointItem("b", "Missions", "https://example.com/b", 0L, Long.MAX_VALUE);
    private final EntryPointItem expired = new EntryPointItem("x", "Old", "https://example.com/x", 0L, 1L);

    @Test
    public void bannerPagesTheItemsThatCanShowAndKeepsTheFirstGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BuzzEntryPointBanner banner = new BuzzEntryPointBanner(activity);
        activity.setContentView(banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        TextView indicator = (TextView) banner.getChildAt(1);

        banner.show$goodcoin(new EntryPointGroup("g", Arrays.asList(a, expired, b)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 / 2", indicator.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(0, pager.getCurrentItem() % 2);
        pager.setCurrentItem(pager.getCurrentItem() + 3, false);
        assertEquals("2 / 2", indicator.getText().toString());

        // Later groups are ignored once one is shown.
        banner.show$goodcoin(new EntryPointGroup("h", Arrays.asList(a)));
        assertEquals("2 / 2", indicator.getText().toString());
    }

    @Test
    public void bannerShowsNothingForAGroupThatCannotShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BuzzEntryPointBanner banner = new BuzzEntryPointBanner(activity);
        activity.setContentView(banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);

        banner.show$goodcoin(new EntryPointGroup("g", Arrays.asList(expired)));
        banner.show$goodcoin(new EntryPointGroup("e", Arrays.<EntryPointItem>asList()));
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());

        // A single item is shown without indicator or virtual pages.
        banner.show$goodcoin(new EntryPointGroup("one", Arrays.asList(a)));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
    }

    @Test
    public void bottomSheetShowsOneItemOpensItsLinkAndMovesOnAcrossStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntryPointGroup group = new EntryPointGroup("g", Arrays.asList(a, expired, b));
        BuzzEntryPointBottomSheet sheet = new BuzzEntryPointBottomSheet();
        sheet.init(group, new EntryPointPreferences(activity));

        sheet.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Daily points", ((TextView) dialog.findViewById(BuzzEntryPointDialog.ID_TITLE)).getText().toString());
        sheet.show(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(BuzzEntryPointDialog.ID_OPEN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());
        assertFalse(dialog.isShowing());

        // The next start (new sheet, same stored preferences) shows the next item, skipping the expired one.
        BuzzEntryPointBottomSheet next = new BuzzEntryPointBottomSheet();
        next.init(group, new EntryPointPreferences(activity));
        next.show(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, second);
        assertEquals("Missions", ((TextView) second.findViewById(BuzzEntryPointDialog.ID_TITLE)).getText().toString());
    }
}
