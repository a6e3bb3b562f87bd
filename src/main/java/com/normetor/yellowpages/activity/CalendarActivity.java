/*
 * Shows a month calendar for choosing a date and hands the chosen date back to the caller. The
 * calendar's mode and starting date arrive as the "mode" and "date" extras. The left and right
 * arrows page through months and put the returned header text on screen. Tapping a day returns
 * that Date under "date" with RESULT_OK and finishes. The back arrow finishes without setting a
 * result.
 */
package com.normetor.yellowpages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.CalendarView;
import com.normetor.yellowpages.view.CalendarView.Mode;
import com.normetor.yellowpages.view.CalendarView.OnItemClickListener;

import java.util.Date;

public class CalendarActivity extends Activity implements OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	CalendarView calendar;
	ImageView calendarLeft;
	ImageView calendarRight;
	TextView calendarCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_date_change"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();

		calendarLeft = (ImageView) findViewById(MResource.getIdByName("id", "calendarLeft"));
		calendarLeft.setOnClickListener(this);
		calendarRight = (ImageView) findViewById(MResource.getIdByName("id", "calendarRight"));
		calendarRight.setOnClickListener(this);
		calendarCenter = (TextView) findViewById(MResource.getIdByName("id", "calendarCenter"));
		calendar = (CalendarView) findViewById(MResource.getIdByName("id", "calendar"));
		// Both extras come from the caller; AirLineResearchActivity sends its current date and
		// Mode.plan. setMode comes first, while today's month is shown, as it takes that month as
		// the back limit.
		calendar.setMode((Mode) this.getIntent()
				.getSerializableExtra("mode"));
		calendar.setCurDate((Date) this.getIntent().getSerializableExtra("date"));
		// The header is filled once here, after both setters have run. Later changes come only
		// from the arrow handlers.
		calendarCenter.setText(calendar.getYearAndmonth());
		calendar.setOnItemClickListener(new calendarItemClickListener());

	}

	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_train_calendar"));
	}

	/**
	 * Runs on a day tap. It returns the Date unchanged, which the caller reads back with
	 * getSerializableExtra("date").
	 */
	class calendarItemClickListener implements OnItemClickListener {
		@Override
		public void OnItemClick(Date date) {
			Intent intent = new Intent();
			intent.putExtra("date", date);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "calendarLeft")) {
			// clickLeftMonth and clickRightMonth each return the header text for the new month,
			// which replaces the old label.
			calendarCenter.setText(calendar.clickLeftMonth());
		} else if (v.getId() == MResource.getIdByName("id", "calendarRight")) {
			calendarCenter.setText(calendar.clickRightMonth());
		} else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}

}
