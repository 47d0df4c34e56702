/*
 * Fills the signed-in user's home screen from the static MainPage.myUser, which must already be
 * loaded before this activity starts, and offers a logout button. onCreate dithers two background
 * panels, then formats total time, points, weekly success and this week's day count into their
 * views. Logout overwrites the stored client key and replaces the static LogActivity.activities,
 * PrizeListing.prizes and MainPage.myUser with empty ones, so nothing of the previous user
 * remains. It then starts MainPage.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

public class UserHomePage extends Activity {
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.userhome2);
	    
	    // getBackground returns null when a panel has no background; the catch turns that failure
	    // into a logged stack trace so the rest of the screen still loads.
	    try {
	    	RelativeLayout welcomeLayout = (RelativeLayout) findViewById(R.id.welcomeRL);
	        welcomeLayout.getBackground().setDither(true);
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    
	    try {
	    	RelativeLayout pointsLayout = (RelativeLayout) findViewById(R.id.pointsRL);
	        pointsLayout.getBackground().setDither(true);
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    
	    
	    // Set the Welcome Label
	    TextView welcomeTV = (TextView) findViewById(R.id.welcome_label);
	    welcomeTV.setText("Welcome "+MainPage.myUser.username+"!");
	    
	    // Set the Total Hours/Minutes
	    String formatted_hours = String.format("%02d", MainPage.myUser.total_hours);
	    TextView hoursTV = (TextView) findViewById(R.id.total_hours);
	    hoursTV.setText(formatted_hours);
	    String formatted_mins = String.format("%02d", MainPage.myUser.total_minutes);
	    TextView minutesTV = (TextView) findViewById(R.id.total_minutes);
	    minutesTV.setText(" "+formatted_mins);
	    
	    // Set the Total Points
	    DecimalFormat formatter = new DecimalFormat("#,###");
	    TextView pointsTV = (TextView) findViewById(R.id.total_points);
	    pointsTV.setText(formatter.format(MainPage.myUser.total_points));
	    
	    // Set the Success Information
	    // Successful Weeks/Total Weeks/Success Percentage
	    TextView successTV = (TextView) findViewById(R.id.successful_weeks);
	    successTV.setText(Integer.toString(MainPage.myUser.successful_weeks));
	    
	    TextView totalTV = (TextView) findViewById(R.id.total_weeks);
	    totalTV.setText(Integer.toString(MainPage.myUser.weeks_completed));
	    // .# keeps at most one decimal and forces no integer digit: 50.0 shows as 50, and 66.67
	    // shows as 66.7.
	    DecimalFormat percFormatter = new DecimalFormat(".#");
	    
	    TextView percTV = (TextView) findViewById(R.id.percent);
	    // Zero or negative values take the else branch and show the fixed text 0.0%.
	    if (MainPage.myUser.success_percent > 0)
	    	percTV.setText(percFormatter.format(MainPage.myUser.success_percent)+"%");
	    else
	    	percTV.setText("0.0%");
	    
	    // SET THE IMAGE OF THE SUCCESSFUL DAYS TO UPDATE HERE
	    // FOR EXAMPLE, IF THERE ARE 3 DAYS, THEN THERE WOULD BE 3
	    // CIRCLES COLORED BLUE IN THE GRAPHIC
	    ImageView successfulDaysView = (ImageView) findViewById(R.id.successfulDaysImg);
		successfulDaysView.setImageResource(R.drawable.sdays_0);
	    // Counts 0 to 5 pick the matching image; any other value, including a negative one, falls
	    // to default and shows the five-day image.
	    switch (MainPage.myUser.days_this_week) {
	    case 0:
	    	successfulDaysView.setImageResource(R.drawable.sdays_0);
	    	break;
	    case 1:
	    	successfulDaysView.setImageResource(R.drawable.sdays_1);
	    	break;
	    case 2: 
	    	successfulDaysView.setImageResource(R.drawable.sdays_2);
	    	break;
	    case 3: 
	    	successfulDaysView.setImageResource(R.drawable.sdays_3);
	    	break;
	    case 4: 
	    	successfulDaysView.setImageResource(R.drawable.sdays_4);
	    	break;
	    case 5:
	    	successfulDaysView.setImageResource(R.drawable.sdays_5);
	    	break;
	    default: 
	    	successfulDaysView.setImageResource(R.drawable.sdays_5);
	    	break;
	    }
		
	    TextView weekTV = (TextView) findViewById(R.id.week_label);
	    weekTV.setText("WEEK " + Integer.toString(MainPage.myUser.week_number));
	    TextView weekDetailsTV = (TextView) findViewById(R.id.weekDetails);
	    weekDetailsTV.setText(MainPage.myUser.week_start_date + 
	    		" through " +
	    		MainPage.myUser.week_end_date);
	    TextView dayDetailsTV = (TextView) findViewById(R.id.daysDetail);
	    String detailTxt = "You need " + Integer.toString(MainPage.myUser.days_needed_this_week) +
	    						" day";
	    					// Only counts above 1 add the s: 1 gives You need 1 day, 3 gives 3
	    					// days, and 0 gives 0 day.
	    					if (MainPage.myUser.days_needed_this_week > 1)
	    						detailTxt+="s";
	    					detailTxt+=" of activity this week.";						
	    dayDetailsTV.setText(detailTxt);

	    ImageButton button = (ImageButton) findViewById(R.id.logoutBtn);
	    button.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// Clear the stored client key
	            	SharedPreferences settings = getSharedPreferences(MainPage.PREFS_NAME, MODE_PRIVATE);
		    		SharedPreferences.Editor editor = settings.edit();

		    		editor.putString("client_key", "");
		    		
		            // A failing commit is swallowed, so logout continues even if the key was not
		            // saved.
		            try {
		    	         editor.commit();
		    	      } catch(Exception e) {
		    	         
		            }
		            
	                // CALL SOME LOGIC THAT LOGS OUT THE USER AND RETURNS THEM TO THE MAIN MENU
	                LogActivity.activities = new Hashtable<String, LFEActivity>();
	                PrizeListing.prizes = new ArrayList<Prize>();
	                MainPage.myUser = new UserData();
	                Intent i = new Intent().setClass(UserHomePage.this,MainPage.class);
	                startActivity(i);
	            }
	   });
	    
	}
}
