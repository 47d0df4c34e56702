/*
 * Lists prizes as table rows inside PrizeGroup. onCreate shows a blocking progress dialog on the
 * topmost parent activity and starts a background thread running prizeThread. That thread
 * refreshes the static prizes list from WSCall.GetPrizeListing when the list is empty or the
 * timestamp cached in preferences is at least 24 hours old, then posts an empty message to
 * handler. The handler inflates one row per prize with alternating backgrounds. It wires the row,
 * name and date clicks to store that prize in PrizeDetail.my_prize and swap PrizeDetail in through
 * PrizeGroup.prize. The Terms button starts Terms as an ordinary activity.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrizeListing extends Activity {
	/**
	 * Static cache of the last fetched listing; it outlives this activity, so reopening the tab
	 * within a day reuses it without a web call.
	 */
	public static ArrayList<Prize> prizes;
	private ProgressDialog progDialog;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       	
        setContentView(R.layout.prize_listing);
        Activity activity = this;
        
        try {
        	// The dialog is shown on the top-level activity, not the embedded one
        	while (activity.getParent() != null)
                activity = activity.getParent();
  
        	// Indeterminate and made non-cancelable, so the user waits until prizeThread dismisses
        	// it.
        	progDialog = ProgressDialog.show(new ContextThemeWrapper(activity, R.style.PBTheme), "","Loading...", true);
        	progDialog.setCancelable(false);
        	
        	// The fetch runs off the UI thread; the try guards only the dialog and thread start,
        	// and the Terms button is wired either way.
        	Thread thread = new Thread(PrizeListing.this.prizeThread);
			thread.start();
        } catch (Exception ex){
        	ex.printStackTrace();
        }

        Button myBtn = (Button) this.findViewById(R.id.termBtn);
    	myBtn.setOnClickListener (new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent i = new Intent().setClass(PrizeListing.this, Terms.class);
    			startActivity(i);
    		}
    	});
	}
	
	private Runnable prizeThread = new Runnable() {

		@Override
		public void run() {
			try {
				SharedPreferences settings = PrizeListing.this.getSharedPreferences(MainPage.PREFS_NAME, MODE_PRIVATE);
				
				// Starting at 24 means a missing or unparsable stored date counts as stale and
				// forces a reload.
				long hours_diff = 24;
				Date now = new Date();
				
				String prize_date = settings.getString("prize_date", "");
				Date d = new Date();
				// The same pattern formats the timestamp stored after a fetch, so the parse
				// succeeds on values this thread wrote.
				DateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy k:m:s");
				
				try {
					d = sdf.parse (prize_date);
					long diff = (now.getTime() - d.getTime());
					// Integer division truncates to whole hours: a gap of 90,000,000 ms gives
					// 90,000 s, 1,500 min and 25 hours, which triggers a reload, while 86,399,999
					// ms gives 23 and keeps the cache.
					hours_diff = diff / 1000 / 60 / 60;
				} catch (Exception ex){
				}
				
				// Reload the listing when nothing is cached or the cache is a day old
				if (prizes == null || prizes.size() == 0 ||  hours_diff >= 24){
					WSCall wsCaller = new WSCall();
			        
					// Relies on MainPage.myUser having been set by MainPageLoggedIn; any exception
					// here skips the timestamp update, so the next visit tries again.
					prizes = wsCaller.GetPrizeListing(MainPage.myUser.api_key);
					
					SharedPreferences.Editor editor = settings.edit();
			        editor.putString("prize_date", sdf.format(now));
			        
			        try {
			        	editor.commit();
			        } catch (Exception ex){}
				}
			} catch (Exception e) {
		    	e.printStackTrace();
		    }

			// The message is sent whether or not the fetch succeeded; if prizes is still null, the
			// handler's loop throws and its outer catch leaves the table empty.
			handler.sendEmptyMessage(0);
			progDialog.dismiss();
		}

		// This Handler is created while PrizeListing is constructed on the main thread, so the
		// no-argument constructor binds it to the main looper and handleMessage runs where views
		// may be changed.
		private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            try {
	            	TableLayout prizeTbl = (TableLayout)findViewById(R.id.prizeListingTbl);
	            	
	            	// Even counts, the first row included, get the 236,244,229 background and odd
	            	// counts the 227,227,227 gray; the color is also set on each text view and the
	            	// inner layout.
	            	int counter = 0;
	            	for (final Prize p : prizes){
	            		TableRow tr = null;
	            		RelativeLayout rowLayout = null;
	            		ImageView img;
	            		// add table row
	            		try {
	            			// Inflated against prizeTbl to get its layout params but not attached;
	            			// the row is added with addView once it is filled and wired.
	            			tr = (TableRow)LayoutInflater.from(PrizeListing.this).inflate(R.layout.pl_tablerow,prizeTbl, false);
	            		} catch (Exception e){
	            			e.printStackTrace();
	            		}
	            		TextView name = null;
	    				try
	    				{
	        				rowLayout = (RelativeLayout)tr.findViewById(R.id.myLV);
	        				name = (TextView)rowLayout.findViewById(R.id.prize_name);
	        				name.setSingleLine(false);
	        				name.setText(p.prize_name);
	    				}
	    				catch (Exception e)
	    				{ e.printStackTrace(); }
	    				
	    				TextView drawingDate = null;
	    				try
	    				{
	    					drawingDate = (TextView)rowLayout.findViewById(R.id.drawing_details);
	    					drawingDate.setText("Drawing Date: " + p.end_date);
	    				}
	    				catch (Exception e)
	    				{
	    					e.printStackTrace();
	    				}
	    				
	    				TextView startDate = null;
	    				try
	    				{
	    					startDate = (TextView)rowLayout.findViewById(R.id.start_date);
	    					startDate.setText("Started: " + p.start_date);
	    				}
	    				catch (Exception e)
	    				{
	    					e.printStackTrace();
	    				}
	    				
	    				img = (ImageView)tr.findViewById(R.id.prize_img);
	            		
	            		try {
	            			byte[] theByteArray = Base64.decode(p.image_data, Base64.DEFAULT);
	            			Bitmap bmp = BitmapFactory.decodeByteArray(theByteArray, 0, theByteArray.length);
	            			img.setImageBitmap(bmp);
	            		} catch (Exception e1){
	            			img.setImageResource(R.drawable.default_group);
	            		}
	            		
	            		if(counter % 2 == 0){
	        				tr.setBackgroundColor(Color.argb(255,236,244,229));
	        				name.setBackgroundColor(Color.argb(255,236,244,229));
	        				drawingDate.setBackgroundColor(Color.argb(255,236,244,229));
	        				startDate.setBackgroundColor(Color.argb(255,236,244,229));
	        				rowLayout.setBackgroundColor(Color.argb(255,236,244,229));
	        			} else {
	        				tr.setBackgroundColor(Color.argb(255,227,227,227));
	        				name.setBackgroundColor(Color.argb(255,227,227,227));
	        				drawingDate.setBackgroundColor(Color.argb(255,227,227,227));
	        				startDate.setBackgroundColor(Color.argb(255,227,227,227));
	        				rowLayout.setBackgroundColor(Color.argb(255,227,227,227));
	        			}
	        			
	            		counter++;
	        			
	            		// The row and its name and date views each get the same listener, so
	            		// tapping any of them stores p as the selected prize and swaps PrizeDetail
	            		// into the group.
	            		tr.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							// p is final for each loop pass, so each listener keeps its own
    							// prize.
    							PrizeDetail.my_prize = p;
    							Intent i = new Intent().setClass(PrizeListing.this, PrizeDetail.class);
    							
    							View gdView = PrizeGroup.prize.getLocalActivityManager().
    														startActivity("PrizeDetail", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    	    					PrizeGroup.prize.replaceView(gdView);
    						}
    					});
	            		
						name.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							PrizeDetail.my_prize = p;
    							Intent i = new Intent().setClass(PrizeListing.this, PrizeDetail.class);
    							
    							View gdView = PrizeGroup.prize.getLocalActivityManager().
    														startActivity("PrizeDetail", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    	    					PrizeGroup.prize.replaceView(gdView);
    						}
						});
    					
						drawingDate.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							PrizeDetail.my_prize = p;
    							Intent i = new Intent().setClass(PrizeListing.this, PrizeDetail.class);
    							
    							View gdView = PrizeGroup.prize.getLocalActivityManager().
    														startActivity("PrizeDetail", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    	    					PrizeGroup.prize.replaceView(gdView);
    						}
    					});
    					
						startDate.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							PrizeDetail.my_prize = p;
    							Intent i = new Intent().setClass(PrizeListing.this, PrizeDetail.class);
    							
    							View gdView = PrizeGroup.prize.getLocalActivityManager().
    														startActivity("PrizeDetail", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    	    					PrizeGroup.prize.replaceView(gdView);
    						}
						});
    					
    					prizeTbl.addView(tr);
	            	}
	            } catch (Exception e){
	            	e.printStackTrace();
	            }
	        }
	    };
	};
}
