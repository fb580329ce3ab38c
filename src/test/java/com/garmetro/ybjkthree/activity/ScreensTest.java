/*
 * Opens each secondary screen with chosen extras and checks what it shows and what its taps start.
 * start sets the target class on the given intent and runs the activity to resumed. list forces a
 * layout so that list rows exist as child views. text reads a TextView from one of those rows.
 */
package com.garmetro.ybjkthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garmetro.ybjkthree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        // setClass changes the same intent and returns it, so callers pass only the extras.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
    }

    private static AbsListView list(Activity activity, int id) {
        AbsListView list = (AbsListView) activity.findViewById(id);
        // Both specs of 0 are UNSPECIFIED. The 8000-pixel layout is tall enough for every row in
        // these tests, so getChildAt(i) matches adapter position i.
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static String text(AbsListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void videoPlaysItsClipAndShowsItsPage() {
        VideoActivity activity = start(VideoActivity.class, new Intent().putExtra("VIDEO_TITLE", "起步")
                .putExtra("VIDEO_IMAGE", R.drawable.v_qb).putExtra("VIDEO_VIDEO", R.raw.km3_qb)
                .putExtra("VIDEO_INFO", "km3_qbff"));
        assertEquals("起步", ((TextView) activity.findViewById(R.id.txv_title)).getText().toString());
        // VIDEO_INFO km3_qbff becomes the asset page URL. Tapping the preview shows the VideoView
        // with the clip's resource URI.
        assertEquals("file:///android_asset/html/km3_qbff.html",
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        activity.findViewById(R.id.img_video).performClick();
        VideoView video = (VideoView) activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("android.resource://com.garmetro.ybjkthree/" + R.raw.km3_qb,
                shadowOf(video).getVideoURIString());
    }

    @Test
    public void skillTileOpensItsPageWithItsTitle() {
        SkillActivity activity = start(SkillActivity.class, new Intent());
        AbsListView grid = list(activity, R.id.grid_view);
        // The skill grid has five tiles. Tile 4 passes an asset URL and its own title to
        // LocalWebActivity.
        assertEquals(5, grid.getAdapter().getCount());
        grid.getChildAt(4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file:///android_asset/html/zs_zsd.html", intent.getStringExtra("KEY_URL"));
        assertEquals("指示灯", intent.getStringExtra("KEY_TITLE"));
    }

    @Test
    public void itemListShowsTheJsonItems() {
        ItemListActivity activity = start(ItemListActivity.class,
                new Intent().putExtra("KEY_TITLE", "考试要点").putExtra("KEY_JSON", R.raw.list_experience));
        AbsListView list = list(activity, R.id.list_view);
        // list_experience holds five entries. Only the first row's title and content are checked,
        // and only for being non-empty.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("考试要点", ((TextView) activity.findViewById(R.id.txv_title)).getText().toString());
        assertFalse(text(list, 0, android.R.id.text1).isEmpty());
        assertFalse(text(list, 0, android.R.id.text2).isEmpty());
    }

    @Test
    public void voiceOpensOnItsPageSwitchesTabsAndSpeaks() {
        // Opening on page 1 shows the 11 road commands. Tapping the light tab switches the same
        // adapter to the 10 light items. Each tap speaks the entry at the clicked position.
        VoiceActivity activity = start(VoiceActivity.class, new Intent().putExtra("ITEM_NOW", 1));
        AbsListView list = list(activity, R.id.list_view);
        assertEquals(11, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric keeps the most recently created engine, which is the activity's own.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("请起步，继续完成考试", speech.getLastSpokenText());
        activity.findViewById(R.id.txv_light).performClick();
        assertEquals(10, list.getAdapter().getCount());
        // The row view comes from the earlier layout, but the click handler looks up the text by
        // position, so only position 1 matters.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("夜间在没有路灯、照明不良条件下行驶", speech.getLastSpokenText());
    }

    @Test
    public void aboutShowsVersionOpensSiteCallsAndCopies() {
        AboutActivity activity = start(AboutActivity.class, new Intent());
        assertEquals("1.0.1", ((TextView) activity.findViewById(R.id.txv_version)).getText().toString());
        AbsListView grid = list(activity, R.id.grid_view);
        // Grid tiles by index: 0 opens the site in LinkWebActivity, 6 starts a phone call, and 2
        // copies an address to the clipboard and shows a toast.
        grid.getChildAt(0).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.drivingexam.example/", site.getStringExtra("KEY_URL"));
        grid.getChildAt(6).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-12345678", call.getDataString());
        grid.getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bd@company.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
