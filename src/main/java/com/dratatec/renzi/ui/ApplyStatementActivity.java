/*
 * Shows one attendance report picked by the integer "type" extra (1, 2 or 3), which sets both the
 * title and the one presenter request made in initData. The view callbacks put the count in the
 * label and set the progress bar's maximum to the total. They then animate the bar up to the
 * count, fill the time label and append the listed people to the RecyclerView. The animation
 * thread only posts messages, and the Handler created with the activity applies each step to the
 * bar.
 */
package com.dratatec.renzi.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratatec.renzi.R;
import com.dratatec.renzi.data.AttendanceData;
import com.dratatec.renzi.presenter.ApplyStatePresenter;
import com.dratatec.renzi.presenter.iml.ApplyStatePresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.ApplyStatementView;

import java.util.ArrayList;
import java.util.List;

/**
 * 出勤率、迟到率、未打卡 报表
 */
public class ApplyStatementActivity extends BasePresenterActivity<ApplyStatePresenter>
		implements ApplyStatementView{

	private TextView tv_number, tv_time;
	private RoundCornerProgressBar progress_bar;
	private RecyclerView recycler_view;

	/**
	 * Read from the intent with a default of 0; any value other than 1, 2 or 3 leaves the title
	 * unset and makes initData request nothing.
	 */
	private int type;//1: 出勤率 2：未打卡 3：迟到率
	/**
	 * FRAME steps spread over ANIM_DURATION milliseconds give a sleep of 1000 / 40 = 25 ms per
	 * step.
	 */
	private static final int FRAME = 40;
	private static final int ANIM_DURATION = 1000;
	private static final int PROGRESS_ANIM = 130;

	private List<AttendanceData> datas;
	private CommonRecyclerAdapter<AttendanceData> adapter;

	//进度条动画
	private Handler handler = new Handler(){
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// progress_bar is only touched there while the worker thread just sends messages.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case PROGRESS_ANIM:
					progress_bar.setProgress(msg.arg1);
					break;
			}
		}
	};

	/**
	 * Sends FRAME messages from a new thread, each after a sleep, carrying (n + 1) / FRAME of
	 * process in integer arithmetic: for process 30 the first step gives 30 * 1 / 40 = 0 and the
	 * last gives 30 * 40 / 40 = 30, so the bar ends exactly at process. An interrupted sleep is
	 * logged and the step is still sent.
	 */
	private void startWithAnim(final int process) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int n = 0; n < FRAME; n++) {
					try {
						Thread.sleep(ANIM_DURATION / FRAME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message message = handler.obtainMessage();
					message.what = PROGRESS_ANIM;
					message.arg1 = process * (n + 1) / FRAME;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	@Override
	protected int getContentView() {
		// initView and initData read type, and the adapter wraps datas, so both must be set before
		// those run.
		type = getIntent().getIntExtra("type", 0);
		datas = new ArrayList<>();
		return R.layout.activity_apply_statement;
	}

	@Override
	protected void initView() {
		if (type == 1){
			setTitle(R.string.attendance_number);
		}else if (type == 2){
			setTitle(R.string.unsigned_number);
		}else if (type == 3){
			setTitle(R.string.late_number);
		}
		tv_number = (TextView) findViewById(R.id.tv_number);
		progress_bar = (RoundCornerProgressBar) findViewById(R.id.progress_bar);
		tv_time = (TextView) findViewById(R.id.tv_time);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

		adapter = new CommonRecyclerAdapter<AttendanceData>(this,
				R.layout.layout_item1, datas) {
			@Override
			protected void convert(ViewHolder holder, AttendanceData headData, int position) {
				ImageUtils.showHeadImg(ApplyStatementActivity.this, (ImageView) holder.getView(R.id.iv_head),
						headData.getHeadUrl());
				holder.setText(R.id.tv_name, headData.getName());
				holder.setText(R.id.tv_time, headData.getTime());
			}
		};
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		recycler_view.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// 显示加载界面
		initLoading();
		if (type == 1){
			presenter.getAttendanceData();
		}else if (type == 2){
			presenter.getUnsignedData();
		}else if (type == 3){
			presenter.getLateData();

		}
	}

	@Override
	public void showAttendanceNumber(int attendanceNumber, int attendanceTotal) {
		tv_number.setText(String.valueOf(attendanceNumber));
		// The maximum is set before the animation starts so every posted step is measured against
		// this total.
		progress_bar.setMax(attendanceTotal);
		startWithAnim(attendanceNumber);
	}

	@Override
	public void showUnsignedNumber(int unsignedNumber, int unsignedTotal) {
		tv_number.setText(String.valueOf(unsignedNumber));
		progress_bar.setMax(unsignedTotal);
		startWithAnim(unsignedNumber);
	}

	@Override
	public void showLateNumber(int lateNumber, int lateTotal) {
		tv_number.setText(String.valueOf(lateNumber));
		progress_bar.setMax(lateTotal);
		startWithAnim(lateNumber);
	}

	@Override
	public void showTime(String time) {
		tv_time.setText(time);
	}

	@Override
	public void showPersons(List<AttendanceData> persons) {
		// Ends the loading state begun in initData, then appends to the list the adapter already
		// holds, so repeated calls add to what is shown.
		initSuccess();
		datas.addAll(persons);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected ApplyStatePresenter getBasePresenter() {
		return new ApplyStatePresenterIml();
	}

}
