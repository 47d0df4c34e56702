/*
 * Entry tab screen for a user with no stored login. onCreate reads the client key from the private
 * preferences named by PREFS_NAME and, when it is non-empty, starts MainPageLoggedIn and finishes.
 * It then inflates the tab host and adds Login and Register tabs. Each tab goes through setupTab,
 * which takes its label view from createTabView and its content from an activity intent.
 */
package com.selrerio.lfe;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class MainPage extends TabActivity {
	public static final String PREFS_NAME = "selrerio_LFEPrefs";
    /**
     * Current user shared across screens: MainPageLoggedIn fills it from the stored client key,
     * and PrizeListing reads its api_key for the prize web call.
     */
    public static UserData myUser;
    public TabHost mTabHost;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String client_key = settings.getString("client_key", "");
        // Any non-empty stored key starts the logged-in screen in place of this one. This activity
        // still builds its own tabs afterward.
        if (!"".equals(client_key)){
        	Intent i = new Intent().setClass(this, MainPageLoggedIn.class);
            startActivity(i);
            finish();
        }

		// Set the view
		setContentView(R.layout.customtabs);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// Add Login Tab
		Intent intent = new Intent().setClass(this, Login.class);
		TextView tv = new TextView(this);
		setupTab(tv, "Login", intent);
		
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

		// Add Register Tab
		Intent intent2 = new Intent().setClass(this, Register.class);
		tv = new TextView(this);
		setupTab(tv, "Register", intent2);
		
    }
    
    /**
     * The tag serves both as the TabHost tag and as the visible label text of the indicator.
     */
    private void setupTab(final View view, final String tag, Intent intent) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
				.setContent(intent);

		mTabHost.addTab(setContent);
	}
    
    private static View createTabView(final Context context, final String text) {
		// Inflated without a parent; the label's background is made transparent so the background
		// of the tabs_bg layout shows behind the text.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		tv.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}
}
