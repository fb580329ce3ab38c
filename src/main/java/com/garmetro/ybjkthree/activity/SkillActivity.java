/*
 * Shows a grid of five skill tiles, each opening a bundled HTML page. onCreate fills itemList with
 * ContentValues holding a drawable id, a title and an asset URL, then attaches the adapter. The
 * adapter reads that list by position to draw each tile's image and, on tap, to start
 * LocalWebActivity with the tile's title and URL. The back image closes the screen through
 * animFinish.
 */
package com.garmetro.ybjkthree.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garmetro.ybjkthree.R;
import com.garmetro.ybjkthree.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class SkillActivity extends BaseActivity {

  /**
   * Map key for the tile's drawable id; the other two keys, KEY_TITLE and KEY_URL, double as the
   * extra names sent on click.
   */
  public static final String KEY_IMAGE = "KEY_IMAGE";
  private List<ContentValues> itemList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_skill);
    findViewById(R.id.img_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                SkillActivity.this.animFinish();
              }
            });

    itemList = new ArrayList<>();
    itemList.add(createGridItem("车距判断", R.drawable.ic_distance_item, "zs_cjpd"));
    itemList.add(createGridItem("档位操作", R.drawable.ic_shift_item, "zs_dwcz"));
    itemList.add(createGridItem("灯光", R.drawable.ic_light_item, "zs_dg"));
    itemList.add(createGridItem("直行", R.drawable.ic_straight_item, "zs_zx"));
    itemList.add(createGridItem("指示灯", R.drawable.ic_instruction_item, "zs_zsd"));

    // The view is cast to CustomGridView, so grid_view in activity_skill must be that type or a
    // ClassCastException follows.
    GridView gridView = (CustomGridView) findViewById(R.id.grid_view);
    gridView.setAdapter(new GridViewAdapter());
  }

  /**
   * 创建Item
   *
   * @param title 标题
   * @param image 资源id
   * @param htmlName 内嵌网页资源
   * @return Item
   */
  private ContentValues createGridItem(String title, int image, String htmlName) {
    ContentValues cv = new ContentValues();
    cv.put(KEY_IMAGE, image);
    cv.put("KEY_TITLE", title);
    cv.put("KEY_URL", "file:///android_asset/html/" + htmlName + ".html");
    return cv;
  }

  public class GridViewAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return SkillActivity.this.itemList.size();
    }

    @Override
    public Object getItem(int position) {
      return SkillActivity.this.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // convertView is ignored, so every call inflates a fresh tile.
      View view = LayoutInflater.from(SkillActivity.this).inflate(R.layout.layout_skill_item, null);
      ImageView imgView = (ImageView) view.findViewById(R.id.img_view);
      // Only the image is drawn; the title is used only as the extra passed to the page.
      imgView.setImageResource(SkillActivity.this.itemList.get(position).getAsInteger(KEY_IMAGE));
      view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(SkillActivity.this, LocalWebActivity.class);
              // Reads the entry again at click time using the captured position, so the extras
              // match the tile that was tapped.
              intent.putExtra("KEY_URL", SkillActivity.this.itemList.get(position).getAsString("KEY_URL"));
              intent.putExtra("KEY_TITLE", SkillActivity.this.itemList.get(position).getAsString("KEY_TITLE"));
              SkillActivity.this.animStartActivity(intent);
            }
          });
      return view;
    }
  }
}
