/*
 * Builds one lesson screen from intent extras: the title, the preview drawable, the raw clip id
 * and the name of a bundled HTML page. The preview image and the play label share one click
 * listener. It hides both, shows the VideoView and starts the clip, so nothing is loaded until the
 * first tap.
 */
package com.garmetro.ybjkthree.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garmetro.ybjkthree.R;

/**
 * One video lesson: the preview image plays the VIDEO_VIDEO clip when tapped, and the lesson's
 * detail page from the bundled assets shows below it.
 */
public class VideoActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video);
    findViewById(R.id.img_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                VideoActivity.this.animFinish();
              }
            });
    ((TextView) findViewById(R.id.txv_title)).setText(getIntent().getStringExtra("VIDEO_TITLE"));

    final ImageView imgVideo = (ImageView) findViewById(R.id.img_video);
    imgVideo.setImageResource(getIntent().getIntExtra("VIDEO_IMAGE", 0));
    // Defaults to 0 when the extra is missing. Like the views, it is final so the listener can
    // capture it.
    final int videoId = getIntent().getIntExtra("VIDEO_VIDEO", 0);
    final VideoView videoView = (VideoView) findViewById(R.id.video_view);
    View.OnClickListener play =
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            imgVideo.setVisibility(View.GONE);
            findViewById(R.id.txv_play).setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoId));
            videoView.start();
          }
        };
    imgVideo.setOnClickListener(play);
    findViewById(R.id.txv_play).setOnClickListener(play);

    // Same htmlName-to-page rule as SkillActivity.
    WebView webView = (WebView) findViewById(R.id.web_view);
    webView.loadUrl("file:///android_asset/html/" + getIntent().getStringExtra("VIDEO_INFO") + ".html");
  }
}
