/*
 * Shows a warning toast naming the app when an activity's check is not cancelled within 2000 ms.
 * scheduleCheck records a task and schedules it on one shared Timer, and cancelLastCheck
 * deactivates and drops the newest recorded task. Neither does anything unless the static enabled
 * flag is set.
 */
package com.calrolix.ffb.baseacitylib.lifecycle;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.calrolix.ffb.baseacitylib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于防劫持之用 Just for security
 *
 */
public class AntiHijackingManager {

	public static boolean enabled;

	private static AntiHijackingManager instance = null;
	private Timer timer					= null;
	private List<HijackCheckTask> tasks = null;

	public static AntiHijackingManager getInstance()
	{
		if (instance == null)
			instance = new AntiHijackingManager();

		return instance;
	}

	private AntiHijackingManager()
	{
		this.tasks = new ArrayList<HijackCheckTask>();
		this.timer = new Timer();
	}

	public void scheduleCheck(Activity activity)
	{
		if (enabled) {
			HijackCheckTask task = new HijackCheckTask(activity);
			this.tasks.add(task);
			this.timer.schedule(task, 2000);
		}
	}

	public void cancelLastCheck()
	{
		// A cancelled task still fires on the timer, but its cleared active flag stops the toast,
		// which is how a pending check is undone.
		if (enabled && this.tasks.size() > 0) {
			HijackCheckTask task = this.tasks.get(this.tasks.size() - 1);
			task.setActive(false);
			this.tasks.remove(this.tasks.size() - 1);
		}
	}

	class HijackCheckTask extends TimerTask {

		private Activity activity 	= null;
		private boolean active		= true;

		public HijackCheckTask(Activity activity) {
			this.activity = activity;
		}

		public void setActive(boolean active)
		{
			this.active = active;
		}

		public void run() {

			this.activity.runOnUiThread( new Runnable() {
				public void run() {

					if (active) {
						// Places the toast a quarter of the display height below the top, e.g. 480
						// pixels down on a 1920-pixel-high display.
						int height = activity.getWindowManager().getDefaultDisplay().getHeight();

						Toast toast = Toast.makeText(activity,
								String.format(activity.getString(R.string.com_anti_hijacking), activity.getString(R.string.app_name)),
								Toast.LENGTH_LONG
						);
						toast.setGravity(Gravity.TOP, 0, height / 4);

						toast.show();

						// A task that has shown its toast leaves the list, so cancelLastCheck then
						// reaches an older pending task.
						tasks.remove(HijackCheckTask.this);
					}
				}
			});

		}
	}
}
