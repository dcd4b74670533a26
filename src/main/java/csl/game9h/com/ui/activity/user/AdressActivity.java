/*
 * Province and city picker using two wheels. onCreate must call requestWindowFeature before
 * setContentView, then findViews, setListeners and setupWheels in that order, since each uses
 * fields set by the step before. Turning the province wheel rebuilds the city wheel at its first
 * item. Turning the city wheel updates currentCity. Confirm returns both names as RESULT_OK extras
 * and finishes.
 */
package csl.game9h.com.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import csl.game9h.com.R;
import csl.game9h.com.widget.WindowActivity;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AdressActivity extends WindowActivity implements View.OnClickListener, OnWheelChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address);

		findViews();
		setListeners();
		setupWheels(); // 给选择器加数据
	}

	private void findViews() {
		provinceWheel = (WheelView) findViewById(R.id.province_wheel);
		cityWheel = (WheelView) findViewById(R.id.city_wheel);
		confirmButton = (Button) findViewById(R.id.confirm_button);
	}

	private void setListeners() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void setupWheels() {
		initProvinceData();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames)); // 选择器的适配器
		// The province and city wheels each show seven rows.
		provinceWheel.setVisibleItems(7); // 显示的数量
		cityWheel.setVisibleItems(7);
		updateCities(); // 更新城市列表
		// updateCities already calls updateSelectedCity, so this call recomputes the same city.
		updateSelectedCity(); // 更新选中的城市
	}

	private void updateSelectedCity() {
		// 选择器的当前数据
		int cityIndex = cityWheel.getCurrentItem();
		// 赋值
		currentCity = cityMap.get(currentProvince)[cityIndex];
		String[] areas = areaMap.get(currentCity);
		if (areas == null) {
			areas = new String[] { "" };
		}
	}



	private void updateCities() {
		// 选择器的当前数据
		int provinceIndex = provinceWheel.getCurrentItem();

		currentProvince = provinceNames[provinceIndex];

		String[] cities = cityMap.get(currentProvince);
		if (cities == null) {
			// A single empty entry keeps the wheel non-empty, so index 0 stays valid.
			cities = new String[] { "" };
		}

		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets to the first item so that the wheel position is within the new, possibly shorter,
		// array.
		cityWheel.setCurrentItem(0); // 显示的第一个

		updateSelectedCity();
	}

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private Button confirmButton;

	private void returnResult() {
		Intent intent = new Intent();
		// The caller reads the "province" and "city" extras from the result intent.
		intent.putExtra("province", currentProvince);
		intent.putExtra("city", currentCity);
		
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Routes by identity, so only the two wheels created in findViews trigger updates.
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateSelectedCity();
		}

	}


	// 确定按钮的监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			returnResult();
			break;
		default:
			break;
		}

	}
}
