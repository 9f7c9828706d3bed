/*
 * Hospital picker. A loading dialog shows while the list is empty, and the rows are filled when
 * event 6 delivers a list of HospitalBean. Tapping a row posts EventMessage 67 carrying the chosen
 * bean, then calls goBack.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.HospitalAdapter;
import com.peltania.bean.HospitalBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.DialogProgress;

import java.util.List;

public class HospitalAct extends ActBase {

	HospitalAdapter adapter;

	List<HospitalBean> hospitals;

	ListView listView;

	private DialogProgress loadingDialog;

	private final String TAG = HospitalAct.class.getSimpleName();

	@Override
	public void initViews() {
		activity = this;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.act_hospital_list);
		setupViews();
		loadHospitals();
	}

	private void setupViews() {
		listView = (ListView) findViewById(R.id.ahl_listview);
		findViewById(R.id.ahl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HospitalAct.this.selectHospital(position);
			}
		});
	}

	void back() {
		goBack();
	}

	void loadHospitals() {
		onExtraInt(R.color.bg_title);
		showLoadingDialog();
		// The adapter starts with no data; rows appear only once event 6 delivers the list.
		adapter = new HospitalAdapter(activity, null);
		listView.setAdapter(adapter);
	}

	void selectHospital(int position) {
		// Positions index the same list that was handed to the adapter, so a tapped row maps to
		// its bean.
		HospitalBean bean = hospitals.get(position);
		postEvent(new EventMessage(67, bean));
		goBack();
	}

	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog = null;
		}
		loadingDialog = new DialogProgress(activity);
		loadingDialog.show();
	}

	@Override
	public void onEventMainThread(HttpMessage2 event) {
		// The loading dialog closes on any response, successful or not.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (event.success) {
			switch (event.event) {
				case 6:
					hospitals = (List<HospitalBean>) event.data;
					adapter.setHospitals(hospitals);
					break;
			}
		}
	}


}
