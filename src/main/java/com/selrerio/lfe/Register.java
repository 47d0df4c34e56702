/*
 * Collects a registration form (names, email, username, two password entries, sex, birthdate, city
 * and state), checks the required fields in a fixed order and, once all pass, sends them to a web
 * service on a background thread. The widget fields are looked up in the register button's click
 * handler and read later by the worker, so they are filled before the thread starts. The worker
 * leaves its result in the static MainPage.myUser and posts a message; the handler then either
 * shows the failure text or saves the returned key in shared preferences and opens
 * MainPageLoggedIn.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class Register extends Activity {

	/**
	 * These view fields stay null until the register button is pressed, because its click handler
	 * assigns them just before validation.
	 */
	private TextView fnameTV;
	private TextView lnameTV;
	private TextView cityTV;
	private Spinner stateSpinner;
	private TextView emailTV;
	private TextView usernameTV;
	private TextView pass1TV;
	private TextView pass2TV;
	private Button mPickDate;
	/**
	 * Calendar-style date parts, where the month is zero-based; they start at today in onCreate,
	 * change only through the date listener, and seed the picker dialog.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String state_abbr;
	private ProgressDialog progDialog;
	/**
	 * Holds the first letter of the last clicked radio label, and stays empty if neither radio
	 * button was clicked; it is sent to the service as is.
	 */
	private String selectedSex = "";

	static final int DATE_DIALOG_ID = 0;

	/**
	 * Copies the chosen date into the fields and rewrites the button text, so the button label
	 * becomes the birthdate that is submitted.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}

	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		// capture our View elements
		mPickDate = (Button) findViewById(R.id.pickDate);

		// add a click listener to the button
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog routes this id to onCreateDialog; the activity keeps the managed
				// dialog after it is first created and reuses it on later clicks.
				showDialog(DATE_DIALOG_ID);
			}
		});

		// get the current date
		final Calendar calendar = Calendar.getInstance();
		// The button text is not set here, so it keeps its layout text until a date is picked;
		// run() treats the R.string.birthdate_default text as no birthdate.
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		RadioButton radio_sMale = (RadioButton) findViewById(R.id.sMale);
		RadioButton radio_sFemale = (RadioButton) findViewById(R.id.sFemale);

		radio_sMale.setOnClickListener(radio_listener);
		radio_sFemale.setOnClickListener(radio_listener);

		Spinner spinner = (Spinner) findViewById(R.id.state);

		// The spinner's selected item, taken from states_array, is sent as the state through its
		// toString().
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.states_array,
						R.layout.spinner_text_new);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

		// load the layout
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.toastLayout));

		TextView text = (TextView)layout.findViewById(R.id.toastTV);
		text.setText("Physical activity is generally safe for anyone. " +
				     "If you have a chronic condition or are pregnant and are just starting a regular program of physical activity, " +
				     "please consult with your health care provider.\n\nWe will not collect or store any personal information about you " +
				     "when you visit the BE FIT, STAY FIT Home Fitness Challenge website unless you choose to provide that information to us. " +
				     "We will only use your personal information to make this site as helpful and easy to use as possible. " +
				     "We will not share it with anyone outside the BE FIT, STAY FIT Home Fitness Challenge for any reason.");
		
		// built but never shown
		Toast termsToast = new Toast(getApplicationContext());
		termsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		termsToast.setDuration(Toast.LENGTH_LONG);
		termsToast.setView(layout);

		TextView clickableTV = (TextView) findViewById(R.id.terms);
		SpannableString content=new SpannableString(this.getString(R.string.clickable_terms));
		// Flags of 0 and a span over the whole string underline all of the terms text so it reads
		// as a link.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		clickableTV.setText(content);

		clickableTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent()
						.setClass(Register.this, Terms.class);
				startActivity(i);
			}
		});

		// One builder serves every validation alert; each create() call makes a new dialog from
		// it.
		final AlertDialog.Builder alt_bld = new AlertDialog.Builder(
				new ContextThemeWrapper(Register.this, R.style.TransparentTheme));

		ImageButton button = (ImageButton) findViewById(R.id.registerBtn);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				fnameTV = (TextView) findViewById(R.id.fname);
				lnameTV = (TextView) findViewById(R.id.lname);
				emailTV = (TextView) findViewById(R.id.email);
				usernameTV = (TextView) findViewById(R.id.uname);
				pass1TV = (TextView) findViewById(R.id.pass1);
				pass2TV = (TextView) findViewById(R.id.pass2);
				stateSpinner = (Spinner) findViewById(R.id.state);
				cityTV = (TextView) findViewById(R.id.city);

				// Only the first failing check shows an alert, so the user fixes one field at a
				// time; trimming means a whitespace-only entry counts as empty, and OK moves focus
				// to that field.
				if (fnameTV.getText().toString().trim().equals("")) {
					AlertDialog alert = alt_bld.create();
					alert.setMessage("First name is a required field.");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									fnameTV.requestFocus();
								}

							});
					alert.show();
				} else if (lnameTV.getText().toString().trim().equals("")) {
					AlertDialog alert = alt_bld.create();
					alert.setMessage("Last name is a required field.");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									lnameTV.requestFocus();
								}

							});
					alert.show();
				} else if (emailTV.getText().toString().trim().equals("")) {
					AlertDialog alert = alt_bld.create();
					alert.setMessage("Email is a required field.");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									emailTV.requestFocus();
								}

							});
					alert.show();
				} else if (usernameTV.getText().toString().trim().equals("")) {
					AlertDialog alert = alt_bld.create();
					alert.setMessage("Username is a required field.");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									usernameTV.requestFocus();
								}

							});
					alert.show();
				} else if (pass1TV.getText().toString().trim().equals("")) {
					AlertDialog alert = alt_bld.create();
					alert.setMessage("Password is a required field.");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									pass1TV.requestFocus();
								}

							});
					alert.show();
				} else if (pass2TV.getText().toString().trim().equals("")) {
					AlertDialog alert = alt_bld.create();
					alert.setMessage("Confirm Password is a required field.");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									pass2TV.requestFocus();
								}

							});
					alert.show();
				} else if (!pass1TV.getText().toString().trim().equals(pass2TV
						.getText().toString().trim())) {

					AlertDialog alert = alt_bld.create();
					alert.setMessage("Passwords do not match.");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									pass1TV.setText("");
									pass2TV.setText("");
									pass1TV.requestFocus();
								}

							});
					alert.show();
				} else {
					try{
					// proceed with registration
					Activity activity = Register.this;
					// Climbs to the outermost parent activity so that, when this screen is hosted
					// inside another activity, the progress dialog is shown through the top-level
					// window.
					while (activity.getParent() != null) {
						activity = activity.getParent();
					}
					progDialog = ProgressDialog.show(
							new ContextThemeWrapper(activity, R.style.PBTheme),
							"", "Loading...", true);
					// The dialog cannot be cancelled, so the form stays blocked until run()
					// dismisses it after the call returns or fails.
					progDialog.setCancelable(false);
					// The web service call runs on this new thread and not on the UI thread.
					Thread thread = new Thread(registerThread);
					thread.start();
					}
					catch(Exception daex){
						// A failure while starting the dialog or thread is only printed; no alert
						// is shown.
						daex.printStackTrace();
					}
					
				}
			}
		});
	}

	private void updateDisplay() {
		// Formats as month/day/year, so month index 0 shows as 1, and the text ends with a space,
		// which run() removes by trimming.
		this.mPickDate.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(mMonth + 1).append("/").append(mDay).append("/")
				.append(mYear).append(" "));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Only DATE_DIALOG_ID builds a dialog; any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * The state is read straight from the spinner when the form is submitted, so these callbacks
	 * need not record anything.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}
	
	private View.OnClickListener radio_listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Perform action on clicks
			RadioButton rb = (RadioButton) v;
			// Only the first character is kept, for example a label "Female" gives "F".
			selectedSex = rb.getText().toString();
			selectedSex=selectedSex.substring(0, 1);
		}

	};
	
	/**
	 * Runs on the worker thread started by the register button; when done it signals the handler
	 * and then dismisses the progress dialog.
	 */
	private Runnable registerThread = new Runnable() {
	public void run() {
		try {
			// perform loading
			WSCall ws = new WSCall();
			// The result goes into the shared MainPage.myUser, which the handler then reads. All
			// text is trimmed, and a birthdate that was never picked is sent empty.
			String birthdate = mPickDate.getText().toString().trim();
			// Arguments go in this order: username, password, email, first name, last name, sex,
			// birthdate, city, state.
			MainPage.myUser = ws.RegisterUser(usernameTV.getText().toString()
					.trim(), pass1TV.getText().toString().trim(), emailTV
					.getText().toString().trim(),
					fnameTV.getText().toString().trim(), lnameTV.getText().toString()
							.trim(), selectedSex, birthdate.equals(getString(R.string.birthdate_default)) ? "" : birthdate,
					cityTV.getText().toString().trim(), stateSpinner.getSelectedItem().toString());
		} catch (Exception e) {
			// As on a server error: no key, and the username carries the message.
			MainPage.myUser = new UserData();
			// The username field carries this text, which the handler then shows in outputLbl.
			MainPage.myUser.username = "Registration Failure. Please try again";
		}
		// When finished
		handler.sendEmptyMessage(0);
		progDialog.dismiss();
	}

	// Built when the Register instance is constructed on the main thread, so handleMessage runs on
	// the UI thread and may touch views and start activities.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// an empty api key means registration failed; the username field carries the message
			if (MainPage.myUser != null && MainPage.myUser.api_key.equals(""))
			{
				// Shows the failure text on the form, so the user can edit the fields and press
				// register again.
				TextView tv = (TextView) findViewById(R.id.outputLbl);
				tv.setText(MainPage.myUser.username);
			} else {

				// The key is saved under "client_key" in the private MainPage.PREFS_NAME file, so
				// anything reading it must use the same file and key names.
				SharedPreferences settings = getSharedPreferences(
						MainPage.PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("client_key", MainPage.myUser.api_key);
				try {
					// Any exception from commit is swallowed, so the app still moves on to the
					// logged-in page.
					editor.commit();
				} catch (Exception e) {
				}

				// Starts the logged-in page without calling finish, so Register stays on the back
				// stack.
				Intent i = new Intent()
						.setClass(Register.this, MainPageLoggedIn.class);
				startActivity(i);
			}
		}
	};
};
}
