/*
 * Collects a new frequent address from a form, submits it, and then waits for a broadcast that
 * carries the result. Tapping the region row opens ProvinceActivity and sets flag. After that,
 * onResume copies the region text and the province, city, district and town ids from static fields
 * on TApplication. addAddress checks the fields in a fixed order and reports only the first empty
 * one; when all are filled it shows a progress dialog, disables the button and hands the values to
 * AddressBiz.addAddress. The receiver is registered in onCreate and unregistered in onDestroy; it
 * re-enables the button, closes the dialog and finishes the screen on success.
 */
package net.wr.huoguitong.view.addressmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.biz.AddressBiz;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.view.selectaddress.ProvinceActivity;

/**
 * 添加常用地址
 * 
 */
public class AddAddressActivity extends BaseActivity {

    private Button btnAdd;

    private RelativeLayout rlPCD;
    private TextView tvPCD;
    private EditTextWithDel etDetailed, etCompanyname, etPhoneNum, etContacts;

    private String detailed;
    private int cityId, provinceId, townId, districtId;

    /**
     * Set to 1 once the region picker has been opened; while it is still 0, onResume leaves the
     * region text and ids untouched.
     */
    private int flag = 0;
  
    /**
     * Receiver for the add result; set to null after onDestroy unregisters it.
     */
    private MyRecever myRecever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.home_usually_add_activity);
            initView();
            addListener();
            myRecever = new MyRecever();
            // Registered for the activity's whole life so the result broadcast of
            // AddressBiz.addAddress can reach it, whenever it arrives.
            this.registerReceiver(myRecever, new IntentFilter(
                    Const.ACTION_ADD_USUALLY_ADDRESS));
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate threw before the receiver was created, so nothing is unregistered in
        // that case.
        if (myRecever != null) {
            try {
                unregisterReceiver(myRecever);
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
            myRecever = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each id is copied only when TApplication holds a nonzero value, so a zero there keeps
        // the id this activity already has.
        if (flag == 1) {
            if (TApplication.fourthAddress != null) {
                tvPCD.setText(TApplication.fourthAddress);
            }
            if (TApplication.provinceId != 0) {
                provinceId = TApplication.provinceId;
            }
            if (TApplication.townId != 0) {
                townId = TApplication.townId;
            }
            if (TApplication.cityId != 0) {
                cityId = TApplication.cityId;
            }
            if (TApplication.districtId != 0) {
                districtId = TApplication.districtId;
            }
        }
    }

    private void initView() {
        rlPCD = (RelativeLayout) findViewById(R.id.id_rlPCD);
        tvPCD = (TextView) findViewById(R.id.id_tv_pcd);
        etDetailed = (EditTextWithDel) findViewById(R.id.id_et_detailed);
        etCompanyname = (EditTextWithDel) findViewById(R.id.id_et_company);
        etPhoneNum = (EditTextWithDel) findViewById(R.id.id_et_phoneNum);
        etContacts = (EditTextWithDel) findViewById(R.id.id_et_contacts);
        btnAdd = (Button) findViewById(R.id.button);
    }

    private void addListener() {
        rlPCD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddAddressActivity.this.flag = 1;
                AddAddressActivity.this.startActivity(new Intent(
                        AddAddressActivity.this, ProvinceActivity.class));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case Const.REQUESTCODE_PCD:
                // Any extra that is missing is stored as -1.
                provinceId = intent.getIntExtra("provinceId", -1);
                cityId = intent.getIntExtra("cityId", -1);
                districtId = intent.getIntExtra("districtId", -1);
                townId = intent.getIntExtra("townId", -1);
            	break;

            default:
                break;
            }
        }
    }

    private void addAddress() {
        String companyname = etCompanyname.getText().toString();
        String pcd = tvPCD.getText().toString();
        String detailed = etDetailed.getText().toString();
        String contacts = etContacts.getText().toString();
        String phoneNum = etPhoneNum.getText().toString();

        StringBuilder builder = new StringBuilder();
        // The checks stop at the first empty field, so only one message is shown; with both the
        // company and the phone empty, the user sees only the company message.
        if (TextUtils.isEmpty(companyname)) {
            builder.append("企业名称不能为空");
        } else if (TextUtils.isEmpty(pcd)) {
            builder.append("请选择省、市、区");
        } else if (TextUtils.isEmpty(detailed)) {
            builder.append("详细地址不能为空");
        } else if (TextUtils.isEmpty(contacts)) {
            builder.append("联系人不能为空");
        } else if (TextUtils.isEmpty(phoneNum)) {
            builder.append("电话不能为空");
        }

        // An empty builder means every check passed.
        if (TextUtils.isEmpty(builder.toString())) {
            showProgressDialog("正在添加地址，请稍候...");
            // Disabled so a second tap cannot submit again before the receiver re-enables the
            // button.
            btnAdd.setEnabled(false);
            AddressBiz.addAddress(contacts, phoneNum, provinceId, cityId, districtId, townId, detailed,
                    companyname);
        } else {
            showInfo(builder.toString());
        }
    }

    /**
     * 
     * 添加常用地址广播接收器
     * 
     */

    class MyRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "data" extra reads as -1, which matches neither status, so only the
            // message is shown.
            int result_status = intent.getIntExtra("data", -1);
            String message = intent.getStringExtra("msg");
            btnAdd.setEnabled(true);
            closeProgressDialog();
            // The server message is shown in every case; on failure a retry prompt is shown after
            // it.
            showInfo(message);
            if(result_status == Const.STATUS_SUCCESS){
                finish();
            }else if(result_status ==Const.STATUS_FAILURE){
                showInfo("添加地址失败，请重试");
            }
        }
    }

}
