/*
 * Fetches a text result for a coordinate off the main thread. request builds the query URL, runs a
 * task on a shared cached pool and records it in the static pending set and labels map.
 * doInBackground fetches through UrlFetchTask with the static appContext, which each constructor
 * overwrites, and onPostExecute passes the text to deliver, which calls the task's callback and
 * drops the task from both collections. request locks the class, while fetch and deliver lock each
 * task.
 */
package com.calrolix.ffb.basemapdesn.c.a;

import android.content.Context;
import android.os.AsyncTask;

import com.calrolix.ffb.basemapdesn.c.UrlFetchTask;
import com.calrolix.ffb.basemapdesn.e.ResultCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//异步处理类
public class GeocodeTask extends AsyncTask {
	String url = "";
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private static Set<GeocodeTask> pending = new HashSet<GeocodeTask>();
	private static HashMap<GeocodeTask, String> labels = new HashMap<GeocodeTask, String>();
	private static Context appContext;
	// each task delivers to the callback it was requested with
	private ResultCallback callback;

	public GeocodeTask(Context context, String url) {
		this.url = url;
		appContext = context;
	}

	public static void cancelAll() {
		if (pending != null) {
			for (GeocodeTask t : pending) {
				t.cancel(false);
			}
		}
		if (labels != null) {
			labels.clear();
		}
	}

	public synchronized static void request(Context context, double lat, double lng,boolean google,String mapname, ResultCallback _callback) {
		// When no context is stored yet, or the caller's context differs, the tracked tasks are
		// cleared before this one is added.
		if (appContext != null&&context.equals(appContext)) {
			;
		}
		else {
			pending.clear();
			labels.clear();
		}

		String pstr = "http://poi.tracker-maps.example/POI?lat=" + lat + "&lon=" + lng+"&map="+mapname;
		GeocodeTask task = new GeocodeTask(context, pstr);
		task.callback = _callback;
		task.executeOnExecutor(executor, new String[0]);
		pending.add(task);
		// The label joins latitude and longitude with no separator, e.g. 22.5 and 114.1 give
		// "22.5114.1", and reaches the callback as hash.
		labels.put(task, ""+lat+lng);
	}


	protected synchronized String fetch(String... params) {
		UrlFetchTask urlTask = null;
		try {
			urlTask = UrlFetchTask.create(appContext,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String html =urlTask.load();
		return html;
	}

	protected synchronized void deliver(String data) {
		String hash = labels.get(this);
		// A body equal to "find error" or "No address", or containing "<head>" or "body", reaches
		// the callback as an empty string.
		if("find error".equals(data) ||  data.contains("<head>") || data.contains("body") || data.equals("No address"))
		{
			callback.onResult("", hash);
			pending.remove(this);
			labels.remove(this);
		}
		else{
			if (callback != null) {
				callback.onResult(data, hash);
			}
			pending.remove(this);
			labels.remove(this);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetch((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}


	@Override
	protected void onPostExecute(Object result) {
		deliver((String) result);
	}

	@Override
	protected synchronized void onPreExecute() {
		super.onPreExecute();


	}



}
