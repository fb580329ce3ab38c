/*
 * Holds fixed endpoint addresses for the exam-tips page, the video list and the banner JSON feed.
 */
package com.garmetro.ybjkthree;

public class UrlConfig {

    public static final String urlExamSkill = "http://m.drivingexam.example/news_lukao";              //考试技巧
    public static final String urlMoreVideo = "http://video.mockexam.example/spm_km3";                //视频列表地址
    public static final String urlBanner = "http://rapi.mockexam.example/v1/banner/app_banner_kjz_km3.json";

}
