/*
 * Stand-in for the challenge's web service, which can't be had here. It answers the ten services
 * that WSCall posts to, keeping users, logged activity, favourites, group members and invitations
 * in memory, with activities, groups and prizes seeded from stubs/seed.txt.
 *
 * Run from the project root: java stubs/ChallengeServer.java [port]
 *
 * Rules:
 * - A duration earns, each minute, the points a minute of the chosen intensity (seed.txt).
 * - A steps entry counts 100 steps as one minute of activity.
 * - A successful day has 30 minutes of activity or more; a successful week has 5 successful days.
 * - Weeks run Monday to Sunday; week 1 is the week in which the user registered.
 * Replies are XML with no declaration; a failure is <response><error>text</error></response>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public class ChallengeServer {

	static final int MINUTES_A_SUCCESSFUL_DAY = 30;
	static final int DAYS_A_SUCCESSFUL_WEEK = 5;
	static final int STEPS_A_MINUTE = 100;

	static class User {
		int id;
		String username, password, email = "", key = "", sex = "", birthdate = "", city = "", state = "";
		LocalDate joined = LocalDate.now();
		int minutes;
		double points;
		TreeMap<LocalDate, Integer> minutesByDay = new TreeMap<>();
		TreeSet<String> favourites = new TreeSet<>();
	}

	static class Activity {
		String name;
		boolean steps;
		List<String[]> intensities = new ArrayList<>(); // level, id, points a minute
	}

	static class Group {
		int id;
		String name, org, desc;
		List<User> members = new ArrayList<>();
		List<String> invited = new ArrayList<>();
	}

	private final Map<String, User> usersByName = new HashMap<>();
	private final Map<String, User> usersByKey = new HashMap<>();
	private final Map<String, Activity> activities = new LinkedHashMap<>();
	private final Map<Integer, Group> groups = new LinkedHashMap<>();
	private final List<String[]> prizes = new ArrayList<>();

	public ChallengeServer(Path seed) throws IOException {
		for (String line : Files.readAllLines(seed)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "activity":
				Activity a = new Activity();
				a.name = f[1];
				a.steps = f[2].equals("1");
				for (String level : f[3].split(",")) a.intensities.add(level.split(":"));
				activities.put(a.name, a);
				break;
			case "user":
				User u = newUser(f[1]);
				u.points = Double.parseDouble(f[2]);
				break;
			case "group":
				Group g = new Group();
				g.id = Integer.parseInt(f[1]);
				g.name = f[2];
				g.org = f[3];
				g.desc = f[4];
				for (String member : f[5].split(",")) g.members.add(usersByName.get(member));
				groups.put(g.id, g);
				break;
			case "prize":
				prizes.add(f);
				break;
			}
		}
	}

	/** Serves on 127.0.0.1 at the port (0 for a free one); WSCall posts to <address><Service>. */
	public HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestURI().getPath().replaceAll(".*/", "");
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			String value = kv.length > 1 ? kv[1] : "";
			try {
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// A value that is not validly encoded is kept as it came.
			}
			form.put(kv[0], value);
		}
		String reply;
		synchronized (this) {
			try {
				reply = "<response>" + answer(service, form) + "</response>";
			} catch (IllegalArgumentException e) {
				reply = "<response><error>" + xml(e.getMessage()) + "</error></response>";
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String service, Map<String, String> form) {
		switch (service) {
		case "CheckLogin": {
			User u = usersByName.get(form.getOrDefault("username", ""));
			if (u == null || u.password == null || !u.password.equals(form.get("password")))
				throw new IllegalArgumentException("Invalid username or password.");
			return userData(u);
		}
		case "RegisterUser": {
			String name = form.getOrDefault("username", "");
			if (name.isEmpty() || form.getOrDefault("password", "").isEmpty())
				throw new IllegalArgumentException("Username and password are required.");
			if (usersByName.containsKey(name))
				throw new IllegalArgumentException("The username " + name + " is already taken.");
			User u = newUser(name);
			u.password = form.get("password");
			u.email = form.getOrDefault("email", "");
			u.sex = form.getOrDefault("sex", "");
			u.birthdate = form.getOrDefault("birthdate", "");
			u.city = form.getOrDefault("city", "");
			u.state = form.getOrDefault("state", "");
			u.key = UUID.randomUUID().toString();
			usersByKey.put(u.key, u);
			return userData(u);
		}
		case "GetUserInfo":
			return userData(user(form));
		case "GetActivityList": {
			User u = user(form);
			StringBuilder out = new StringBuilder();
			for (Activity a : activities.values()) {
				out.append("<activity><name>").append(xml(a.name)).append("</name><fav>")
						.append(u.favourites.contains(a.name) ? 1 : 0).append("</fav><ped>")
						.append(a.steps ? 1 : 0).append("</ped>");
				for (String[] level : a.intensities)
					out.append("<int><id>").append(level[1]).append("</id><level>").append(xml(level[0])).append("</level></int>");
				out.append("</activity>");
			}
			return out.toString();
		}
		case "LogActivity":
			return logActivity(user(form), form);
		case "GetGroupList": // the user's groups, ranked
		case "SearchGroups": { // every group
			User u = user(form);
			boolean mine = service.equals("GetGroupList");
			StringBuilder out = new StringBuilder();
			for (Group g : groups.values())
				if (!mine || g.members.contains(u)) out.append(group(g, u, mine));
			return out.toString();
		}
		case "JoinGroup": {
			User u = user(form);
			Group g = group(form);
			if (g.members.contains(u))
				throw new IllegalArgumentException("You are already a member of " + g.name + ".");
			g.members.add(u);
			return "<success>" + xml("Welcome to " + g.name) + "</success>";
		}
		case "GroupInviteOthers": {
			user(form);
			Group g = group(form);
			String invite = form.getOrDefault("invite", "").trim();
			if (invite.isEmpty())
				throw new IllegalArgumentException("You must enter at least one email address for invitations.");
			for (String address : invite.split("[,;\\s]+")) g.invited.add(address);
			return "<success>Your friend(s) have been invited to join the group.</success>";
		}
		case "GetPrizeList": {
			user(form);
			StringBuilder out = new StringBuilder();
			for (String[] p : prizes)
				out.append("<prize><prize_id>").append(p[1]).append("</prize_id><group_id>").append(p[2])
						.append("</group_id><prize_name>").append(xml(p[3])).append("</prize_name><desc>")
						.append(xml(p[6])).append("</desc><image_type></image_type><image_data></image_data><start_date>")
						.append(xml(p[4])).append("</start_date><end_date>").append(xml(p[5])).append("</end_date></prize>");
			return out.toString();
		}
		default:
			throw new IllegalArgumentException("Unknown service " + service);
		}
	}

	private String logActivity(User u, Map<String, String> form) {
		String[] intensity = null;
		for (Activity a : activities.values())
			for (String[] level : a.intensities)
				if (level[1].equals(form.get("activity_id"))) {
					intensity = level;
					if ("1".equals(form.get("AddFavorite"))) u.favourites.add(a.name);
				}
		if (intensity == null) throw new IllegalArgumentException("Unknown activity.");
		LocalDate day;
		try {
			day = LocalDate.parse(form.getOrDefault("date_of_activity", "").trim(), DateTimeFormatter.ofPattern("M/d/yyyy"));
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Invalid date of activity.");
		}
		int minutes = number(form, "hours") * 60 + number(form, "minutes") + number(form, "pedometer") / STEPS_A_MINUTE;
		if (minutes <= 0) throw new IllegalArgumentException("No time or steps were logged.");
		u.minutes += minutes;
		u.points += minutes * Double.parseDouble(intensity[2]);
		u.minutesByDay.merge(day, minutes, Integer::sum);
		return userData(u);
	}

	private String userData(User u) {
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		LocalDate firstMonday = u.joined.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		int weeksCompleted = (int) ChronoUnit.WEEKS.between(firstMonday, monday);
		int successfulWeeks = 0;
		for (LocalDate week = firstMonday; week.isBefore(monday); week = week.plusWeeks(1))
			if (successfulDays(u, week) >= DAYS_A_SUCCESSFUL_WEEK) successfulWeeks++;
		int daysThisWeek = successfulDays(u, monday);
		DateTimeFormatter longDate = DateTimeFormatter.ofPattern("MMMM d, yyyy");
		return "<user_data><user_id>" + u.id + "</user_id><api_key>" + u.key + "</api_key><username>" + xml(u.username)
				+ "</username><email>" + xml(u.email) + "</email><total_hours>" + u.minutes / 60
				+ "</total_hours><total_minutes>" + u.minutes % 60 + "</total_minutes><total_points>" + u.points
				+ "</total_points><days_this_week>" + daysThisWeek + "</days_this_week><days_needed_this_week>"
				+ Math.max(0, DAYS_A_SUCCESSFUL_WEEK - daysThisWeek) + "</days_needed_this_week><week_number>"
				+ (weeksCompleted + 1) + "</week_number><week_start_date>" + monday.format(longDate)
				+ "</week_start_date><week_end_date>" + monday.plusDays(6).format(longDate)
				+ "</week_end_date><success_percent>" + (weeksCompleted == 0 ? 0 : successfulWeeks * 100.0 / weeksCompleted)
				+ "</success_percent><weeks_completed>" + weeksCompleted + "</weeks_completed><successful_weeks>"
				+ successfulWeeks + "</successful_weeks></user_data>";
	}

	private int successfulDays(User u, LocalDate monday) {
		int days = 0;
		for (int minutes : u.minutesByDay.subMap(monday, monday.plusWeeks(1)).values())
			if (minutes >= MINUTES_A_SUCCESSFUL_DAY) days++;
		return days;
	}

	/** With the ranking, members by points, when asked; is_member tells whether u belongs. */
	private String group(Group g, User u, boolean ranking) {
		List<User> ranked = new ArrayList<>(g.members);
		ranked.sort((a, b) -> Double.compare(b.points, a.points));
		double total = 0;
		StringBuilder positions = new StringBuilder();
		for (int i = 0; i < ranked.size(); i++) {
			User m = ranked.get(i);
			total += m.points;
			if (ranking)
				positions.append("<position><num>").append(i + 1).append("</num><username>").append(xml(m.username))
						.append("</username><points>").append(Math.round(m.points)).append("</points><isMe>")
						.append(m == u ? 1 : 0).append("</isMe></position>");
		}
		return "<group><group_id>" + g.id + "</group_id><group_name>" + xml(g.name) + "</group_name><is_admin>0</is_admin>"
				+ "<is_private>false</is_private><org>" + xml(g.org) + "</org><desc>" + xml(g.desc) + "</desc><num_members>"
				+ g.members.size() + "</num_members><image_type></image_type><image_data></image_data><total_points>" + total
				+ "</total_points><is_member>" + (g.members.contains(u) ? 1 : 0) + "</is_member>" + positions + "</group>";
	}

	/** What RegisterUser stored of the user: sex, birthdate, city and state, joined by "|". */
	public String profile(String username) {
		User u = usersByName.get(username);
		return String.join("|", u.sex, u.birthdate, u.city, u.state);
	}

	private User newUser(String name) {
		User u = new User();
		u.id = usersByName.size() + 1;
		u.username = name;
		usersByName.put(name, u);
		return u;
	}

	private User user(Map<String, String> form) {
		User u = usersByKey.get(form.getOrDefault("user_key", ""));
		if (u == null) throw new IllegalArgumentException("Unknown user key.");
		return u;
	}

	private Group group(Map<String, String> form) {
		Group g = null;
		try {
			g = groups.get(Integer.parseInt(form.getOrDefault("group_id", "")));
		} catch (NumberFormatException e) {
		}
		if (g == null) throw new IllegalArgumentException("Unknown group.");
		return g;
	}

	private static int number(Map<String, String> form, String name) {
		try {
			return Integer.parseInt(form.getOrDefault(name, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new ChallengeServer(Path.of("stubs/seed.txt")).start(port);
		System.out.println("Serving; point the app at it with -Dlfe.ws_url=http://127.0.0.1:" + port + "/");
	}
}
