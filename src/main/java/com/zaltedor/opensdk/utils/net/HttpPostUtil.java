/*
 * Sends POST requests over HttpURLConnection and turns the reply into a status code or a
 * JSONObject. Every public method first checks the URL with isUrlCorrect, then opens a connection
 * and passes it to one of the setHttpURLConnection overloads. Those overloads set the method,
 * timeouts and headers and then call connect(). The caller writes the body, checks for HTTP 200
 * and, for the JSON variants, reads the whole body and parses it. Failures come back as a
 * JSONObject with resultCode -1 and an errMsg, or as null or -1, depending on the method and the
 * kind of failure.
 */
package com.zaltedor.opensdk.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.CloseStreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求客户端工具类
 * 
 */
public class HttpPostUtil {

	/**
	 * Log tag used when reporting whether a Set-Cookie header came back.
	 */
	private final static String TAG = HttpPostUtil.class.getSimpleName();

	/**
	 * cmwap wap接入点
	 */
	public static final String CmwapNet_IP = "10.0.0.172";
	public static final int CmwapNet_Port = 80;

	public static final String Content_Type_XML = "application/xml; charset=UTF-8";

	/**
	 * Milliseconds, so 8000 is 8 seconds; the no-argument overload uses both values, the
	 * content-type overload uses only this one.
	 */
	private static final int CONNECTION_TIME_OUT = 8000;
	private static final int READ_TIME_OUT = 8000;

	/**
	 * 判断移动网络用的是cmwap 还是cmnet接入点
	 * 
	 * @return true是cmwap接入点 false是其他接入点
	 */
	private static boolean isCmwapNet(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取当前活动网络
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// 接入点名称
		String apnName = "";
		if (netInfo != null && netInfo.getExtraInfo() != null) {
			apnName = netInfo.getExtraInfo().toLowerCase();
		}

		// 判断接入点是wap还是net
		if (apnName.equalsIgnoreCase("cmwap")) {
			return true;
		}
		return false;
	}

	/**
	 * http请求通用设置 POST方法 返回 json
	 * 
	 * @param conn
	 */
	private static void setHttpURLConnection(HttpURLConnection conn) {
		// Headers must be set before connect(), because HttpURLConnection rejects request property
		// changes once connected. A ProtocolException or IOException is only printed here, so the
		// caller still goes on to getOutputStream.
		try {
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECTION_TIME_OUT);
			conn.setReadTimeout(READ_TIME_OUT);
			conn.setUseCaches(false);
			// Redirects are not followed, so a 3xx reply reaches the caller as a non-200 code and
			// is treated as a failure.
			conn.setInstanceFollowRedirects(false);

			conn.setRequestProperty("Accept", "application/json;charset=UTF-8");
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");

			conn.connect();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * http请求通用设置 POST方法 返回 json
	 * 
	 * @param conn
	 *            time 超时时间
	 */
	private static void setHttpURLConnection(HttpURLConnection conn, int time) {
		// Same setup as the no-argument overload, but the caller's time in milliseconds replaces
		// both timeouts; by HttpURLConnection rules a value of 0 means no timeout.
		try {
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(time);
			conn.setReadTimeout(time);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(false);

			conn.setRequestProperty("Accept", "application/json;charset=UTF-8");
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");

			conn.connect();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * http请求通用设置 POST方法 指定Content-Type
	 * 
	 * @param httpConn
	 * @param content_type
	 */
	private static void setHttpURLConnection(
			HttpURLConnection httpConn, String content_type) {
		// Only the connect timeout is set here, so the read timeout stays at the connection's
		// default.
		try {
			// 设置是否从URLConnection读入
			httpConn.setDoInput(true);
			// post请求必须设置成true以允许输出
			httpConn.setDoOutput(true);
			// 设置请求方式为post，默认为get
			httpConn.setRequestMethod("POST");
			httpConn.setConnectTimeout(CONNECTION_TIME_OUT);
			// Post 请求不能使用缓存
			httpConn.setUseCaches(false);
			httpConn.setInstanceFollowRedirects(false);
			httpConn.setRequestProperty("Accept", "*/*");
			httpConn.setRequestProperty("Pragma", "no-cache");
			httpConn.setRequestProperty("Cache-Control", "no-cache");
			// addRequestProperty appends a value instead of replacing it; on a fresh connection
			// with no Content-Type yet, the result is the same as setting it.
			httpConn.addRequestProperty("Content-Type", content_type);
			// 连接
			httpConn.connect();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps each map entry as a string-valued JSON member and posts the result, so a map {"uid" ->
	 * "42"} sends {"uid":"42"}, with the number kept as a string. Returns the parsed reply, an
	 * error object for a non-200 code or bad JSON, or null for a bad URL or an I/O failure.
	 */
	public static JSONObject doHttpPostReturnJsonObject(Context context,
			String apiUri, HashMap<String, String> initParam) {
		if (!isUrlCorrect(apiUri)) {
			return null;
		}
		BufferedReader buffReader = null;
		OutputStreamWriter wr = null;
		InputStreamReader inStreamReader = null;
		JSONObject responseJSON = null;
		try {

			// 传递过去的参数
			StringBuilder responseDataSB = new StringBuilder();
			URL url = new URL(apiUri);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			setHttpURLConnection(connection);
			wr = new OutputStreamWriter(connection.getOutputStream());
			JSONObject requestDataJSONObject = new JSONObject();

			// HashMap gives no fixed key order, so the order of members in the sent JSON can
			// differ between calls.
			Iterator<String> it = initParam.keySet().iterator();
			while (it.hasNext()) {
				String key = String.valueOf(it.next());

				requestDataJSONObject.put(key, initParam.get(key));
			}
			LogUtil.iT("" + apiUri + ":请求data:",
					requestDataJSONObject.toString());
			wr.write(requestDataJSONObject.toString());
			wr.flush();
			LogUtil.iT("uRLConnection.getResponseCode()",
					connection.getResponseCode());
			// The cookie value is not kept; only its presence is logged.
			String headerValue = connection.getHeaderField("Set-Cookie");
			LogUtil.iT(TAG, "token received:" + (headerValue != null));
			// For example, a 404 reply yields {"resultCode":-1,"errMsg":"net err ;http
			// ResponseCode:404"} without reading the body.
			if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "net err ;http ResponseCode:"
						+ connection.getResponseCode());
				return responseJSON;
			}
			inStreamReader = new InputStreamReader(connection
					.getInputStream());
			buffReader = new BufferedReader(inStreamReader, 2048);
			// Lines are appended without their line breaks. JSON does not need whitespace between
			// tokens, so a reply split over several lines still parses.
			String line = buffReader.readLine();
			while (line != null) {
				responseDataSB.append(line);
				line = buffReader.readLine();
			}
			responseJSON = new JSONObject(responseDataSB.toString());
			LogUtil.iT("" + apiUri + "  responseJSON ; ",
					responseJSON.toString());
			return responseJSON;
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
			try {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "json数据解析异常");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseJSON;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseStreamUtils.close(inStreamReader);
			CloseStreamUtils.close(buffReader);
			CloseStreamUtils.close(wr);
		}
	}

	/**
	 * @param context
	 * @param server_url
	 * @param data
	 * @return 0 OK, -1 失败
	 */
	public static int doHttpPostReturnStatus(Context context,
			String server_url, String data) {
		if (!isUrlCorrect(server_url)) {
			return -1;
		}

		try {
			URL url = new URL(server_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			setHttpURLConnection(conn);
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(data);
			wr.flush();
			// The writer is closed before getResponseCode, which sends the request and waits for
			// the reply.
			wr.close();

			LogUtil.iT("uRLConnection.getResponseCode()",
					conn.getResponseCode());
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				conn.disconnect();
				return 0;
			} else {
				conn.disconnect();
				return -1;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * @param context
	 * @param server_url
	 * @param data
	 * @return 0 OK
	 */
	public static int doHttpPostReturnStatus(Context context,
			String server_url, String data, String ContentType) {
		if (!isUrlCorrect(server_url)) {
			return -1;
		}
		try {
			URL url = new URL(server_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			setHttpURLConnection(conn, ContentType);
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();
			LogUtil.iT("data", data);
			LogUtil.iT("uRLConnection.getResponseCode()",
					conn.getResponseCode());
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				conn.disconnect();
				return 0;
			} else {
				conn.disconnect();
				return -1;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Posts a caller-built string with the JSON headers instead of building the body from a map. A
	 * non-200 code gives an error object with a fixed message; bad JSON gives resultCode -1; a bad
	 * URL or an I/O error gives null.
	 */
	public static JSONObject doHttpPostReturnJsonObjects(Context context,
			String server_url, String data) {
		if (!isUrlCorrect(server_url)) {
			return null;
		}
		InputStreamReader inStreamReader = null;
		BufferedReader buffReader = null;
		JSONObject responseJSON = null;
		try {
			URL url = new URL(server_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			setHttpURLConnection(conn);
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();
			LogUtil.iT("uRLConnection.getResponseCode()",
					conn.getResponseCode());
			if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "服务器异常");
				return responseJSON;
			}
			inStreamReader = new InputStreamReader(conn.getInputStream());
			StringBuilder responseDataSB = new StringBuilder();
			buffReader = new BufferedReader(inStreamReader, 2048);
			String line = buffReader.readLine();
			while (line != null) {
				responseDataSB.append(line);
				line = buffReader.readLine();
			}
			// A reply that is valid JSON but not an object, such as a top-level array, throws
			// JSONException here and ends in the error object.
			responseJSON = new JSONObject(responseDataSB.toString());
			LogUtil.iT("" + server_url + " ： responseJSON",
					responseJSON.toString());
			conn.disconnect();
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
			try {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "数据解析异常");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inStreamReader != null) {
					inStreamReader.close();
				}
				if (buffReader != null) {
					buffReader.close();
				}
				if (inStreamReader != null) {
					inStreamReader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return responseJSON;
	}

	/**
	 * Same flow as the three-argument overload, with time in milliseconds used for both the
	 * connect and read timeouts through setHttpURLConnection(conn, time).
	 */
	public static JSONObject doHttpPostReturnJsonObjects(Context context,
			String server_url, String data, int time) {
		if (!isUrlCorrect(server_url)) {
			return null;
		}
		InputStreamReader inStreamReader = null;
		BufferedReader buffReader = null;
		JSONObject responseJSON = null;
		try {
			URL url = new URL(server_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			setHttpURLConnection(conn, time);
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();
			LogUtil.iT("uRLConnection.getResponseCode()",
					conn.getResponseCode());
			if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "服务器异常");
				return responseJSON;
			}
			inStreamReader = new InputStreamReader(conn.getInputStream());
			StringBuilder responseDataSB = new StringBuilder();
			buffReader = new BufferedReader(inStreamReader, 2048);
			String line = buffReader.readLine();
			while (line != null) {
				responseDataSB.append(line);
				line = buffReader.readLine();
			}
			responseJSON = new JSONObject(responseDataSB.toString());
			LogUtil.iT("responseJSON", responseJSON.toString());
			conn.disconnect();
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
			try {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "数据解析异常");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inStreamReader != null) {
					inStreamReader.close();
				}
				if (buffReader != null) {
					buffReader.close();
				}
				if (inStreamReader != null) {
					inStreamReader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return responseJSON;
	}

	/**
	 * Takes its URL, optional Cookie value and JSON body from the bean. The reply is parsed the
	 * same way as in the map-based overload.
	 */
	public static JSONObject doHttpPostReturnJsonObject(Context context,
			RequestBean requestBean) {
		if (!isUrlCorrect(requestBean.getApiUrl())) {
			return null;
		}
		BufferedReader buffReader = null;
		OutputStreamWriter wr = null;
		InputStreamReader inStreamReader = null;
		JSONObject responseJSON = null;
		try {
			StringBuilder responseDataSB = new StringBuilder();
			URL url = new URL(requestBean.getApiUrl());
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			// The cookie header is set before setHttpURLConnection, because that call connects,
			// and headers can no longer be added afterwards. Any non-null value is turned into
			// text by the string concatenation.
			if (null != requestBean.getParam("Cookie"))
				connection.setRequestProperty("Cookie",
						"" + requestBean.getParam("Cookie"));
			setHttpURLConnection(connection);
			wr = new OutputStreamWriter(connection.getOutputStream());
			LogUtil.iT("" + requestBean.getApiUrl() + ";  请求data",
					requestBean.toJson());
			// toJson() is called twice, once for the log and once for the body, so both show the
			// same text only if the bean does not change between the calls.
			wr.write(requestBean.toJson());
			wr.flush();
			wr.close();

			LogUtil.iT("uRLConnection.getResponseCode()",
					connection.getResponseCode());

			// The error object carries the values twice, under resultCode/errMsg and again under
			// "c"/"b". A 500 reply, for example, sets both -1 fields and two identical messages
			// that end in "code:500".
			if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "网络异常code:"
						+ connection.getResponseCode());
				responseJSON.put("c", -1);
				responseJSON.put("b", "网络异常code:"
						+ connection.getResponseCode());
				return responseJSON;
			}

			inStreamReader = new InputStreamReader(connection
					.getInputStream());
			buffReader = new BufferedReader(inStreamReader, 2048);
			String line = buffReader.readLine();

			while (line != null) {
				responseDataSB.append(line);
				line = buffReader.readLine();
			}

			// Unlike the map-based overload, the result is returned after the finally block runs,
			// so a parse error still falls through to the return at the end.
			responseJSON = new JSONObject(responseDataSB.toString());

			LogUtil.iT("" + requestBean.getApiUrl() + ";  responseJSON",
					responseJSON.toString());

		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
			try {
				responseJSON = new JSONObject();
				responseJSON.put("resultCode", -1);
				responseJSON.put("errMsg", "json数据解析异常");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseStreamUtils.close(inStreamReader);
			CloseStreamUtils.close(buffReader);
			CloseStreamUtils.close(wr);
		}
		return responseJSON;

	}

	private static boolean isUrlCorrect(String requestUrl) {
		if (null != requestUrl && requestUrl.startsWith("http")) {
			return true;
		} else {
			return false;
		}

	}
}
