/*
 * Sends group invitations for GroupDetail.my_group to the email addresses typed into one field. On
 * start it checks the shared state: with no selected group it switches the host to the listing,
 * and with send_email unset it switches to the detail screen. An empty field gets a warning;
 * otherwise a progress dialog is shown while inviteThread calls the web service off the UI thread.
 * handler hides the keyboard and shows the reply, going back to the detail screen only on the
 * success text.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

public class GroupInviteOthers extends Activity {
   
	private ProgressDialog progDialog;
	/**
	 * Trimmed field text, set on the UI thread before inviteThread starts and read by that thread.
	 */
	private String emails;
	/**
	 * Reply text written by inviteThread and read by handler.
	 */
	private String response;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A selected group with send_email false goes back to the detail screen; with no selected
        // group, the host goes to the listing.
        if(GroupDetail.my_group != null && GroupDetail.my_group.group_id != 0) {
        	if(!GroupDetail.send_email)
        	{
		    	Intent  i= new Intent().setClass(this, GroupDetail.class);
		    	GroupDetail.send_email = false;
		    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupListing", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    	GroupGroup.group.replaceView(gdView);
			}
		} else 
		{
			Intent  i= new Intent().setClass(this, GroupListing.class);
	    	GroupDetail.send_email = false;
	    	
	    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupListing", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	GroupGroup.group.replaceView(gdView);
		}
        
        setContentView(R.layout.group_invite_others);
        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(new ContextThemeWrapper(getParent(), R.style.TransparentTheme));
		
		final EditText tv = (EditText) findViewById(R.id.emails);
		ImageButton inviteBtn = (ImageButton) findViewById(R.id.imageButton1);
	    inviteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Input that is only whitespace trims to empty and gets the warning instead of a
				// request. Otherwise the text is sent as typed, with no splitting or checking of
				// addresses.
				emails = tv.getText().toString().trim();
				if(emails.equals("")) {
					AlertDialog alert = alt_bld.create();
			        alert.setMessage("You must enter at least one email address for invitations.");
			        alert.setButton("OK", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	// Puts the cursor back in the field so the user can type addresses.
			            	tv.requestFocus();
			            }
			        });
			        alert.show();
				} else {
					try {
	    				Activity a = GroupInviteOthers.this;
	    		        // Walks up to the top-level activity so the progress dialog is attached to
	    		        // its window.
	    		        while(a.getParent() != null)
	    		               a = a.getParent();
	    		        progDialog = ProgressDialog.show(new ContextThemeWrapper(a, R.style.PBTheme), "", "Loading...", true);
	    			    progDialog.setCancelable(false);
	    		        new Thread(inviteThread).start();
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
				}
			}
        	
        	
        });
        
	    
    }
	
	/**
	 * Sends the invitations and always posts to handler. If the call throws, response holds an
	 * error text for the handler to show.
	 */
	private Runnable inviteThread = new Runnable() {
        public void run() {
        	try {
        		WSCall ws = new WSCall();
        		// Uses the group id from the shared selection and the signed-in user's api_key
        		// held by MainPage.
        		response = ws.InviteToGroup(MainPage.myUser.api_key,GroupDetail.my_group.group_id,emails);
			} catch (Exception e) {
				response = "An error occurred inviting your friends. Please try again.";
			}
			// The message is posted before the dialog is dismissed, and handler then reads
			// response on the UI thread.
			handler.sendEmptyMessage(0);
			progDialog.dismiss();
        }
    };
    
    private Handler handler = new Handler() {
        @Override 
        public void handleMessage(Message msg) {
        	// Hides the soft keyboard left open from the email field before the alert appears.
        	InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        	EditText tv = (EditText) findViewById(R.id.emails);
            mgr.hideSoftInputFromWindow(tv.getWindowToken(), 0);
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(new ContextThemeWrapper(GroupInviteOthers.this.getParent(), R.style.TransparentTheme));
		    
          try   
        	{
		        // Only this exact text counts as success: it clears send_email and returns to the
		        // detail screen. Any other reply, including the error text, keeps the user here
		        // with the field text intact.
		        if (response.equals("Your friend(s) have been invited to join the group.")) {
	        		AlertDialog alert = alt_bld.create();
			        alert.setMessage(response);
				    alert.setButton("OK", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	GroupDetail.send_email = false;
					    	Intent i = new Intent().setClass(GroupInviteOthers.this, GroupDetail.class);
					    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupDetail", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					    	GroupGroup.group.replaceView(gdView); 
				            }
				        });
				        alert.show();	
	        	} else {
	        		AlertDialog alert = alt_bld.create();
				        alert.setMessage(response);
				        alert.setButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				           }
				       });
				       alert.show();
	        	}
		    } catch (Exception e) {}
        }
    };
 
	
}
