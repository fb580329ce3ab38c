/*
 * Shows the app version and a grid of contact entries. Each entry is a label and a value stored in
 * a ContentValues under KEY_ITEM and KEY_INFO. onCreate fills itemList once and GridViewAdapter
 * renders it. Depending on its label, tapping an entry opens the site in LinkWebActivity, dials
 * the phone number, or copies the value to the clipboard.
 */
package com.garmetro.ybjkthree.activity;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garmetro.ybjkthree.R;
import com.garmetro.ybjkthree.GarmetroApplication;
import com.garmetro.ybjkthree.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {
    public static final String KEY_ITEM = "KEY_ITEM";
    public static final String KEY_INFO = "KEY_INFO";

    private ClipboardManager clipboardManager;
    private List<ContentValues> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView txvVersion = (TextView) findViewById(R.id.txv_version);
        // Version is shown as versionName.versionCode; for example, name 2.1 and code 7 display as
        // 2.1.7. This relies on GarmetroApplication.onCreate having filled both fields.
        txvVersion.setText(GarmetroApplication.getInstance().versionName + "." + GarmetroApplication.getInstance().versionCode);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animFinish();
            }
        });
        // Kept in a field because copyContent runs later, from click listeners.
        clipboardManager = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
        // Grid order follows insertion order here. The website and phone labels must stay
        // identical to the strings getView compares, or those entries fall back to copying.
        itemList = new ArrayList<>();
        itemList.add(createAboutItem("官方网站", "http://www.drivingexam.example/"));
        itemList.add(createAboutItem("微信公众", "example_official"));
        itemList.add(createAboutItem("商务合作", "bd@company.example"));
        itemList.add(createAboutItem("驾校合作", "school@company.example"));
        itemList.add(createAboutItem("合作QQ", "100000000"));
        itemList.add(createAboutItem("学车交流群", "100000001"));
        itemList.add(createAboutItem("客服电话", "000-12345678"));
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(new GridViewAdapter());
    }

    /**
     * Packs one grid entry; getView reads both keys back with getAsString.
     */
    private ContentValues createAboutItem(String item, String info) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_ITEM, item);
        cv.put(KEY_INFO, info);
        return cv;
    }

    private void copyContent(String info) {
        // The clip label is null; only the text goes onto the primary clip, replacing what was
        // there.
        ClipData clipData = ClipData.newPlainText(null, info);
        clipboardManager.setPrimaryClip(clipData);
        CustomToast.getInstance(this).showToast("复制成功");
    }

    public class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because itemList is not changed after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so no recycled view
            // keeps an old listener. With a null parent, the layout_ attributes on the item's root
            // view are not applied.
            View itemView = LayoutInflater.from(AboutActivity.this).inflate(R.layout.layout_about_item, null);
            TextView txvItem = (TextView) itemView.findViewById(R.id.txv_item);
            TextView txvInfo = (TextView) itemView.findViewById(R.id.txv_info);
            String item = itemList.get(position).getAsString(KEY_ITEM);
            // Declared final so the copy listener below can capture it.
            final String info = itemList.get(position).getAsString(KEY_INFO);
            txvItem.setText(item);
            txvInfo.setText(info);
            // The action is chosen by exact equality on the label text, so any change to these
            // strings in onCreate must be mirrored here.
            if (item.equals("官方网站")) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AboutActivity.this, LinkWebActivity.class);
                        intent.putExtra("KEY_TITLE", "示例官网");
                        // Opens a fixed URL rather than the stored info value, so editing the
                        // entry in onCreate does not change where the tap goes.
                        intent.putExtra("KEY_URL", "http://www.drivingexam.example/");
                        animStartActivity(intent);
                    }
                });
            } else if (item.equals("客服电话")) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // Likewise dials a hard-coded number, not the entry's info value.
                        intent.setData(Uri.parse("tel:000-12345678"));
                        startActivity(intent);
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every other entry copies its own value and shows a confirmation toast.
                        copyContent(info);
                    }
                });
            }
            return itemView;
        }
    }
}
