/*
 * Shows a two-line list built from a bundled JSON resource. onCreate gets the resource id from the
 * intent, reads the raw bytes into text with readRaw, and turns each array entry into a
 * ContentValues with title and content keys. Only after that does it attach ListAdapter, which
 * reads the same itemList by position.
 */
package com.garmetro.ybjkthree.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjkthree.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of the raw JSON resource KEY_JSON, an array of {"title", "content"}, under the
 * title KEY_TITLE.
 */
public class ItemListActivity extends BaseActivity {

  /**
   * Filled in onCreate before the adapter is attached, so the adapter's count and rows match it
   * from the first draw.
   */
  private List<ContentValues> itemList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_item_list);
    findViewById(R.id.img_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ItemListActivity.this.animFinish();
              }
            });
    ((TextView) findViewById(R.id.txv_title)).setText(getIntent().getStringExtra("KEY_TITLE"));

    // Created before parsing. If reading or parsing fails, the entries already added stay and the
    // rest are dropped. An empty array gives an empty list.
    itemList = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(readRaw(getIntent().getIntExtra("KEY_JSON", 0)));
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.getJSONObject(i);
        ContentValues cv = new ContentValues();
        // getString throws JSONException when a key is missing, which stops the loop at that
        // entry.
        cv.put("title", object.getString("title"));
        cv.put("content", object.getString("content"));
        itemList.add(cv);
      }
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }
    ListView listView = (ListView) findViewById(R.id.list_view);
    listView.setAdapter(new ListAdapter());
  }

  private String readRaw(int id) throws IOException {
    InputStream in = getResources().openRawResource(id);
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to 4096
      // bytes is appended as read.
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      // All the bytes are decoded at once, so a multi-byte UTF-8 character that is split across
      // two chunks still comes out whole.
      return out.toString("UTF-8");
    } finally {
      in.close();
    }
  }

  public class ListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return ItemListActivity.this.itemList.size();
    }

    @Override
    public Object getItem(int position) {
      return ItemListActivity.this.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Rows have no ids of their own, so the position is used as the id.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view =
          LayoutInflater.from(ItemListActivity.this)
              .inflate(android.R.layout.simple_list_item_2, parent, false);
      ((TextView) view.findViewById(android.R.id.text1))
          .setText(ItemListActivity.this.itemList.get(position).getAsString("title"));
      ((TextView) view.findViewById(android.R.id.text2))
          .setText(ItemListActivity.this.itemList.get(position).getAsString("content"));
      return view;
    }
  }
}
