/*
 * Shows the group held in the static my_group inside the GroupGroup host: its description, name,
 * Base64 image and total points, plus a ranking table with the current user's row highlighted.
 * Each navigation button sets my_group and send_email, then swaps the host's content to another
 * child activity, so those statics decide what GroupGroup and GroupInviteOthers show next. Joining
 * starts with a confirmation dialog, then shows a progress dialog while joinThread calls the web
 * service off the UI thread. handler then shows the reply text and, on the welcome reply, returns
 * to the full listing.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;

public class GroupDetail extends Activity {
   
	/**
	 * Set by other screens before this one starts; null or a group_id of 0 means no group is
	 * selected.
	 */
	public static Group my_group;
	private ProgressDialog progDialog;
	/**
	 * True while the invite screen should be shown for my_group; GroupGroup and GroupInviteOthers
	 * read it when they start.
	 */
	public static Boolean send_email;
	/**
	 * Reply text written by joinThread on its worker thread and read by handler on the UI thread.
	 */
	private String success;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail);
        
       // With no selection, switch the host back to the listing and return before any view reads
       // my_group.
       if(my_group == null || my_group.group_id == 0) {
		    	Intent i = new Intent().setClass(GroupDetail.this, GroupListing.class);
		    	GroupDetail.send_email = false;
		    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupListing", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    	GroupGroup.group.replaceView(gdView); 
		    	return;
		    }
        
     // set description
        TextView detailsTV = (TextView) findViewById(R.id.group_details);
        // Lets a long description scroll inside its fixed-size view.
        detailsTV.setMovementMethod(new ScrollingMovementMethod());
        detailsTV.setScrollbarFadingEnabled(false);
        detailsTV.setText(my_group.desc);
        
        // set group name
        TextView tv = (TextView) findViewById(R.id.group_name);
        tv.setText(my_group.group_name);
        
        // set image
        ImageView img = (ImageView) findViewById(R.id.group_img);
        // An exception while decoding, such as malformed Base64, falls back to the default image;
        // if BitmapFactory returns null without throwing, the view is simply left without an
        // image.
        try {
        	byte[] theByteArray = Base64.decode(my_group.image_data, Base64.DEFAULT);
        	Bitmap bmp = BitmapFactory.decodeByteArray(theByteArray, 0, theByteArray.length); 
	        img.setImageBitmap(bmp);        	
        } catch (Exception e) {
        	img.setImageResource(R.drawable.default_group);
        }
        
        // set total points
        DecimalFormat formatter = new DecimalFormat( "#,###" );  
        TextView pointsTV = (TextView) findViewById(R.id.total_points);
        pointsTV.setText(formatter.format(my_group.total_points));
        
        TableLayout compTbl = (TableLayout) findViewById(R.id.tableLayout);
        
        // Adds one inflated row per ranking entry, in list order.
        for(GroupComparison comp : my_group.comparison) {
        	TableRow tr = null;
        	try {
        		LayoutInflater inflater = LayoutInflater.from(this);
   	
   				// Passing the table as parent with attach set to false gives the row the table's
   				// layout parameters without adding it; the row is added only after its cells are
   				// filled.
   				tr = (TableRow)inflater.inflate(R.layout.comparison_tablerow, compTbl, false);
   				// Rows whose is_me is 1 get the highlight colour on the row and on each cell, with
   				// white text in each cell.
   				if(comp.is_me == 1) {
	        		tr.setBackgroundColor(Color.argb(255, 13, 93, 97));
	        	}
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        	
        	// Each cell is filled in its own try block, so a failure in one cell still leaves the
        	// others set.
        	try {
        		TextView numTV = (TextView) tr.findViewById(R.id.posNumber);
        		numTV.setText(Integer.toString(comp.pos_number));
        		if(comp.is_me == 1) {
        			numTV.setBackgroundColor(Color.argb(255, 13, 93, 97));
        			numTV.setTextColor(Color.WHITE);
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	try {
        		TextView userTV = (TextView) tr.findViewById(R.id.compUser);
        		userTV.setText(comp.username);
        		if(comp.is_me == 1) {
        			userTV.setBackgroundColor(Color.argb(255, 13, 93, 97));
        			userTV.setTextColor(Color.WHITE);
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	try {
        		TextView compPointsTV = (TextView) tr.findViewById(R.id.compPoints);
        		compPointsTV.setText(comp.points);
        		if(comp.is_me == 1) {
        			compPointsTV.setBackgroundColor(Color.argb(255, 13, 93, 97));
        			compPointsTV.setTextColor(Color.WHITE);
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	compTbl.addView(tr);
        }
        
        // Clearing the selection and send_email means GroupGroup, if it is recreated, opens the
        // listing instead of this screen.
        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				my_group = null;
				GroupDetail.send_email = false;
		    	Intent i = new Intent().setClass(GroupDetail.this, GroupListing.class);
		    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupListing", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    	GroupGroup.group.replaceView(gdView);
			}
        	
        	
        });
	        
	             
	    // send_email must be true before the switch, or GroupInviteOthers redirects away on start.
	    Button inviteBtn = (Button) findViewById(R.id.inviteBtn);
		inviteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GroupDetail.send_email = true;
				Intent i = new Intent().setClass(GroupDetail.this, GroupInviteOthers.class);
		    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupInviteOthers", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    	GroupGroup.group.replaceView(gdView);
			}
        	
        	
        });
		
		
			// Display all groups back button
		
		RelativeLayout allLayout = null;
			try {
				allLayout = (RelativeLayout) findViewById(R.id.rlAllGroup);
			} catch (Exception e) {
				e.printStackTrace();
			}
		RelativeLayout myLayout = null;
			try {
				myLayout = (RelativeLayout) findViewById(R.id.rlMyGroup);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When all_groups is true, the all-groups back bar is shown; when it is null or false,
			// the my-groups bar is shown.
			if(GroupGroup.all_groups != null && GroupGroup.all_groups) {
		
			myLayout.setVisibility(android.view.View.GONE);
			allLayout.setVisibility(android.view.View.VISIBLE);
		
			}else {
				myLayout.setVisibility(android.view.View.VISIBLE);
				allLayout.setVisibility(android.view.View.GONE);
			}
	        
			// Works like the back button, but also sets all_groups to true before the listing
			// starts.
			Button allBtn = (Button) findViewById(R.id.backAllBtn);
			allBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					my_group = null;
					GroupDetail.send_email = false;
					GroupGroup.all_groups = true;
			    	Intent i = new Intent().setClass(GroupDetail.this, GroupListing.class);
			    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupListing", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			    	GroupGroup.group.replaceView(gdView);
				}
	        	
	        	
	        });
		
		// end other groups btn
			
			
			
			final AlertDialog.Builder joinConfirmBld = new AlertDialog.Builder(new ContextThemeWrapper(getParent(), R.style.TransparentTheme));
			Button joinBtn = (Button) findViewById(R.id.joinBtn);
			joinBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
			    	
			    	
			    	
			    	// The same builder is reused on every click, so its message and buttons are
			    	// set again before each show.
			    	joinConfirmBld.setMessage("Are you sure you want to join this group?");
					joinConfirmBld.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface arg0, int arg1) {
			    			
			    			
			    			
			    			try {
			    				Activity a = GroupDetail.this;
			    		        // Walks up to the top-level activity so the progress dialog is
			    		        // attached to its window.
			    		        while(a.getParent() != null)
			    		               a = a.getParent();
			    		        progDialog = ProgressDialog.show(new ContextThemeWrapper(a, R.style.PBTheme), "", "Loading...", true);
			    			    // It is not cancelable, so it stays open until joinThread
			    			    // dismisses it after posting to handler.
			    			    progDialog.setCancelable(false);
			    		        new Thread(joinThread).start();
			    			} catch (Exception e) {
			    				e.printStackTrace();
			    			}
			    		}
			    	});
					joinConfirmBld.setNegativeButton("No", new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface arg0, int arg1) {
			    		}
			    	});
					
					joinConfirmBld.show();
					
				}
	        	
	        	
	        });
			

    }
	
	/**
	 * Calls JoinGroup and always posts to handler. If the call throws, success holds an error
	 * text for the handler to show.
	 */
	private Runnable joinThread = new Runnable() {
        public void run() {
        	try {
        		WSCall ws = new WSCall();
				success = ws.JoinGroup(MainPage.myUser.api_key,my_group.group_id);
			} catch (Exception e) {
				success = "An error occurred joining this group. Please try again.";
			}
			// Posting the message moves reply handling to the UI thread, where handler reads
			// success.
			handler.sendEmptyMessage(0);
			progDialog.dismiss();
        }
    };
    
    private Handler handler = new Handler() {
        @Override 
        public void handleMessage(Message msg) {
        	AlertDialog.Builder alt_bld = new AlertDialog.Builder(new ContextThemeWrapper(GroupDetail.this.getParent(), R.style.TransparentTheme));
		        
        	// Only an exact match counts as joined; for example, a group named "Runners" needs the
        	// reply "Welcome to Runners". Any other text is shown with no follow-up action.
        	if(success.equals("Welcome to " + my_group.group_name)) {
        		AlertDialog alert = alt_bld.create();
		        alert.setMessage(success);
		        alert.setButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// After a join, the selection is cleared and the listing opens with
		            	// all_groups set to true.
		            	my_group = null;
		    	    	send_email = false;
		    	    	GroupGroup.all_groups = true;
		    	    	Intent i = new Intent().setClass(GroupDetail.this, GroupListing.class);
		    	    	View gdView = GroupGroup.group.getLocalActivityManager().startActivity("GroupListing", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    	    	GroupGroup.group.replaceView(gdView); 
		            }
		        });
		        alert.show();	
        	} else {
        		AlertDialog alert = alt_bld.create();
		        alert.setMessage(success);
		        alert.show();
        	}
        }
    };
}
