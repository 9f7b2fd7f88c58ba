package net.dravator.temp.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.AskPeopleTreeList;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.DtEntity;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.OpinionModel;
import net.dravator.temp.bean.OpinionReply;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShootDetailImgModel;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.StartImgModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.TitickModle;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.bean.VideoModel;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.update.UpdateApkVerinfo;

import org.apache.http.message.BasicNameValuePair;

/**
 * The server calls. Each posts form fields to TempHttpParams.appConfing[0] + action through
 * HttpPostHeader and reads the JSON reply {"status":2002,"data":...}: 2002 is success, other codes
 * carry their message in "data". Every method runs on a worker thread and returns null when the
 * request fails.
 */
public class HttpRequestHelper {

	/**
	 * Compared as text: a numeric 2002 and "2002" both match, but 2002.0 reads as "2002.0" and
	 * fails.
	 */
	private static final String STATUS_SUCCESS = "2002";

	private static Gson gson = new Gson();

	/**
	 * A null status is never success.
	 */
	public static boolean success(String status) {
		return STATUS_SUCCESS.equals(status);
	}

	/**
	 * Posts the fields (all but "action") to appConfing[0] + action; returns the reply text, or null
	 * when the request fails.
	 */
	public static String post(String action, HashMap<String, Object> fields) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			// action picks the URL and is not sent as a field.
			if (!"action".equals(field.getKey())) {
				Object value = field.getValue();
				// Values go as toString(); null becomes an empty field. Example: Integer 15 is
				// sent as "15".
				params.add(new BasicNameValuePair(field.getKey(), value == null ? "" : value.toString()));
			}
		}
		// HttpPostHeader takes the params first and the URL second.
		return HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + action);
	}

	/**
	 * Posts the caller's map to its "action", or to defaultAction when the map names none. Returns
	 * null without a request when there is no map or no action.
	 */
	private static String postMap(HashMap<String, Object> map, String defaultAction) {
		if (map == null) {
			return null;
		}
		// The map's own action wins over defaultAction.
		Object action = map.get("action");
		if (action == null) {
			action = defaultAction;
		}
		// A non-String action is posted under its toString().
		return action == null ? null : post(action.toString(), map);
	}

	/**
	 * Posts name/value pairs given one after the other to action.
	 */
	private static String postFields(String action, Object... namesAndValues) {
		HashMap<String, Object> fields = new HashMap<String, Object>();
		// Names and values must alternate. An odd count throws ArrayIndexOutOfBoundsException, a
		// non-String name throws ClassCastException, and a repeated name keeps its last value.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			fields.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return post(action, fields);
	}

	/**
	 * The reply text as a JSON object; null when it is missing or not a JSON object.
	 */
	private static JsonObject getReplyObject(String json) {
		if (json == null) {
			return null;
		}
		try {
			JsonElement reply = JsonParser.parseString(json);
			// Arrays and bare values give null too.
			return reply.isJsonObject() ? reply.getAsJsonObject() : null;
		} catch (JsonParseException e) {
			return null;
		}
	}

	private static String getStatus(JsonObject reply) {
		JsonElement status = reply.get("status");
		// Only a primitive counts; an object or JSON null there reads as no status.
		return status != null && status.isJsonPrimitive() ? status.getAsString() : null;
	}

	/**
	 * The "data" of a successful reply as a cls bean; null for another status or a failed request.
	 */
	public static <T> T getData(String json, Class<T> cls) {
		JsonObject reply = getReplyObject(json);
		// A failed request and a non-2002 status both give null.
		if (reply == null || !success(getStatus(reply))) {
			return null;
		}
		try {
			// A missing "data" gives null.
			return gson.fromJson(reply.get("data"), cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The "data" array of a successful reply as a list of cls beans; null for another status or a
	 * failed request.
	 */
	private static <T> ArrayList<T> getDataList(String json, Class<T> cls) {
		JsonObject reply = getReplyObject(json);
		if (reply == null || !success(getStatus(reply))) {
			return null;
		}
		// data goes back to JSON text; a missing data becomes the text "null".
		return JsonParse.getJsonParse().parseWebDataToList(String.valueOf(reply.get("data")), cls);
	}

	/**
	 * The whole reply (status, data, msg) as a cls bean, whatever its status. When a failed reply's
	 * message in "data" does not fit the bean's data, the message is read as "msg".
	 */
	public static <T> T getReply(String json, Class<T> cls) {
		// The reply is tried as it stands first; this covers every reply whose data fits cls.
		T bean = GsonTools.getObject(json, cls);
		if (bean != null) {
			return bean;
		}
		JsonObject reply = getReplyObject(json);
		// A success whose data does not fit cls is not retried.
		if (reply == null || success(getStatus(reply))) {
			return null;
		}
		// Example: {"status":1,"data":"text"} is retried as {"status":1,"msg":"text"}.
		JsonElement message = reply.remove("data");
		// An existing msg is kept; data is dropped either way.
		if (message != null && !reply.has("msg")) {
			reply.add("msg", message);
		}
		return GsonTools.getObject(reply.toString(), cls);
	}

	/**
	 * Generic request: posts para's map to its "action". Returns a targetClass bean of the whole
	 * reply on success, the reply text for another status (or when isIndepenAnalysis is set or no
	 * targetClass is given), null when there is no reply. With isCache, the successful reply of a
	 * first page is kept under cacheKey and given back when a later request fails.
	 */
	public static Object requestWebData(RequestpPara para) {
		HashMap<String, Object> map = para.getPara();
		// Only the first page is cached; pageNo is compared as text, so Integer 1 and "1" both
		// match.
		boolean useCache = para.isCache && (!para.isPage || "1".equals(String.valueOf(map.get("pageNo"))));
		String json = postMap(map, null);
		boolean fromCache = false;
		// The cache is read only when no reply came; a reply with another status is used as it is.
		if (json == null && useCache) {
			// When the cache holds nothing either, getReplyObject gets null and the method returns
			// null.
			json = UIApplication.application.getCacheManager().getChache(para.getCacheKey());
			fromCache = true;
		}
		JsonObject reply = getReplyObject(json);
		if (reply == null) {
			return null;
		}
		boolean ok = success(getStatus(reply));
		// A reply read from the cache is not written back.
		if (ok && useCache && !fromCache) {
			UIApplication.application.getCacheManager().putStrCache(para.getCacheKey(), json);
		}
		// A failed status always returns the text, so callers must check the type of the result.
		if (!ok || para.isIndepenAnalysis || para.getTargetClass() == null) {
			return json;
		}
		// A bean of the whole reply, status included, not of data alone; null when it does not
		// fit.
		return GsonTools.getObject(json, para.getTargetClass());
	}

	/** Latest version of the app; the header fields carry this one's version. */
	public static UpdateApkVerinfo updateApp() {
		// Only the header fields are sent; null unless the status is 2002.
		return getData(postFields("App/GetVersion"), UpdateApkVerinfo.class);
	}

	/** Start image for the screen size index (ScreenSize). */
	public static StartImgModel getStartImage(int screenSize) {
		// screenSize is sent as its decimal text.
		return getData(postFields("General/GetStartImg", "screenSize", screenSize), StartImgModel.class);
	}

	/** Columns, menus and ads: "General/GetShowByKey" (key) or "General/GetShowById" (id). */
	public static ArrayList<ShowLinkedModel> getShowLinkedModelList(HashMap<String, Object> requestParams) {
		// The map must name its action; without one, nothing is sent and null is returned.
		return getDataList(postMap(requestParams, null), ShowLinkedModel.class);
	}

	/** Home list blocks [{key, data}], see HomeListParse.defaultParse. */
	public static ArrayList<Object> getNewsHome() {
		// The raw reply goes to HomeListParse; a failed request passes null.
		return HomeListParse.defaultParse(postFields("News/GetHomeNews"));
	}

	public static ArrayList<NewsModel> getNewsModleList(HashMap<String, Object> requestParams) {
		// No action in the map means no request and null.
		return getDataList(postMap(requestParams, null), NewsModel.class);
	}

	public static ArrayList<NewsModel> getSearchResult(HashMap<String, Object> requestParams) {
		return getDataList(postMap(requestParams, null), NewsModel.class);
	}

	public static NewsDetailModel getNewsDetail(String newsId, String action, String moduleType) {
		// id and moduleType go as given; null is sent as an empty field.
		return getData(postFields(action, "id", newsId, "moduleType", moduleType), NewsDetailModel.class);
	}

	public static ArrayList<CommentModel> getCommentList(HashMap<String, Object> requestParams) {
		return getDataList(postMap(requestParams, null), CommentModel.class);
	}

	public static StatusModel submitComment(HashMap<String, Object> requestParams) {
		// A failed submit with a text message still gives a StatusModel with that text in data.
		return getReply(postMap(requestParams, null), StatusModel.class);
	}

	public static ArrayList<ImgModel> getImgList(HashMap<String, Object> requestParams) {
		return getDataList(postMap(requestParams, null), ImgModel.class);
	}

	public static ShootDetailModle getShootDetial(String themeId, String action) {
		return getData(postFields(action, "id", themeId), ShootDetailModle.class);
	}

	public static ArrayList<ShootDetailImgModel> getShootDetailImgList(String themeId) {
		return getDataList(postFields("atlas/GetAtlasImgList", "atlasid", themeId), ShootDetailImgModel.class);
	}

	/** param: the encoded upload JSON (DecodeUitl). */
	public static StatusModel submitShootUpload(String param, String mid) {
		return getReply(postFields("atlas/SaveAtlas", "param", param, "mid", mid), StatusModel.class);
	}

	public static StatusModel submitPodCastUpload(String param) {
		return getReply(postFields("podcast/SavePodcast", "param", param), StatusModel.class);
	}

	/** Tip-off (爆料); listed again by "News/GetBrokeList". */
	public static StatusModel submitExposureUpload(String param, String mid) {
		return getReply(postFields("News/SaveBroke", "param", param, "mid", mid), StatusModel.class);
	}

	/** Error report on a news item. */
	public static StatusModel submitBrokeUpload(String param, String mid, String newsId) {
		return getReply(postFields("News/SaveNewsError", "param", param, "mid", mid, "newsId", newsId), StatusModel.class);
	}

	/** FTP upload server; its settings come DES-encrypted. */
	public static FtpUploadInfo getFtpinfo(String action) {
		return getData(postFields(action), FtpUploadInfo.class);
	}

	public static DtEntity getDtProgram(String liveId) {
		return getData(postFields("Live/GetProgramList", "liveId", liveId), DtEntity.class);
	}

	public static StatusModel subimitSuggess(String content, String linkMethod) {
		return getReply(postFields("General/SaveSuggestion", "content", content, "linkMethod", linkMethod), StatusModel.class);
	}

	public static ArrayList<OpinionModel> getOpinionModeList(int pageNo, String key) {
		// pageSize is fixed at 15; pageNo is posted as its decimal text.
		return getDataList(postFields("Opinion/GetList", "pageNo", pageNo, "pageSize", "15", "key", key), OpinionModel.class);
	}

	public static StatusModel submitRequest(String content) {
		return getReply(postFields("Opinion/SaveOpinion", "content", content), StatusModel.class);
	}

	public static OpinionReply getOpinionDetail(int id) {
		return getData(postFields("Opinion/GetReply", "id", id), OpinionReply.class);
	}

	public static QuestionModelList getQuestionModelList(HashMap<String, Object> requestParams) {
		// Without an action the map goes to NetWork/GetQuestionList; a text message in a failed
		// reply ends up in msg.
		return getReply(postMap(requestParams, "NetWork/GetQuestionList"), QuestionModelList.class);
	}

	/** People and departments a question can go to. */
	public static AskPeopleTreeList getAskPeopleTree() {
		return getReply(postFields("NetWork/GetAskTree"), AskPeopleTreeList.class);
	}

	public static StatusModel subimitsPolitics(HashMap<String, Object> requestParams) {
		// Without an action the map goes to NetWork/SaveQuestion; a null map sends nothing.
		return getReply(postMap(requestParams, "NetWork/SaveQuestion"), StatusModel.class);
	}

	/** Weather of the city in appConfing[2]. */
	public static ArrayList<WeatherModel> getWeatherinfo() {
		// Reads appConfing[2] at call time.
		return getDataList(postFields("General/GetWeather", "cityCode", TempHttpParams.appConfing[2]), WeatherModel.class);
	}

	public static ArrayList<TitickModle> getTitleList(HashMap<String, Object> requestParams) {
		// Default action Titick/GetList; the map's own action wins.
		return getDataList(postMap(requestParams, "Titick/GetList"), TitickModle.class);
	}

	public static ArrayList<NewsModel> getWangShiTypes(HashMap<String, Object> requestParams) {
		return getDataList(postMap(requestParams, "NetWork/GetTypes"), NewsModel.class);
	}

	public static ArrayList<VideoModel> getVideoList(HashMap<String, Object> requestParams) {
		// Default action Video/GetList; the map's own action wins.
		return getDataList(postMap(requestParams, "Video/GetList"), VideoModel.class);
	}

	public static StatusModel register(String userName, String pwd, String email) {
		return getReply(postFields("user/Register", "userName", userName, "pwd", pwd, "email", email), StatusModel.class);
	}

	public static StatusModel registerByPhone(String userName, String pwd, String phone) {
		return getReply(postFields("user/RegisterByPhone", "userName", userName, "pwd", pwd, "phone", phone), StatusModel.class);
	}

	public static UserModelList login(String userName, String pwd) {
		// A failed login whose data is text still returns a bean: status set, data null.
		return getReply(postFields("user/Login", "userName", userName, "pwd", pwd), UserModelList.class);
	}

	public static StatusModel findPwd(String email) {
		return getReply(postFields("user/FindPwd", "email", email), StatusModel.class);
	}

	public static StatusModel findPwdPhone(String phone, String newPwd) {
		return getReply(postFields("user/FindPwdByPhone", "phone", phone, "newPwd", newPwd), StatusModel.class);
	}

	/** The user is the header's userID. */
	public static StatusModel updatePwd(String oldPwd, String newPwd) {
		return getReply(postFields("user/UpdatePwd", "oldPwd", oldPwd, "newPwd", newPwd), StatusModel.class);
	}

	/** captchaType 1: code for registering, 2: code for a new password. */
	public static StatusModel getCheckCode(int captchaType, String phone) {
		return getReply(postFields("user/GetCheckCode", "captchaType", captchaType, "phone", phone), StatusModel.class);
	}

	public static StatusModel checkCode(String phone, String code) {
		return getReply(postFields("user/CheckCode", "phone", phone, "code", code), StatusModel.class);
	}
}
