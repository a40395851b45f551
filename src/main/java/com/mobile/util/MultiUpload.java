/*
 * Sends files to one URL as a single multipart/form-data POST. Each file becomes a part carrying
 * its field name and file name, and the body ends with the closing boundary. The whole response is
 * then read as UTF-8 text. Bodies of error statuses are returned too. Only an I/O failure or a
 * missing response stream gives the empty result.
 */
package com.mobile.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 以multipart/form-data方式上传文件
 */
public class MultiUpload {
	private static final String TAG = "MultiUpload";
	/**
	 * Fixed when the class loads, so every upload in the process uses the same boundary.
	 */
	private static final String BOUNDARY = "----EasyCloudFormBoundary" + System.currentTimeMillis();
	private static final String LINE_END = "\r\n";
	private static final int TIMEOUT = 30000;

	private String url;

	public MultiUpload(String url) {
		this.url = url;
	}

	/**
	 * 上传文件
	 * @param files 文件 -> 表单字段名
	 * @return 服务器返回的内容，失败返回空字符串
	 */
	public String upload(HashMap<File, String> files) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (files != null) {
				// HashMap iteration order is undefined, so the order of parts can vary; each file
				// can appear only once as a key.
				for (Map.Entry<File, String> entry : files.entrySet()) {
					File file = entry.getKey();
					out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
					// Field and file names are inserted as they are, without escaping quotes.
					out.write(("Content-Disposition: form-data; name=\"" + entry.getValue() + "\"; filename=\""
							+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
					out.write(("Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					// The CRLF after the file bytes is needed before the next boundary line.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing boundary ends the body even when the map is null or empty.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// For codes of 400 and above, the server's error body is read from the error stream.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				Log.e(TAG, "response code " + code);
				return "";
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "upload failed: " + e.getMessage());
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
