/*
 * Shows a table of groups, either the user's own or every group, inside a parent activity
 * container. onCreate shows a progress dialog and starts a background thread that fetches the list
 * from the web service. The thread then posts a message to handler, and handler builds the table
 * rows. The static GroupGroup.all_groups flag picks which list is fetched and how rows are
 * labelled, and the two toggle buttons flip it and restart this activity. Tapping a row stores
 * that group in GroupDetail.my_group and opens GroupDetail in the same container.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GroupListing extends Activity{

    /**
     * Null until the worker thread assigns it, and still null if the web service call throws;
     * handleMessage checks for that before building rows.
     */
    private ArrayList<Group> groups;
    private ProgressDialog progDialog;
	
	private Runnable groupThread = new Runnable() {
		public void run(){
			try
			{
				// all_groups is a nullable flag, and null counts as false, so the default is the
				// user's own groups; both calls pass the current user's api_key.
				if (GroupGroup.all_groups != null && GroupGroup.all_groups)
				{
					groups = new WSCall().GetAllGroups(MainPage.myUser.api_key);
				}
				else
				{
					groups = new WSCall().GetGroupListing(MainPage.myUser.api_key);
				}
			}
			catch (Exception e){}
			
			// The message only signals completion: handleMessage reads the shared groups field,
			// not the message, so groups has to be assigned before this send.
			handler.sendEmptyMessage(0);
			progDialog.dismiss();
			return;
		}
	};
	
	/**
	 * Created while the activity's fields are initialised, so it is bound to that thread's looper,
	 * and the row building runs there rather than on the worker thread.
	 */
	Handler handler = new Handler(){
        public void handleMessage(Message msg){
		
        TableLayout groupTbl = (TableLayout) findViewById(R.id.groupListingTbl);
        final Button myBtn = (Button) findViewById(R.id.myGBtn);
        final Button allBtn = (Button) findViewById(R.id.allGBtn);
        TextView headerTV = (TextView) findViewById(R.id.groupHeaderTxt);
        // Only one toggle button is visible at a time: all-groups mode offers the way back to the
        // user's own groups, and my-groups mode offers the way to all groups.
        if (GroupGroup.all_groups != null && GroupGroup.all_groups == true)
        {
        	myBtn.setVisibility(View.VISIBLE);
        	allBtn.setVisibility(View.INVISIBLE);
        	headerTV.setText("All Groups");
        }
        else
        {
        	myBtn.setVisibility(View.INVISIBLE);
        	allBtn.setVisibility(View.VISIBLE);
        	headerTV.setText("My Groups");
        }
        // The buttons and the header are set up before the null check below, so the user can still
        // switch lists when the fetch failed.
        myBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v)
        	{
        		// Resets the static GroupDetail state, then relaunches this activity under the id
        		// "GroupListing" with CLEAR_TOP, so a new instance fetches the list for the new
        		// flag value and its view replaces the current one.
        		GroupGroup.all_groups = false;
        		GroupDetail.my_group = null;
        		GroupDetail.send_email = false;
        		
        		Intent i = new Intent().setClass(GroupListing.this, GroupListing.class);

        		View gdView = GroupGroup.group.getLocalActivityManager().startActivity(
        		      "GroupListing",
        		      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        		      .getDecorView();

        		  GroupGroup.group.replaceView(gdView);     
        		
        	}
        });
        
        allBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v)
        	{
        		// Same steps as the other button, but this switches to the all-groups list.
        		GroupGroup.all_groups = true;
        		GroupDetail.my_group = null;
        		GroupDetail.send_email = false;
        		
        		Intent i = new Intent().setClass(GroupListing.this, GroupListing.class);

        		View gdView = GroupGroup.group.getLocalActivityManager().startActivity(
        		      "GroupListing",
        		      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        		      .getDecorView();

        		  GroupGroup.group.replaceView(gdView);     
        		
        	}
        });
        
        //Table data...
        LayoutInflater inflater = getLayoutInflater();
        // Counts the rows added so far; its parity alternates the row colours.
        int counter = 0;
        // Nothing to list when the web service call failed
        if (groups == null) return;
        for(Group group : groups){
        	
        	//Table row...
        	TableRow tr = null;
        	try
        	{
        		// The table is passed as parent only to get layout params; the row is not attached
        		// until addView at the end of the loop.
        		tr = (TableRow) LayoutInflater.from(GroupListing.this).inflate(R.layout.gl_tablerow, groupTbl, false);
        	}
        	catch (Exception e){e.printStackTrace();}
        	
        	RelativeLayout myLV = null;
        	try
        	{
        		myLV = (RelativeLayout) tr.findViewById(R.id.myLV);
        	}
        	catch (Exception e){e.printStackTrace();}
        	
        	TextView text = null;
        	try
        	{
	        	text = (TextView) myLV.findViewById(R.id.group_name);
	        	text.setText(group.group_name);
        	}
        	catch (Exception e){e.printStackTrace();}
        	
        	//Correctly pluralize "member"...
        	TextView text2 = null;
        	try
        	{
        		text2 = (TextView) myLV.findViewById(R.id.member_details);
	        	String member_txt = Integer.toString(group.num_members);
	        	// Example: with num_members 1 the text is "1 member", with 0 or 3 it is "0
	        	// members" or "3 members"; with total_points 12345 the line reads "3 members
	        	// 12,345 pts".
	        	if (group.num_members != 1)
	        	{
	        		member_txt += " members";
	        	}
	        	else
	        	{
	        		member_txt += " member";
	        	}
	        	DecimalFormat formatter = new DecimalFormat("#,###");
	        	member_txt += "    " + formatter.format(group.total_points) + " pts";
	        	text2.setText(member_txt);
        	}
        	catch (Exception e){e.printStackTrace();}
        	
        	TextView text3 = null;
        	try
        	{
        		text3 = (TextView) myLV.findViewById(R.id.rank);
	        	String rank_txt = new String();
	        	// All-groups mode shows no rank: the text is "You are a member" for groups the
	        	// user belongs to and stays empty for the rest. My-groups mode reads, for example,
	        	// "Rank: 2 of 5" from my_rank and num_members.
	        	if (GroupGroup.all_groups != null && GroupGroup.all_groups == true)
	        	{
	        		if (group.is_member == true)
	        		{
	        			rank_txt = "You are a member";
	        		}
	        	}
	        	else
	        	{
	        		rank_txt = "Rank: " + Integer.toString(group.my_rank) + " of " + Integer.toString(group.num_members);
	        	}
	        	text3.setText(rank_txt);
        	}
        	catch (Exception e){e.printStackTrace();}
        	
        	ImageView img = (ImageView) tr.findViewById(R.id.group_img);
        	try
        	{
        		// image_data holds the picture as Base64 text; if decoding throws, for instance on
        		// malformed input, the bundled default_group image is shown instead.
        		byte[] theByteArray = Base64.decode(group.image_data, Base64.DEFAULT);
        		Bitmap bmp=BitmapFactory.decodeByteArray(theByteArray, 0, theByteArray.length);
        		img.setImageBitmap(bmp);
        	}
        	catch (Exception e)
        	{
        		img.setImageResource(R.drawable.default_group); 
        	}
        	// Row 0 and other even rows get the first colour and odd rows the second; the row, its
        	// layout and each text view are all painted, so the children do not show a different
        	// background.
        	if (counter%2 == 0)
        	{
        		tr.setBackgroundColor(Color.argb(255,236,244,229));
        		text.setBackgroundColor(Color.argb(255,236,244,229));
        		text2.setBackgroundColor(Color.argb(255,236,244,229));
        		text3.setBackgroundColor(Color.argb(255,236,244,229));
        		myLV.setBackgroundColor(Color.argb(255,236,244,229));
        	}
        	else
        	{
        		tr.setBackgroundColor(Color.argb(255,227,227,227));
        		text.setBackgroundColor(Color.argb(255,227,227,227));
        		text2.setBackgroundColor(Color.argb(255,227,227,227));
        		text3.setBackgroundColor(Color.argb(255,227,227,227));
        		myLV.setBackgroundColor(Color.argb(255,227,227,227));
        	}
        	counter ++;
        	
          // A final copy, so each row's click listener keeps its own group.
          final Group gd = group;
          tr.setOnClickListener(new View.OnClickListener() {
          	public void onClick(View v)
          	{
          		// The chosen group is handed over through this static field before GroupDetail is
          		// started in the same container under the id "GroupDetail".
          		GroupDetail.my_group = gd;
          		GroupDetail.send_email = false;
          		
          		Intent i = new Intent().setClass(GroupListing.this, GroupDetail.class);

          		View gdView = GroupGroup.group.getLocalActivityManager().startActivity(
          		      "GroupDetail",
          		      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
          		      .getDecorView();

          		  GroupGroup.group.replaceView(gdView);     
          		
          	}
          });
          
        	groupTbl.addView(tr);
        }
        
      }
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.group_listing);
        
        // Cleared so that the handler finds no list until the worker thread assigns one.
        groups = null;
        
        try
        {
        	Activity a = this;
        	// Climbs to the outermost parent activity, and the themed dialog is shown on that
        	// window rather than on this activity, which runs nested inside GroupGroup's
        	// container.
        	while(a.getParent() != null) 
        	{
        		a = a.getParent();
        	}
        	progDialog = ProgressDialog.show(new ContextThemeWrapper(a, R.style.PBTheme),"", "Loading...", true);
        	// Not cancelable, so the dialog stays up until the worker thread dismisses it after
        	// posting its message.
        	progDialog.setCancelable(false);
        	Thread thread = new Thread(groupThread);
        	thread.start();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        
	}
}
