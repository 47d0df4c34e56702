/*
 * Signs a user in with a username and password and, on success, saves the returned API key and
 * opens MainPageLoggedIn. The button handler checks the fields on the UI thread, stores them in
 * fields and starts loginThread, which calls the login service off the UI thread and posts to its
 * handler. The handler reads the shared MainPage.myUser that the worker set to choose between a
 * failure message and moving on.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Login extends Activity{

	private ProgressDialog progDialog;
	
	/**
	 * Written by the button handler before loginThread starts; the worker reads them from here.
	 */
	private String username;
	private String password;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpage);
        
        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TransparentTheme));
        final TextView usernameTV = (TextView) findViewById(R.id.username);
		final TextView passwordTV = (TextView) findViewById(R.id.password);
		
		final ImageButton button = (ImageButton)findViewById(R.id.loginBtn);
		
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				username = usernameTV.getText().toString().trim();
				password = passwordTV.getText().toString().trim();
				
				// Both-empty is checked first so a single alert names both fields; each alert
				// moves focus to the first empty field.
				if (username.equals("") && password.equals("")) {
					final AlertDialog alert = alt_bld.create();
					alert.setMessage("Username and password are required fields.");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							usernameTV.requestFocus();
						}
					});
					alert.show();
				} else if (username.equals("")) {
					final AlertDialog alert = alt_bld.create();
					alert.setMessage("Username is a required field.");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							usernameTV.requestFocus();
						}
					});
					alert.show();
				} else if (password.equals("")) {
					final AlertDialog alert = alt_bld.create();
					alert.setMessage("Password is a required field.");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							passwordTV.requestFocus();
						}
					});
					alert.show();
				} else {
					try {
						// Anchors the progress dialog to the topmost parent activity, found by
						// following getParent.
						Activity a = Login.this;
					    while(a.getParent() != null) {
							a = a.getParent();
					    }
					    progDialog = ProgressDialog.show(new ContextThemeWrapper(a, R.style.PBTheme), "", "Loading...", true);
					    progDialog.setCancelable(false);
						Thread thread = new Thread(loginThread);
						thread.start();
					} catch (Exception e) {
					   	e.printStackTrace();
					}
				}
				
			}
		});
       
    }
	
	private Runnable loginThread = new Runnable() {
    	public void run() {
			try {
				WSCall ws = new WSCall();
				// If the call throws, MainPage.myUser keeps whatever value it held before.
				MainPage.myUser = ws.PerformLogin(username,password);
			} catch (Exception e) { }
            handler.sendEmptyMessage(0);
            progDialog.dismiss();
            
    	}
    	
    	// Created with the Runnable on the UI thread, so handleMessage runs there after the worker
    	// posts.
    	private Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	TextView tv = (TextView) findViewById(R.id.outputLbl);
	        	TextView usernameTV = (TextView) findViewById(R.id.username);
				TextView passwordTV = (TextView) findViewById(R.id.password);
	        	// A null user or an empty api_key counts as a failed login, and both fields are
	        	// cleared for another try.
	        	if(MainPage.myUser == null || MainPage.myUser.api_key.equals("")) {
	        		usernameTV.setText("");
	        		passwordTV.setText("");
	        		tv.setText("Login Failure. Please try again");
	        	} else {
	        		//put this user info into preferences
	    			SharedPreferences settings = getSharedPreferences(MainPage.PREFS_NAME, MODE_PRIVATE);
	    			SharedPreferences.Editor editor = settings.edit();
	    			// Saved under client_key in the shared preferences file named by
	    			// MainPage.PREFS_NAME.
	    			editor.putString("client_key", MainPage.myUser.api_key);
	    			try {
	    				editor.commit();
	    			}catch (Exception e) {}
	    		
	        		Intent i = new Intent().setClass(Login.this, MainPageLoggedIn.class);
					startActivity(i);
	        	}
	        }
	    };
	    
	};
}
