/*
 * Calls a remote XML web service over HTTP and turns its replies into the app's data objects:
 * UserData, Group, Prize and LFEActivity. Each public method URL-encodes its arguments and names a
 * service; DoWSCall adds the key and phone_version fields, posts the form body to ws_url plus the
 * service name, and returns the reply text behind an XML declaration. BuildXMLDocFromString parses
 * that text, GetError checks it for an error element, and element helpers copy tag text into
 * object fields. Transport failures come back as error XML rather than exceptions, so every caller
 * follows the same parse-then-check path and returns default objects or empty collections when
 * anything fails.
 */
package com.selrerio.lfe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fields are only set by their initializers and the constructor, so one instance can serve any
 * number of calls in any order once constructed.
 */
public class WSCall {

	// The lfe.ws_url system property points the app at another server.
	private String ws_url = System.getProperty("lfe.ws_url", "http://api.example/WebServices/");
	/**
	 * Sent as the "key" field of every request through default_data, built once in the
	 * constructor.
	 */
	private String api_key = "YOUR_API_KEY";
	private String default_data = "";
	/**
	 * Sent as the "phone_version" field with every request; URLEncoder turns the space into "+",
	 * giving "DROID+v1.0" on the wire.
	 */
	private String phone_version = "DROID v1.0";
	/**
	 * Prepended to every reply and every locally built error string, so each string handed to the
	 * parser starts with an XML declaration.
	 */
	private String ws_header = "<?xml version=\"1.0\"?>";
	
	
	/**
	 * Precomputes the form fields shared by all requests, so DoWSCall only has to append each
	 * call's own fields.
	 */
	public WSCall() {
		
		default_data = "";
		
		try {
			// If encoding throws, default_data keeps the "" set just above and requests carry only
			// their own fields.
			default_data = URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(api_key, "UTF-8") + "&" + URLEncoder.encode("phone_version", "UTF-8") + "=" + URLEncoder.encode(phone_version, "UTF-8");
		} catch (Exception e) {}
	}
	
	/* Posts the default data plus encoded_data to the given service
	 * and returns the response XML, or an XML error response on failure
	 * */
	private String DoWSCall(String encoded_data, String service) {
		
		String request = "";
		String data = "";
		String myXML = "";

		if(service == "") {
			myXML = ws_header + "<response><error>Empty service</error></response>";
		} else {
		// The service name is appended directly to ws_url, so a name like "GetGroupList" must
		// match the server's path segment exactly.
		request = ws_url + service;
		
		data = default_data;
			
		if(data != "" && encoded_data != "") {
			data = data + "&";
		}
		// Shared fields come first; for example default_data "key=K&phone_version=DROID+v1.0" plus
		// "user_key=abc" gives "key=K&phone_version=DROID+v1.0&user_key=abc".
		data = data + encoded_data;
		
		if(data == "") {
			myXML = ws_header + "<response><error>Empty XML</error></response>";
		} else {
				// get a url object
		        URL url = null;
		        
		        try {
		        	// Each failure below returns at once with an XML error reply, which callers
		        	// parse like a real reply; GetError then yields its text, here "Malformed
		        	// URL".
		        	url = new URL(request);
		        } catch (MalformedURLException e) {
		        	myXML = ws_header + "<response><error>Malformed URL</error></response>";
		        	return myXML;
		        }
		        
		        URLConnection conn = null;
		        
		        // get a url connection object
		        try {
		        	conn = url.openConnection();
		        } catch (IOException e) {
		        	myXML = ws_header + "<response><error>Could not connect to URL</error></response>";
		        	return myXML;
		        }
		        
		        // 60000 ms is 60 seconds, and it limits only the connection attempt; no read
		        // timeout is set, so a server that accepts the connection but stays silent leaves
		        // readLine blocked.
		        conn.setConnectTimeout(60000);
		        // enable output
		        conn.setDoOutput(true);
		        // Because doOutput was set to true just before, fetching the output stream makes
		        // an HTTP connection send the request as a POST with the form data as its body.
		        OutputStreamWriter wr = null;
		        // get output stream and write output to it
		        try {
		        	 // No charset is given, so the platform default is used; the body is already
		        	 // percent-encoded ASCII, so ASCII-compatible defaults write the same bytes.
		        	 wr = new OutputStreamWriter(conn.getOutputStream());
		       	} catch (Exception e) {
		       		myXML = ws_header + "<response><error>Problem creating new OutputStreamWriter</error></response>";
		       		return myXML;
		       	}
		       	try {
		       		// The writer buffers, so the flush below is what pushes the body to the
		       		// connection before the reply is read.
		       		wr.write(data);
		       	} catch (IOException e) {
		       		myXML = ws_header + "<response><error>Problem writing data</error></response>";
		       		return myXML;
		       	}
		       	try {
		       		wr.flush();
		       	} catch (IOException e) {
		       		myXML = ws_header + "<response><error>Problem flushing data</error></response>";
		       		return myXML;
		       	}
		       	
		       	// read response data
		       	String line = "";
		       	BufferedReader rd = null;
		       	try {
		       		// For an HTTP connection, getInputStream completes the request and throws
		       		// IOException for status codes of 400 and above, so server errors also end up
		       		// as "Problem creating new buffered reader".
		       		rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		        } catch (IOException e) {
		        	myXML = ws_header + "<response><error>Problem creating new buffered reader</error></response>";
		        	return myXML;
		        }
		       	try {
		       		// readLine strips line breaks, so lines "<response>" and "<ok/></response>"
		       		// join as the header followed by "<response><ok/></response>"; text spread
		       		// over several lines loses its newlines.
		       		myXML = ws_header;
		       		while ((line = rd.readLine()) != null) {
		       			myXML = myXML + line;
		       		}
		       	} catch (IOException e) {
		       		// A read failure discards any lines already read and returns only the error
		       		// XML.
		       		myXML = ws_header + "<response><error>Problem reading data back</error></response>";
		       		return myXML;
		       	}

		        // finish reading
		        //close writer and reader
		        try {
		       		// Closing happens only after the whole reply has been read; a failure here
		       		// replaces the reply already collected with error XML.
		       		wr.close();
		       	} catch (IOException e) {
		       		myXML = ws_header + "<response><error>Problem closing Output Stream Writer</error></response>";
		       		return myXML;
		       	}
		        try {
		        	// Unlike the other failures, this one has no return, but it ends at the same
		        	// return below, so the reply read so far is still replaced by the error XML.
		        	rd.close();
		        } catch (IOException e) {
		        	myXML = ws_header + "<response><error>Problem closing Buffered Reader</error></response>";
		        }
		}
		}
		
		// Reached with the reply, or with one of the empty-input error strings built above when no
		// request was sent.
		return myXML;
	}
	
	/* Returns the text of the first error element, or "" if there is none */
	private String GetError(Document doc) {
		// Stays "" when the document has no error element, which every caller treats as success.
		String error_message = "";
		
		if(doc == null) {
			error_message = "Document is null";
		} else {
			NodeList nodeLst = null;
			try {
			// getElementsByTagName searches the whole tree, so an error element nested anywhere
			// counts, not just one directly under the root.
			nodeLst = doc.getElementsByTagName("error");
			} catch (Exception e) {
				error_message = "Problem parsing document.";
			}
				if(nodeLst != null) {
					int length = nodeLst.getLength();
					if(length > 0) {
						// Only the first error in document order is reported. An error element
						// with no text child gives "", which callers then treat as no error.
						Element element = (Element)nodeLst.item(0);
						error_message = getCharacterDataFromElement(element);
					}
				}
		}
		
		return error_message;
	}

	/**
	 * Returns "" both when the tag is missing and when it is empty.
	 */
	private String GetValueFromElement(Element element, String tag_name) {
		String return_value = "";
		
		// A missing tag makes item(0) return null, which getCharacterDataFromElement maps to "";
		// numeric fields built from that hit Integer.parseInt(""), whose NumberFormatException the
		// callers catch, so the field keeps its prior value.
		Element line = (Element)element.getElementsByTagName(tag_name).item(0);
	    return_value = getCharacterDataFromElement(line);
		
		return return_value;
	}

	/**
	 * Returns null for any reply that cannot be parsed; every public method then skips parsing and
	 * returns its defaults.
	 */
	private Document BuildXMLDocFromString(String xml) {
		Document doc = null;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations so no external entities get resolved
        try {
			// If the parser does not recognise this feature, the exception is swallowed and
			// parsing continues with the factory's default settings.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {}
        DocumentBuilder db = null;
        try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {}
        InputSource is = new InputSource();
        // Reading from a StringReader means the text is parsed as characters, so the encoding
        // named in any XML declaration does not change how it is decoded.
        is.setCharacterStream(new StringReader(xml));

        try {
			// Parse errors, such as malformed reply text, are caught here and leave doc null.
			doc = db.parse(is);
		} catch (Exception e) {}

		return doc;
	}
	
	/**
	 * Looks only at the first child node: "<a>5</a>" gives "5", while "<a><b>5</b></a>" gives ""
	 * because that child is an element.
	 */
	private String getCharacterDataFromElement(Element e) {
		if (e != null) {
			Node child = e.getFirstChild();
			// CDATA sections and comments are CharacterData too, so a leading comment's text would
			// be returned instead of the element's text.
			if (child instanceof CharacterData) {
				CharacterData cd = (CharacterData) child;
				return cd.getData();
				}
		}
		return "";
	}
	/*
	 * Error handling
	 * Currently does nothing with the error message
	 * */
	private void HandleErrors(String error_message) {
	}
	
	/* Copies the first user_data element into tmpObj when coming from login
	 * or when its api_key matches the given key
	 * */
	private UserData SetUserInfoToObject(NodeList nodeLst, String key, Boolean from_login, UserData tmpObj) {
		
		// Only the first user_data element is read. Callers call this only after checking that the
		// list is not empty, so item(0) is not null here.
		Element element = (Element)nodeLst.item(0); 
		String client_api = GetValueFromElement(element, "api_key");
		
		// Login and registration skip the key check; other calls copy data only when the reply's
		// api_key equals the key they sent, and otherwise return tmpObj unchanged.
		if(from_login || client_api.equals(key)) {
		
			//set data elements to obj here
			tmpObj.api_key = client_api;
			
			try {
				// Each numeric field is parsed on its own, so one bad or missing value leaves only
				// that field unchanged and the rest are still filled.
				tmpObj.user_id = Integer.parseInt(GetValueFromElement(element, "user_id"));
			} catch (Exception e) {}
			tmpObj.username = GetValueFromElement(element, "username");
			tmpObj.email_address = GetValueFromElement(element, "email");
			try {
				tmpObj.total_hours = Integer.parseInt(GetValueFromElement(element, "total_hours"));
			} catch (Exception e) {}
			try {
				tmpObj.total_minutes = Integer.parseInt(GetValueFromElement(element, "total_minutes"));
			} catch (Exception e) {}
			try {
				tmpObj.total_points = Double.parseDouble(GetValueFromElement(element, "total_points"));
			} catch (Exception e) {}
			try {
				tmpObj.days_this_week = Integer.parseInt(GetValueFromElement(element, "days_this_week"));
			} catch (Exception e) {}
			try {
				tmpObj.days_needed_this_week = Integer.parseInt(GetValueFromElement(element, "days_needed_this_week"));
			} catch (Exception e) {}
			tmpObj.current_medal_image = GetValueFromElement(element, "current_medal_image");
			tmpObj.current_medal_text = GetValueFromElement(element, "current_medal_text");
			tmpObj.next_medal_text = GetValueFromElement(element, "next_medal_text");
			try {
				tmpObj.points_to_next_medal = Double.parseDouble(GetValueFromElement(element, "points_to_next_medal"));
			} catch (Exception e) {}
			try {
				tmpObj.week_number = Integer.parseInt(GetValueFromElement(element, "week_number"));
			} catch (Exception e) {}
			tmpObj.week_start_date = GetValueFromElement(element, "week_start_date");
			tmpObj.week_end_date = GetValueFromElement(element, "week_end_date");
			try {
				tmpObj.success_percent = Double.parseDouble(GetValueFromElement(element, "success_percent"));
			} catch (Exception e) {}
			try {
				tmpObj.weeks_completed = Integer.parseInt(GetValueFromElement(element, "weeks_completed"));
			} catch (Exception e) {}
			try {
				tmpObj.successful_weeks = Integer.parseInt(GetValueFromElement(element, "successful_weeks"));
			} catch (Exception e) {}

		}
		
		// The same object passed in is returned, after being modified in place.
		return tmpObj;
	}
	
	
	/**
	 * do_comparison of 1 also reads the ranking list under each group; any other value skips it.
	 */
	private Group CreateWSGroup(Element element, int do_comparison) {
		
		Group g = new Group();
		
		// Tags are looked up among all descendants, so if a position entry also contained a tag
		// with one of these names, the first match in document order would be used.
		g.group_name = GetValueFromElement(element, "group_name");
		try {
			g.group_id = Integer.parseInt(GetValueFromElement(element, "group_id"));
		} catch (Exception e) {}
		try {
			// Accepts "1" and "0" as well as text: Boolean.parseBoolean gives true for "true" in
			// any case and false for anything else, including "" when the tag is missing.
			if(GetValueFromElement(element, "is_admin").equals("1")) {
				g.is_admin = true;
			} else if(GetValueFromElement(element, "is_admin").equals("0")) {
				g.is_admin = false;
			} else {
				g.is_admin = Boolean.parseBoolean(GetValueFromElement(element, "is_admin"));
			}
		} catch (Exception e) {}
		try {
			// Only Boolean.parseBoolean is used here, so "TRUE" gives true while "1" gives false.
			g.is_private = Boolean.parseBoolean(GetValueFromElement(element, "is_private"));
		} catch (Exception e) {}
		g.org = GetValueFromElement(element, "org");
		g.desc = GetValueFromElement(element, "desc");
		try {
			g.num_members = Integer.parseInt(GetValueFromElement(element, "num_members"));
		} catch (Exception e) {}
		g.image_type = GetValueFromElement(element, "image_type");
		g.image_data = GetValueFromElement(element, "image_data");
		try {
			g.total_points = Double.parseDouble(GetValueFromElement(element, "total_points"));
		} catch (Exception e) {}
		try {
			if(GetValueFromElement(element, "is_member").equals("1")) {
				g.is_member = true;
			} else if(GetValueFromElement(element, "is_member").equals("0")) {
				g.is_member = false;
			} else {
				g.is_member = Boolean.parseBoolean(GetValueFromElement(element, "is_member"));
			}
		} catch (Exception e) {}
		
		// Each position element becomes one GroupComparison, added in document order.
		if(do_comparison == 1) {
		NodeList positions = element.getElementsByTagName("position");

		if(positions != null) { 
			int positionsLength = positions.getLength();
		    if(positionsLength > 0) { 
		    	
		    	for(int j = 0; j < positionsLength; j++) {
		    		Element positionElement = (Element)positions.item(j);
		    		
			    	GroupComparison comp = new GroupComparison();
			    	
			    	try {
			    		// A num or isMe value that fails to parse leaves that field at whatever
			    		// GroupComparison starts with.
			    		comp.pos_number = Integer.parseInt(GetValueFromElement(positionElement, "num"));
			    	} catch (Exception e) {}
			    	comp.username = GetValueFromElement(positionElement, "username");
			    	comp.points = GetValueFromElement(positionElement, "points");
			    	try {
			    		comp.is_me = Integer.parseInt(GetValueFromElement(positionElement, "isMe"));
			    	} catch (Exception e) {}
			    	
			    	// If several positions are flagged 1, my_rank ends up as the pos_number of the
			    	// last one.
			    	if(comp.is_me == 1)
			    	{
			    		g.my_rank = comp.pos_number;
			    	}
			    	
			    	g.comparison.add(comp);
		    	} // end for j
		    } // end if positions length
		} // end if positions null
		} // end if do_comparison
	
		return g;
	}
	
	/**
	 * Fills a Prize from one prize element; missing tags give "" for text fields, and unparsable
	 * ids keep Prize's initial values.
	 */
	public Prize CreatePrize(Element element) {
		Prize p = new Prize();
		
		try {
			p.prize_id = Integer.parseInt(GetValueFromElement(element, "prize_id"));
		} catch (Exception e) {}
		try {
			p.group_id = Integer.parseInt(GetValueFromElement(element, "group_id"));
		} catch (Exception e) {}
		p.prize_name = GetValueFromElement(element, "prize_name");
		p.desc = GetValueFromElement(element, "desc");
		p.image_type = GetValueFromElement(element, "image_type");
		p.image_data = GetValueFromElement(element, "image_data");
		p.start_date = GetValueFromElement(element, "start_date");
		p.end_date = GetValueFromElement(element, "end_date");
		
		return p;
	}
	/* Login
	 * Pass in username and password to hit the server
	 * returns the user data from the user_data element of the response
	 * */
		
	public UserData PerformLogin(String username, String password) {
		// Login is the only call where SetUserInfoToObject skips the api_key check, because the
		// key is not known until this reply arrives.
		String request = "CheckLogin";
		String data = "";
		String xml = "";
		
		// Returned as is whenever the call fails, so callers see a default UserData rather than
		// null.
		UserData myObj = new UserData();
		
		try {
			// URLEncoder.encode throws NullPointerException for a null username or password, which
			// is not caught here, so both must be non-null.
			data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8") + "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
		
		Document doc = BuildXMLDocFromString(xml);
		
		// A reply that cannot be parsed leaves myObj at its defaults.
		if(doc == null) {
		
		} else {
			// An error reply, whether from the server or from DoWSCall, skips data parsing and
			// goes to HandleErrors.
			String error_message = GetError(doc);
			if(error_message.equals("")) {
				NodeList nodeLst = null;
				try {
					nodeLst = doc.getElementsByTagName("user_data");
				} catch (Exception e) {e.printStackTrace();}
				
				if(nodeLst != null) {
					int length = nodeLst.getLength();
					if(length > 0) {
						
						// Passing "" as the key together with from_login true means the reply's
						// api_key is copied without comparison.
						myObj = SetUserInfoToObject(nodeLst, "", true, myObj);
				
					} // end if nodeLst length
				} // end if nodeLst not null
			} else {
				HandleErrors(error_message);
			}
		}
		}
		
		return myObj;
	}
			
			/* Get_User_Info
			 * Fetches the user data for an api key
			 * user_key is the api key
			 * 
			 * */
			
			public UserData GetUserInfo(String key) {
				
				// Fetches the user's current data; the reply's api_key must equal key for any
				// field to be copied.
				String request = "GetUserInfo";
				String data = "";
				String xml = "";
				UserData tmpObj = new UserData();
				
				try {
					data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");
				} catch (UnsupportedEncodingException e) {}

				if(data != "") {
					xml = DoWSCall(data, request);
				}
				
				if(!xml.equals("")) {
				
				Document doc = BuildXMLDocFromString(xml);
				
				if(doc == null) {
				
				} else {
					String error_message = GetError(doc);
					if(error_message.equals("")) {
						NodeList nodeLst = null;
						try {
							nodeLst = doc.getElementsByTagName("user_data");
						} catch (Exception e) {e.printStackTrace();}
						
						if(nodeLst != null) {
							int length = nodeLst.getLength();
							if(length > 0) {
								
									// Passing key with from_login false means a reply for a
									// different api_key leaves tmpObj at its defaults.
									tmpObj = SetUserInfoToObject(nodeLst, key, false, tmpObj);
									
							} // end if nodeLst length
						} // end if nodeLst not null
					} else {
						HandleErrors(error_message);
					}
				}
				}
				
				
				return tmpObj;
			}
			
	/* Register_User
	 * Used to register a new user
	 * */
			
	public UserData RegisterUser(String username, String password, String email, String firstname, String lastname, String sex, String birthdate, String City, String State) {
		// Fields are sent in this order: username, password, email, firstname, lastname, sex,
		// birthdate, city, state. Every argument must be non-null for URLEncoder.encode.
		String request = "RegisterUser";
		String data = "";
		String xml = "";
		UserData tmpObj = new UserData();
		
		
		try {
			data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8") + "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8") + "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8") + "&" + URLEncoder.encode("firstname", "UTF-8") + "=" + URLEncoder.encode(firstname, "UTF-8") + "&" + URLEncoder.encode("lastname", "UTF-8") + "=" + URLEncoder.encode(lastname, "UTF-8") + "&" + URLEncoder.encode("sex", "UTF-8") + "=" + URLEncoder.encode(sex, "UTF-8") + "&" + URLEncoder.encode("birthdate", "UTF-8") + "=" + URLEncoder.encode(birthdate, "UTF-8") + "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode(City, "UTF-8") + "&" + URLEncoder.encode("state", "UTF-8") + "=" + URLEncoder.encode(State, "UTF-8");
		} catch (UnsupportedEncodingException e) {}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
		
		Document doc = BuildXMLDocFromString(xml);
		
		if(doc == null) {
		
		} else {
			String error_message = GetError(doc);
			if(error_message.equals("")) {
				NodeList nodeLst = null;
				try {
					nodeLst = doc.getElementsByTagName("user_data");
				} catch (Exception e) {e.printStackTrace();}
				
				if(nodeLst != null) {
					int length = nodeLst.getLength();
					if(length > 0) {
						
						// A new user has no api_key yet, so the key check is skipped as at login.
						tmpObj = SetUserInfoToObject(nodeLst,"",true,tmpObj);
						
					} // end if nodeLst length
				} // end if nodeLst not null
			} else {
				// On an error reply the message is stored in username, the only way this method
				// passes the server's error text back to the caller.
				tmpObj.username = error_message;
				HandleErrors(error_message);
			}
		}
		}
		
		return tmpObj;
	}
	
	/* Get_Activities_Lists
	 * used to return list of activities keyed by activity name
	 * user_key: user api_key
	 * 
	 * */
	
	public Hashtable GetActivityList(String key) {
		
		// Keyed by activity name; two activities with the same name leave only the later one in
		// the table.
		Hashtable activities = new Hashtable();
		
		String request = "GetActivityList";
		String data = "";
		String xml = "";
		

		try {
			data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		
		if(data != "") {
			xml = DoWSCall(data, request);
		}
		if(!xml.equals("")) {
			
			Document doc = BuildXMLDocFromString(xml);
			
			if(doc == null) {
			
			} else {
				String error_message = GetError(doc);
				if(error_message.equals("")) {
					NodeList nodeLst = null;
					try {
						nodeLst = doc.getElementsByTagName("activity");
					} catch (Exception e) {e.printStackTrace();}
					
					if(nodeLst != null) {
						int length = nodeLst.getLength();
					    if(length > 0) {
					    	
					    	// Each activity element becomes one LFEActivity, filled from its name,
					    	// fav and ped tags and its nested int elements.
					    	for(int i = 0; i < length; i++) {
					    		 
					    		Element element = (Element)nodeLst.item(i);
					    		
					    		LFEActivity act = new LFEActivity();
					    		
					    		act.activity_name = GetValueFromElement(element, "name");
					    		try {
					    		// fav and ped are parsed separately, so a missing value leaves
					    		// only that field at LFEActivity's initial value.
					    		act.fav = Integer.parseInt(GetValueFromElement(element,"fav"));
					    		} catch (Exception e) {}
					    		try {
					    		act.ped = Integer.parseInt(GetValueFromElement(element, "ped"));
					    		} catch(Exception e) {}
					    		
					    		//need to get the ints now
					    		NodeList ints = element.getElementsByTagName("int");
					    		if(ints != null) { 
					    			int intsLength = ints.getLength();
					    		    if(intsLength > 0) { 
					    		    	
					    		    	// Levels and ids are collected in the same order: ints (id
					    		    	// 3, level 2) and (id 7, level 4) give met_list "2,4" and
					    		    	// met_ids "3,7", so the nth entry of each belongs to the
					    		    	// same int element.
					    		    	for(int j = 0; j < intsLength; j++) {
					    		    		Element intElement = (Element)ints.item(j);
					    		    		String id = GetValueFromElement(intElement, "id");
					    		    		String level = GetValueFromElement(intElement, "level");
					    		    		
					    		    		// The comma is added only once the list already has
					    		    		// content, so the first entry has no leading
					    		    		// separator.
					    		    		if(!act.met_list.equals("")) { act.met_list = act.met_list + ",";}
					    		    		act.met_list = act.met_list + level;
					    		    		if(!act.met_ids.equals("")) { act.met_ids = act.met_ids + ",";}
					    		    		act.met_ids = act.met_ids + id;
					    		    	}
					    		    }
					    		}
					    		//put the act in the table after all ints
					    		activities.put(act.activity_name, act);
					    	}
					    	
					    	
					    }
					}
				} else {
					HandleErrors(error_message);
				}
			}
		}
		
		return activities;
	}
	
	/* Log_Activity
	 * Logs an activity and returns the updated user data
	 * */
	
	public UserData LogActivity(String key, String date_of_activity, int activity_id, int hours, int minutes, int pedometer, int add_to_favorites) {
		// Sends the activity and returns the user data from the reply; the reply's api_key must
		// match key for any field to be copied.
		String request = "LogActivity";
		String data = "";
		String xml = "";
		UserData tmpObj = new UserData();
		
		try {
			data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		try {
			// Each field is appended with its own "&", so the body reads like
			// "user_key=abc&date_of_activity=...&activity_id=5&hours=1&minutes=30&pedometer=0".
			data = data + "&" + URLEncoder.encode("date_of_activity", "UTF-8") + "=" + URLEncoder.encode(date_of_activity, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		try {
			data = data + "&" + URLEncoder.encode("activity_id", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(activity_id), "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		try {
			data = data + "&" + URLEncoder.encode("hours", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(hours), "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		try {
			data = data + "&" + URLEncoder.encode("minutes", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(minutes), "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		try {
			data = data + "&" + URLEncoder.encode("pedometer", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(pedometer), "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		// AddFavorite is sent only when add_to_favorites is 1; any other value omits the field.
		if(add_to_favorites == 1) {
		try {
			data = data + "&" + URLEncoder.encode("AddFavorite", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(add_to_favorites), "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
		
		Document doc = BuildXMLDocFromString(xml);
		
		if(doc == null) {
		
		} else {
			String error_message = GetError(doc);
			if(error_message.equals("")) {
				NodeList nodeLst = null;
				try {
					nodeLst = doc.getElementsByTagName("user_data");
				} catch (Exception e) {e.printStackTrace();}
				
				if(nodeLst != null) {
					int length = nodeLst.getLength();
					if(length > 0) {
						
						tmpObj = SetUserInfoToObject(nodeLst, key, false, tmpObj);
						
					} // end if nodeLst length
				} // end if nodeLst not null
			} else {
				HandleErrors(error_message);
			}
		}
		}
		
		return tmpObj;
	}
	
	/* Get_Group_Listing
	 * used to return list of user's groups
	 * pass in user_key to get list of groups user belongs to
	 * */
	
	public ArrayList<Group> GetGroupListing(String key) {
		
		// Stays empty if the call fails or the reply has no group elements.
		ArrayList<Group> groups = new ArrayList<Group>();
		
		String request = "GetGroupList";
		String data = "";
		String xml = "";
		
		try {
			data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
			Document doc = BuildXMLDocFromString(xml);
			
			if(doc == null) {
			
			} else {
				String error_message = GetError(doc);
				if(error_message.equals("")) {
					NodeList nodeLst = null;
					try {
						// Matches group elements at any depth in the reply.
						nodeLst = doc.getElementsByTagName("group");
					} catch(Exception e) {}
					
					if(nodeLst != null) {
						int length = nodeLst.getLength();
					    if(length > 0) { 
					    	
					    	for(int i = 0; i < length; i++) {
				        		Element element = (Element)nodeLst.item(i);
				        		
				        		// Comparison parsing is turned on here, so each group also gets
				        		// its ranking list and my_rank.
				        		Group g = CreateWSGroup(element, 1);
				        		
				        		groups.add(g);
							}
					   }
					}
				} else {
					HandleErrors(error_message);
				}
			}
		}
		
		return groups;
	}
	
	/**
	 * Returns the text of the reply's first success element, the server's error text, or the fixed
	 * message below when the reply cannot be parsed.
	 */
	public String InviteToGroup(String key, int group_id, String emails) {
		String success_response = "An error occurred inviting your friends. Please try again.";
		String request = "GroupInviteOthers";
		String data = "";
		String xml = "";
		
		try {
			// The whole emails string goes into one "invite" field; any separators and "@" signs
			// in it are percent-encoded like everything else.
			data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8") + "&" + URLEncoder.encode("group_id", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(group_id), "UTF-8") + "&" + URLEncoder.encode("invite", "UTF-8") + "=" + URLEncoder.encode(emails, "UTF-8");
		} catch (UnsupportedEncodingException e) {}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
			Document doc = BuildXMLDocFromString(xml);
			
			if(doc == null) {
			
			} else {
				String error_message = GetError(doc);
				if(error_message.equals("")) {
					NodeList nodeLst = null;
					try {
						nodeLst = doc.getElementsByTagName("success");
					} catch(Exception e) {}
					
					if(nodeLst != null) {
						int length = nodeLst.getLength();
					    if(length > 0) { 
					    	
					    	Element element = (Element)nodeLst.item(0);
					    	// A success element with no text child gives "", replacing the fixed
					    	// message.
					    	success_response = getCharacterDataFromElement(element);
					   }
					}
				} else {
					// Server or transport error text is returned to the caller in place of the
					// fixed message.
					success_response = error_message;
					HandleErrors(error_message);
				}
			}
		}
		
		
		return success_response;

	}
	
	public ArrayList<Group> GetAllGroups(String key) {
		
		ArrayList<Group> groups = new ArrayList<Group>();
		// Uses the SearchGroups service, which is sent the same user_key field as GetGroupListing.
		String request = "SearchGroups";
		String data = "";
		String xml = "";

		try {
			data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
			Document doc = BuildXMLDocFromString(xml);
			
			if(doc == null) {
			
			} else {
				String error_message = GetError(doc);
				if(error_message.equals("")) {
					NodeList nodeLst = null;
					try {
						nodeLst = doc.getElementsByTagName("group");
					} catch(Exception e) {}
				
					if(nodeLst != null) {
						int length = nodeLst.getLength();
				        if(length > 0) { 
				        	
				        	for(int i = 0; i < length; i++) {
				        		 
				        		Element element = (Element)nodeLst.item(i);
				        		
				        		// Passing 0 skips position parsing, so these groups have no
				        		// comparison entries and my_rank is left unset here.
				        		Group g = CreateWSGroup(element, 0);
				        		
				        		groups.add(g);
				        	}
				        }
					}
				} else {
					HandleErrors(error_message);
				}
			}
		}
		
		return groups;
	}
	
	public String JoinGroup(String key, int group_id) {
		// Starts with the same fallback text as InviteToGroup, which is returned whenever the
		// reply cannot be parsed.
		String success_response = "An error occurred inviting your friends. Please try again.";
		String request = "JoinGroup";
		String data = "";
		String xml = "";
		
		try {
			data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8") + "&" + URLEncoder.encode("group_id", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(group_id), "UTF-8");
		} catch (UnsupportedEncodingException e) {}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
			Document doc = BuildXMLDocFromString(xml);
			
			if(doc == null) {
			
			} else {
				String error_message = GetError(doc);
				if(error_message.equals("")) {
					NodeList nodeLst = null;
					try {
						nodeLst = doc.getElementsByTagName("success");
					} catch(Exception e) {}
					
					if(nodeLst != null) {
						int length = nodeLst.getLength();
					    if(length > 0) { 
					    	
					    	Element element = (Element)nodeLst.item(0);
					    	// The first success element's text is returned; with no success
					    	// element and no error, the fallback text stays.
					    	success_response = getCharacterDataFromElement(element);
					   }
					}
				} else {
					// Error text from the server or from DoWSCall replaces the fallback message.
					success_response = error_message;
					HandleErrors(error_message);
				}
			}
		}
		
		return success_response;

	}
	
	/**
	 * Returns the prizes for the given user key in document order, or an empty list when the call
	 * fails.
	 */
	public ArrayList<Prize> GetPrizeListing(String key) {
	
		ArrayList<Prize> prizes = new ArrayList<Prize>();
		String request = "GetPrizeList";
		String data = "";
		String xml = "";

		try {
			data = URLEncoder.encode("user_key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {}

		if(data != "") {
			xml = DoWSCall(data, request);
		}
		
		if(!xml.equals("")) {
			Document doc = BuildXMLDocFromString(xml);
			
			if(doc == null) {
			
			} else {
				String error_message = GetError(doc);
				if(error_message.equals("")) {
					NodeList nodeLst = null;
					try {
						nodeLst = doc.getElementsByTagName("prize");
					} catch(Exception e) {}
				
					if(nodeLst != null) {
						int length = nodeLst.getLength();
				        if(length > 0) { 
				        	
				        	for(int i = 0; i < length; i++) {
				        		 
				        		Element element = (Element)nodeLst.item(i);
				        		
				        		// Each prize element is converted on its own, so a bad field in
				        		// one prize does not affect the others.
				        		Prize p = CreatePrize(element);
				        		
				        		prizes.add(p);
				        	}
				        }
					}
				} else {
					HandleErrors(error_message);
				}
			}
		}
		
		return prizes;
	}
	
}
