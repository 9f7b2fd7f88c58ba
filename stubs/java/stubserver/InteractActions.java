// Stand-in for the backend's interaction side: public opinions, questions to officials, complaints,
// tip-offs, news error reports and the FTP picture server, kept in memory from stubs/data.
package stubserver;

import com.dravator.des.DESUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InteractActions {

	/** The DES key the app decrypts the FTP settings with. */
	static final String DES_KEY = "DES_KEY_PLACEHOLDER";
	static final int PAGE_SIZE = 15;

	public static class Opinion {
		public int id;
		public String title;
		public String reply = "";
	}

	/** A question or a complaint, in the shape of the app's QuestionModel. */
	public static class Post {
		public int id;
		public int uid;
		public String code;
		public String userName;
		public transient String userTel;
		public String title;
		public String contents;
		public int typeId;
		public String typeName;
		public int stateValue;
		public String imgUrl = "";
		public String createDate;
		public String wapUrl;
		/** A complaint's photos; imgUrl is the first. */
		public List<Img> imgList;
	}

	public static class Img {
		public String url;
		public int width;
		public int height;
	}

	/** A tip-off, in the shape of the app's BrokeItem; one without mid shows in every tip-off column. */
	public static class Broke {
		public int id;
		public String mid;
		public int userId;
		public String title;
		public String description;
		public String userName;
		public String commentCount = "0";
		public String create_Date;
		public String wapUrl;
		public int imgCount;
		public List<Img> imgList = new ArrayList<Img>();
	}

	/** The encoded "param" of an upload (the app's ShootUploadinfo). */
	public static class Upload {
		public int serverId;
		public String nickName;
		public int userId;
		public String title;
		public String content;
		public String complainant;
		public List<Img> img;
	}

	public static class NewsError {
		public String newsId;
		public String mid;
		public Upload info;
	}

	private static final List<Opinion> opinions = new CopyOnWriteArrayList<Opinion>();
	private static final List<Post> questions = new CopyOnWriteArrayList<Post>();
	private static final List<Post> complaints = new CopyOnWriteArrayList<Post>();
	private static final List<Broke> brokes = new CopyOnWriteArrayList<Broke>();
	private static final List<NewsError> newsErrors = new CopyOnWriteArrayList<NewsError>();
	private static JsonArray askTree;
	private static JsonObject ftp;
	/** The folder the FTP picture server keeps its files in (set by the tests' FTP server); null while none runs. */
	public static volatile File ftpRoot;

	public static List<Opinion> opinions() {
		return opinions;
	}

	public static List<Post> questions() {
		return questions;
	}

	public static List<Post> complaints() {
		return complaints;
	}

	public static List<Broke> brokes() {
		return brokes;
	}

	public static List<NewsError> newsErrors() {
		return newsErrors;
	}

	/** The FTP picture server in plain text (id, ip, port, path, userName, userPwd, webPath), for the test's FTP server. */
	public static JsonObject ftpSettings() {
		return ftp;
	}

	static void register() throws IOException {
		opinions.clear();
		questions.clear();
		complaints.clear();
		brokes.clear();
		newsErrors.clear();
		opinions.addAll(InteractActions.<Opinion>load("opinions", new TypeToken<List<Opinion>>() {
		}.getType()));
		questions.addAll(InteractActions.<Post>load("questions", new TypeToken<List<Post>>() {
		}.getType()));
		complaints.addAll(InteractActions.<Post>load("complaints", new TypeToken<List<Post>>() {
		}.getType()));
		brokes.addAll(InteractActions.<Broke>load("broke", new TypeToken<List<Broke>>() {
		}.getType()));
		for (Post q : questions)
			q.wapUrl = wapUrl("question", q.id);
		for (Post c : complaints) {
			c.wapUrl = wapUrl("complaint", c.id);
			c.imgUrl = url(c.imgUrl);
		}
		for (Broke b : brokes) {
			b.wapUrl = wapUrl("broke", b.id);
			for (Img i : b.imgList)
				i.url = url(i.url);
			b.imgCount = b.imgList.size();
		}
		askTree = StubServer.data("asktree").getAsJsonArray();
		ftp = StubServer.data("picserver").getAsJsonObject();

		StubServer.register("Opinion/GetList", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				String key = p.get("key");
				List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
				for (Opinion o : opinions) {
					if (UserActions.empty(key) || o.title.contains(key.trim())) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("id", o.id);
						m.put("title", o.title);
						found.add(m);
					}
				}
				return page(found, p);
			}
		});
		StubServer.register("Opinion/SaveOpinion", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				if (UserActions.empty(p.get("content")))
					return StubServer.reply(4000, "内容不能为空");
				Opinion o = new Opinion();
				o.id = maxOpinionId() + 1;
				o.title = p.get("content").trim();
				opinions.add(0, o);
				return StubServer.reply(2002, "提交成功，请等待回复");
			}
		});
		StubServer.register("Opinion/GetReply", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				for (Opinion o : opinions) {
					if (String.valueOf(o.id).equals(p.get("id"))) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("answerContent", o.title);
						m.put("replyContent", o.reply);
						return StubServer.reply(2002, m);
					}
				}
				return StubServer.reply(4004, "该意见不存在");
			}
		});
		StubServer.register("NetWork/GetAskTree", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				return StubServer.reply(2002, askTree);
			}
		});
		StubServer.register("NetWork/GetQuestionList", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				return page(questions, p);
			}
		});
		StubServer.register("NetWork/SaveQuestion", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				UserActions.User u = UserActions.byId(p.get("uid"));
				if (u == null)
					return StubServer.reply(4010, "请先登录");
				String typeName = askName(UserActions.toInt(p.get("typeId")));
				if (typeName == null)
					return StubServer.reply(4000, "请选择提问对象");
				String contents = decode(p.get("contents"));
				if (UserActions.empty(contents))
					return StubServer.reply(4000, "问题内容不能为空");
				Post q = new Post();
				q.id = maxId(questions) + 1;
				q.uid = u.userId;
				q.userName = UserActions.empty(p.get("userName")) ? u.userName : p.get("userName");
				q.userTel = p.get("userTel");
				q.contents = contents.trim();
				q.typeId = UserActions.toInt(p.get("typeId"));
				q.typeName = typeName;
				q.createDate = now();
				q.wapUrl = wapUrl("question", q.id);
				questions.add(0, q);
				return StubServer.reply(2002, "提交成功，请等待审核");
			}
		});
		StubServer.register("NetWork/GetList", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				List<Post> found = new ArrayList<Post>();
				for (Post c : complaints)
					if ((UserActions.empty(p.get("code")) || p.get("code").equals(c.code))
							&& (!p.containsKey("uid") || p.get("uid").equals(String.valueOf(c.uid))))
						found.add(c);
				return page(found, p);
			}
		});
		StubServer.register("NetWork/SaveComplainantInfo", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				Upload up = upload(p.get("param"));
				Object err = check(up);
				if (err != null)
					return err;
				if (UserActions.empty(up.complainant))
					return StubServer.reply(4000, "投诉对象不能为空");
				if (!arrived(up.img))
					return StubServer.reply(4000, "图片上传失败，请重新提交");
				Post c = new Post();
				c.id = maxId(complaints) + 1;
				c.uid = up.userId;
				c.code = "1";
				c.userName = up.nickName;
				c.title = up.title;
				c.contents = up.content;
				c.typeName = up.complainant;
				c.createDate = now();
				c.wapUrl = wapUrl("complaint", c.id);
				if (up.img != null && !up.img.isEmpty()) {
					for (Img i : up.img)
						i.url = uploadUrl(i.url);
					c.imgList = up.img;
					c.imgUrl = up.img.get(0).url;
				}
				complaints.add(0, c);
				return StubServer.reply(2002, "投诉已提交，请等待处理");
			}
		});
		StubServer.register("News/GetBrokeList", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				List<Broke> found = new ArrayList<Broke>();
				for (Broke b : brokes)
					if ((b.mid == null || b.mid.equals(p.get("mid")))
							&& (!p.containsKey("uid") || p.get("uid").equals(String.valueOf(b.userId))))
						found.add(b);
				return page(found, p);
			}
		});
		StubServer.register("News/SaveBroke", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				Upload up = upload(p.get("param"));
				Object err = check(up);
				if (err != null)
					return err;
				if (!arrived(up.img))
					return StubServer.reply(4000, "图片上传失败，请重新提交");
				Broke b = new Broke();
				int max = 0;
				for (Broke o : brokes)
					max = Math.max(max, o.id);
				b.id = max + 1;
				b.mid = p.get("mid");
				b.userId = up.userId;
				b.userName = up.nickName;
				b.title = up.title;
				b.description = up.content;
				b.create_Date = now();
				b.wapUrl = wapUrl("broke", b.id);
				if (up.img != null) {
					for (Img i : up.img) {
						i.url = uploadUrl(i.url);
						b.imgList.add(i);
					}
				}
				b.imgCount = b.imgList.size();
				brokes.add(0, b);
				return StubServer.reply(2002, "爆料成功，请等待审核");
			}
		});
		StubServer.register("News/SaveNewsError", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				if (UserActions.empty(p.get("newsId")))
					return StubServer.reply(4000, "缺少新闻");
				Upload up = upload(p.get("param"));
				if (up == null || UserActions.empty(up.content))
					return StubServer.reply(4000, "报错内容不能为空");
				NewsError e = new NewsError();
				e.newsId = p.get("newsId");
				e.mid = p.get("mid");
				e.info = up;
				newsErrors.add(e);
				return StubServer.reply(2002, "报错已提交，谢谢");
			}
		});
		StubServer.register("general/GetPicServer", new StubServer.Action() {
			public Object handle(Map<String, String> p) throws Exception {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", ftp.get("id").getAsInt());
				for (String k : new String[] { "ip", "path", "port", "userName", "userPwd" })
					m.put(k, DESUtils.encryptDES(ftp.get(k).getAsString(), DES_KEY));
				return StubServer.reply(2002, m);
			}
		});
		// What the wap pages (stubs/data/web/interact.html) show: one question, complaint or tip-off.
		StubServer.register("Interact/GetItem", new StubServer.Action() {
			public Object handle(Map<String, String> p) {
				String kind = p.get("kind");
				List<?> list = "broke".equals(kind) ? brokes : "complaint".equals(kind) ? complaints : questions;
				for (Object o : list) {
					int id = o instanceof Broke ? ((Broke) o).id : ((Post) o).id;
					if (String.valueOf(id).equals(p.get("id")))
						return StubServer.reply(2002, o);
				}
				return StubServer.reply(4004, "内容不存在");
			}
		});
	}

	/** The page pageNo (from 1) of pageSize items; 2004 past the last page. */
	static Map<String, Object> page(List<?> items, Map<String, String> p) {
		int no = Math.max(1, UserActions.toInt(p.get("pageNo")));
		int size = UserActions.toInt(p.get("pageSize"));
		if (size <= 0)
			size = PAGE_SIZE;
		int from = (no - 1) * size;
		if (from >= items.size())
			return StubServer.reply(2004, no == 1 ? "暂无数据" : "没有更多数据了");
		return StubServer.reply(2002, new ArrayList<Object>(items.subList(from, Math.min(from + size, items.size()))));
	}

	private static <T> List<T> load(String name, Type type) throws IOException {
		return StubServer.gson.fromJson(StubServer.data(name), type);
	}

	private static int maxOpinionId() {
		int max = 0;
		for (Opinion o : opinions)
			max = Math.max(max, o.id);
		return max;
	}

	private static int maxId(List<Post> posts) {
		int max = 0;
		for (Post o : posts)
			max = Math.max(max, o.id);
		return max;
	}

	/** The name of a person or department of the ask tree, or null. */
	private static String askName(int id) {
		for (JsonElement dept : askTree) {
			for (JsonElement child : dept.getAsJsonObject().getAsJsonArray("children")) {
				if (child.getAsJsonObject().get("id").getAsInt() == id)
					return child.getAsJsonObject().get("name").getAsString();
			}
		}
		return null;
	}

	/** Base64 of UTF-8 text, as the app's DecodeUitl sends it; null when it isn't. */
	private static String decode(String text) {
		try {
			return text == null ? null : new String(Base64.getMimeDecoder().decode(text), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Upload upload(String param) {
		try {
			return StubServer.gson.fromJson(decode(param), Upload.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** A failure reply when an upload lacks its user, title or content, else null. */
	private static Object check(Upload up) {
		if (up == null)
			return StubServer.reply(4000, "参数格式不正确");
		if (UserActions.byId(String.valueOf(up.userId)) == null)
			return StubServer.reply(4010, "请先登录");
		if (UserActions.empty(up.title) || UserActions.empty(up.content))
			return StubServer.reply(4000, "标题和内容不能为空");
		return null;
	}

	/** A seed image path (under stubs/data) as a URL of this server. */
	private static String url(String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? path : StubServer.BASE + path;
	}

	/** Whether every picture of an upload is on the FTP picture server. */
	static boolean arrived(List<Img> imgs) {
		if (imgs != null)
			for (Img i : imgs)
				if (i.url == null || uploaded(i.url) == null || !uploaded(i.url).isFile())
					return false;
		return true;
	}

	/** The file of a picture uploaded to the FTP server (its path under the FTP dir); null while no FTP server runs. */
	static File uploaded(String path) {
		File root = ftpRoot;
		return root == null ? null : new File(root, ftp.get("path").getAsString() + path.replaceFirst("^/+", ""));
	}

	/** The uploaded picture a URL path under the picture server's webPath names, or null. */
	static File served(String urlPath) {
		String web = ftp.get("webPath").getAsString();
		return urlPath.startsWith(web) ? uploaded(urlPath.substring(web.length())) : null;
	}

	/** An uploaded picture: its path under the FTP dir, as a URL under the picture server's webPath. */
	private static String uploadUrl(String path) {
		return StubServer.BASE + ftp.get("webPath").getAsString() + path.replaceFirst("^/+", "");
	}

	private static String wapUrl(String kind, int id) {
		return StubServer.BASE + "web/interact.html?kind=" + kind + "&id=" + id;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
