package com.quadaro.magnetlib.comm;

import android.content.ContentValues;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Posts form parameters as UTF-8 and returns the body, or null on a non-200 status or an I/O
 * error.
 */
public class RequestHttpURLConnection {
	public String request(String _url, ContentValues _params) {

		URL url = null;
		HttpURLConnection urlConnection = null;
		StringBuffer sbParams = new StringBuffer();

		//sbParams 에 데이터를 넣어줌
		if (_params == null)
			sbParams.append("");
		else {
			//파라미터가 2개 이상이면 파라미터 연결에 &가 필요하므로 flag 를 둬서 처리
			boolean isAnd = false;
			String key;
			String value;

			// Keys and values are URL-encoded as UTF-8 (a space as %20), so an '&' or '=' inside
			// one stays in it. A null value throws NullPointerException here.
			for (Map.Entry<String, Object> parameter : _params.valueSet()) {
				key = parameter.getKey();
				value = parameter.getValue().toString();

				if (isAnd)
					sbParams.append("&");

				sbParams.append(Uri.encode(key)).append("=").append(Uri.encode(value));

				// The flag turns on after the first pair when there are two or more, so "a=1&b=2"
				// has no leading or trailing '&'.
				if (!isAnd)
					if (_params.size() >= 2)
						isAnd = true;
			}
		}

		try {
			url = new URL(_url);
			urlConnection = (HttpURLConnection) url.openConnection();

			// [2-1]. urlConnection 설정값 세팅
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
			// The header name is Context_Type, not Content-Type, so this line does not set the
			// request's content type.
			urlConnection.setRequestProperty("Context_Type", "application/x-www-form-urlencoded;cahrset=UTF-8");

			// [2-2]. parameter 전달 및 데이터 읽어오기
			String strParams = sbParams.toString();
			OutputStream os = urlConnection.getOutputStream();
			os.write(strParams.getBytes("UTF-8")); // 출력 스트림에 출력.
			os.flush(); // 출력 스트림을 플러시(비운다)하고 버퍼링 된 모든 출력 바이트를 강제 실행.
			os.close(); // 출력 스트림을 닫고 모든 시스템 자원을 해제.

			// [2-3]. 연결 요청 확인.
			// 실패 시 null을 리턴하고 메서드를 종료.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			// [2-4]. 읽은 데이터 스트링 출력
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
			String line;
			String page = "";

			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so the line breaks in the reply are lost.
				page += line;
			}

			return page;

		} catch (MalformedURLException e) { // for URL.
			e.printStackTrace();
		} catch (IOException e) { // for openConnection().
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return null;
	}
}
