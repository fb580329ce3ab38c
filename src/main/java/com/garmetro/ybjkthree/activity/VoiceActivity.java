/*
 * Keeps two fixed lists of exam instructions, each entry pairing the spoken text with the expected
 * action, and shows one of them in a single ListView. itemNow is the shared state: showPage sets
 * it and recolours the tabs, and both the adapter and the item-click handler read the current list
 * through currentList. A TextToSpeech engine is created in onCreate with this activity as its init
 * listener. It speaks the tapped entry's text and is shut down in onDestroy.
 */
package com.garmetro.ybjkthree.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjkthree.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Two pages of the exam's spoken instructions: the night-light exam (0) with the light operation
 * that answers each, and the commands for the road items (1). ITEM_NOW picks the page it opens on,
 * the two tabs switch pages, and tapping an item speaks its instruction.
 */
public class VoiceActivity extends BaseActivity implements TextToSpeech.OnInitListener {

  private List<ContentValues> lightList;
  private List<ContentValues> voiceList;
  /**
   * 0 selects lightList; any other value selects voiceList.
   */
  private int itemNow;
  private TextToSpeech textToSpeech;
  /**
   * Kept as a field because showPage has to tell it that the data set changed.
   */
  private BaseAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_voice);
    findViewById(R.id.img_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                VoiceActivity.this.animFinish();
              }
            });
    ((TextView) findViewById(R.id.txv_title)).setText("模拟语音");
    // The engine binds to the speech service asynchronously. onInit runs later, and the language
    // is set only there.
    textToSpeech = new TextToSpeech(this, this);

    lightList = new ArrayList<>();
    lightList.add(createVoiceItem("下面将进行模拟夜间行驶场景灯光使用的考试，请在语音结束后5秒内做出相应的灯光操作", "开启近光灯"));
    lightList.add(createVoiceItem("夜间在没有路灯、照明不良条件下行驶", "开启远光灯"));
    lightList.add(createVoiceItem("夜间同方向近距离跟车行驶", "开启近光灯"));
    lightList.add(createVoiceItem("夜间与机动车会车", "开启近光灯"));
    lightList.add(createVoiceItem("夜间在有路灯、照明良好的道路上行驶", "开启近光灯"));
    lightList.add(createVoiceItem("夜间通过急弯、坡路、拱桥、人行横道或者没有交通信号灯控制的路口", "远近光灯交替两次"));
    lightList.add(createVoiceItem("夜间超越前方车辆", "开左转向灯，远近光灯交替两次"));
    lightList.add(createVoiceItem("夜间在道路上发生故障，妨碍交通又难以移动", "开启示廓灯和危险报警闪光灯"));
    lightList.add(createVoiceItem("路边临时停车", "开启示廓灯和危险报警闪光灯"));
    lightList.add(createVoiceItem("模拟夜间考试完成，请关闭所有灯光", "关闭所有灯光"));

    voiceList = new ArrayList<>();
    voiceList.add(createVoiceItem("请起步，继续完成考试", "开左转向灯，观察后起步"));
    voiceList.add(createVoiceItem("请保持直线行驶", "保持车速和方向，不偏离车道"));
    voiceList.add(createVoiceItem("前方请变更车道", "开转向灯，观察后变道"));
    voiceList.add(createVoiceItem("前方路口左转", "开左转向灯，减速观察后转弯"));
    voiceList.add(createVoiceItem("前方路口右转", "开右转向灯，减速观察后转弯"));
    voiceList.add(createVoiceItem("前方路口直行", "减速观察，确认安全后通过"));
    voiceList.add(createVoiceItem("前方通过学校区域", "减速至30公里/小时以下，注意避让行人"));
    voiceList.add(createVoiceItem("前方请超越前方车辆", "开左转向灯，从左侧超车后回到原车道"));
    voiceList.add(createVoiceItem("前方选择合适地点掉头", "开左转向灯，减速观察后掉头"));
    voiceList.add(createVoiceItem("请进行加减档位操作", "依次加到最高档，再逐级减档"));
    voiceList.add(createVoiceItem("请靠边停车", "开右转向灯，停车后距路边30厘米以内"));

    adapter = new ListAdapter();
    ListView listView = (ListView) findViewById(R.id.list_view);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads from whichever list is current when the tap happens, so the same position
            // speaks different text on each page.
            String text = currentList().get(position).getAsString("VOICE_TEXT");
            // QUEUE_FLUSH drops anything still being spoken. The text also serves as the utterance
            // id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
          }
        });
    findViewById(R.id.txv_light)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showPage(0);
              }
            });
    findViewById(R.id.txv_voice)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showPage(1);
              }
            });
    // Has to run after the adapter is attached, because showPage calls notifyDataSetChanged on it.
    // A missing extra opens page 0.
    showPage(getIntent().getIntExtra("ITEM_NOW", 0));
  }

  private ContentValues createVoiceItem(String text, String answer) {
    ContentValues cv = new ContentValues();
    cv.put("VOICE_TEXT", text);
    cv.put("VOICE_ANSWER", answer);
    return cv;
  }

  private List<ContentValues> currentList() {
    return itemNow == 0 ? lightList : voiceList;
  }

  private void showPage(int page) {
    itemNow = page;
    // The open page's tab gets the first colour and the other tab gets the second.
    findViewById(R.id.txv_light).setBackgroundColor(page == 0 ? 0xFF1E88E5 : 0xFF90A4AE);
    findViewById(R.id.txv_voice).setBackgroundColor(page == 1 ? 0xFF1E88E5 : 0xFF90A4AE);
    // The adapter rereads currentList on every call, so this refresh alone is enough to switch the
    // rows.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onInit(int status) {
    // setLanguage is only called after a successful init.
    if (status == TextToSpeech.SUCCESS) {
      textToSpeech.setLanguage(Locale.CHINA);
    }
  }

  @Override
  protected void onDestroy() {
    // Releases the engine's connection to the speech service so that it does not outlive the
    // screen.
    textToSpeech.shutdown();
    super.onDestroy();
  }

  /**
   * Every method goes through currentList, so the count and the rows follow the selected page: 10
   * entries on page 0 and 11 on page 1.
   */
  public class ListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return currentList().size();
    }

    @Override
    public Object getItem(int position) {
      return currentList().get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view =
          LayoutInflater.from(VoiceActivity.this)
              .inflate(android.R.layout.simple_list_item_2, parent, false);
      ((TextView) view.findViewById(android.R.id.text1))
          .setText(currentList().get(position).getAsString("VOICE_TEXT"));
      ((TextView) view.findViewById(android.R.id.text2))
          .setText(currentList().get(position).getAsString("VOICE_ANSWER"));
      return view;
    }
  }
}
