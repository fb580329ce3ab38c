package com.garmetro.ybjkthree.activity;

/**
 * Shows a bundled page from file:///android_asset/, with the same KEY_TITLE and KEY_URL extras as
 * LinkWebActivity.
 */
public class LocalWebActivity extends LinkWebActivity {
}
