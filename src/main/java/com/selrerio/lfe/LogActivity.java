/*
 * Lets a signed-in user log one exercise session: pick a date, choose an activity from either the
 * full list or the favorites list, choose an intensity, and give a duration or a step count.
 * onCreate wires the date and add buttons, then starts activityListThread, which loads or reuses
 * the shared activities table off the UI thread and posts to its handler to fill the spinners. The
 * two spinner listeners keep only one activity source selected and swap the intensity choices and
 * the duration or pedometer row. The add button validates the form, resolves the intensity to a
 * numeric id and starts logThread, whose handler reports the result and, on success, opens
 * MainPageLoggedIn.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class LogActivity extends Activity {

	/**
	 * Only id handled by onCreateDialog; the date button passes it to showDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Date picker state with a zero-based month, seeded with today in onCreate and replaced by
	 * mDateSetListener.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
    private Button mPickDate;
    
    /**
     * Shown while activityListThread runs; the worker dismisses it after posting to its handler.
     */
    private ProgressDialog progDialog;
    /**
     * Activity names sorted alphabetically, built by activityListThread and read by its handler to
     * fill both activity spinners.
     */
    private static List<String> list;
	/**
	 * Static cache shared by every instance, mapping an activity name to its LFEActivity; reused
	 * across visits until it is empty or the saved fetch time is 24 or more hours old.
	 */
	public static Hashtable activities;
	
	/**
	 * Form values are copied into these fields on the UI thread before logThread starts, because
	 * the worker reads the fields rather than the views.
	 */
	private int activity_id;
	private int hours;
	private int minutes;
	private int pedometer;
	private int add_to_favorites;
	/**
	 * Name of the chosen activity, kept so the log handler can set its favorite flag in the cache.
	 */
	private String myActivity;
	
	private final Context context = this; 
	/**
	 * User returned by the log call; its api_key is compared with the current user's to decide
	 * success.
	 */
	private UserData tmpObj;
	private ProgressDialog logDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logactivity);
        
        mPickDate = (Button)findViewById(R.id.pickDate);	
        mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        
        // One themed builder reused for every validation alert the add button raises.
        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TransparentTheme));
        // Button text that means no date has been picked yet.
        final String date_default = getString(R.string.date_default);
        
        final ImageButton button = (ImageButton)findViewById(R.id.addBtn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cleared by either date check; the rest of the form is only examined when the
				// date passes.
				Boolean continueCheck = true;
				
				Date actDate = new Date();
				String my_date = mPickDate.getText().toString().trim();
				if(my_date.equals(date_default)) {
					final AlertDialog alert = alt_bld.create();
					alert.setMessage("Please select the date of your activity.");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					alert.show();
					continueCheck = false;
				} else {
					// Both dates are moved to midnight so only the calendar day is compared: today
					// passes and tomorrow fails.
					Date now = new Date();
					now.setMinutes(0);
					now.setHours(0);
					now.setSeconds(0);
					
					DateFormat formatter ; 
					// Parses the text updateDisplay writes; the numeric fields also accept
					// one-digit month and day values.
					formatter = new SimpleDateFormat("MM/dd/yyyy");
					try{
						actDate = formatter.parse(my_date);
					} catch ( Exception e){}
					actDate.setMinutes(0);
					actDate.setHours(0);
					actDate.setSeconds(0);
					
					if(actDate.after(now)) {
						continueCheck = false;
						final AlertDialog alert = alt_bld.create();
						alert.setMessage("Your activity date cannot be after today.");
						alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						alert.show();
					}
				}
				
				if(continueCheck) {
					final Spinner allSpinner = (Spinner) findViewById(R.id.all_activities);
					final Spinner favSpinner = (Spinner) findViewById(R.id.fav_activities);
					final Spinner intensitySpinner = (Spinner) findViewById(R.id.intensity);
					final Spinner mins = (Spinner) findViewById(R.id.mins);
					final Spinner hrs = (Spinner) findViewById(R.id.hours);
					final EditText pedView = (EditText)findViewById(R.id.pedometer);
					
					final TableRow durationRow = (TableRow)findViewById(R.id.durationRow);
					final TableRow pedometerRow = (TableRow)findViewById(R.id.pedometerRow);
					
					//make sure an activity has been chosen
					if(allSpinner.getSelectedItem().toString().equals("Select an Activity") &&
							favSpinner.getSelectedItem().toString().equals("Select a Favorite")) {
						
						// Both spinners still on their placeholder at position 0 means nothing was
						// picked.
						final AlertDialog alert = alt_bld.create();
						alert.setMessage("You must select an activity.");
						alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								favSpinner.requestFocus();
							}
						});
						alert.show();
					} else {
						// Reset on each press so a value from an earlier press is never submitted;
						// a failed check below leaves them at zero, which the final guard treats
						// as nothing to log.
						hours = 0;
						minutes = 0;
						pedometer = 0;
						
						// Only one of the duration and pedometer rows is shown for the selected
						// activity, so only that row's input is checked.
						if(durationRow.getVisibility() == View.VISIBLE) {
							//make sure they have selected a duration
							if(hrs.getSelectedItem().toString().equals("00") && mins.getSelectedItem().toString().equals("00")) {
								final AlertDialog alert = alt_bld.create();
								alert.setMessage("You must select the duration of your activity.");
								alert.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										hrs.requestFocus();
									}
								});
								alert.show();
							} else {
								// One of the two may be 00 as long as the other is not: 00 hours
								// and 30 minutes gives hours 0 and minutes 30.
								hours = Integer.parseInt(hrs.getSelectedItem().toString());
								minutes = Integer.parseInt(mins.getSelectedItem().toString());
							}
						}
				
						if(pedometerRow.getVisibility() == View.VISIBLE) {
							//make sure they have put in a pedometer value
							if(!pedView.getText().toString().trim().equals("") && 
									(Integer.parseInt(pedView.getText().toString().trim()) != 0)) {
								// Only a non-empty, non-zero step count is kept; a blank or zero
								// entry falls to the alert.
								pedometer = Integer.parseInt(pedView.getText().toString().trim());
							} else {
								final AlertDialog alert = alt_bld.create();
								alert.setMessage("You must select the number of steps taken during your activity.");
								alert.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										pedView.requestFocus();
									}
								});
								alert.show();
							}
						}
						// Zero in all three means a check above already showed its alert, so
						// nothing is sent.
						if(hours > 0 || minutes > 0 || pedometer > 0) {
							// An empty or missing cache means the activity list never loaded, so
							// no id can be resolved.
							if(activities!= null && activities.size() > 0) {
								activity_id = 0;
								
								myActivity = "";
								if(!allSpinner.getSelectedItem().toString().equals("Select an Activity")) {
									myActivity = allSpinner.getSelectedItem().toString();
								}
								// A favorite overrides the full list if both are set, though each
								// listener resets the other spinner to its placeholder.
								if(!favSpinner.getSelectedItem().toString().equals("Select a Favorite")) {
									myActivity = favSpinner.getSelectedItem().toString();
								}
								// Lookup by display name; a name that is not a key gives null and
								// leaves activity_id at 0.
								LFEActivity act = (LFEActivity)activities.get(myActivity);
								String myIntensity = intensitySpinner.getSelectedItem().toString();
								
								if(act != null) {
									//find the met id matching the chosen intensity
									String[] mets = act.met_list.split(",");
									// met_list and met_ids are parallel comma lists: with met_list
									// "Light,Vigorous", met_ids "4,9" and intensity "Vigorous",
									// the loop stops at index 1 and activity_id becomes 9.
									String[] met_ids = act.met_ids.split(",");
									int counter = 0;
				        			while((counter < mets.length) && (!mets[counter].equals(myIntensity))) {
				        				counter++;
				        			}
					        		// If no intensity matches, counter ends at mets.length; when
					        		// the lists are the same length that index lies past met_ids,
					        		// and the caught exception leaves activity_id at 0.
					        		try {
				        				activity_id = Integer.parseInt(met_ids[counter]);
					            	} catch(Exception e) {}
								}
								
								
								// Zero means no matching activity or intensity id, which is
								// reported as a logging error.
								if(activity_id > 0) {
							        add_to_favorites = 0;
									if(((CheckBox)findViewById(R.id.addToFavorites)).isChecked()) {
										add_to_favorites = 1;
									}
									try {
										// The progress dialog uses the topmost parent activity's
										// context, found by following getParent until it returns
										// null.
										Activity a = LogActivity.this;
									    while(a.getParent() != null) {
											a = a.getParent();
									    }
									    logDialog = ProgressDialog.show(new ContextThemeWrapper(a, R.style.PBTheme), "", "Loading...", true);
									    logDialog.setCancelable(false);
									    // The network call runs on a worker thread, and the
									    // non-cancelable dialog blocks further input until
									    // logThread dismisses it.
									    Thread thread = new Thread(logThread);
									    thread.start();
									} catch (Exception e) {
									   	e.printStackTrace();
									}
								} else {
									final AlertDialog alert = alt_bld.create();
									alert.setMessage("An error occurred logging your activity.  Please try again.");
									alert.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											
										}
									});
									alert.show();
								}
							} else {
								final AlertDialog alert = alt_bld.create();
								alert.setMessage("An error occurred logging your activity.  Please try again.");
								alert.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										
									}
								});
								alert.show();
							}
						}
					}
				}
			}	
		});
		
        // Seeds the date picker with today; the button text keeps its default until a date is
        // actually picked.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);	
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        try {
        	Activity a = LogActivity.this;
		    while(a.getParent() != null) {
				a = a.getParent();
		    }
		    progDialog = ProgressDialog.show(new ContextThemeWrapper(a, R.style.PBTheme), "", "Loading...", true);
		    progDialog.setCancelable(false);
			// The list is requested every time the screen is created; the worker decides whether
			// to refetch or reuse the cache.
			Thread thread = new Thread(activityListThread);
			thread.start();
		} catch (Exception e) {
		   	e.printStackTrace();
		}
    }
	
	/**
	 * Writes the picked date as month/day/year with no zero padding and a trailing space; a picked
	 * month index of 2 shows as 3, and the add button trims the text before parsing it.
	 */
	private void updateDisplay() {
        this.mPickDate.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mMonth + 1).append("/")
                    .append(mDay).append("/")
                    .append(mYear).append(" "));
            
    }
	
	/**
	 * Stores the date chosen in the picker and refreshes the button text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
        };
        
    /**
     * Called through showDialog; the picker opens on the stored date, so reopening it shows the
     * last choice. Any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }
        return null;
	}
    
    
    /**
     * Runs on a worker thread; its Handler field is created with the Runnable while the activity
     * is constructed on the UI thread, so handleMessage runs on the UI thread.
     */
    private Runnable activityListThread = new Runnable() {
    	public void run() {
			try {
				Date now = new Date();
	        	//get date of activities
	        	SharedPreferences settings = getSharedPreferences(MainPage.PREFS_NAME, MODE_PRIVATE);
	    		// Time of the last fetch, saved in the shared preferences in the same format used
	    		// below to parse it.
	    		String activities_date = settings.getString("group_date", "");
	    		
	    		
	    		Date actDate = new Date();
				DateFormat formatter ; 

				formatter = new SimpleDateFormat("MM/dd/yyyy k:m:s");
				// Stays 24 when no time is saved or it fails to parse, which forces a fetch. The
				// difference is whole hours rounded down: 30 hours ago gives 30 and triggers a
				// fetch, while 23 hours 59 minutes gives 23 and reuses the cache.
				long hours_diff = 24; 
				try{
					actDate = formatter.parse(activities_date);
					hours_diff = (now.getTime() - actDate.getTime())/1000/60/60;
				} catch ( Exception e ){
					e.printStackTrace();
				}
				
	    		//check if the date has been set or the activities are needed
	    		if(activities == null || activities.size() == 0 || hours_diff >= 24) {
	    			activities = new Hashtable();
	    			// Replaces the whole static cache with the server's list for the current
	    			// user's key.
	    			activities = new WSCall().GetActivityList(MainPage.myUser.api_key);
	    			
	    			SharedPreferences.Editor editor = settings.edit();
	    			// Stamps the fetch time so later visits within 24 hours skip the call.
	    			editor.putString("group_date", formatter.format(now));
	    			try {
	    				editor.commit();
	    			}catch (Exception e) {}    			
	    		} 
	    		
	    		Enumeration e = activities.keys();
				// Sorting makes the spinners alphabetical, since Hashtable keys come back in no
				// set order.
				list = Collections.list(e);
				Collections.sort(list);
	    			
        	} catch (Exception e) {
            	// The lists show no activities rather than a missing or stale list.
            	list = Collections.emptyList();
            }
            // Posts to the UI thread to fill the spinners after success and failure alike.
            handler.sendEmptyMessage(0);
            progDialog.dismiss();
    	}
    	
    	// Rebuilds all five spinners; the activity and favorite lists each start with a
    	// placeholder at position 0 that the listeners and the add button treat as no choice.
    	private Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(LogActivity.this, R.layout.spinner_text_new);
	    		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		adapter1.add("Select an Activity");
	    		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(LogActivity.this, R.layout.spinner_text_new);
	    		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		adapter2.add("Select a Favorite");
				for(String activity_name: list) {
					adapter1.add(activity_name);
					
					LFEActivity activity  = (LFEActivity)activities.get(activity_name);
					// Favorites are the cached entries whose fav flag is 1.
					if(activity.fav == 1) {
						adapter2.add(activity_name);
					}
				}
				Spinner s = (Spinner) findViewById(R.id.all_activities);
				s.setAdapter(adapter1);
				s.setOnItemSelectedListener(new MyAllOnItemSelectedListener());
				
				Spinner s1 = (Spinner) findViewById(R.id.fav_activities);
				s1.setAdapter(adapter2);
				s1.setOnItemSelectedListener(new MyFavoriteOnItemSelectedListener());
				
				// A count of 1 means only the placeholder is present, so the favorites spinner is
				// disabled and given the disabled background.
				if(adapter2.getCount() == 1) {
					s1.setEnabled(false);
					Drawable d = context.getResources().getDrawable(R.drawable.disabled_spinner_background);
					s1.setBackgroundDrawable(d);
				} else {
					s1.setEnabled(true);
				}
				
				Spinner intS =  (Spinner) findViewById(R.id.intensity);
				ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter<CharSequence>(LogActivity.this, R.layout.spinner_text_new);
	    		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		// Placeholder until a listener swaps in the chosen activity's intensity levels.
	    		adapter3.add("Select an activity first");
				intS.setAdapter(adapter3);
				
				
				// Hours and minutes come from array resources; the add button treats "00" in both
				// as no duration chosen.
				ArrayAdapter<CharSequence> adapter4 =
					ArrayAdapter.createFromResource(
							LogActivity.this, R.array.hours_array, R.layout.spinner_text_new);
				adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				Spinner hrspin = (Spinner)findViewById(R.id.hours);
				hrspin.setAdapter(adapter4);
				
				ArrayAdapter<CharSequence> adapter5 =
					ArrayAdapter.createFromResource(
							LogActivity.this, R.array.mins_array, R.layout.spinner_text_new);
				adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				Spinner minspin = (Spinner)findViewById(R.id.mins);
				minspin.setAdapter(adapter5);
	        }
	    };
	    
	};
	
	
		
	/**
	 * Sends the log using the field values the add button set, then hands off to the UI thread.
	 */
	private Runnable logThread = new Runnable() {
    	public void run() {
			try {
		    	// The date is sent as the trimmed button text, in the month/day/year form written
		    	// by updateDisplay.
		    	tmpObj = new WSCall().LogActivity(MainPage.myUser.api_key, mPickDate.getText().toString().trim(), activity_id, hours, minutes, pedometer, add_to_favorites);
		    	
			} catch (Exception e) {
				// A user without a key makes the handler show the error alert.
				tmpObj = new UserData();
			}
            // Posts in every case, so the handler always finds tmpObj set.
            handler.sendEmptyMessage(0);
            logDialog.dismiss();
            
    	}
    	
    	// Runs on the UI thread after logThread's call finishes.
    	private Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	final AlertDialog.Builder alt_bld = new AlertDialog.Builder(new ContextThemeWrapper(LogActivity.this, R.style.TransparentTheme));
	        	//the returned user carries the same api key when logging succeeded
	        	if(tmpObj.api_key.equals(MainPage.myUser.api_key)) {
	        		// Updates the cache so a favorites list built from it later includes this
	        		// activity.
	        		if(add_to_favorites == 1) {
	        			((LFEActivity)activities.get(myActivity)).fav = 1;
	        		}
	        		// The returned user replaces the shared current user.
	        		MainPage.myUser = tmpObj;
	        		final AlertDialog alert = alt_bld.create();
					alert.setMessage("Your activity has been logged successfully.");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
		    				// The screen moves to MainPageLoggedIn only after the user
		    				// acknowledges the success alert.
		    				Intent i = new Intent().setClass(LogActivity.this, MainPageLoggedIn.class);
					    	startActivity(i);
						}
					});
					alert.show();
	        	} else {
	        		final AlertDialog alert = alt_bld.create();
					alert.setMessage("An error occurred logging your activity.  Please try again.");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					alert.show();
	        	}
	        }
	    };
	    
	};
	
	
	/**
	 * Handles a pick in the full list; position 0 is the placeholder and is ignored, so the other
	 * listener resetting this spinner to 0 does not trigger another reset.
	 */
	public class MyAllOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    	public void onItemSelected(AdapterView<?> parent,
            View view, int pos, long id) {
    		if(pos > 0) {
	    		LFEActivity activity  = (LFEActivity)activities.get(parent.getItemAtPosition(pos).toString());
	    		if(activity != null) {
	    			ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(LogActivity.this, R.layout.spinner_text_new);
	    			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    		// Intensity choices keep met_list's order, so their text matches the entries
		    		// the add button searches to find the id in met_ids.
		    		String[] levels =  activity.met_list.split(",");
		    		for(String level: levels) {
		    			adapter1.add(level);
		    		}
					 Spinner s1 = (Spinner) findViewById(R.id.intensity);
					 s1.setAdapter(adapter1);
					 
					 TableRow durationRow = (TableRow)findViewById(R.id.durationRow);
					 TableRow pedometerRow = (TableRow)findViewById(R.id.pedometerRow);
					 
		    		// ped equal to 1 switches the form to a step count; any other value switches
		    		// it to a duration.
		    		if(activity.ped == 1) {
		    			durationRow.setVisibility(View.GONE);
		    			pedometerRow.setVisibility(View.VISIBLE);
		    		}else {
		    			durationRow.setVisibility(View.VISIBLE);
		    			pedometerRow.setVisibility(View.GONE);
		    		}
	    		}
	    		
	    		//reset second spinner
	    		Spinner s = (Spinner) findViewById(R.id.fav_activities);
	    		// Clearing the favorites spinner keeps only one activity source selected.
	    		s.setSelection(0);
    		}
    	}
    	    	
    	public void onNothingSelected(AdapterView parent) {
        	//do nothing
    	}
  }
	
  /**
   * Mirrors MyAllOnItemSelectedListener for the favorites spinner, with the same intensity and row
   * handling, but resets the full list instead.
   */
  public class MyFavoriteOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    	public void onItemSelected(AdapterView<?> parent,
            View view, int pos, long id) {
    		if(pos > 0) {
	    		LFEActivity activity  = (LFEActivity)activities.get(parent.getItemAtPosition(pos).toString());
	    		if(activity != null) {
	    			ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(LogActivity.this, R.layout.spinner_text_new);
	    			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    		String[] levels =  activity.met_list.split(",");
		    		for(String level: levels) {
		    			adapter1.add(level);
		    		}
					 Spinner s1 = (Spinner) findViewById(R.id.intensity);
					 s1.setAdapter(adapter1);
					 
					 TableRow durationRow = (TableRow)findViewById(R.id.durationRow);
					 TableRow pedometerRow = (TableRow)findViewById(R.id.pedometerRow);
					 
		    		if(activity.ped == 1) {
		    			durationRow.setVisibility(View.GONE);
		    			pedometerRow.setVisibility(View.VISIBLE);
		    		}else {
		    			durationRow.setVisibility(View.VISIBLE);
		    			pedometerRow.setVisibility(View.GONE);
		    		}
	    		}
	    		
	    		//reset second spinner
	    		Spinner s = (Spinner) findViewById(R.id.all_activities);
	    		// Returns the full list to its placeholder.
	    		s.setSelection(0);
    		}
    	}
    	    	
    	public void onNothingSelected(AdapterView parent) {
        	//do nothing
    	}
  }

}
