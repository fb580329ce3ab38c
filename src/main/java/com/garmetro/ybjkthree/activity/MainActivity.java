/*
 * Builds the home screen from a fixed list of fourteen video entries and shows them in a grid. The
 * grid's adapter adds one extra tile after them that links to more videos. onCreate fills itemList
 * before attaching the adapter, which reads that list for every row. Each button wired in
 * bindEvent opens another screen through animStartActivity, passing a title plus an asset page
 * URL, a remote URL, a raw resource id or an index. Back presses are timed, so the process exits
 * only on a second press within two seconds.
 */
package com.garmetro.ybjkthree.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjkthree.R;
import com.garmetro.ybjkthree.UrlConfig;
import com.garmetro.ybjkthree.utils.ImageLoaderUtil;
import com.garmetro.ybjkthree.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

  /**
   * Video entries keyed VIDEO_TITLE, VIDEO_IMAGE, VIDEO_VIDEO and VIDEO_INFO, filled once in
   * onCreate; the adapter expects it to hold at least one entry.
   */
  private List<ContentValues> itemList;
  /**
   * Holds the time in milliseconds of the last back press that showed the hint; starting at 0
   * means the first press shows the hint.
   */
  private long exitTime = 0; // 退出时间

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ImageLoaderUtil.init(this.getApplicationContext());
    bindEvent();

    // The list must be complete before the adapter is set below, and the order of these calls is
    // the order of the tiles in the grid.
    itemList = new ArrayList<>();
    itemList.add(createVideoItem("上车准备", R.drawable.v_sczb, R.raw.km3_sczb, "km3_sczb"));
    itemList.add(createVideoItem("起步", R.drawable.v_qb, R.raw.km3_qb, "km3_qbff"));
    itemList.add(createVideoItem("直线行驶", R.drawable.v_zxxs, R.raw.km3_zxxs, "km3_zxxs"));
    itemList.add(createVideoItem("变更车道", R.drawable.v_bgcd, R.raw.km3_bgcd, "km3_bgcd"));
    itemList.add(createVideoItem("靠边停车", R.drawable.v_kbtc, R.raw.km3_kbtc, "km3_kbtc"));
    itemList.add(createVideoItem("路口左转弯", R.drawable.v_lkzzw, R.raw.km3_lkzzw, "km3_lkzzw"));
    itemList.add(createVideoItem("路口右转弯", R.drawable.v_lkyzw, R.raw.km3_lkyzw, "km3_lkyzw"));
    itemList.add(
        createVideoItem("通过学校区域", R.drawable.v_tgxxqy, R.raw.km3_tgxxqy, "km3_tgxxqy"));
    itemList.add(createVideoItem("会车", R.drawable.v_hc, R.raw.km3_hc, "km3_hc"));
    itemList.add(createVideoItem("超车", R.drawable.v_cc, R.raw.km3_cc, "km3_cc"));
    itemList.add(createVideoItem("掉头", R.drawable.v_dt, R.raw.km3_dt, "km3_dt"));
    itemList.add(createVideoItem("加减档位", R.drawable.v_jjdw, R.raw.km3_jjdw, "km3_jjdw"));
    itemList.add(createVideoItem("夜间行驶", R.drawable.v_yjxs, R.raw.km3_yjxs, "km3_yjxs"));
    itemList.add(createVideoItem("通过路口", R.drawable.v_tglk, R.raw.km3_tglk, "km3_tglk"));

    GridView gridView = (GridView) findViewById(R.id.grid_view);
    gridView.setAdapter(new GridViewAdapter());
  }

  /**
   * 创建视频Item
   *
   * @param title 标题
   * @param image 预览图
   * @param video 视频
   * @param info 详情名称
   * @return Item
   */
  private ContentValues createVideoItem(String title, int image, int video, String info) {
    // Image and video are resource ids stored as Integer under the same VIDEO_* keys that getView
    // reads back and forwards as intent extras.
    ContentValues cv = new ContentValues();
    cv.put("VIDEO_TITLE", title);
    cv.put("VIDEO_IMAGE", image);
    cv.put("VIDEO_VIDEO", video);
    cv.put("VIDEO_INFO", info);
    return cv;
  }

  /**
   * Runs after setContentView, because every findViewById here needs the inflated activity_main
   * layout; a missing id would make the chained setOnClickListener throw.
   */
  private void bindEvent() {
    findViewById(R.id.lyt_skill)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                MainActivity.this.animStartActivity(
                    new Intent(MainActivity.this, SkillActivity.class));
              }
            });
    findViewById(R.id.lyt_prepare)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LocalWebActivity.class);
                intent.putExtra("KEY_TITLE", "考前准备");
                intent.putExtra("KEY_URL", "file:///android_asset/html/km3_kqzb.html");
                MainActivity.this.animStartActivity(intent);
              }
            });
    findViewById(R.id.lyt_standard)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LocalWebActivity.class);
                intent.putExtra("KEY_TITLE", "合格标准");
                intent.putExtra("KEY_URL", "file:///android_asset/html/km3_hgbz.html");
                MainActivity.this.animStartActivity(intent);
              }
            });
    findViewById(R.id.lyt_experience)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LocalWebActivity.class);
                intent.putExtra("KEY_TITLE", "经验技巧");
                intent.putExtra("KEY_URL", "file:///android_asset/html/km3_jyjq.html");
                MainActivity.this.animStartActivity(intent);
              }
            });
    findViewById(R.id.lyt_cheats)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // LinkWebActivity is used here instead of LocalWebActivity because the URL comes
                // from UrlConfig rather than the bundled assets.
                Intent intent = new Intent(MainActivity.this, LinkWebActivity.class);
                intent.putExtra("KEY_TITLE", "考试秘笈");
                intent.putExtra("KEY_URL", UrlConfig.urlExamSkill);
                MainActivity.this.animStartActivity(intent);
              }
            });
    findViewById(R.id.img_about)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                MainActivity.this.animStartActivity(new Intent(MainActivity.this, AboutActivity.class));
              }
            });
    findViewById(R.id.txv_full)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Opens the store listing through the market scheme with a plain startActivity; if
                // no app can handle it, the exception is caught and the tap does nothing.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse("market://details?id=com.garmetro.ybjk");
                intent.setData(contentUrl);
                try {
                  MainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }
              }
            });
    findViewById(R.id.txv_detail)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ItemListActivity.class);
                intent.putExtra("KEY_TITLE", "知识详解");
                // Passes the raw resource id as an int, not the JSON content; the list screen
                // receives only the id.
                intent.putExtra("KEY_JSON", R.raw.list_knowledge);
                MainActivity.this.animStartActivity(intent);
              }
            });
    findViewById(R.id.txv_key)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ItemListActivity.class);
                intent.putExtra("KEY_TITLE", "科三口诀");
                intent.putExtra("KEY_JSON", R.raw.list_experience);
                MainActivity.this.animStartActivity(intent);
              }
            });
    findViewById(R.id.txv_light)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, VoiceActivity.class);
                // ITEM_NOW is 0 for this button and 1 for the voice button below; both open
                // VoiceActivity.
                intent.putExtra("ITEM_NOW", 0);
                MainActivity.this.animStartActivity(intent);
              }
            });
    findViewById(R.id.txv_voice)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, VoiceActivity.class);
                intent.putExtra("ITEM_NOW", 1);
                MainActivity.this.animStartActivity(intent);
              }
            });
  }

  // 键盘退出按钮监听
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the down action of the back key is handled here; other keys and actions go to the
    // superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // 判断两次点击的时间间隔（默认设置为2秒）
      if ((System.currentTimeMillis() - exitTime) > 2000) {
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 (gap
        // 1500) exits. A press at 12500 (gap 2500) shows the hint again and restarts the window.
        CustomToast.getInstance(this).showToast("再按一次退出程序");
        exitTime = System.currentTimeMillis();
      } else {
        // 完全退出程序
        finish();
        // Ends the whole process after finishing this activity, so the app does not remain running
        // behind it.
        System.exit(0);
      }
      // Consuming the event stops the default back handling, so the first press does not close the
      // activity.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Positions 0 to size−1 are videos and position size is the extra "more" tile, which is why the
   * count is one larger than the list.
   */
  public class GridViewAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return MainActivity.this.itemList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
      // The extra tile has no backing entry, so it yields null.
      if (position < MainActivity.this.itemList.size()) {
        return MainActivity.this.itemList.get(position);
      } else {
        return null;
      }
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // A new view is inflated on every call and convertView is ignored, so each listener gets its
      // own view and its own captured values.
      final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_video_item, null);
      ImageView imageView = (ImageView) view.findViewById(R.id.img_video);
      TextView textView = (TextView) view.findViewById(R.id.txv_title);
      View lytMore = view.findViewById(R.id.lyt_more);
      // The extra tile reuses the first video's preview, blanks the title and shows the lyt_more
      // overlay; get(0) throws if the list is empty.
      if (position == MainActivity.this.itemList.size()) {
        int imageId = MainActivity.this.itemList.get(0).getAsInteger("VIDEO_IMAGE");
        imageView.setImageResource(imageId);
        textView.setText("");
        lytMore.setVisibility(View.VISIBLE);
        view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LinkWebActivity.class);
                intent.putExtra("KEY_TITLE", "科目三更多视频");
                intent.putExtra("KEY_URL", UrlConfig.urlMoreVideo);
                MainActivity.this.animStartActivity(intent);
              }
            });
      } else {
        // getAsInteger returns an Integer that is unboxed here; this is fine because
        // createVideoItem always stores both keys.
        final int imageId = MainActivity.this.itemList.get(position).getAsInteger("VIDEO_IMAGE");
        final int videoId = MainActivity.this.itemList.get(position).getAsInteger("VIDEO_VIDEO");
        final String title = MainActivity.this.itemList.get(position).getAsString("VIDEO_TITLE");
        final String info = MainActivity.this.itemList.get(position).getAsString("VIDEO_INFO");
        imageView.setImageResource(imageId);
        textView.setText(title);
        view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The values are forwarded under the same VIDEO_* names they had in the entry map.
                Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                intent.putExtra("VIDEO_IMAGE", imageId);
                intent.putExtra("VIDEO_VIDEO", videoId);
                intent.putExtra("VIDEO_TITLE", title);
                intent.putExtra("VIDEO_INFO", info);
                MainActivity.this.animStartActivity(intent);
              }
            });
      }
      return view;
    }
  }
}
