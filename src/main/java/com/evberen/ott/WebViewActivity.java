package com.evberen.ott;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.fragments.FragmentWebPage;

/**
 * Hosts the web page screen: the extras it is started with (web URL, load_fragment, nav-from,
 * order id, gateway, title) become FragmentWebPage's arguments, shown in R.id.layout_frame.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        if (savedInstanceState == null) {
            Fragment fragment = new FragmentWebPage();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment).commit();
        }
    }
}
