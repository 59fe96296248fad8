/*
 * Mileage chart screen. It first draws an empty chart for today's date, asks the
 * TimePickerPresenter to load that day, and redraws the chart when onMileageLoaded delivers
 * mileage per vehicle. onRefresh opens the time picker so another day can be chosen. The title-bar
 * button gets a color-filtered copy of a refresh icon as its background.
 */
package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.TimePickerPresenter;
import com.calrolix.yongyi.view.MileageListener;
import com.example.ZhongxingLib.entity.Mileage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.achartengine.GraphicalView;

public class MileageChartAct extends BaseAct implements MileageListener {

	private GraphicalView chartView;
	private TextView timeView;
	private TimePickerPresenter presenter;

	// 将一个Bitmap图片进行黑白图的转换
	public static final Bitmap toGrayscale(Bitmap bmpOriginal) {
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();
		// Draws into a new ARGB_8888 bitmap of the same size, leaving the source bitmap untouched.
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		float m = 255f;
		// This matrix replaces the whole color matrix. Each of R, G and B is multiplied by 255 and
		// clamped, and alpha is kept, so a channel of 0 stays 0 and any value from 1 up becomes
		// 255. For example, (0, 3, 200) turns into (0, 255, 255).
		cm.set(new float[] { m, 0, 0, 0, 0, 0, m,
				0, 0, 0, 0, 0, m, 0, 0, 0, 0, 0, 1, 0 });
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

	/**
	 * 根据Bitmap对象创建BitmapDrawable对象
	 */
	public Drawable createDrawable(Bitmap bitmap, Context context) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		inflateBottomLayout(R.layout.act_mileage_chart);

		presenter = new TimePickerPresenter(this, this);

	}

	@Override
	public void initListeners() {

		setTitleText(getString(R.string.str_mile_total));

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_refreshime);
		// 经过处理的Drawable对象
		Drawable background = createDrawable(toGrayscale(bitmap), this);

		initCarNumButton().setBackgroundDrawable(background);

		chartView = (GraphicalView) findViewById(R.id.test);
		timeView = (TextView) findViewById(R.id.tv_chart_time);

		String[] children = new String[] { getString(R.string.str_mile) };
		LinkedHashMap<String, Double> values = new LinkedHashMap<String, Double>();

		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, so 1 is added, and the parts are not zero-padded: month
		// index 2 and day 5 give year-3-5.
		String today = cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH);
		// The chart is drawn empty first; then the presenter is asked to load that date.
		chartView.setValue(children, today, values);
		timeView.setText(today);
		presenter.updateTime(today);

	}

	@Override
	public void onDataReady() {
	}

	@Override
	public void onNoData() {

	}

	@Override
	public void onMileageLoaded(List<Mileage> data, String time) {

		String[] children = new String[] { getString(R.string.str_mile) };
		LinkedHashMap<String, Double> values = new LinkedHashMap<String, Double>();
		DecimalFormat df = new DecimalFormat("#0.00");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// Forcing '.' as the separator keeps Double.parseDouble working in locales whose default
		// decimal mark is a comma.
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);

		for (int i = 0; i < data.size(); i++) {
			Mileage mileage = data.get(i);
			String val = df.format(mileage.getMil());
			// Values are rounded to two decimals, so 3.14159 becomes 3.14. Vehicles that share a
			// full name overwrite one another, and the map keeps first-insertion order.
			values.put(mileage.getFullname(), Double.parseDouble(val));
		}
		timeView.setText(time);
		chartView.setValue(children, time, values);

	}

	@Override
	public void onRefresh(int flag) {
		presenter.showTimePicker();
	}

}
