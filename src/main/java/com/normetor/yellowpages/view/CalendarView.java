/*
 * Draws a six-week, 42-cell month grid under a weekday header, greys days outside a schedulable
 * window that starts today, and lets a tap select one day. calculateDate fills date[] with day
 * numbers (trailing days of the previous month, the shown month, then leading days of the next)
 * and sets curStartIndex and curEndIndex. onDraw, canSelectDay and the touch code use those
 * indexes to map a cell back to its month. A touch down stores the pressed cell in downIndex and
 * downDate, and a touch up copies it into the selected start and end dates and calls the listener.
 * One shared Calendar is reset with setTime before most uses, and setMode fixes the month bounds
 * that clickLeftMonth and clickRightMonth move curDate between.
 */
package com.normetor.yellowpages.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ClickableViewAccessibility")
public class CalendarView extends View implements View.OnTouchListener {
	private static final String TAG = "anCalendar";
	// 主要是用来启动单击事件。
	private OnItemClickListener onItemClickListener;
	// 单元格的实际日期数组
	private int[] date = new int[42];
	private Calendar calendar;
	// 被选中的日期
	private Date selectedStartDate;
	private Date selectedEndDate;
	// 尺寸画笔
	private Surface surface;
	// 当前显示的日期表，一般是 目标月份上月月末 + 目标月份 + 目标月份下月月初
	private Date showFirstDate;
	private Date showLastDate;
	// 当前显示的日期表的起止索引（包含）
	//如果当前表没有上月或下月，则curStartIndex位置为当前月的1号，curEndIndex位置为当前月的最后一天，-1+1
	private int curStartIndex;
	/**
	 * Set by calculateDate to the month start index plus the month's length, which is the first
	 * next-month cell; isNextMonth treats this index and later ones as next month.
	 */
	private int curEndIndex;
	public static enum Mode{
		plan,train
	};
	
	private Mode mode;
	// 现有的年、月信息表
	private Date curDate;
	private Date today;
	/**
	 * Bounds for month navigation, set in setMode; only their year and month are compared.
	 */
	private Date startMonth;
	private Date endMonth;
	/**
	 * Non-null only between an ACTION_DOWN on a selectable cell and the following UP or CANCEL.
	 */
	private Date downDate;
	private int downIndex;
	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate);
	};

	public CalendarView(Context context) {
		super(context);
		init();
	}
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	};

	private void init() {
		Date date = new Date();
		today = date;
		selectedEndDate = date;
		selectedStartDate = date;
		curDate = date;
		calendar = Calendar.getInstance();
		// setMode reads today and curDate, so both must be assigned before this call.
		setMode(Mode.train);
		surface = new Surface();
		surface.density = this.getResources().getDisplayMetrics().density;
		setBackgroundColor(surface.bgColor);
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the screen width and height is two fifths of the screen height,
		// whatever the parent offers.
		surface.width = this.getResources().getDisplayMetrics().widthPixels;
		surface.height = (this.getResources().getDisplayMetrics().heightPixels * 2/5);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	};

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.d(TAG, "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
		if (changed) {
			// Surface.init derives cell sizes from the width and height set in onMeasure, so it
			// has to run after measuring and before onDraw.
			surface.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw");
		// 绘制星期
		float y = surface.weekHeight * 3 / 4;
		//清除7天的底色
		surface.cellBgPaint.setColor(surface.weekEndTextColor);
		canvas.drawRect(0, 0, surface.width, surface.weekHeight, surface.cellBgPaint);
		for (int i = 0; i < surface.weekText.length; i++) {
			// Centres each label in its column: column start plus half of the width the text
			// leaves over.
			float x = surface.cellWidth * i + (surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2;
			canvas.drawText(surface.weekText[i], x, y, surface.weekPaint);
		}
		// 绘制日期，需要绘制3个单位 上月、本月、下月
		calculateDate();
		//计算可排程的起始日期（今天）在当前月中的索引
		int todayIndex = -1;
		// Year and month are joined into a string key, and equal keys mean the same calendar
		// month.
		calendar.setTime(curDate);
		String curYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		String todayYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		if(curYearAndMonth.equals(todayYearAndMonth)){
			// Example: month start index 3 and today the 10th gives todayIndex 12, so cells 0 to
			// 11 are greyed.
			int todayNumber= calendar.get(Calendar.DATE); 
			//当月从1号到今天有一个月，索引-1+1
			todayIndex=curStartIndex+todayNumber-1;
		}
		//计算可排程的最后一天（今天+60天，把今天算进去）在当前月中的索引
		int lastdayIndex = -1;
		calendar.setTime(today);
		// Last shown schedulable day is today plus 59, a 60-day window counting today; it greys
		// cells only when that day falls in the shown month.
		calendar.add(Calendar.DATE, 59);
		String lastYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		if(curYearAndMonth.equals(lastYearAndMonth)){
			int lastdayNumber= calendar.get(Calendar.DATE); 
			lastdayIndex=curStartIndex+lastdayNumber-1;
		}
		for (int i = 0; i < 42; i++) {
			// 如果日期在周末，则绘制周末颜色
			int textColor = surface.textColor;
			// Columns 0 and 6 are Sunday and Saturday, since weekText starts with Sunday.
			if (i % 7 == 0 || (i + 1) % 7 == 0) {
				textColor = surface.weekEndTextColor;
			}
			// Past days and days beyond the window take the grey border colour over the weekend
			// colour; when today is in another month, todayIndex stays -1 and nothing is greyed on
			// that side.
			if (todayIndex!=-1 && i<todayIndex) {
				textColor= surface.borderColor;
			}
			if (lastdayIndex!=-1 && i>lastdayIndex) {
				textColor= surface.borderColor;
			}
			drawCellText(canvas, i, date[i] + "", textColor);
		}
		// Pressed and selected circles are drawn after the numbers, so they redraw their numbers
		// in white on top.
		drawDownOrSelectedBg(canvas);
		super.onDraw(canvas);
	}

	// 获得日期表从上月末（可能没有）至当月末至下月月初（可能没有），及当月的开始、结束日期（位于数组中的index）
	private void calculateDate() {
		calendar.setTime(curDate);
		calendar.set(Calendar.DATE, 1);
		int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		Log.d(TAG, "day in week:" + dayInWeek);
		// Calendar counts Sunday as 1, and mapping it to 8 gives start index 7, so a month
		// starting on Sunday opens with a full row of previous-month days; Wednesday (4) gives
		// index 3.
		dayInWeek = dayInWeek == 1 ? 8 : dayInWeek;
		// 本月起始索引
		int monthStartIndex = dayInWeek - 1;
		curStartIndex= monthStartIndex;
		date[monthStartIndex] = 1;
		if (monthStartIndex > 0) {
			// Day 0 rolls back to the last day of the previous month, and counting down from it
			// fills the cells before the 1st.
			calendar.set(Calendar.DATE, 0);
			int dayInmonth = calendar.get(Calendar.DATE);
			for (int position = monthStartIndex - 1; position >= 0; position--) {
				date[position] = dayInmonth;
				dayInmonth--;
			}
			// The calendar is still in the previous month, so this yields the date of cell 0.
			calendar.set(Calendar.DATE, date[0]);
		}
		showFirstDate = calendar.getTime();
		calendar.setTime(curDate);
		// 本月月末
		calendar.add(Calendar.MONTH, 1);
		// Adding a month and then setting day 0 lands on the last day of curDate's month, whose
		// day number is the month's length.
		calendar.set(Calendar.DATE, 0);
		int currentMonthDays = calendar.get(Calendar.DATE);
		for (int position = 1; position < currentMonthDays; position++) {
			date[monthStartIndex + position] = position + 1;
		}
		curEndIndex= monthStartIndex + currentMonthDays;
		// 补齐下月的显示
		for (int position = monthStartIndex + currentMonthDays; position < 42; position++) {
			// Example: start index 3 and a 31-day month give next-month cells 34 to 41 the numbers
			// 1 to 8.
			date[position] = position - (monthStartIndex + currentMonthDays) + 1;
		}
		if(curEndIndex<42)
		{
			// Moves from the last day of the shown month into the next month before cell 41's day
			// is applied.
			calendar.add(Calendar.DATE, 1);
		}
		calendar.set(Calendar.DATE, date[41]);
		showLastDate = calendar.getTime();
	}

	// 绘制文本

	private void drawCellText(Canvas canvas, int position, String text, int textColor) {
		int col_id = getXByIndex(position);
		int row_id = getYByIndex(position);
		surface.datePaint.setColor(textColor);
		// Row and column ids are 1-based, hence the -1; the baseline sits two thirds down the
		// cell.
		float y = surface.weekHeight + surface.spaceHeight + (row_id - 1) * surface.cellHeight + surface.cellHeight * 2 / 3;
		float x = surface.cellWidth * (col_id - 1) + (surface.cellWidth - surface.datePaint.measureText(text)) / 2;
		canvas.drawText(text, x, y, surface.datePaint);
	}

	private void drawCellBg(Canvas canvas, int position, int color) {
		int col_id = getXByIndex(position);
		int row_id = getYByIndex(position);
		// 绘制背景
		surface.cellBgPaint.setColor(color);
		float cx = surface.cellWidth * (col_id - 1) + surface.cellWidth / 2;
		float cy = surface.weekHeight + surface.spaceHeight + (row_id - 1) * surface.cellHeight + surface.cellHeight / 2;
		// Radius is half the smaller cell side, so the circle stays inside its cell.
		float radius = (surface.cellWidth < surface.cellHeight) ? surface.cellWidth / 2 : surface.cellHeight / 2;
		canvas.drawCircle(cx, cy, radius, surface.cellBgPaint);
	}

	private void drawDownOrSelectedBg(Canvas canvas) {
		if (downDate != null) {
			drawCellBg(canvas, downIndex, surface.cellDownColor);
			drawCellText(canvas, downIndex, date[downIndex] + "", surface.weekColor);
		}
		// Skips the search when the selected range lies wholly outside the dates on screen.
		if(selectedEndDate.before(showFirstDate) || selectedStartDate.after(showLastDate))
		{
			return;
		}
		int[] selectedIndex = { -1, -1 };
		calendar.setTime(curDate);
		// Each of the three segments rebuilds dates with the month its cells belong to: previous,
		// shown, then next.
		calendar.add(Calendar.MONTH, -1);
		findSelectedIndex(0, curStartIndex, calendar, selectedIndex);
		if (selectedIndex[1] == -1) {
			calendar.setTime(curDate);
			findSelectedIndex(curStartIndex, curEndIndex, calendar, selectedIndex);
		}
		if (selectedIndex[1] == -1) {
			calendar.setTime(curDate);
			calendar.add(Calendar.MONTH, 1);
			findSelectedIndex(curEndIndex, 42, calendar, selectedIndex);
		}
		// A start or end not found on screen means the range runs past the grid, so it is clamped
		// to the first or last cell.
		if (selectedIndex[0] == -1) {
			selectedIndex[0] = 0;
		}
		if (selectedIndex[1] == -1) {
			selectedIndex[1] = 41;
		}
		for (int index = selectedIndex[0]; index <= selectedIndex[1]; index++) {
			drawCellBg(canvas, index, surface.cellSelectedColor);
			drawCellText(canvas, index, date[index] + "", surface.weekColor);
		}
	}

	/**
	 * Rebuilds each cell's Date from the given month and date[i]. compareTo == 0 needs identical
	 * milliseconds, so only dates with curDate's time of day match, as do selections built from
	 * curDate in this class.
	 */
	private void findSelectedIndex(int start, int end, Calendar calendar, int[] selectedIndex) {
		for (int i = start; i < end; i++) {
			calendar.set(Calendar.DATE, date[i]);
			Date temp = calendar.getTime();
			if (temp.compareTo(selectedStartDate) == 0) {
				selectedIndex[0] = i;
			}
			if (temp.compareTo(selectedEndDate) == 0) {
				selectedIndex[1] = i;
				break;
			}
		}
	}

	private boolean isLastMonth(int i) {
		if (i < curStartIndex) {
			return true;
		}
		return false;
	}

	private boolean isNextMonth(int i) {
		if (i >= curEndIndex) {
			return true;
		}
		return false;
	}

	// 根据日期的索引值判断可否被选中，仅供点击时判断
	private boolean canSelectDay(int position) {
		//计算可排程的起始日期（今天）在当前月中的索引
		int todayIndex = -1;
		calendar.setTime(curDate);
		String curYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		String todayYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		if(curYearAndMonth.equals(todayYearAndMonth)){
			int todayNumber= calendar.get(Calendar.DATE); 
			//当月从1号到今天有一个月，索引-1+1
			todayIndex=curStartIndex+todayNumber-1;
		}
		// Same lower bound as the greying in onDraw.
		if (todayIndex!=-1 && position<todayIndex) {
			return false;
		}
		//计算可排程的最后一天在当前月中的索引
		int lastdayNumIndex = -1;
		calendar.setTime(today);
		// train allows up to 59 days after today and plan up to 365; the limit only rejects cells
		// when that day falls in the shown month.
		if(mode==Mode.train)
			calendar.add(Calendar.DATE, 59);
		else if(mode==Mode.plan)
		{
			calendar.add(Calendar.DATE, 365);
		}
		String lastYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		if(curYearAndMonth.equals(lastYearAndMonth)){
			int lastdayNumber= calendar.get(Calendar.DATE); 
			lastdayNumIndex=curStartIndex+lastdayNumber-1;
		}
		if (lastdayNumIndex!=-1 && position>lastdayNumIndex) {
			return false;
		}
		return true;
	}

	private int getXByIndex(int position) {
		// 1-based column, e.g. index 9 is column 3, row 2.
		return (position % 7) + 1;
	}

	private int getYByIndex(int position) {
		return position / 7 + 1;
	}

	/**
	 * 设置当前时间
	 * 
	 * @param newDate
	 */
	public void setCurDate(Date newDate) {
		// Resets the selection to the single new day and shows its month; startMonth is not
		// changed.
		selectedEndDate = newDate;
		selectedStartDate = newDate;
		curDate = newDate;
		invalidate();
	}
	public String getYearAndmonth(){
		calendar.setTime(curDate);
		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so month 0 is shown as 1月.
		return year+"年"+(month+1)+"月";
	}
	/**点击回退一月
	 * @return 返回回退后的月份,要求外面赋值
	 */
	public String clickLeftMonth(){
		calendar.setTime(curDate);
		// isStartMonth ends with the calendar on curDate, which the add below then moves back a
		// month.
		if(isStartMonth())
		{
			//当前显示的月份是最大可回滚的月份
		}else
		{
		calendar.add(Calendar.MONTH, -1);
		curDate=calendar.getTime();
		invalidate();
		}
		return getYearAndmonth();
	}
	/**
	 * 点击前进一月
	 * @return 返回前进后的月份,要求外面赋值
	 */
	public String clickRightMonth(){
		// The calendar is not set here: isEndMonth ends with setTime(curDate), and the add below
		// relies on that.
		if(isEndMonth())
		{
			//当前显示的月份是最大可前进的月份
		}else{
		calendar.add(Calendar.MONTH, 1);
		curDate=calendar.getTime();
		invalidate();
		}
		return getYearAndmonth();
	}
	/** 设置模式，指定可排程的未来范围
	 * @param _mode
	 */
	public void setMode(Mode _mode){
		mode=_mode;
		// startMonth captures the current curDate, so backward navigation stops at the month shown
		// when the mode was set; endMonth is today plus 59 days (train) or one year (plan).
		calendar=Calendar.getInstance();
		calendar.setTime(today);
		startMonth = curDate;
		if(mode==Mode.train)
			calendar.add(Calendar.DATE, 59);
		else if(mode==Mode.plan)
			calendar.add(Calendar.YEAR, 1);
		endMonth = calendar.getTime();
	}
	private boolean isStartMonth(){
		calendar.setTime(startMonth);
		// Only the year-and-month keys are compared, so any day in the same month counts.
		String startYearAndMonth= calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		calendar.setTime(curDate);
		String curYearAndMonth= calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		if(curYearAndMonth.equals(startYearAndMonth))
			return true;
		return false;
	}
	private boolean isEndMonth(){
		calendar.setTime(endMonth);
		String startYearAndMonth= calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		calendar.setTime(curDate);
		String curYearAndMonth= calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		if(curYearAndMonth.equals(startYearAndMonth))
			return true;
		return false;
	}


	private void setSelectedDateByCoor(float x, float y) {
		// The six rows of cells end above the space at the bottom, where a touch picks no day.
		if (y > surface.weekHeight && y < surface.weekHeight + 6 * surface.cellHeight) {
			// m is the 1-based column and n the row; x at 2.5 cell widths in the second row gives
			// m 3, n 2, downIndex 9.
			int m = (int) (Math.floor(x / surface.cellWidth) + 1);
			int n = (int) (Math.floor((y - surface.weekHeight) / Float.valueOf(surface.cellHeight)) + 1);
			downIndex = (n - 1) * 7 + m-1;
			// A rejected cell returns before invalidate and leaves downDate as it was.
			if (!canSelectDay(downIndex)) {
				return;
			}
			Log.d(TAG, "downIndex:" + downIndex);
			calendar.setTime(curDate);
			// Cells before curStartIndex belong to the previous month and those from curEndIndex
			// on to the next, so the month shifts before the day number is applied.
			if(isLastMonth(downIndex)){
				//点击到了上月
				calendar.add(Calendar.MONTH, -1);
			}else if(isNextMonth(downIndex)){
				//点击到了下月
				calendar.add(Calendar.MONTH, 1);
			}
			calendar.set(Calendar.DATE, date[downIndex]);
			downDate = calendar.getTime();
		}
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setSelectedDateByCoor(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (downDate != null) {
				// Commits a single-day selection; clearing downDate afterwards ends the pressed
				// highlight.
				selectedStartDate = selectedEndDate = downDate;
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(selectedStartDate);
				}
				downDate = null;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken over by a parent selects nothing.
			downDate = null;
			invalidate();
			break;
		}
		// Returning true consumes the whole gesture, so the UP and CANCEL events arrive.
		return true;
	}

	/**
	 * 设置日期单击
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * Sizes, colours and paints for drawing; init recomputes the sizes from width, height and
	 * density.
	 */
	private class Surface {
		public float density;
		public int width;
		public int height;
		public int bgColor = Color.parseColor("#FFFFFF");
		public float spaceHeight;
		public float weekHeight;
		public float cellWidth;
		public float cellHeight;
		private int weekColor = 0xffffffff;
		private int textColor = 0xff000000;
		public int weekEndTextColor = Color.parseColor("#28B8B9");
		private int btnColor = Color.parseColor("#666666");
		private int borderColor=Color.parseColor("#CCCCCC");
		public int cellDownColor = Color.parseColor("#CCFFFF");
		public int cellSelectedColor = Color.parseColor("#28B8B9");
		public Paint weekPaint;
		public Paint datePaint;
		public Paint monthChangeBtnPaint;
		public Paint cellBgPaint;
		public Path boxPath;
		public String[] weekText = { "日", "一", "二", "三", "四", "五", "六" };

		public void init() {

			// Example: height 800 and density 2 give rowHeight about 114.3, weekHeight about
			// 104.0, spaceHeight 4, and cellHeight (800 − 8 − 104) / 6, about 114.7.
			float rowHeight = height / 7.0f;
			spaceHeight = 2 * density;
			weekHeight = (float) ((rowHeight + rowHeight * 0.3f) * 0.7);
			cellHeight = (float) ((height - spaceHeight * 2 - weekHeight) / 6);
			cellWidth = width / 7.0f;
			
		
				weekPaint = new Paint();
				weekPaint.setColor(weekColor);
				weekPaint.setAntiAlias(true);
				// Text sizes are half the height of their band.
				float weekTextSize = weekHeight * 0.5f;
				
					weekPaint.setTextSize(weekTextSize);
				datePaint = new Paint();
				datePaint.setColor(textColor);
				datePaint.setAntiAlias(true);
				float textSize = cellHeight * 0.5f;
				
					datePaint.setTextSize(textSize);
		
				// Builds line segments: a top line, one under the header, five row separators, and
				// vertical lines at columns 1 to 6.
				boxPath = new Path();
				boxPath.rLineTo(width, 0);
				boxPath.moveTo(0, weekHeight);
				boxPath.rLineTo(width, 0);
				for (int i = 1; i < 6; i++) {
					// 每一个大的单元格
					boxPath.moveTo(0, weekHeight + i * cellHeight);
					boxPath.rLineTo(width, 0);
					boxPath.moveTo(i * cellWidth, 0);
					boxPath.rLineTo(0, height);
				}
				boxPath.moveTo(cellWidth * 6, 0);
				boxPath.rLineTo(0, height);

			
				// 上下月切换的按钮
				monthChangeBtnPaint = new Paint();
				monthChangeBtnPaint.setAntiAlias(true);
				monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				monthChangeBtnPaint.setColor(btnColor);
			
			cellBgPaint = new Paint();
			cellBgPaint.setAntiAlias(true);
			cellBgPaint.setStyle(Paint.Style.FILL);
			cellBgPaint.setColor(cellSelectedColor);
		}

	}
}
