// Stand-in for the backend's accounts: registering, logging in, passwords, SMS check codes,
// third-party sign-in and suggestions, kept in memory from the seed users of stubs/data/users.json.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserActions {

	/** A stored account; pwd never goes out. */
	public static class User {
		public int userId;
		public String userName;
		public String pwd;
		public String email;
		public String phone;
		public int level = 1;
		public String pushTagName = "";
		public boolean disabled;
		public String accountType;
		public String accountId;
	}

	/** A check code sent by SMS. */
	public static class CheckCode {
		public int captchaType;
		public String code;
		public long sentAt;
	}

	/** The time between two codes to one phone. */
	static final long CODE_INTERVAL = 60 * 1000;

	private static final List<User> users = new CopyOnWriteArrayList<User>();
	private static final Map<String, CheckCode> codes = new ConcurrentHashMap<String, CheckCode>();
	private static final Set<Integer> sessions = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
	private static final List<String> resetMails = new CopyOnWriteArrayList<String>();
	private static final List<Map<String, String>> suggestions = new CopyOnWriteArrayList<Map<String, String>>();
	private static final Random random = new Random();

	public static List<User> users() {
		return users;
	}

	/** The last code sent to phone, or null. */
	public static String code(String phone) {
		CheckCode c = codes.get(phone);
		return c == null ? null : c.code;
	}

	/** Users logged in and not checked out. */
	public static Set<Integer> sessions() {
		return sessions;
	}

	/** Addresses a password reset mail went to. */
	public static List<String> resetMails() {
		return resetMails;
	}

	/** Suggestions: content, linkMethod, userId. */
	public static List<Map<String, String>> suggestions() {
		return suggestions;
	}

	public static User addUser(String userName, String pwd, String email, String phone) {
		User u = new User();
		int max = 0;
		for (User o : users)
			max = Math.max(max, o.userId);
		u.userId = max + 1;
		u.userName = userName;
		u.pwd = pwd;
		u.email = email;
		u.phone = phone;
		users.add(u);
		return u;
	}

	public static User findUser(String field, String value) {
		if (value == null || value.isEmpty())
			return null;
		for (User u : users) {
			String v = "userName".equals(field) ? u.userName : "email".equals(field) ? u.email : u.phone;
			if (value.equalsIgnoreCase(v))
				return u;
		}
		return null;
	}

	static User byId(String userId) {
		for (User u : users)
			if (String.valueOf(u.userId).equals(userId))
				return u;
		return null;
	}

	static void register() throws IOException {
		users.clear();
		codes.clear();
		sessions.clear();
		resetMails.clear();
		suggestions.clear();
		List<User> seed = StubServer.gson.fromJson(StubServer.data("users"), new TypeToken<List<User>>() {
		}.getType());
		users.addAll(seed);

		StubServer.register("user/Register", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				Object err = checkNew(p.get("userName"), p.get("pwd"));
				if (err != null)
					return err;
				if (findUser("email", p.get("email")) != null)
					return StubServer.reply(3003, "该邮箱已被注册");
				addUser(p.get("userName"), p.get("pwd"), p.get("email"), null);
				return StubServer.reply(2002, "注册成功");
			}
		});
		StubServer.register("user/RegisterByPhone", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				if (findUser("phone", p.get("phone")) != null)
					return StubServer.reply(3002, "该手机号码已注册");
				Object err = checkNew(p.get("userName"), p.get("pwd"));
				if (err != null)
					return err;
				addUser(p.get("userName"), p.get("pwd"), null, p.get("phone"));
				return StubServer.reply(2002, "注册成功");
			}
		});
		StubServer.register("user/Login", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				String name = p.get("userName");
				User u = findUser("userName", name);
				if (u == null)
					u = findUser("phone", name);
				if (u == null)
					u = findUser("email", name);
				if (u == null || u.pwd == null || !u.pwd.equals(p.get("pwd")))
					return StubServer.reply(4001, "用户名或密码错误");
				if (u.disabled)
					return StubServer.reply(4005, "该账号已被禁用");
				sessions.add(u.userId);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("userId", u.userId);
				m.put("userName", u.userName);
				m.put("email", u.email);
				m.put("level", u.level);
				m.put("pushTagName", u.pushTagName);
				return StubServer.reply(2002, m);
			}
		});
		StubServer.register("user/FindPwd", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				User u = findUser("email", p.get("email"));
				if (u == null)
					return StubServer.reply(4004, "该邮箱未注册");
				resetMails.add(u.email);
				return StubServer.reply(2002, "重置密码的邮件已发送至" + u.email);
			}
		});
		StubServer.register("user/FindPwdByPhone", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				User u = findUser("phone", p.get("phone"));
				if (u == null)
					return StubServer.reply(4004, "该手机号码未注册");
				if (u.disabled)
					return StubServer.reply(4005, "该账号已被禁用");
				if (empty(p.get("newPwd")))
					return StubServer.reply(4000, "新密码不能为空");
				u.pwd = p.get("newPwd");
				return StubServer.reply(2002, "密码已重置");
			}
		});
		StubServer.register("user/UpdatePwd", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				User u = byId(p.get("userID"));
				if (u == null)
					return StubServer.reply(4010, "请先登录");
				if (u.pwd == null || !u.pwd.equals(p.get("oldPwd")))
					return StubServer.reply(4001, "原密码错误");
				if (empty(p.get("newPwd")))
					return StubServer.reply(4000, "新密码不能为空");
				u.pwd = p.get("newPwd");
				return StubServer.reply(2002, "密码修改成功");
			}
		});
		StubServer.register("user/GetCheckCode", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				String phone = p.get("phone");
				int type = toInt(p.get("captchaType"));
				if (phone == null || !phone.matches("1\\d{10}"))
					return StubServer.reply(4000, "手机号码格式不正确");
				User u = findUser("phone", phone);
				if (type == 1 && u != null)
					return StubServer.reply(3002, "该手机号码已注册");
				if (type == 2 && u == null)
					return StubServer.reply(4004, "该手机号码未注册");
				if (type != 1 && type != 2)
					return StubServer.reply(4000, "验证码类型不正确");
				CheckCode last = codes.get(phone);
				long now = System.currentTimeMillis();
				if (last != null && now - last.sentAt < CODE_INTERVAL)
					return StubServer.reply(4008, "验证码发送过于频繁，请" + ((CODE_INTERVAL - (now - last.sentAt)) / 1000 + 1) + "秒后再试");
				CheckCode c = new CheckCode();
				c.captchaType = type;
				c.code = String.format("%06d", random.nextInt(1000000));
				c.sentAt = now;
				codes.put(phone, c);
				return StubServer.reply(2002, "验证码已发送至" + phone);
			}
		});
		StubServer.register("user/CheckCode", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				CheckCode c = codes.get(p.get("phone"));
				if (c == null)
					return StubServer.reply(4004, "请先获取验证码");
				if (!c.code.equals(p.get("code")))
					return StubServer.reply(4006, "验证码错误");
				codes.remove(p.get("phone"));
				return StubServer.reply(2002, "验证成功");
			}
		});
		StubServer.register("user/CheckOut", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				if (!sessions.remove(toInt(p.get("userID"))))
					return StubServer.reply(4010, "未登录");
				return StubServer.reply(2002, "已退出登录");
			}
		});
		StubServer.register("user/ThirdPartyReg", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				String type = p.get("accountType");
				String id = p.get("accountId");
				if (empty(type) || empty(id))
					return StubServer.reply(4000, "缺少第三方账号");
				User u = null;
				for (User o : users)
					if (type.equals(o.accountType) && id.equals(o.accountId))
						u = o;
				if (u == null) {
					String name = empty(p.get("name")) ? "user" + id : p.get("name");
					u = addUser(findUser("userName", name) == null ? name : name + "_" + id, null, "", null);
					u.accountType = type;
					u.accountId = id;
				}
				sessions.add(u.userId);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("USER_ID", u.userId);
				m.put("USER_NAME", u.userName);
				m.put("USER_EMAIL", u.email);
				m.put("USER_LEVEL", u.level);
				return StubServer.reply(2002, StubServer.gson.toJson(m));
			}
		});
		StubServer.register("General/SaveSuggestion", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				if (empty(p.get("content")))
					return StubServer.reply(4000, "内容不能为空");
				Map<String, String> s = new HashMap<String, String>();
				s.put("content", p.get("content"));
				s.put("linkMethod", p.get("linkMethod"));
				s.put("userId", p.get("userID"));
				suggestions.add(s);
				return StubServer.reply(2002, "感谢您的反馈");
			}
		});
	}

	/** A failure reply when a new account can't take this name and password, else null. */
	private static Object checkNew(String userName, String pwd) {
		if (empty(userName) || empty(pwd))
			return StubServer.reply(4000, "用户名和密码不能为空");
		if (findUser("userName", userName) != null)
			return StubServer.reply(3001, "该用户名已被注册");
		return null;
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
