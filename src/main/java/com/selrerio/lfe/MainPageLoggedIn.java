/*
 * Tabbed home screen for a logged-in user, built only after onCreate validates the stored client
 * key. An empty key sends the user back to MainPage. Otherwise, if the shared MainPage.myUser has
 * no api key, a UserData is built from the client key. If that still yields no api key, the stored
 * key is cleared and the user is sent back to MainPage. Only after these checks does it inflate
 * the tab host and add Home, Log Activity, Groups and Prizes tabs, each through setupTab and
 * createTabView in the same way as MainPage.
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

public class MainPageLoggedIn extends TabActivity {
	public TabHost mTabHost;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences settings = getSharedPreferences(MainPage.PREFS_NAME, MODE_PRIVATE);
        
        String client_key = settings.getString("client_key", "");
        // An empty key means nobody is logged in, so the login screen replaces this one.
        if ("".equals(client_key)){
        	Intent i = new Intent().setClass(this, MainPage.class);
            startActivity(i);
            finish();
            // Returning keeps onCreate from inflating tabs for an activity that is already
            // finishing.
            return;
        } else {
        	// A cached user with a non-empty api_key is reused, so UserData is built from the
        	// client key only when no usable user is held yet.
        	if (MainPage.myUser == null || MainPage.myUser.api_key == null || "".equals(MainPage.myUser.api_key)){
        		MainPage.myUser = new UserData(client_key);
            	if (MainPage.myUser == null || MainPage.myUser.api_key == null || "".equals(MainPage.myUser.api_key)){
            		// Stored key is no longer valid: clear it and go back to login
            		SharedPreferences.Editor editor = settings.edit();
            		// Storing the empty string means the next MainPage launch shows login, and
            		// this activity takes its first branch if it is reached again.
            		editor.putString("client_key", "");
                    
                    try {
                    	// A failed commit is ignored; the redirect to login happens either way.
                    	editor.commit();
                    } catch (Exception ex){}
                    
            		Intent i = new Intent().setClass(this, MainPage.class);
                    startActivity(i);
                    finish();
                    return;
            	}
        	}
        }
        
		// Set the view
		setContentView(R.layout.customtabs);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// Add Home Tab
		Intent  homeScreenIntent = new Intent().setClass(this, UserHomePage.class);
		TextView tv = new TextView(this);
		setupTab(tv, "Home", homeScreenIntent);
		
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

		// Add Log Activity Tab
		Intent  logActivityIntent = new Intent().setClass(this, LogActivity.class);
		tv = new TextView(this);
		setupTab(tv, "Log Activity", logActivityIntent);
		
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		
		// Add Groups Tab
		Intent  groupIntent = new Intent().setClass(this, GroupGroup.class);
		tv = new TextView(this);
		setupTab(tv, "Groups", groupIntent);
		
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		
		// Add Prizes Tab
		Intent  prizeIntent = new Intent().setClass(this, PrizeGroup.class);
		tv = new TextView(this);
		setupTab(tv, "Prizes", prizeIntent);
    }
	
	private void setupTab(final View view, final String tag, Intent intent) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
				.setContent(intent);

		mTabHost.addTab(setContent);
	}
	
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		
		tv.setText(text);
		tv.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}
}
