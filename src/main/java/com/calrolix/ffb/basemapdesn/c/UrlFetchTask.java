/*
 * Performs one HTTP GET and returns the response text, turning every failure into an empty body
 * instead of an exception. create builds the task and load runs performRequest, which opens the
 * connection, applies configure, reads the status and, only for status 200, collects the body
 * through readStream. loadContent and call return the same string, so the task can also run as a
 * Callable on an executor.
 */
package com.calrolix.ffb.basemapdesn.c;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 业务网络请求,屏蔽外部---和自身---系统异常,异常由内部处理,如果发生错误,打印一些消息,外部可以不需要
 * 处理其他代码了,尤其是IO相关代码.
 */
public class UrlFetchTask extends RequestBase implements Callable {

	// 成员属性
	private int responseCode = 0; // 请求结果吗
	/**
	 * Starts empty and is overwritten only after a response status arrives, so a failure before
	 * that returns this value unchanged.
	 */
	private String body = ""; // 请求后的内容
	private URL url; // the request for fetch
	private String method; // post or get request
	private int errorCode = -1; // 业务异常

	// 构造,传入请求的url和请求方式
	private UrlFetchTask(Context context, String urlString, String requestMethod) throws MalformedURLException {
		// 判断检测
		if (!isAvailable(context)) {
			// When isAvailable rejects the context, url and method stay null; openConnection then
			// fails inside performRequest's catch and load returns the empty body.
			return;
		}
		// 保存url
		this.url = (new URL(urlString));
		// 保存请求方式
		this.method = requestMethod;
	}

	public static UrlFetchTask create(Context context, String urlString) throws MalformedURLException {
		return new UrlFetchTask(context, urlString, "GET");
	}

	// 将字节流(字节数组)转换为字符串
	private String readStream(InputStream is) {
		// 有缓冲读取流,增加读取速度
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		// 内容结果
		StringBuilder response = new StringBuilder();
		// 响应行
		String line;
		try {
			// 读到流末尾时结束
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator, so a body "a\nb" comes back as "ab".
				response.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		// 返回结果
		return response.toString();
	}

	private void configure(HttpURLConnection conn ) throws ProtocolException{
		// 空指针判断
		if(conn == null)return; 
		// 设置请求方式---大写的 请求方式
		conn.setRequestMethod(method);
		// 设置超时时间
		conn.setReadTimeout(10 * 1000);
		conn.setConnectTimeout(15 * 1000);
		conn.setDoInput(true);
		conn.setRequestProperty("Content-Type", "text/json; charset=utf-8");
	}
	// 执行请求
	private void performRequest(){
		// 创建连接句柄
		HttpURLConnection conn = null;
		try {
			// 打开句柄
			conn = (HttpURLConnection) url.openConnection();
			// 配置连接参数
			configure(conn );
			
			responseCode = conn.getResponseCode();
			// 转换结果成内容
			body = responseCode == 200 ? readStream(conn.getInputStream()) : "";
		} catch (Exception ex) {
			// 打印调试信息
			ex.printStackTrace();
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
	// 直接打开连接读取输入流---先发送请求,再获取流
	public String load(){
		// 执行请求操作
		performRequest();
		// 如果请求前就发生异常,这里body保持原值(初始为空字符串)
		return body;
	}

	public String loadContent() {
		return load();
	}

	@Override
	public Object call() {
		return loadContent();
	}
}// end of class
