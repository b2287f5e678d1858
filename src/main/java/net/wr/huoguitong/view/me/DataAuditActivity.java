/*
 * Collects a real name, an ID number and three ID-card photos, then submits them for review.
 * initView fills a position-to-path map with the text "null" for each placeholder image and hands
 * the map to CameraGridAdapter. The adapter also receives every activity result. Submit checks
 * both text fields and that no slot still holds "null". It then compresses the three images into
 * the cache directory and posts them with the text fields to updateInfo. The button stays disabled
 * while a request is running.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.fixedselectpicture.CameraGridAdapter;
import net.wr.huoguitong.fixedselectpicture.CustomGridView;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.MyBitmapUtils;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资料审核：真实姓名、身份证号及身份证正面、反面、手持身份证照片
 */
public class DataAuditActivity extends BaseActivity {

	/**
	 * 照片字段，与占位图一一对应
	 */
	private static final String[] PHOTO_FIELDS = {"id_card_z", "id_card_f", "hand_id_card"};
	private EditTextWithDel etName, etIDCardNum;
	private Button btnSubmit;
	private CameraGridAdapter adapter;
	/**
	 * Keys 0 to 2 follow the placeholder order, which is also the PHOTO_FIELDS order. Values are
	 * image paths, or the text "null" for an empty slot.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_data_audit);
		initView();
		addListener();
	}

	private void initView() {
		etName = (EditTextWithDel) findViewById(R.id.id_etName);
		etIDCardNum = (EditTextWithDel) findViewById(R.id.id_etIDCardNum);
		btnSubmit = (Button) findViewById(R.id.id_btnSubmit);
		CustomGridView gridView = (CustomGridView) findViewById(R.id.gridview);
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.id_card_z);
		list.add(R.drawable.id_card_f);
		list.add(R.drawable.hand_id_card);
		for (int i = 0; i < list.size(); i++) {
			// An empty slot is marked by the string "null", not by a null reference, and
			// containsValue looks for exactly this text.
			map.put(i, "null");
		}
		adapter = new CameraGridAdapter(this, gridView, map, list);
		gridView.setAdapter(adapter);
	}

	private void addListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etName.getText().toString().trim())) {
					showInfo("请输入真实姓名");
				} else if (TextUtils.isEmpty(etIDCardNum.getText().toString().trim())) {
					showInfo("请输入身份证号码");
				} else if (map.containsValue("null")) {
					showInfo("请上传身份证正面、反面及手持身份证照片");
				} else {
					submitCheck(etName.getText().toString().trim(), etIDCardNum.getText().toString().trim());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to the adapter, whatever its request code.
		adapter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 提交审核：request_check=1，照片以文件上传
	 */
	private void submitCheck(String realName, String idCardNum) {
		showProgressDialog("请稍候...");
		// Disabling the button before the request stops a second submit, and both callbacks enable
		// it again.
		btnSubmit.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("real_name", realName);
		params.put("id_card_num", idCardNum);
		params.put("request_check", 1);
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < PHOTO_FIELDS.length; i++) {
			// Paths are gathered in PHOTO_FIELDS order, so file i below matches field i.
			paths.add(map.get(i));
		}
		try {
			// Files are written as upload_0.jpg to upload_2.jpg in the app's external cache and
			// replace earlier files with the same names.
			File[] files = MyBitmapUtils.compressFileSizeAndRotate(this, paths, getExternalCacheDir() + "/uploadimg/audit/");
			for (int i = 0; i < PHOTO_FIELDS.length; i++) {
				// Putting a File can throw FileNotFoundException. The catch logs it, and the
				// request is sent in either case.
				params.put(PHOTO_FIELDS[i], files[i]);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.updateInfo, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeProgressDialog();
				btnSubmit.setEnabled(true);
				showInfo("提交失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					// The server message is shown for every status, success included, before the
					// status is acted on.
					showInfo(message);
					if (status == Const.OPERATE_SUCCESS) {
						// Only success closes the screen. Other statuses leave the form filled in
						// for another try.
						finish();
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(DataAuditActivity.this, Const.session_id, message, status);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					// Runs after every outcome, parse errors included, so the dialog closes and
					// the button is enabled again.
					closeProgressDialog();
					btnSubmit.setEnabled(true);
				}
			}
		});
	}
}
