/*
 * Edits an existing frequent address that arrives as a serialized UsuallyAddressEntity under the
 * "data" extra, and prefills the company, contact and phone fields from it. Once the region row
 * has been tapped and ProvinceActivity opened, onResume copies the region text and ids from static
 * TApplication fields; onActivityResult can also set them. editAddress() checks for empty fields,
 * then its overload posts every field together with the entity's id and Const.session_id to
 * InterfaceApi.editAddress through AsyncHttpClient. The status in the JSON reply decides the
 * outcome: on success the screen finishes, and on an expired or other-device session control
 * passes to OnDevice.
 */
package net.wr.huoguitong.view.addressmanage;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.view.selectaddress.ProvinceActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 编辑常用地址
 * 
 */
public class EditAddressActivity extends BaseActivity {

    private Button btnEdit;

    private RelativeLayout rlPCD;
    private TextView tvPCD;
    private EditTextWithDel etDetailed, etCompanyname, etPhoneNum, etContacts;

    private String detailed;
    private int cityId, provinceId, townId, districtId;

    private int flag = 0;
    /**
     * The address being edited; its id is sent with every update, so it must be non-null before
     * initView runs or a submit happens.
     */
    private UsuallyAddressEntity usuallyAddressEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.home_usually_edit_activity);
            // If the extra is missing, this is null and initView throws; the catch below passes
            // that to ExceptionUtil.
            usuallyAddressEntity = (UsuallyAddressEntity) getIntent().getSerializableExtra("data");
            initView();
            addListener();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    private void initView() {
        rlPCD = (RelativeLayout) findViewById(R.id.id_rlPCD);
        tvPCD = (TextView) findViewById(R.id.id_tv_pcd);
        etDetailed = (EditTextWithDel) findViewById(R.id.id_et_detailed);
        etCompanyname = (EditTextWithDel) findViewById(R.id.id_et_company);
        etPhoneNum = (EditTextWithDel) findViewById(R.id.id_et_phoneNum);
        etContacts = (EditTextWithDel) findViewById(R.id.id_et_contacts);
        btnEdit = (Button) findViewById(R.id.button);

        // Only these three fields are filled from the entity; the region text and detailed address
        // come from user input.
        etCompanyname.setText(usuallyAddressEntity.getCompany());
        etContacts.setText(usuallyAddressEntity.getContacts());
        etPhoneNum.setText(usuallyAddressEntity.getContacts_mobile());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set to 1 by the region row's click; until then the region text and ids are left as they
        // are.
        if (flag == 1) {
            if (TApplication.fourthAddress != null) {
                tvPCD.setText(TApplication.fourthAddress);
            }
            // Each id is copied only when nonzero, so a zero in TApplication keeps the id already
            // held here.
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

    private void addListener() {
        rlPCD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditAddressActivity.this.flag = 1;
                EditAddressActivity.this.startActivity(new Intent(EditAddressActivity.this,
                        ProvinceActivity.class));
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editAddress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case Const.REQUESTCODE_PCD:
                // Any missing extra becomes -1.
                provinceId = intent.getIntExtra("provinceId", -1);
                cityId = intent.getIntExtra("cityId", -1);
                districtId = intent.getIntExtra("districtId", -1);
                townId = intent.getIntExtra("townId", -1);
                // This path also sets the region text, taken from the "pcdt" extra.
                tvPCD.setText(intent.getStringExtra("pcdt"));
                break;

            default:
                break;
            }
        }
    }

    private void editAddress() {
        String companyname = etCompanyname.getText().toString();
        String pcd = tvPCD.getText().toString();
        String detailed = etDetailed.getText().toString();
        String contacts = etContacts.getText().toString();
        String phoneNum = etPhoneNum.getText().toString();

        StringBuilder builder = new StringBuilder();
        // Only the first empty field in this order is reported; for example, an empty region with
        // an empty phone shows only the region prompt.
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
            editAddress(contacts, phoneNum, provinceId, cityId, districtId, townId, detailed, companyname);
        } else {
            showInfo(builder.toString());
        }
    }

    /**
     * 修改地址
     * 
     * @param contacts
     *            _联系人
     * @param phoneNum
     *            _联系人电话
     * @param idProvince
     *            _省ID
     * @param idCity
     *            _市ID
     * @param idDistrict
     *            _区ID
     * @param idTown
     *            _街道ID
     * @param detailed
     *            _收货地址
     * @param companyName
     *            _公司名字
     */

    public void editAddress(String contacts, String phoneNum, int idProvince, int idCity,
            int idDistrict, int idTown, String detailed, String companyName) {
        // The district id is sent under the key "downtown", and the address being edited is
        // identified by "id".
        RequestParams params = new RequestParams();
        params.put("contacts", contacts);
        params.put("id", usuallyAddressEntity.getAddressId());
        params.put("contacts_mobile", phoneNum);
        params.put("province", idProvince);

        params.put("city", idCity);

        params.put("downtown", idDistrict);

        params.put("town", idTown);

        params.put("detailed_address", detailed);

        params.put("company", companyName);
        // Taken from Const, this is the logged-in session's id.
        params.put("session_id", Const.session_id);

        // A new client is created for each call; setConnectTimeout limits only the time spent
        // connecting.
        AsyncHttpClient client = new AsyncHttpClient();

        client.setConnectTimeout(Const.TIMEOUT);

        client.post(InterfaceApi.editAddress, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            showInfo("请求失败");
                        } catch (Exception e) {
                            ExceptionUtil.handleException(e);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded as UTF-8 before it is parsed as JSON.
                            String JsonString = new String(responseBody, "UTF-8");

                            JSONObject jsonObject = new JSONObject(JsonString);

                            // optInt yields 0 for a missing status and optString yields an empty
                            // string for a missing message, so a reply without these keys neither
                            // finishes the screen nor goes to OnDevice.
                            int status = jsonObject.optInt("status");
                            String message = jsonObject.optString("message");

                            // The server message is shown whatever the status.
                            showInfo(message);

                            if (status == Const.OPERATE_SUCCESS) {
                                finish();
                            } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
                                OnDevice.oneDeviceloginHanle(EditAddressActivity.this,
                                        Const.session_id, message, status);
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handleException(e);
                        } finally {
                            // Runs whether parsing succeeded or threw, so the dialog is closed in
                            // both cases.
                            closeProgressDialog();
                        }
                    }
                });
    }
}
