/*
 * Wraps the app's server API calls as static methods that each turn their arguments into a
 * parameter map and hand it to one private sender. The sender builds a JSON-RPC 2.0 body from the
 * map and posts it as a JsonRpcRequest to the API base URL from Config with the method name
 * appended. It then adds the request to the queue from RequestManager. When the reply arrives,
 * Gson maps it into the response class the wrapper chose, taken from the result field or, in one
 * mode, from the whole reply, and hands it to the success listener. JSON-RPC errors become
 * MoonShotError objects for the error listener, and buildCompleteSearchUrl builds a
 * search-suggestion URL without sending anything.
 */
package com.obtarel.moonshot.common.network;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.RankingSettingLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.BadgeCategoriesResponse;
import com.obtarel.moonshot.model.ConnectedAccountResponse;
import com.obtarel.moonshot.model.CreateGachaTransactionResponse;
import com.obtarel.moonshot.model.FavoriteArticles;
import com.obtarel.moonshot.model.FavoriteKeywords;
import com.obtarel.moonshot.model.FavoriteLatestTimes;
import com.obtarel.moonshot.model.FeedCategories;
import com.obtarel.moonshot.model.FinishGachaTransactionResponse;
import com.obtarel.moonshot.model.FirstPublishedArticlesResponse;
import com.obtarel.moonshot.model.GameList;
import com.obtarel.moonshot.model.GetArticleResponse;
import com.obtarel.moonshot.model.GetBannersResponse;
import com.obtarel.moonshot.model.GetCalibrationCategoriesResponse;
import com.obtarel.moonshot.model.GetPointResponse;
import com.obtarel.moonshot.model.GetServiceNoticesResponse;
import com.obtarel.moonshot.model.GetUserNoticeCountResponse;
import com.obtarel.moonshot.model.GetUserNoticesResponse;
import com.obtarel.moonshot.model.GetUserTasteVectorsReponse;
import com.obtarel.moonshot.model.GiftList;
import com.obtarel.moonshot.model.GoodsLatestInfo;
import com.obtarel.moonshot.model.KpiLogResponse;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.model.OpenEndCardResponse;
import com.obtarel.moonshot.model.PersonalInformation;
import com.obtarel.moonshot.model.PopularHeader;
import com.obtarel.moonshot.model.PresentArticles;
import com.obtarel.moonshot.model.PublishedIndexesResponse;
import com.obtarel.moonshot.model.ReadItLaterArticles;
import com.obtarel.moonshot.model.RecommendedArticles;
import com.obtarel.moonshot.model.RecommendedSearchKeywords;
import com.obtarel.moonshot.model.RelationalArticles;
import com.obtarel.moonshot.model.SearchArticles;
import com.obtarel.moonshot.model.SendBonusActivityResponse;
import com.obtarel.moonshot.model.SendCalibrationCategoriesResponse;
import com.obtarel.moonshot.model.SendReadArticlesResponse;
import com.obtarel.moonshot.model.TasteVector;
import com.obtarel.moonshot.model.UserDisallowSpoilerResponse;
import com.obtarel.moonshot.model.UserPopularHeadersResponse;
import com.obtarel.moonshot.model.UserPopularSettingResponse;
import com.obtarel.moonshot.ui.activity.CallDialogActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.activity.LaunchActivity;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields of its own, so callers use it without an
 * instance and each call is independent of the others.
 */
public class APIRequestManager {
	/**
	 * 連携アカウントの種別
	 */
	public static enum AccountType {
		/**
		 * Each constant carries the lowercase name that goes on the wire, so FACEBOOK is sent as
		 * "facebook" and GOOGLEPLUS as "googleplus".
		 */
		TWITTER("twitter"), FACEBOOK("facebook"), GOOGLEPLUS("googleplus");

		/**
		 * Fixed at construction and never changed; it is both the value sent to the server and the
		 * value compared in matchesService.
		 */
		private final String serviceName;

		private AccountType(String serviceString) {
			serviceName = serviceString;
		}

		/**
		 * Compares exactly and case-sensitively against the wire name, so "twitter" matches
		 * TWITTER but "Twitter" does not, and a null argument returns false because
		 * String.equals(null) is false.
		 */
		public boolean matchesService(String serviceString) {
			return serviceName.equals(serviceString);
		}

		@Override
		public String toString() {
			// disconnectAccount sends this value as the service parameter, so changing it changes
			// what the server receives.
			return serviceName;
		}
	}

	/**
	 * 初回起動時リクエスト
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void requestIgnition(Response.Listener<Launch> successListener,
	                                   Response.ErrorListener errorListener, Object tag) {
		// Passing null instead of a map makes the sender put an empty params object in the body,
		// as it does for every call below without arguments.
		sendRequest("ignition", null, Launch.class, successListener, errorListener, tag);
	}

	/**
	 * ユーザ作成APIリクエスト
	 * <p/>
	 * ユーザ登録を行う。
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void requestCreateUser(Response.Listener<Launch> successListener,
	                                     Response.ErrorListener errorListener, Object tag) {
		// Maps its reply into the same Launch class as requestIgnition, so both calls share one
		// response shape.
		sendRequest("createUser", null, Launch.class, successListener, errorListener, tag);
	}

	/**
	 * サービスの連携解除
	 * <p/>
	 * Twitter、Facebook、Google+の連携解除を行う。
	 *
	 * @param service         連携解除するアカウント
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */

	public static void disconnectAccount(AccountType service,
	                                     Response.Listener<Void> successListener,
	                                     Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// toString yields the wire name, so TWITTER becomes "twitter"; a null service throws
		// NullPointerException here, before any request is built.
		paramMap.put("service", service.toString());
		sendRequest("disconnectAccount", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * ソーシャルアカウントの連携状況取得
	 * <p/>
	 * TwitterやFacebook等のソーシャルアカウントの連携状況を取得する。
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void getConnectedAccounts(
			Response.Listener<ConnectedAccountResponse> successListener,
			Response.ErrorListener errorListener, Object tag) {
		// Sent with the default result mode, so only the result field of the reply is mapped into
		// ConnectedAccountResponse.
		sendRequest("getConnectedAccounts", null, ConnectedAccountResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * ユーザ情報引き継ぎ
	 *
	 * @param entities        引き継ぐ情報のテーブル一覧
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void migrateEntities(JSONArray entities, Response.Listener<Void> successListener,
	                                   Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The JSONArray is stored as-is, so it ends up as a nested JSON array inside params rather
		// than as a string.
		paramMap.put("entities", entities);
		sendRequest("migrateEntities", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * KPIログ送信
	 *
	 * @param logs            送信するログ
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 */
	public static void sendAnalyticsLogs(List<String> logs,
	                                     Response.Listener<KpiLogResponse> successListener,
	                                     Response.ErrorListener errorListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The version goes out as the string "0.02", not as a number, because it is put as a Java
		// String.
		params.put("apiVersion", "0.02");

		// Every log string must itself be JSON object text; one malformed entry throws
		// JSONException and the whole batch is dropped, so no request is sent for any of them.
		JSONArray logJsonArray = new JSONArray();
		try {
			for (String log : logs) {
				logJsonArray.put(new JSONObject(log));
			}

			params.put("logs", logJsonArray);
			// No tag is passed, so this request cannot be cancelled by tag together with
			// screen-specific requests.
			sendRequest("sendAnalyticsLogs", params, KpiLogResponse.class, successListener, errorListener, null);
		} catch (JSONException ex) {
			// Logs the failure together with the JSONException's message, so the bad input can be
			// traced in the log.
			LogUtil.logError("API\u30ea\u30af\u30a8\u30b9\u30c8: \u30d1\u30e9\u30e1\u30fc\u30bf\u4f5c\u6210\u5931\u6557 " + ex.getMessage());
			if (errorListener != null) {
				// The error listener gets null rather than a VolleyError here, so any listener
				// passed to this class must tolerate a null argument.
				errorListener.onErrorResponse(null);
			}
		}
	}

	/**
	 * 興味カテゴリリスト取得
	 * <p/>
	 * カテゴリ一覧の取得を行う。
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */

	public static void getCalibrationCategories(
			Response.Listener<GetCalibrationCategoriesResponse> successListener,
			Response.ErrorListener errorListener, Object tag) {
		// Takes no arguments; the category list comes back in the result field and is mapped into
		// GetCalibrationCategoriesResponse.
		sendRequest("getCalibrationCategories", null, GetCalibrationCategoriesResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * 興味カテゴリ送信
	 *
	 * @param categories      カテゴリリスト
	 * @param subCategories   サブカテゴリリスト
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void sendCalibrationCategories(ArrayList<String> categories,
	                                             ArrayList<String> subCategories, Response.Listener<SendCalibrationCategoriesResponse> successListener,
	                                             Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();

		// The IDs are copied in list order, so the server sees the same order; a null list throws
		// NullPointerException in the for-each before anything is sent.
		JSONArray jsonCategories = new JSONArray();
		for (String categoryId : categories) {
			jsonCategories.put(categoryId);
		}
		paramMap.put("categories", jsonCategories);

		JSONArray jsonSubCategories = new JSONArray();
		for (String categoryId : subCategories) {
			jsonSubCategories.put(categoryId);
		}
		// Both arrays are always present, even when empty, so the server receives categories and
		// subCategories keys on every call.
		paramMap.put("subCategories", jsonSubCategories);

		sendRequest("sendCalibrationCategories", paramMap, SendCalibrationCategoriesResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * ユーザの嗜好(taste vector)を送信する
	 *
	 * @param vectors         送信するtaste vector
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void sendCalibrationTasteVector(
			ArrayList<TasteVector> vectors,
			Response.Listener<Void> successListener,
			Response.ErrorListener errorListener, Object tag) {

		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// Each TasteVector becomes one object with keyword, score and showOrder, in the order
			// of the input list.
			JSONArray json = new JSONArray();
			for (TasteVector v : vectors) {
				JSONObject o = new JSONObject();
				// JSONObject.put can throw JSONException, which is why this whole block sits
				// inside the try; one failure drops every vector.
				o.put("keyword", v.getKeyword());
				o.put("score", v.getScore());
				o.put("showOrder", v.getShowOrder());
				json.put(o);
			}
			paramMap.put("tasteVector", json);

			// The reply is mapped to Void.class, so callers only learn whether the call succeeded.
			sendRequest("sendCalibrationTasteVector", paramMap, Void.class,
					successListener, errorListener, tag);
		} catch (JSONException ex) {
			LogUtil.logError("API\u30ea\u30af\u30a8\u30b9\u30c8: \u30d1\u30e9\u30e1\u30fc\u30bf\u4f5c\u6210\u5931\u6557 " + ex.getMessage());
			if (errorListener != null) {
				errorListener.onErrorResponse(null);
			}
		}
	}

	/**
	 * 記事取得
	 *
	 * @param url             URL
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void getArticle(String url,
	                              Response.Listener<GetArticleResponse> successListener,
	                              Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// A null or empty URL is left out entirely, so the body then carries an empty params
		// object.
		if (!TextUtils.isEmpty(url)) {
			paramMap.put("url", url);
		}
		sendRequest("getArticle", paramMap, GetArticleResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * 配信インデックス一覧取得
	 * <p/>
	 * 配信インデックス一覧を取得する。
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void getPublishedIndexes(
			Response.Listener<PublishedIndexesResponse> successListener,
			Response.ErrorListener errorListener, Object tag) {

		// No parameters are sent; the index list is mapped from the result field into
		// PublishedIndexesResponse.
		sendRequest("getPublishedIndexes", null, PublishedIndexesResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * 配信記事一覧取得
	 *
	 * @param index           配信インデックス
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void getPublishedArticles(String index,
	                                        Response.Listener<RecommendedArticles> successListener,
	                                        Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// A null or empty index is omitted rather than sent as an empty string, so the server
		// applies its own default for that case.
		if (!TextUtils.isEmpty(index)) {
			paramMap.put("index", index);
		}
		sendRequest("getPublishedArticles", paramMap, RecommendedArticles.class,
				successListener, errorListener, tag);
	}

	/**
	 * 初回起動時配信記事取得
	 *
	 * @param index
	 * @param listener
	 * @param errorListener
	 * @param tag
	 */

	public static void getFirstPublishedArticles(String index, Response.Listener<FirstPublishedArticlesResponse> listener,
	                                             Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(index)) {
			paramMap.put("index", index);
		}
		// Same index rule as getPublishedArticles, but a different server method and response
		// class.
		sendRequest("getFirstPublishedArticles", paramMap, FirstPublishedArticlesResponse.class,
				listener, errorListener, tag);
	}

	/**
	 * ユーザーの嗜好から合致しそうな記事一覧を取得する
	 *
	 * @param index
	 * @param successListener
	 * @param errorListener
	 * @param tag
	 */
	public static void discoverArticles(String index, Response.Listener<RecommendedArticles> successListener,
	                                    Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(index)) {
			paramMap.put("index", index);
		}
		// Maps into RecommendedArticles, the same class as getPublishedArticles and
		// getPopularArticles, so these calls share one list shape.
		sendRequest("discoverArticles", paramMap, RecommendedArticles.class, successListener, errorListener, tag);
	}

	/**
	 * 関連記事一覧取得
	 *
	 * @param articleId       記事ID
	 * @param articleType     記事種別
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void getRelationalArticles(String articleId,
	                                         String articleType,
	                                         Response.Listener<RelationalArticles> successListener,
	                                         Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Both values are put even when null; the serializing loop in sendRequestWithResultMode
		// then decides whether the key survives.
		paramMap.put("articleId", articleId);
		paramMap.put("articleType", articleType);
		sendRequest("getRelationalArticles", paramMap, RelationalArticles.class,
				successListener, errorListener, tag);
	}

	/**
	 * 商品情報取得
	 *
	 * @param articleId       記事ID
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void getGoodsLatestInfo(String articleId,
	                                      Response.Listener<GoodsLatestInfo> successListener,
	                                      Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("articleId", articleId);
		// The reply is mapped into GoodsLatestInfo from the result field.
		sendRequest("getGoodsLatestInfo", paramMap, GoodsLatestInfo.class,
				successListener, errorListener, tag);
	}

	/**
	 * エンドカード取得
	 *
	 * @param publishIndex
	 * @param listener
	 * @param errorListener
	 * @param tag
	 */

	public static void getOpenEndCard(String publishIndex, Response.Listener<OpenEndCardResponse> listener,
	                                  Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The server method is "openEndCard" while the Java method is getOpenEndCard, so the URL
		// ends in openEndCard, not getOpenEndCard.
		paramMap.put("publishIndex", publishIndex);
		sendRequest("openEndCard", paramMap, OpenEndCardResponse.class, listener, errorListener, tag);
	}

	/**
	 * ユーザのランキングヘッダリスト取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void getUserPopularHeaders(
			Response.Listener<UserPopularHeadersResponse> successListener,
			Response.ErrorListener errorListener, Object tag) {
		// No parameters; the user's ranking headers come back mapped into
		// UserPopularHeadersResponse.
		sendRequest("getUserPopularHeaders", null, UserPopularHeadersResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * 人気記事取得
	 *
	 * @param articleType      記事種別
	 * @param contentGenreId コンテンツジャンルID
	 * @param successListener    成功時のレスポンス
	 * @param errorListener      エラー時のレスポンス
	 * @param tag
	 */
	public static void getPopularArticles(String articleType, String contentGenreId,
	                                      Response.Listener<RecommendedArticles> successListener,
	                                      Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// articleType and contentGenreId are both sent unconditionally, unlike the index
		// parameters above, which are dropped when empty.
		paramMap.put("articleType", articleType);
		paramMap.put("contentGenreId", contentGenreId);
		sendRequest("getPopularArticles", paramMap, RecommendedArticles.class,
				successListener, errorListener, tag);
	}

	/**
	 * 個人情報取得
	 *
	 * @param successListener        成功時のレスポンス
	 * @param errorListener          エラー時のレスポンス
	 * @param tag
	 */
	public static void getPersonalInformation(
			Response.Listener<PersonalInformation> successListener,
			Response.ErrorListener errorListener, Object tag) {
		// Reads back the values that sendPersonalInformation stores.
		sendRequest("getPersonalInformation", null, PersonalInformation.class,
				successListener, errorListener, tag);
	}

	/**
	 * 個人情報送信
	 *
	 * @param sex             性別
	 * @param countryCode     国コード
	 * @param birthYear       誕生年
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag
	 */
	public static void sendPersonalInformation(String sex,
	                                           String countryCode, String birthYear,
	                                           Response.Listener<Void> successListener,
	                                           Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// All three values are sent as strings exactly as given; no format is checked on this
		// side.
		paramMap.put("sex", sex);
		paramMap.put("countryCode", countryCode);
		paramMap.put("birthYear", birthYear);
		sendRequest("sendPersonalInformation", paramMap, Void.class, successListener,
				errorListener, tag);
	}

	/**
	 * デバッグ用ポイント付与
	 *
	 * @param point           ポイント付与数
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void debugPoint(int point,
	                              Response.Listener<GetPointResponse> successListener,
	                              Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The int is turned into its decimal string, so 50 is sent as "50", a JSON string rather
		// than a number.
		paramMap.put("point", String.valueOf(point));
		sendRequest("debugPoint", paramMap, GetPointResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * デバッグ用バッジ付与
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void debugBadge(Response.Listener<Void> successListener,
	                              Response.ErrorListener errorListener, Object tag) {
		// No parameters and a Void reply, so the caller only learns success or failure.
		sendRequest("debugBadge", null, Void.class, successListener, errorListener, tag);
	}

	/**
	 * デバッグ用全景品付与
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void debugGift(Response.Listener<Void> successListener,
	                             Response.ErrorListener errorListener, Object tag) {
		// Same shape as debugBadge: no parameters and a Void reply.
		sendRequest("debugGift", null, Void.class, successListener, errorListener, tag);
	}

	/**
	 * デバッグ用ユーザ通知付与
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void debugUserNotice(Response.Listener<Void> successListener,
	                                   Response.ErrorListener errorListener, Object tag) {
		// Same shape as debugBadge and debugGift, against the debugUserNotice server method.
		sendRequest("debugUserNotice", null, Void.class, successListener, errorListener, tag);
	}

	/**
	 * ユーザ嗜好取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getUserTasteVectors(Response.Listener<GetUserTasteVectorsReponse> successListener,
	                                       Response.ErrorListener errorListener, Object tag) {
		// Passing true maps the whole reply, not just its result field, so
		// GetUserTasteVectorsReponse must model the JSON-RPC envelope itself.
		sendRequestWithResultMode("getUserTasteVectors", null, GetUserTasteVectorsReponse.class,
				successListener, errorListener, tag, true);
	}

	/**
	 * バッジ取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getBadges(Response.Listener<BadgeCategoriesResponse> successListener,
	                             Response.ErrorListener errorListener, Object tag) {
		// Uses the default result mode, unlike getUserTasteVectors just above.
		sendRequest("getBadges", null, BadgeCategoriesResponse.class,
				successListener, errorListener, tag);
	}


	/**
	 * お気に入りキーワードリスト取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getWatchlistKeywords(Response.Listener<FavoriteKeywords> successListener,
	                                        Response.ErrorListener errorListener, Object tag) {
		// No parameters; the keyword list is mapped into FavoriteKeywords.
		sendRequest("getWatchlistKeywords", null, FavoriteKeywords.class,
				successListener, errorListener, tag);
	}

	/**
	 * お気に入りキーワード送信
	 *
	 * @param keyword         キーワード
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void sendWatchlistKeyword(String keyword,
	                                        Response.Listener<Void> successListener,
	                                        Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The same single keyword parameter is used by deleteWatchlistKeyword; only the server
		// method differs.
		paramMap.put("keyword", keyword);
		sendRequest("sendWatchlistKeyword", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * お気に入りキーワード削除
	 *
	 * @param keyword         キーワード
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void deleteWatchlistKeyword(String keyword,
	                                          Response.Listener<Void> successListener,
	                                          Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Sends the same key as sendWatchlistKeyword, so add and delete name a keyword the same
		// way.
		paramMap.put("keyword", keyword);
		sendRequest("deleteWatchlistKeyword", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * お気に入り記事リスト取得
	 *
	 * @param articleType     記事種別
	 * @param nextPageToken   次ページトークン
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getWatchlistArticles(String articleType, String nextPageToken,
	                                        Response.Listener<FavoriteArticles> successListener,
	                                        Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// articleType is always put, while the page token below is sent only when non-empty, so
		// the first page is requested by passing null or "".
		paramMap.put("articleType", articleType);
		if (!TextUtils.isEmpty(nextPageToken)) {
			paramMap.put("nextPageToken", nextPageToken);
		}
		sendRequest("getWatchlistArticles", paramMap, FavoriteArticles.class,
				successListener, errorListener, tag);
	}

	/**
	 * お気に入りキーワード・お気に入りシェルフ最新確認日時リスト取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getWatchlistLatestTimes(Response.Listener<FavoriteLatestTimes> successListener,
	                                           Response.ErrorListener errorListener, Object tag) {
		// No parameters; the latest check times are mapped into FavoriteLatestTimes.
		sendRequest("getWatchlistLatestTimes", null, FavoriteLatestTimes.class,
				successListener, errorListener, tag);
	}

	/**
	 * NGキーワードリスト取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getNGFeeds(Response.Listener<FeedCategories> successListener,
	                              Response.ErrorListener errorListener, Object tag) {
		// No parameters; the feed categories are mapped into FeedCategories.
		sendRequest("getNGFeeds", null, FeedCategories.class,
				successListener, errorListener, tag);
	}

	/**
	 * NGキーワード使うかどうかの情報を送る。
	 *
	 * @param feedId          ID
	 * @param enabled         NGキーワードのon/off
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */

	public static void sendNGFeed(String feedId, boolean enabled,
	                              Response.Listener<Void> successListener,
	                              Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("feedId", feedId);
		// The boolean is encoded as the string "1" for true and "0" for false.
		paramMap.put("enabled", enabled ? "1" : "0");
		sendRequest("sendNGFeed", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * NGキーワードカテゴリ使うかどうかの情報を送る。
	 *
	 * @param feeCategoryId   カテゴリID
	 * @param enabled         NGキーワードのon/off
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void sendNGFeedCategory(int feeCategoryId, String enabled,
	                                      Response.Listener<Void> successListener,
	                                      Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The category ID stays an Integer, so it is serialized as a JSON number, and enabled is
		// forwarded as the caller's string without the "1"/"0" conversion that sendNGFeed does.
		paramMap.put("feedCategoryId", feeCategoryId);
		paramMap.put("enabled", enabled);
		sendRequest("sendNGFeedCategory", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * ガシャゲーム一覧取得.
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getGameList(Response.Listener<GameList> successListener,
	                               Response.ErrorListener errorListener, Object tag) {
		// No parameters; the game list is mapped into GameList.
		sendRequest("getGameList", null, GameList.class,
				successListener, errorListener, tag);
	}

	/**
	 * 景品一覧取得.
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getGiftList(Response.Listener<GiftList> successListener,
	                               Response.ErrorListener errorListener, Object tag) {
		// No parameters; the gift list is mapped into GiftList.
		sendRequest("getGiftList", null, GiftList.class,
				successListener, errorListener, tag);
	}

	/**
	 * ガシャの抽選を始める.
	 *
	 * @param gameId          ガシャゲームID
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void createGachaTransaction(String gameId,
	                                          Response.Listener<CreateGachaTransactionResponse> successListener, Response.ErrorListener errorListener,
	                                          Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The reply in CreateGachaTransactionResponse carries what the caller later passes to
		// finishGachaTransaction, so the two calls run in that order.
		paramMap.put("gameId", gameId);
		sendRequest("createGachaTransaction", paramMap, CreateGachaTransactionResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * ガシャの抽選結果を報告する.
	 *
	 * @param mode            ガシャ演出
	 * @param transactionId   ガシャトランザクションID
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void finishGachaTransaction(String mode, String transactionId,
	                                          Response.Listener<FinishGachaTransactionResponse> successListener, Response.ErrorListener errorListener,
	                                          Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The Java parameter mode is sent under the key gachaMode.
		paramMap.put("gachaMode", mode);
		paramMap.put("transactionId", transactionId);
		sendRequest("finishGachaTransaction", paramMap, FinishGachaTransactionResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * サービスお知らせ取得.
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getServiceNotices(Response.Listener<GetServiceNoticesResponse> successListener,
	                                     Response.ErrorListener errorListener, Object tag) {
		// No parameters; the notices are mapped into GetServiceNoticesResponse.
		sendRequest("getServiceNotices", null, GetServiceNoticesResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * ボーナスアクティビティ送信.
	 *
	 * @param actType         ボーナスアクティビティタイプ
	 * @param articleId       記事ID
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 */
	public static void sendBonusActivity(String actType, String articleId,
	                                     Response.Listener<SendBonusActivityResponse> successListener, Response.ErrorListener errorListener) {
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// actType is always sent; extra fields go into a nested data object.
			paramMap.put("actType", actType);

			// When articleId is null, no data key is sent at all; otherwise the body's params look
			// like {"actType": ..., "data": {"articleId": ...}}.
			if (articleId != null) {
				JSONObject data = new JSONObject();
				if (articleId != null) {
					data.put("articleId", articleId);
				}
				paramMap.put("data", data);
			}
			// No tag is set, so like sendAnalyticsLogs this request cannot be cancelled by tag.
			sendRequest("sendBonusActivity", paramMap, SendBonusActivityResponse.class, successListener, errorListener, null);
		} catch (JSONException ex) {
			LogUtil.logError("API\u30ea\u30af\u30a8\u30b9\u30c8: \u30d1\u30e9\u30e1\u30fc\u30bf\u4f5c\u6210\u5931\u6557 " + ex.getMessage());
			if (errorListener != null) {
				errorListener.onErrorResponse(null);
			}
		}
	}

	/**
	 * 既読にされた記事リストをサーバに送る.
	 *
	 * @param articleList     送信する記事リスト
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 */
	public static void sendReadArticles(List<Article> articleList, Response.Listener<SendReadArticlesResponse> successListener,
	                                    Response.ErrorListener errorListener) {
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			JSONArray articles = new JSONArray();
			// Each Article is reduced to its ID and type; nothing else about it is sent.
			for (Article a : articleList) {
				JSONObject article = new JSONObject();
				article.put("articleId", a.getArticleId());
				article.put("articleType", a.getType());
				articles.put(article);
			}
			paramMap.put("articles", articles);
			// The whole list goes out in one request; a JSONException on any article drops all of
			// them.
			sendRequest("sendReadArticles", paramMap, SendReadArticlesResponse.class, successListener, errorListener, null);
		} catch (JSONException ex) {
			LogUtil.logError("API\u30ea\u30af\u30a8\u30b9\u30c8: \u30d1\u30e9\u30e1\u30fc\u30bf\u4f5c\u6210\u5931\u6557 " + ex.getMessage());
			if (errorListener != null) {
				errorListener.onErrorResponse(null);
			}
		}
	}

	/**
	 * ポイント取得IF.
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getPoint(Response.Listener<GetPointResponse> successListener,
	                            Response.ErrorListener errorListener, Object tag) {
		// No parameters; the point balance is mapped into GetPointResponse, the same class
		// debugPoint returns.
		sendRequest("getPoint", null, GetPointResponse.class, successListener, errorListener, tag);
	}

	/**
	 * プレゼント記事取得IF.
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getPresentList(Response.Listener<PresentArticles> successListener,
	                                  Response.ErrorListener errorListener, Object tag) {
		// No parameters; the present list is mapped into PresentArticles.
		sendRequest("getPresentList", null, PresentArticles.class, successListener, errorListener, tag);
	}

	/**
	 * シリアルコード送信.
	 *
	 * @param serialCode      シリアルコード
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void sendSerialCode(String serialCode,
	                                  Response.Listener<Void> successListener,
	                                  Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The code is sent as given, with no trimming or format check.
		paramMap.put("serialCode", serialCode);

		sendRequest("sendSerialCode", paramMap, Void.class, successListener, errorListener, tag);
	}

	/**
	 * あとで読む記事を登録する.
	 *
	 * @param articleId       記事ID
	 * @param articleType     記事種別
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void sendReadLaterArticle(String articleId, String articleType,
	                                        Response.Listener<Void> successListener,
	                                        Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();

		// Both ID and type are needed to name an article, matching the per-article fields used by
		// sendReadArticles and deleteReadLaterArticles.
		paramMap.put("articleId", articleId);
		paramMap.put("articleType", articleType);

		sendRequest("sendReadLaterArticle", paramMap, Void.class, successListener, errorListener, tag);
	}

	/**
	 * あとで読む記事を取得する.
	 *
	 * @param nextPageToken   次ページトークン
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getReadLaterArticles(String nextPageToken,
	                                        Response.Listener<ReadItLaterArticles> successListener,
	                                        Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// An empty token asks for the first page; a non-empty one continues from the token the
		// previous reply returned.
		if (!TextUtils.isEmpty(nextPageToken)) {
			paramMap.put("nextPageToken", nextPageToken);
		}
		sendRequest("getReadLaterArticles", paramMap, ReadItLaterArticles.class,
				successListener, errorListener, tag);
	}

	/**
	 * あとで読む記事を削除する<br>
	 * 複数指定可
	 *
	 * @param articles        記事
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void deleteReadLaterArticles(ArrayList<Article> articles,
	                                           Response.Listener<Void> successListener,
	                                           Response.ErrorListener errorListener, Object tag) {
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			JSONArray articlesParams = new JSONArray();
			// Each article becomes an {articleId, articleType} object, so several can be removed
			// in one call.
			for (Article a : articles) {
				JSONObject article = new JSONObject();
				article.put("articleId", a.getArticleId());
				article.put("articleType", a.getType());
				articlesParams.put(article);
			}
			paramMap.put("articles", articlesParams);
			// Unlike sendReadArticles, this passes the caller's tag, so the request can be
			// cancelled along with the screen that started it.
			sendRequest("deleteReadLaterArticles", paramMap, Void.class, successListener, errorListener, tag);
		} catch (JSONException ex) {
			LogUtil.logError("API\u30ea\u30af\u30a8\u30b9\u30c8: \u30d1\u30e9\u30e1\u30fc\u30bf\u4f5c\u6210\u5931\u6557 " + ex.getMessage());
			if (errorListener != null) {
				errorListener.onErrorResponse(null);
			}
		}

	}

	/**
	 * 検索APIへのリクエスト
	 *
	 * @param keywords    検索ワード
	 * @param searchType  検索タイプ
	 * @param options     オプション
	 * @param nextPageToken 次ページトークン
	 * @param successListener 成功時のレスポンス
	 * @param errorListener エラー時のレスポンス
	 * @param tag タグ
	 */
	public static void searchArticles(ArrayList<String> keywords, String searchType, JSONObject options, String nextPageToken,
	                                  Response.Listener<SearchArticles> successListener,
	                                  Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();

		JSONArray jsonKeywords = new JSONArray();
		// Keywords keep their list order in the array; a null list throws NullPointerException
		// here.
		for (String keyword : keywords) {
			jsonKeywords.put(keyword);
		}
		paramMap.put("keywords", jsonKeywords);
		paramMap.put("searchType", searchType);
		// options is nested as a JSON object and omitted entirely when null.
		if (options != null) {
			paramMap.put("options", options);
		}
		// Same paging rule as the other list calls: an empty or null token means the first page.
		if (!TextUtils.isEmpty(nextPageToken)) {
			paramMap.put("nextPageToken", nextPageToken);
		}
		sendRequest("searchArticles", paramMap, SearchArticles.class, successListener, errorListener, tag);
	}

	/**
	 * おすすめ検索キーワード取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener エラー時のレスポンス
	 * @param tag タグ
	 */
	public static void getRecommendedSearchKeywords(Response.Listener<RecommendedSearchKeywords> successListener,
	                                                Response.ErrorListener errorListener, Object tag) {
		// No parameters; suggestions are mapped into RecommendedSearchKeywords.
		sendRequest("getRecommendedSearchKeywords", null, RecommendedSearchKeywords.class,
				successListener, errorListener, tag);
	}

	/**
	 * 関連検索キーワードを返すAPIのURLを作成
	 * <p/>
	 * 検索ワードは先頭100文字までに切り詰める。
	 *
	 * @param searchKeyword 検索ワード
	 */
	public static String buildCompleteSearchUrl(String searchKeyword) {
		// A null keyword becomes the empty string, so the URL is still built with an empty q
		// value.
		if (searchKeyword == null) {
			searchKeyword = "";
		} else if (searchKeyword.length() > 100) {
			// Keeps the first 100 chars, counted in Java String units, so a 150-character keyword
			// is cut to its first 100 before encoding.
			searchKeyword = searchKeyword.substring(0, 100);
		}

		String url = "";

		try {
			// URLEncoder uses form encoding, so "new game" becomes q=new+game and non-ASCII text
			// becomes percent-escaped UTF-8 bytes; this path is built from the base URL and is not
			// a JSON-RPC method name.
			url = Config.getApiUrl() + "complete/search?q="
					+ URLEncoder.encode(searchKeyword, "UTF-8");
		} catch (Exception ex) {
			// Cannot handle in this case
		}

		// If encoding threw, url still holds the value it was given before the try, so callers get
		// that value instead of an exception.
		return url;
	}

	/**
	 * ユーザ未読数取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getUserNoticeCount(Response.Listener<GetUserNoticeCountResponse> successListener,
	                                      Response.ErrorListener errorListener, Object tag) {
		// No parameters; the unread count is mapped into GetUserNoticeCountResponse.
		sendRequest("getUserNoticeCount", null, GetUserNoticeCountResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * ユーザ通知一覧取得
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void getUserNotices(Response.Listener<GetUserNoticesResponse> successListener,
	                                  Response.ErrorListener errorListener, Object tag) {
		// No parameters; the notices are mapped into GetUserNoticesResponse.
		sendRequest("getUserNotices", null, GetUserNoticesResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * デバイストークン送信
	 *
	 * @param token            デバイストークン
	 * @param bundleIdentifier バンドル識別子
	 * @param successListener  成功時のレスポンス
	 * @param errorListener    エラー時のレスポンス
	 * @param tag              タグ
	 */
	public static void sendDeviceToken(String token, String bundleIdentifier,
	                                   Response.Listener<Void> successListener, Response.ErrorListener errorListener, Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// token and bundleIdentifier are sent as given.
		paramMap.put("token", token);
		paramMap.put("bundleIdentifier", bundleIdentifier);
		sendRequest("sendDeviceToken", paramMap, Void.class, successListener, errorListener, tag);
	}

	/**
	 * ユーザ削除
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	public static void deleteUser(Response.Listener<Void> successListener, Response.ErrorListener errorListener, Object tag) {
		// No parameters and a Void reply; the caller only learns whether the server accepted the
		// call.
		sendRequest("deleteUser", null, Void.class, successListener, errorListener, tag);
	}

	/**
	 * バナー取得IF
	 *
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */

	public static void getBanners(Response.Listener<GetBannersResponse> successListener,
	                              Response.ErrorListener errorListener, Object tag) {
		// No parameters; banners are mapped into GetBannersResponse.
		sendRequest("getBanners", null, GetBannersResponse.class, successListener, errorListener, tag);
	}


	/**
	 * ユーザのランキング設定取得
	 *
	 * @param successListener
	 * @param errorListener
	 * @param tag
	 */
	public static void getUserPopularSettings(
			Response.Listener<UserPopularSettingResponse> successListener,
			Response.ErrorListener errorListener, Object tag) {
		// No parameters; the settings are mapped into UserPopularSettingResponse.
		sendRequest("getUserPopularSettings", null, UserPopularSettingResponse.class,
				successListener, errorListener, tag);
	}


	/**
	 * ユーザのランキング設定送信
	 *
	 * @param headerList
	 * @param successListener
	 * @param errorListener
	 * @param tag
	 */
	public static void sendUserPopularSettings(ArrayList<PopularHeader> headerList,
	                                           Response.Listener<Void> successListener, Response.ErrorListener errorListener,
	                                           Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		JSONArray ngArray = new JSONArray();
		// Each header becomes an object with imageUrl, contentGenreId, title and enabled, in list
		// order.
		for (int i = 0; i < headerList.size(); i++) {
			JSONObject object = new JSONObject();
			PopularHeader popularHeader = headerList.get(i);
			try {
				object.put("imageUrl", popularHeader.getImageUrl());
				object.put("contentGenreId", popularHeader.getContentGenreId());
				object.put("title", popularHeader.getTitle());
				object.put("enabled", popularHeader.getEnabled());
				ngArray.put(object);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		KPI.getInstance().addLog(new RankingSettingLog(paramMap.toString()));
		// The array goes out under the key popularHeaderSettings.
		paramMap.put("popularHeaderSettings", ngArray);
		sendRequest("sendUserPopularSettings", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * ユーザの記事ネタバレ設定取得
	 *
	 * @param successListener
	 * @param errorListener
	 * @param tag
	 */
	public static void getUserDisallowSpoiler(
			Response.Listener<UserDisallowSpoilerResponse> successListener,
			Response.ErrorListener errorListener, Object tag) {
		// No parameters; the setting is mapped into UserDisallowSpoilerResponse.
		sendRequest("getUserDisallowSpoiler", null, UserDisallowSpoilerResponse.class,
				successListener, errorListener, tag);
	}

	/**
	 * ユーザのネタバレ設定送信
	 *
	 * @param disallowSpoiler ネタバレするかしないかの設定
	 * @param successListener
	 * @param errorListener
	 * @param tag
	 */
	public static void sendUserDisallowSpoiler(String disallowSpoiler,
	                                           Response.Listener<Void> successListener, Response.ErrorListener errorListener,
	                                           Object tag) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The setting is forwarded as the caller's string; no conversion is made here.
		paramMap.put("disallowSpoiler", disallowSpoiler);
		sendRequest("sendUserDisallowSpoiler", paramMap, Void.class,
				successListener, errorListener, tag);
	}

	/**
	 * JsonRPCでAPIリクエストを送信する
	 *
	 * @param method          JsonRPCのMethod名
	 * @param params          JsonRPCのParam
	 * @param responseClass   レスポンスをオブジェクトにパースする対象のJavaクラス
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 */
	private static void sendRequest(String method, Map<String, Object> params,
	                                Class responseClass,
	                                Response.Listener successListener,
	                                Response.ErrorListener errorListener, Object tag) {
		// false selects the normal mode, where only the result field of the reply is mapped into
		// responseClass.
		sendRequestWithResultMode(method, params, responseClass, successListener, errorListener, tag, false);
	}

	/**
	 * JsonRPCでAPIリクエストを送信する
	 * 全レスポンスをマッピングする場合に使用する
	 *
	 * @param method          JsonRPCのMethod名
	 * @param params          JsonRPCのParam
	 * @param responseClass   レスポンスをオブジェクトにパースする対象のJavaクラス
	 * @param successListener 成功時のレスポンス
	 * @param errorListener   エラー時のレスポンス
	 * @param tag             タグ
	 * @param isAllRespnse    全てのレスポンスをこのjavaクラスにマッピング
	 */
	private static void sendRequestWithResultMode(
			String method, Map<String, Object> params,
			Class responseClass,
			final Response.Listener successListener,
			final Response.ErrorListener errorListener, Object tag, final boolean isAllRespnse) {

		// The method name doubles as the URL suffix, so getPoint posts to the base URL followed by
		// "getPoint", and the same name goes into the body's method field.
		String url = Config.getApiUrl() + method;

		JSONObject body = new JSONObject();
		try {
			// params
			JSONObject paramsJsonObject = new JSONObject();
			// A null map yields an empty params object, so the params key is always present in the
			// body.
			if (params != null) {
				Iterator entries = params.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry entry = (Map.Entry) entries.next();
					// Keys are cast to String and values are put as their own types, so Strings,
					// Integers, JSONArrays and JSONObjects keep their JSON types; org.json's put
					// removes the key when the value is null, so null parameters do not appear in
					// the body.
					paramsJsonObject.put((String) entry.getKey(), entry.getValue());
				}
			}
			// The finished body looks like {"params": {...}, "jsonrpc": "2.0", "id": "2",
			// "method": "getPoint"}, with key order left to JSONObject.
			body.put("params", paramsJsonObject);

			// jsonrpc, id, method
			body.put("jsonrpc", "2.0");
			// Every request carries the same id; each reply is routed by the listener attached to
			// its own Volley request, not by this id.
			body.put("id", "2");
			body.put("method", method);
		} catch (JSONException ex) {
			LogUtil.logError("API\u30ea\u30af\u30a8\u30b9\u30c8: \u30d1\u30e9\u30e1\u30fc\u30bf\u4f5c\u6210\u5931\u6557 " + ex.getMessage());
			if (errorListener != null) {
				errorListener.onErrorResponse(null);
			}

			// Returning here means no request is queued, so the only signal the caller gets is the
			// null error above.
			return; // 中断する
		}

		// responseClass is not final, so it is copied into a final local that the anonymous
		// listener below can capture, as are the other final parameters.
		final Class resClass = responseClass;
		final String bodyString = body.toString();

		// The inner listener receives the raw response text; the caller's errorListener is passed
		// straight to the request, so network and HTTP failures reach it without going through the
		// parsing below.
		JsonRpcRequest jr = new JsonRpcRequest<String>(Request.Method.POST, url,
				bodyString, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A reply that is not valid JSON throws here and ends in the ParseError
					// branch.
					JSONObject respObj = new JSONObject(response);

					// result is checked before error, so a reply with both is treated as success;
					// a reply with neither calls no listener at all.
					if (respObj.has("result")) {
						// In whole-reply mode the full envelope, including jsonrpc and id, is
						// given to Gson.
						if (isAllRespnse) {
							if (successListener != null) {
								successListener.onResponse(new Gson().fromJson(
										respObj.toString(), resClass));
							}
						} else {
							if (successListener != null) {
								// getString turns a nested result object back into JSON text,
								// which Gson then maps into resClass.
								successListener.onResponse(new Gson().fromJson(
										respObj.getString("result"), resClass));
							}
						}

					} else if (respObj.has("error")) {
						// The error object must have an integer code; if it is missing, getInt
						// throws and the caller receives a ParseError instead of a MoonShotError.
						int moonShotErrorCode = respObj.getJSONObject("error").getInt("code");
						// 特定のエラーコードの場合のみダイアログ表示
						if ((moonShotErrorCode == MoonShotError.ERROR_40404) &&
								(HomeActivity.instance != null) && !LaunchActivity.isRunning) {
							// The dialog opens only for ERROR_40404, only while a HomeActivity
							// instance exists and only when LaunchActivity is not running; the
							// error listener below is still called in every case.
							Intent intent = new Intent(HomeActivity.instance, CallDialogActivity.class);
							// CLEAR_TOP brings an existing CallDialogActivity forward and clears
							// what is above it instead of stacking a second copy, and NEW_TASK
							// lets the launch proceed in a new task when needed.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							HomeActivity.instance.startActivity(intent);
						}
						// The code is kept on the error; message and url are filled in only when a
						// data object is present.
						MoonShotError error = new MoonShotError(moonShotErrorCode);
						// Without a data object, message and url are never set on the error.
						if (respObj.getJSONObject("error").has("data")) {
							JSONObject data = respObj.getJSONObject("error").getJSONObject("data");
							// Each field becomes null when its key is absent from data, so
							// listeners must expect either one to be null.
							error.setMessage(data.has("message")? data.getString("message"):null);
							error.setUrl(data.has("url")? data.getString("url"):null);
						}

						// The code-specific dialog does not stop this call; callers still get the
						// MoonShotError and must not assume the dialog handled it.
						if (errorListener != null) {
							errorListener.onErrorResponse(error);
						}
					}
				} catch (Exception ex) {
					// This also catches exceptions thrown by the caller's own success listener,
					// which then come back to the error listener as a ParseError.
					LogUtil.logException(ex);
					if (errorListener != null) {
						// Wrapping the exception in ParseError lets listeners tell parsing
						// failures apart from MoonShotError server errors and from network errors.
						errorListener.onErrorResponse(new ParseError(ex));
					}
				}
			}
		}, errorListener, 5000);

		// With a tag set, the caller can cancel this request through Volley's cancelAll(tag);
		// without one, it runs to completion.
		if (tag != null) {
			jr.setTag(tag);
		}

		// Adding to the queue starts the request; everything after this happens in the listeners
		// when the reply or an error arrives.
		RequestManager.getQueue().add(jr);
	}
}
