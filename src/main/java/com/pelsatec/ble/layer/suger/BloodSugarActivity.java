/*
 * Runs a blood glucose check by swapping screens into one container: a meal choice, a device scan,
 * a waiting screen, then a result, with a failure screen or manual entry as side paths. The meal
 * choice sets mealType, mealStatus, timeInterval, mealTxt and levelMine, which are sent with the
 * reading and handed to GluResultFragment. A reading comes either from GlucoseManager through
 * onDatasetChanged or from manual entry through commit, which passes it to the same method. That
 * method closes the connection, shows the result, sets isCommit and posts the record to the
 * server.
 */
package com.pelsatec.ble.layer.suger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.StringUtilKt;
import com.android.util.ToastUtil;
import com.android.util.pro.bean.MessageEvent;
import com.pelsatec.ble.BleActivity;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.layer.WaitClockFragment;
import com.pelsatec.ble.rx.NextConsumer;
import com.pelsatec.ble.util.GsonUtil;
import com.comm.util.StringUtil;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.speak.AudioBdManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

@Route(path = "/ble/BloodSugerActivity")
public class BloodSugarActivity extends BleActivity implements GlucoseManagerCallbacks, SugarSelectFragment.OnListenerSelect, ScanFragment.OnDeviceSelectListener, SugarInputFragment.ISelectListener {
	@Override
	protected int setLayoutId() {
		return R.layout.ble_activity_temp;
	}

	//餐前
	float[] level0 = new float[]{3.9f, 7.0f, 8.4f};
	//1小时
	float[] level1 = new float[]{3.9f, 9.4f, 11.1f};
	//2小时
	float[] level2 = new float[]{3.9f, 7.8f, 11.1f};
	/**
	 * Starts as all zeros and keeps its last value whenever mealSelect matches no rule. The
	 * before-sleep choice uses the before-meal thresholds.
	 */
	float[] levelMine = new float[3];
	private String mealTxt;
	private String mealType;
	private String mealStatus;
	/**
	 * mealSelect sets this to 1 or 2 when the label holds that digit, otherwise to 0. It picks the
	 * level array and is sent with the record.
	 */
	private int timeInterval;
	/**
	 * 早餐 ： breakfast
	 * 午餐 ： lunch
	 * 晚餐 ： dinner
	 */
	public static final String MEAL_TYPE = "mealType";
	/**
	 * 餐前：BLOOD_GLUCOSE_AM
	 * 餐后：BLOOD_GLUCOSE_BM
	 * 睡前：SLEEP_AM
	 */
	public static final String MEAL_STATUS = "mealStatus";
	public static final String SCAN_RESULT = "ScanResult";
	public static final String MEAL_TXT = "mealTxt";
	public static final String TIME_INTERVAL = "timeInterval";
	public static final String LEVEL_MINE = "levelMine";
	private GlucoseManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle("血糖检测");
		// The meal choice is shown first. The scan screen appears only once mealSelect runs.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, SugarSelectFragment.getInstance());
		ft.commit();
	}

	private void initResult() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, SugarInputFragment.newInstance("", ""))
				.commitAllowingStateLoss();
	}

	@Override
	protected BleManager<? extends BleManagerCallbacks> initializeManager() {
		// The callbacks are set on the returned manager every time this runs, so readings and
		// connection events reach this activity.
		manager = GlucoseManager.getGlucoseManager(getApplicationContext());
		//设置回调
		manager.setGattCallbacks(this);
		return manager;
	}

	private void initData() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, ScanFragment.getInstance(getFilterUUID(), checkList));
		ft.commitAllowingStateLoss();
	}

	@Override
	public UUID getFilterUUID() {
		return null;
	}

	@Override
	public void scanTimeOut() {//连接超时
		reConnect();
	}

	@Override
	public void inputCheck() {//测量失败
		initResult();
	}

	@Override
	public void onDeviceSelected(ScanResult scanResult) {
		// A BeneCheck meter is read by its own screen, handed the meal choice and the device found.
		if (scanResult.getDevice().getName() != null && scanResult.getDevice().getName().startsWith("BeneCheck")) {
			ARouter.getInstance().build("/ble/BeneCheckActivity").withString(MEAL_TYPE, mealType)
					.withString(MEAL_STATUS, mealStatus).withString(MEAL_TXT, mealTxt).withInt(TIME_INTERVAL, timeInterval)
					.withFloatArray(LEVEL_MINE, levelMine).withParcelable(SCAN_RESULT, scanResult).navigation(this);
			finish();
			return;
		}
		super.onDeviceSelected(scanResult);
	}

	@Override
	public void onDeviceConnected(BluetoothDevice device) {//连接成功
		AudioBdManager.getInstance(this).speak(getString(R.string.audio_ble_connected));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, WaitClockFragment.newInstance()).commitAllowingStateLoss();
	}

	@Override
	public void onDeviceDisconnected(BluetoothDevice device) {
		// A drop after a result has been taken changes nothing, because reConnect checks isCommit.
		reConnect();
	}

	private void reConnect() {
		// isDestroy is this class's own field and is set in onDestroy. Together with isCommit, it
		// keeps the failure screen from replacing a result or being added after destruction.
		if (isDestroy || isCommit) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();
	}

	@Override
	public void onDatasetChanged(BluetoothDevice device, float measureData, String checkTime) {
		Timber.i("onDatasetChanged      " + measureData);
		// Every reading ends the Bluetooth session before anything is shown.
		closeBleConnect();
		releaseBle();
		// The value formatted by StringUtil.decimalOnePlace is turned into text and parsed back,
		// so getCheckDateConclusion classifies the same text the result screen shows. The raw
		// float is what gets posted.
		String sugarData = String.valueOf(StringUtil.decimalOnePlace(measureData));
		String sugarState = StringUtilKt.getCheckDateConclusion(mealStatus, Double.parseDouble(sugarData), timeInterval);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, GluResultFragment.newInstance(sugarData, mealTxt, levelMine, sugarState));
		ft.commitAllowingStateLoss();
		// For manual entry the device is null, so macAddress and equipmentModel are left out.
		// createDttm is sent only when checkTime is not empty.
		ArrayMap<String, Object> arrayMap = new ArrayMap<>();
		arrayMap.put("dataValue", measureData);
		if (device != null) {
			arrayMap.put("macAddress", device.getAddress());
			arrayMap.put("equipmentModel", device.getName());
		}
		arrayMap.put(MEAL_TYPE, mealType);
		arrayMap.put(MEAL_STATUS, mealStatus);
		arrayMap.put(TIME_INTERVAL, timeInterval);
		if (!TextUtils.isEmpty(checkTime)) {
			arrayMap.put("createDttm", checkTime);
		}
		// This is set before the request is made, so a disconnect or timeout that arrives later
		// leaves the result screen in place.
		isCommit = true;
		String paramsStr = GsonUtil.mapParamToJson(arrayMap);
		RequestBody requestBody = GsonUtil.strToRequestBody(paramsStr);
		// The request runs on the io scheduler and its result is handled on the main thread.
		// Errors go to NextConsumer together with the JSON body.
		RetrofitFactory.create(ICommonApis.class).bloodSugarInfoInsert(requestBody)
				.doOnNext(new NextConsumer<>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<BaseCount>() {
					@Override
					public void accept(BaseCount baseCount) throws Exception {
						// The success toast appears only when the status code is 0.
						if (baseCount.getMeta().getStatusCode() != 12580 && baseCount.getMeta().getStatusCode() == 0) {
							ToastUtil.showShort("提交成功");
						}
					}
				}, new NextConsumer(2, paramsStr));
	}

	@Override
	public void mealSelect(String selectTxt) {
		// Example: a label that contains 午餐, 餐后 and 1 gives lunch, BLOOD_GLUCOSE_BM, timeInterval
		// 1 and level1. One that contains 早餐 and 餐前 but no digit gives breakfast,
		// BLOOD_GLUCOSE_AM, 0 and level0.
		mealTxt = selectTxt;
		initData();
		if (selectTxt.contains("早餐")) {
			mealType = "breakfast";
		} else if (selectTxt.contains("午餐")) {
			// A label that names no meal leaves mealType as an earlier choice set it, or null on
			// the first choice.
			mealType = "lunch";
		} else if (selectTxt.contains("晚餐")) {
			mealType = "dinner";
		}
		if (selectTxt.contains("餐前")) {
			mealStatus = "BLOOD_GLUCOSE_AM";
			levelMine = level0.clone();
		} else if (selectTxt.contains("餐后")) {
			mealStatus = "BLOOD_GLUCOSE_BM";
		} else if (selectTxt.contains("睡前")) {
			mealStatus = "SLEEP_AM";
			levelMine = level0.clone();
		}
		// The digit check runs after the status check and overrides its levels, so any label
		// containing 1 or 2 gets level1 or level2. The digit 1 is tested first.
		if (selectTxt.contains("1")) {
			timeInterval = 1;
			levelMine = level1.clone();
		} else if (selectTxt.contains("2")) {
			timeInterval = 2;
			levelMine = level2.clone();
		} else {
			timeInterval = 0;
		}
		Timber.i("mealType  " + mealType + "  mealStatus  " + mealStatus + "      timeInterval  " + timeInterval);
	}

	private boolean isDestroy = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public void connectField() {
		initData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// Type 2 is what GluResultFragment posts from its restart button. It leads back to the
		// scan screen and keeps the current meal fields.
		if (event.getType() == 2) {
			connectField();
		}
	}

	@Override
	protected boolean shouldAutoConnect() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The subscription lasts only while the activity is started, so a restart event posted
		// while it is stopped is not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		// Leaving the screen also ends any Bluetooth session.
		closeBleConnect();
		releaseBle();
	}

	@Override
	public void commit(@Nullable String mealType, @Nullable String mealStatus, int timeInterval,
			@Nullable String checkTime, @NotNull String measureValue) {
		this.mealType = mealType;
		this.mealStatus = mealStatus;
		this.timeInterval = timeInterval;
		// A status picked in manual entry also gives the result screen its text and thresholds,
		// as mealSelect does for its labels.
		if (mealStatus != null) {
			// A view with this id must exist in the current layout. Otherwise findViewById returns
			// null and getText throws.
			mealTxt = ((TextView) findViewById(R.id.tv_sugar_input)).getText().toString();
			// Example: timeInterval 2 gives level2, and any value other than 1 or 2 gives level0.
			levelMine = timeInterval == 1 ? level1.clone() : timeInterval == 2 ? level2.clone() : level0.clone();
		}
		// measureValue must parse as a float, or NumberFormatException is thrown. The device is
		// null because no meter is involved.
		onDatasetChanged(null, Float.parseFloat(measureValue), checkTime);
	}
}
