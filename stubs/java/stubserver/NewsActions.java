// Stand-in for the backend's news side: start-up settings, app version, start image, columns and menus,
// news lists and details, comments, picture atlases and weather, from the seed data in stubs/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsActions {

	/** The newest app version the server offers (from app.json); a test may set another. */
	public static String version;
	/** Whether an app older than version must update. */
	public static boolean forceUpdate;

	private static JsonObject app;
	private static List<JsonObject> shows;
	private static List<JsonObject> news;
	private static List<JsonObject> atlases;
	private static final List<JsonObject> comments = new CopyOnWriteArrayList<JsonObject>();

	/** Every comment, newest first: newsId, userId, nickName, datetime, content. */
	public static List<JsonObject> comments() {
		return comments;
	}

	static void register() throws IOException {
		app = StubServer.data("app").getAsJsonObject();
		shows = list("shows");
		news = list("news");
		atlases = list("atlases");
		comments.clear();
		comments.addAll(list("comments"));
		version = app.getAsJsonObject("version").get("version").getAsString();
		forceUpdate = app.getAsJsonObject("version").get("force").getAsInt() == 1;

		StubServer.register("Main/GetServerParam", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				if (!app.get("appSign").getAsString().equals(p.get("appSign")))
					return StubServer.reply(4004, "未知的应用");
				JsonObject init = absolute(app.getAsJsonObject("init"));
				init.addProperty("urlInterface", StubServer.BASE.substring(0, StubServer.BASE.length() - 1));
				return StubServer.reply(2002, init);
			}
		});
		StubServer.register("General/GetAppConfig", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				return StubServer.reply(2002, absolute(app.getAsJsonObject("config")));
			}
		});
		StubServer.register("App/GetVersion", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				JsonObject v = absolute(app.getAsJsonObject("version"));
				v.remove("force");
				v.addProperty("version", version);
				v.addProperty("updateType", compare(version, p.get("clientVer")) > 0 ? (forceUpdate ? 2 : 1) : 0);
				return StubServer.reply(2002, v);
			}
		});
		StubServer.register("General/GetStartImg", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				JsonObject start = app.getAsJsonObject("start");
				JsonElement img = start.getAsJsonObject("imgs").get(String.valueOf(p.get("screenSize")));
				if (img == null)
					return StubServer.reply(2004, "暂无启动图");
				JsonObject m = new JsonObject();
				m.addProperty("imgUrl", url(img.getAsString()));
				m.addProperty("wapUrl", url(start.get("wapUrl").getAsString()));
				m.addProperty("title", start.get("title").getAsString());
				return StubServer.reply(2002, m);
			}
		});
		StubServer.register("General/GetShowByKey", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				return showList(children(p.get("key")), p);
			}
		});
		StubServer.register("General/GetShowById", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				return showList(children(p.get("id")), p);
			}
		});
		StubServer.register("general/getindexlist", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				String id = UserActions.empty(p.get("id")) ? homeId() : p.get("id");
				List<JsonObject> tabs = children(id);
				if (tabs.isEmpty())
					return StubServer.reply(2004, "暂无数据");
				JsonObject item = new JsonObject();
				item.add("data", showArray(tabs, p));
				JsonArray data = new JsonArray();
				data.add(item);
				return StubServer.reply(2002, data);
			}
		});
		StubServer.register("general/GetIndexStyle", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				JsonArray data = new JsonArray();
				data.add(keyed("IndexFlash", showArray(children("IndexFlash"), p)));
				data.add(keyed("IndexList", homeBlocks()));
				return StubServer.reply(2002, data);
			}
		});
		StubServer.register("News/GetHomeNews", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				JsonArray blocks = homeBlocks();
				return blocks.size() == 0 ? StubServer.reply(2004, "暂无数据") : StubServer.reply(2002, blocks);
			}
		});
		StubServer.register("News/getnewslist", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				String mid = p.get("mid");
				String key = p.get("key");
				if (UserActions.empty(mid) && UserActions.empty(key))
					return StubServer.reply(4000, "缺少栏目或关键字");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject n : news) {
					if ((UserActions.empty(mid) || mid.equals(str(n, "mid")))
							&& (UserActions.empty(key) || (str(n, "title") + str(n, "description")).contains(key.trim())))
						found.add(newsModel(n));
				}
				return InteractActions.page(found, p);
			}
		});
		StubServer.register("News/getTopNewslist", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject n : news)
					if (String.valueOf(p.get("mid")).equals(str(n, "mid")) && n.has("top"))
						found.add(newsModel(n));
				return InteractActions.page(found, p);
			}
		});
		StubServer.register("modilar/GetChildModilarWithImg", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject child : children(p.get("mid")))
					for (JsonObject n : news)
						if (str(child, "linkedDataId").equals(str(n, "mid")) && n.has("imgUrl"))
							found.add(newsModel(n));
				return InteractActions.page(found, p);
			}
		});
		StubServer.register("News/GetNewsDetail", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				JsonObject n = byId(news, p.get("id"));
				if (n == null)
					return StubServer.reply(4004, "新闻不存在");
				JsonObject column = column(str(n, "mid"));
				String columnTitle = column == null ? "本站" : str(column, "title");
				JsonObject m = newsModel(n);
				m.addProperty("publisDate", str(n, "publisDate"));
				m.addProperty("source", columnTitle);
				m.addProperty("modilarTitle", columnTitle);
				m.addProperty("moduleType", n.has("moduleType") ? n.get("moduleType").getAsInt() : 1);
				m.addProperty("commentCount", String.valueOf(commentsOf(str(n, "id")).size()));
				m.addProperty("shortUrl", StubServer.BASE + "web/news.html?id=" + str(n, "id"));
				String html = "<p>" + str(n, "body") + "</p>";
				if (n.has("imgUrl"))
					html += "<p><img src=\"" + url(str(n, "imgUrl")) + "\"/></p>";
				if (n.has("wapUrl")) {
					m.addProperty("isOut", "2");
					m.addProperty("wapUrl", url(str(n, "wapUrl")));
					html = "";
				} else {
					m.addProperty("isOut", "0");
				}
				m.addProperty("content", encode(html));
				return StubServer.reply(2002, m);
			}
		});
		StubServer.register("News/GetNewsCommentList", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject c : commentsOf(p.get("newsId"))) {
					JsonObject m = new JsonObject();
					for (String k : new String[] { "nickName", "datetime", "content" })
						m.add(k, c.get(k));
					found.add(m);
				}
				return InteractActions.page(found, p);
			}
		});
		StubServer.register("News/InsertComment", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				if (UserActions.empty(p.get("content")))
					return StubServer.reply(4000, "评论内容不能为空");
				if (byId(news, p.get("newsId")) == null)
					return StubServer.reply(4004, "新闻不存在");
				UserActions.User user = UserActions.byId(p.get("userId"));
				JsonObject c = new JsonObject();
				c.addProperty("newsId", Integer.parseInt(p.get("newsId")));
				c.addProperty("userId", user == null ? -1 : user.userId);
				c.addProperty("nickName", user == null ? "网友" : user.userName);
				c.addProperty("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				c.addProperty("content", p.get("content").trim());
				comments.add(0, c);
				return StubServer.reply(2002, "评论成功");
			}
		});
		StubServer.register("atlas/GetAtlasList", new StubServer.Action() {
			public Object handle(Map<String, String> p) throws IOException {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject a : atlases) {
					if (str(a, "mid").equals(p.get("mid")))
						found.add(image(str(a, "id"), str(a, "title"), str(a, "imgUrl")));
				}
				return InteractActions.page(found, p);
			}
		});
		StubServer.register("atlas/GetAtlasImgList", new StubServer.Action() {
			public Object handle(Map<String, String> p) throws IOException {
				JsonObject a = byId(atlases, p.get("atlasid"));
				if (a == null)
					return StubServer.reply(4004, "图集不存在");
				JsonArray imgs = a.getAsJsonArray("imgs");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (int i = 0; i < imgs.size(); i++)
					found.add(image(String.valueOf(i + 1), str(a, "title") + " " + (i + 1) + "/" + imgs.size(), imgs.get(i).getAsString()));
				return StubServer.reply(2002, found);
			}
		});
		StubServer.register("General/GetWeather", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				JsonElement days = app.getAsJsonObject("weather").get(String.valueOf(p.get("cityCode")));
				if (days == null)
					return StubServer.reply(2004, "暂无该城市的天气");
				JsonArray data = new JsonArray();
				for (JsonElement d : days.getAsJsonArray()) {
					JsonObject m = new JsonObject();
					m.add("weather", d);
					data.add(m);
				}
				return StubServer.reply(2002, data);
			}
		});
	}

	private static List<JsonObject> list(String name) throws IOException {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.data(name).getAsJsonArray())
			items.add(e.getAsJsonObject());
		return items;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static JsonObject byId(List<JsonObject> items, String id) {
		for (JsonObject o : items)
			if (str(o, "id").equals(id))
				return o;
		return null;
	}

	/** A path under stubs/data as a URL of this server. */
	private static String url(String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? path : StubServer.BASE + path;
	}

	/** A copy of o with its img/ and web/ paths made URLs of this server. */
	private static JsonObject absolute(JsonObject o) {
		JsonObject copy = o.deepCopy();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
			if (v.startsWith("img/") || v.startsWith("web/"))
				copy.addProperty(e.getKey(), url(v));
		}
		return copy;
	}

	/** The columns and links shown under parent: a menu key or a column's linkedDataId. */
	private static List<JsonObject> children(String parent) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject s : shows)
			if (str(s, "parent").equals(parent))
				found.add(s);
		return found;
	}

	/** Links as the app's ShowLinkedModel; needimg "0" leaves their images out. */
	private static JsonArray showArray(List<JsonObject> items, Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject s : items) {
			JsonObject m = absolute(s);
			m.remove("parent");
			if ("0".equals(p.get("needimg")))
				m.remove("imgUrl");
			out.add(m);
		}
		return out;
	}

	/** The whole list, or its page pageNo when a pageSize is asked for. */
	private static Object showList(List<JsonObject> items, Map<String, String> p) {
		if (UserActions.empty(p.get("pageSize")))
			return items.isEmpty() ? StubServer.reply(2004, "暂无数据") : StubServer.reply(2002, showArray(items, p));
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : showArray(items, p))
			all.add(e);
		return InteractActions.page(all, p);
	}

	/** The menu column (or else any link) that opens the news column mid. */
	private static JsonObject column(String mid) {
		JsonObject found = null;
		for (JsonObject s : shows) {
			if (str(s, "linkedDataId").equals(mid) && (found == null || "Jiugongge".equals(str(s, "parent")) && !s.has("vip")))
				found = s;
		}
		return found;
	}

	/** The linkedDataId of the home column (template 700001) of the menu. */
	private static String homeId() {
		for (JsonObject s : children("Jiugongge"))
			if ("700001".equals(str(s, "showModuleType")))
				return str(s, "linkedDataId");
		return "";
	}

	private static JsonObject keyed(Object key, JsonArray data) {
		JsonObject o = new JsonObject();
		o.addProperty("key", String.valueOf(key));
		o.add("data", data);
		return o;
	}

	/** The home list: the three newest news of each home tab (50001, or 50002 for a video tab), each followed by a home advert (50003) while they last. */
	private static JsonArray homeBlocks() {
		JsonArray blocks = new JsonArray();
		List<JsonObject> adverts = children("HomeAdv");
		int advert = 0;
		for (JsonObject tab : children(homeId())) {
			JsonArray items = new JsonArray();
			for (JsonObject n : news)
				if (items.size() < 3 && str(tab, "linkedDataId").equals(str(n, "mid")))
					items.add(newsModel(n));
			if (items.size() == 0)
				continue;
			blocks.add(keyed(items.get(0).getAsJsonObject().has("videoUrl") ? 50002 : 50001, items));
			if (advert < adverts.size()) {
				List<JsonObject> one = new ArrayList<JsonObject>();
				one.add(adverts.get(advert++));
				blocks.add(keyed(50003, showArray(one, new HashMap<String, String>())));
			}
		}
		return blocks;
	}

	/** A news item as the app's NewsModel. */
	private static JsonObject newsModel(JsonObject n) {
		JsonObject m = new JsonObject();
		m.add("id", n.get("id"));
		m.add("title", n.get("title"));
		m.add("description", n.get("description"));
		if (n.has("imgUrl"))
			m.addProperty("imgUrl", url(str(n, "imgUrl")));
		m.addProperty("newsType", n.has("videoUrl") ? 100002 : 100001);
		if (n.has("videoUrl"))
			m.addProperty("videoUrl", url(str(n, "videoUrl")));
		return m;
	}

	private static List<JsonObject> commentsOf(String newsId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : comments)
			if (str(c, "newsId").equals(newsId))
				found.add(c);
		return found;
	}

	/** A picture as the app's ImgModel; height is the served PNG's own. */
	private static JsonObject image(String id, String title, String path) throws IOException {
		byte[] png = Files.readAllBytes(new File("stubs/data", path).toPath());
		JsonObject m = new JsonObject();
		m.addProperty("id", Integer.parseInt(id));
		m.addProperty("title", title);
		m.addProperty("imgUrl", url(path));
		m.addProperty("height", ByteBuffer.wrap(png, 20, 4).getInt());
		return m;
	}

	/** News bodies go out as the app's DecodeUitl reads them: Base64 of the UTF-8 text. */
	private static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Compares dotted versions part by part, e.g. "1.10" is newer than "1.9"; 0 when equal. */
	private static int compare(String a, String b) {
		String[] x = String.valueOf(a).split("\\.");
		String[] y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = UserActions.toInt(i < x.length ? x[i] : "0") - UserActions.toInt(i < y.length ? y[i] : "0");
			if (d != 0)
				return d;
		}
		return 0;
	}
}
