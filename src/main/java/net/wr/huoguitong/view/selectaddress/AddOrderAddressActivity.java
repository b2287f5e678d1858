/*
 * Collects a company address form, lets the user pick the province, city, district and town on a
 * chain of selection screens, checks the fields and submits them through AddressBiz. Tapping the
 * region row starts ProvinceActivity. When this screen resumes, it copies the chosen ids and
 * region text from static fields on TApplication, which those screens fill in. Submitting is
 * asynchronous. The button stays disabled and a progress dialog stays up until a broadcast with
 * action Const.ACTION_ADD_USUALLY_ADDRESS arrives. That broadcast re-enables the button, shows the
 * returned message and closes the screen on success.
 */
package net.wr.huoguitong.view.selectaddress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.biz.AddressBiz;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;

public class AddOrderAddressActivity extends BaseActivity {

	private RelativeLayout rlPCD;
	private TextView tvPCD,tvCustomType,tvContactName,tvMobileName;
	private EditText etCompanyname, etDetailed,etContacts,etPhoneNum;
	private Button btnAdd;
	/**
	 * Set to 1 once the region row is tapped. Until then onResume ignores TApplication, so values
	 * already stored there are not copied into a fresh form.
	 */
	private int flag = 0;
	private MyRecever myRecever;
	/**
	 * Region ids sent with the address. They stay 0 until a region is picked, then onResume or
	 * onActivityResult fills them in.
	 */
	private boolean isFg;//true时显示报关相关字段
	private int provinceId;
	private int cityId;
	private int districtId;
	private int townId;
	private String detailed;//详细地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.home_usually_add_activity);

			isFg = getIntent().getBooleanExtra("isFg", false);
			myRecever=new MyRecever();
			// This receiver is the only place that re-enables btnAdd after addAddress disables it.
			registerReceiver(myRecever, new IntentFilter(
					Const.ACTION_ADD_USUALLY_ADDRESS));
			initView();
			addListener();
		}catch(Exception e){
			ExceptionUtil.handleException(e);
		}
	}

	@Override
     protected void onResume() {
		  super.onResume();
		  // Each id is copied only when it is nonzero, so a level the chain did not set keeps its
		  // previous value here. For example, with provinceId 5 and cityId 0 in TApplication, only
		  // provinceId changes.
		  if(flag == 1){
			  if (TApplication.fourthAddress!=null) {
				  tvPCD.setText(TApplication.fourthAddress);
			  }
			  if (TApplication.provinceId !=0) {
				provinceId = TApplication.provinceId;
			}
			  if (TApplication.townId !=0) {
				  townId = TApplication.townId;
			  }
			  if (TApplication.cityId !=0) {
				  cityId = TApplication.cityId;
			  }
			  if (TApplication.districtId !=0) {
				  districtId = TApplication.districtId;
			  }
		  }
	}
	
	private void initView() {
		rlPCD = (RelativeLayout) findViewById(R.id.id_rlPCD);
		tvPCD = (TextView) findViewById(R.id.id_tv_pcd);
		
		tvCustomType = (TextView) findViewById(R.id.tvCustomType);
		tvContactName = (TextView) findViewById(R.id.tvContactName);
		tvMobileName = (TextView) findViewById(R.id.tvMobileName);
		// With isFg true the same form is relabelled for customs fields; the inputs and the
		// submitted values are unchanged.
		if (isFg) {
			tvCustomType.setText("封关关场");
			tvContactName.setText("报关联系人");
			tvMobileName.setText("报关电话");
		}
		
		
		etDetailed = (EditText) findViewById(R.id.id_et_detailed);
		etCompanyname = (EditText) findViewById(R.id.id_et_company);
		etPhoneNum = (EditText) findViewById(R.id.id_et_phoneNum);
		etContacts = (EditText) findViewById(R.id.id_et_contacts);
		btnAdd = (Button) findViewById(R.id.button);
	}
	private void addListener() {
		rlPCD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = 1;
				startActivity(new Intent(AddOrderAddressActivity.this,ProvinceActivity.class));
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAddress();
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 返回的结果码
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Const.REQUESTCODE_PCD:
				// Missing extras become -1, unlike the 0 the fields hold before any pick.
				provinceId = data.getIntExtra("provinceId", -1);
				cityId = data.getIntExtra("cityId", -1);
				districtId = data.getIntExtra("districtId", -1);
				townId = data.getIntExtra("townId", -1);
				tvPCD.setText(data.getStringExtra("pcdt"));
				break;
			}
		}
	}
	/**
	 * 校验输入并添加地址
	 */
	private void addAddress() {
		String companyname = etCompanyname.getText().toString();
		String pcd = tvPCD.getText().toString();
		String detailed = etDetailed.getText().toString();
		String contacts = etContacts.getText().toString();
		String phoneNum = etPhoneNum.getText().toString();
		StringBuilder msg=new StringBuilder();
		// Only the first empty field is reported, in form order: company, region, detail, contact,
		// phone. With both company and phone empty, the message names only the company.
		if(TextUtils.isEmpty(companyname)){
			msg.append("企业名称不能为空");
		}else if(TextUtils.isEmpty(pcd)){
			msg.append("请选择省、市、区");
		}else if(TextUtils.isEmpty(detailed)){
			msg.append("详细地址不能为空");
		}else if(TextUtils.isEmpty(contacts)){
			msg.append("联系人不能为空");
		}else if(TextUtils.isEmpty(phoneNum)){
			msg.append("电话不能为空");
		}
		// msg is empty exactly when every check passed.
		if(TextUtils.isEmpty(msg.toString())){
			AddressBiz.addAddress(contacts, phoneNum,
					provinceId, cityId, districtId, townId, detailed,companyname);
			// Disabled to block repeat submits while the request runs; MyRecever turns it back on.
			btnAdd.setEnabled(false);
			showProgressDialog("正在添加地址，请稍候...");
		}else{
			showInfo(msg.toString());
		}
		
	}
	class MyRecever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The status comes from the "data" extra and defaults to -1 when it is absent. The
			// button and dialog are reset on every result, so a failed add leaves the form usable
			// for another try; only STATUS_SUCCESS closes the screen.
			int status = intent.getIntExtra("data", -1);
			String message = intent.getStringExtra("msg");
			btnAdd.setEnabled(true);
			closeProgressDialog();
			showInfo(message);
			if (status == Const.STATUS_SUCCESS) {
				finish();
			}
		}
	}

}
