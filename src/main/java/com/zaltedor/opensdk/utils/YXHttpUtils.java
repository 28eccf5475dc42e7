/*
 * Blocking HTTP GET and POST helpers that form-encode parameters as UTF-8 and read the whole
 * response body as one string. They return null on any exception, including the IOException
 * HttpURLConnection raises for error statuses. The Map overloads only convert entries to
 * name-value pairs and delegate to the List versions.
 */
package com.zaltedor.opensdk.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * http类
 *
 */
public class YXHttpUtils {

	// 封装get方式向服务器获取数据
	public static String httpGet(String url, List<NameValuePair> params) {
		String queryString = "";
		if (params != null) {
			queryString = URLEncodedUtils.format(params, "UTF-8");
		}
		// The "?" is added even with no parameters, so a null list sends a URL ending in "?".
		url = url + "?" + queryString;
		HttpURLConnection urlCon = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String jsonStr = null;
		try {
			URL requestUrl = new URL(url);
			urlCon = (HttpURLConnection) requestUrl.openConnection();

			//获得输入流并将其包装
			isr = new InputStreamReader(urlCon.getInputStream());
			br = new BufferedReader(isr);

			//循环读取每一行获得的数据
			StringBuffer sb = new StringBuffer();
			String readLine;
			// readLine strips line terminators, so a multi-line body comes back joined with no
			// newlines; for example, "a\nb" becomes "ab".
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine);
			}
			// jsonStr stays null unless the whole body was read, so a failure midway returns null
			// rather than partial text.
			jsonStr = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭连接和流
			if (urlCon != null)
				urlCon.disconnect();
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return jsonStr;
	}

	// 封装get方式向服务器获取数据
	public static String httpGet(String url, Map<String, String> params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (params != null) {
			// Pairs follow the map's iteration order, which sets the parameter order in the query.
			for (String key : params.keySet()) {
				String value = params.get(key);
				nvps.add(new BasicNameValuePair(key, value));
			}
		}
		return httpGet(url, nvps);
	}

	// 封装post方式向服务器获取数据
	public static String httpPost(String url, List<NameValuePair> params) {
		String queryString = "";
		if (params != null) {
			queryString = URLEncodedUtils.format(params, "UTF-8");
		}
		HttpURLConnection urlCon = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String json = null;
		try {
			URL requestUrl = new URL(url); //建立http连接
			urlCon = (HttpURLConnection) requestUrl.openConnection();
			urlCon.setDoInput(true); //允许输入流，即允许下载
			urlCon.setDoOutput(true); //允许输出流，即允许上传
			urlCon.setRequestMethod("POST");
			urlCon.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlCon.setRequestProperty("Charset", "utf-8");

			//写入数据
			DataOutputStream dos = new DataOutputStream(
					urlCon.getOutputStream()); //发送post请求
			// writeBytes keeps only the low byte of each char, which loses nothing here because
			// URL-encoded text is ASCII.
			dos.writeBytes(queryString);
			dos.flush();
			dos.close();

			//获得输入流并将其包装
			isr = new InputStreamReader(urlCon.getInputStream());
			br = new BufferedReader(isr);

			//循环读取每一行获得的数据
			StringBuffer sb = new StringBuffer();
			String readLine;
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine);
			}
			json = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭连接和流
			if (urlCon != null)
				urlCon.disconnect();
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return json;
	}

	// 封装post方式向服务器获取数据
	public static String httpPost(String url, Map<String, String> params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				String value = params.get(key);
				nvps.add(new BasicNameValuePair(key, value));
			}
		}
		return httpPost(url, nvps);
	}
}
