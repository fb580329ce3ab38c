/*
 * Drives the home screen through Robolectric. setUp starts MainActivity and finds its grid. tile
 * builds one tile view from the grid's adapter. click performs a click and returns the intent the
 * activity started, or null if there was none. The tests cover the video tiles, the entry buttons,
 * the fallback when no app store is installed, and the double-press exit.
 */
package com.garmetro.ybjkthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjkthree.GarmetroApplication;
import com.garmetro.ybjkthree.R;
import com.garmetro.ybjkthree.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        grid = (GridView) activity.findViewById(R.id.grid_view);
    }

    private View tile(int position) {
        // Asking the adapter directly with no convertView gives one tile without laying out the
        // grid.
        return grid.getAdapter().getView(position, null, grid);
    }

    private Intent click(View view) {
        view.performClick();
        // Robolectric records started activities instead of launching them, and this takes the
        // next one off the record.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startFillsVersionAndShowsVideoTilesThenMoreTile() {
        assertEquals("1.0", GarmetroApplication.getInstance().versionName);
        assertEquals(1, GarmetroApplication.getInstance().versionCode);
        // Fifteen entries: fourteen video tiles, then one more tile. Its overlay is visible only
        // at position 14, and it shows drawable v_sczb.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("上车准备", ((TextView) tile(0).findViewById(R.id.txv_title)).getText().toString());
        assertEquals(View.GONE, tile(13).findViewById(R.id.lyt_more).getVisibility());
        View more = tile(14);
        assertEquals(View.VISIBLE, more.findViewById(R.id.lyt_more).getVisibility());
        assertEquals(R.drawable.v_sczb,
                shadowOf(((ImageView) more.findViewById(R.id.img_video)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoTileOpensVideoWithItsExtras() {
        // Tile 1 has to pass the four extras that VideoActivity reads: title, preview drawable,
        // raw clip and page name.
        Intent intent = click(tile(1));
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("起步", intent.getStringExtra("VIDEO_TITLE"));
        assertEquals(R.drawable.v_qb, intent.getIntExtra("VIDEO_IMAGE", 0));
        assertEquals(R.raw.km3_qb, intent.getIntExtra("VIDEO_VIDEO", 0));
        assertEquals("km3_qbff", intent.getStringExtra("VIDEO_INFO"));
    }

    @Test
    public void moreTileOpensVideoList() {
        Intent intent = click(tile(14));
        assertEquals(LinkWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(UrlConfig.urlMoreVideo, intent.getStringExtra("KEY_URL"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        assertEquals(SkillActivity.class.getName(),
                click(activity.findViewById(R.id.lyt_skill)).getComponent().getClassName());
        // Local guide entries go to LocalWebActivity with asset URLs. Online entries go to
        // LinkWebActivity with UrlConfig addresses.
        Intent prepare = click(activity.findViewById(R.id.lyt_prepare));
        assertEquals(LocalWebActivity.class.getName(), prepare.getComponent().getClassName());
        assertEquals("file:///android_asset/html/km3_kqzb.html", prepare.getStringExtra("KEY_URL"));
        assertEquals("file:///android_asset/html/km3_hgbz.html",
                click(activity.findViewById(R.id.lyt_standard)).getStringExtra("KEY_URL"));
        assertEquals("file:///android_asset/html/km3_jyjq.html",
                click(activity.findViewById(R.id.lyt_experience)).getStringExtra("KEY_URL"));
        Intent cheats = click(activity.findViewById(R.id.lyt_cheats));
        assertEquals(LinkWebActivity.class.getName(), cheats.getComponent().getClassName());
        assertEquals(UrlConfig.urlExamSkill, cheats.getStringExtra("KEY_URL"));
        Intent key = click(activity.findViewById(R.id.txv_key));
        assertEquals(ItemListActivity.class.getName(), key.getComponent().getClassName());
        assertEquals(R.raw.list_experience, key.getIntExtra("KEY_JSON", 0));
        Intent voice = click(activity.findViewById(R.id.txv_voice));
        assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
        // The voice entry opens VoiceActivity on page 1 rather than on the default page 0.
        assertEquals(1, voice.getIntExtra("ITEM_NOW", 0));
        Intent full = click(activity.findViewById(R.id.txv_full));
        // The full-version entry is an ACTION_VIEW market details link, not an activity of this
        // app.
        assertEquals(Intent.ACTION_VIEW, full.getAction());
        assertEquals("market://details?id=com.garmetro.ybjk", full.getDataString());
        assertEquals(AboutActivity.class.getName(),
                click(activity.findViewById(R.id.img_about)).getComponent().getClassName());
    }

    @Test
    public void fullVersionWithoutAnAppStoreDoesNotCrash() {
        // checkActivities(true) makes starting an unresolvable intent throw, as on a device with
        // no app store. The click must not end the activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.txv_full).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backToastsFirstAndExitsOnSecondPressWithinTwoSeconds() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // System.exit would stop the test JVM, so this manager turns the exit call into a
        // SecurityException that carries its status. checkPermission allows everything else,
        // including restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception ends onKeyDown at the exit call. So the isFinishing check below holds
            // only if finish runs before exit.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally, so later tests run with the usual manager even when an
            // assertion fails.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }
}
