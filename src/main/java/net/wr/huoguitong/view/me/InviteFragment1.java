/*
 * Lets the user invite a driver by phone number, either typed into a field or taken from a contact
 * picked in the system contacts app. Both paths end in shareAPPSms, which posts the number with
 * the session id and a driver invite type, then shows the server's message. onCreateView inflates
 * the layout and calls initView before addListener, because the listeners use the widget fields
 * that initView fills. The contact path starts the picker with request code 100, and
 * onActivityResult checks that same code before it reads the chosen contact's number.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * @Description: 邀请司机
 * @ClassName: InviteFragment1
 *
 */
public class InviteFragment1 extends Fragment{
	/**
	 * Root of the inflated layout; initView looks every widget up from it, so it must be set
	 * first.
	 */
	private View view;

	/**
	 * 确定
	 */
	private Button btnPositive;
	/**
	 * 快捷通道
	 */
	private Button btnFast;
	
	/**
	 * 输入司机手机号码
	 */
	private EditTextWithDel etFriendNum;
	
	/**
	 * 提交号码后的提示
	 */
	private TextView tvTips;
	/**
	 *  文字提示
	 */
	private TextView tvWayTips,tvWayTips2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager adds the returned view to
		// the container itself.
		view = inflater.inflate(R.layout.me_invite_activity_fragment0, container,false);
		initView();
		addListener();
		return view;
	}
	private void addListener() {
		btnFast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system contact picker; the choice comes back to this fragment's
				// onActivityResult under request code 100.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 100);
			}
		});
		
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {
				// Both the empty check and Tools.isPhone see the trimmed text, so input made only
				// of spaces is rejected here.
				if(!TextUtils.isEmpty(etFriendNum.getText().toString().trim())&&Tools.isPhone(etFriendNum.getText().toString().trim())){
					//发送邀请短信
					 shareAPPSms(etFriendNum.getText().toString());
				}else{
					Tools.showInfo(getActivity(), "请填写正确的手机号码");
				}
			}
		});
	}
	private void initView() {
		btnPositive=(Button) view.findViewById(R.id.id_btnPositive);
		btnFast=(Button) view.findViewById(R.id.id_btnFast);
		etFriendNum=(EditTextWithDel) view.findViewById(R.id.id_etFriendNum);
		tvTips=(TextView) view.findViewById(R.id.id_tvTips);
		tvWayTips=(TextView) view.findViewById(R.id.id_tvWayTips);
		tvWayTips2=(TextView) view.findViewById(R.id.id_tvWayTips2);
		tvWayTips.setText("方法一：记不住司机手机号？试试快速通道");
		tvWayTips2.setText("方法二：手动输入司机手机号");
		etFriendNum.setHint("输入司机手机号");
		tvTips.setText("提交号码后，系统会自动向司机发送货掌柜App下载短信，司机可以直接点击链接或到App Store下载。");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Must equal the request code passed to startActivityForResult in the btnFast listener.
		if (requestCode == 100) {
			// RESULT_OK is tested first, so a cancelled pick never reaches data.getData().
			if (Activity.RESULT_OK == resultCode && null != data.getData()) {
				// 得到了Uri
				Uri uri = data.getData();
				// 获得一个Cursor，让Android的内容管理器管理
				Cursor cursor = getActivity().managedQuery(uri, null, null, null, null);
				// Moves the cursor onto the picked contact's row before getContactPhone reads its
				// columns.
				cursor.moveToFirst();
				String phone = getContactPhone(cursor);
				//调起短信接口
				shareAPPSms(phone);
			}
		}
	}
	
	// 获取选中的联系人电话
	private String getContactPhone(Cursor cursor) {
		// Reads HAS_PHONE_NUMBER; a contact with value 0 skips the lookup and the method returns
		// an empty string.
		int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int hasPhoneNumber = cursor.getInt(phoneColumn);
		String phoneResult = "";
		if (hasPhoneNumber > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
			if (phone.moveToFirst()) {
				// Each row overwrites phoneResult, so for a contact with numbers A then B this
				// returns B.
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phone.getInt(typeindex);
					String phoneNumber = phone.getString(index);
					phoneResult = phoneNumber;
				}
				if (!phone.isClosed()) {
					phone.close();
				}
			}
		}
		return phoneResult;
	}
	/**
	 *  调起分享短信的接口    shareAppSms
	 */
	private void shareAPPSms(String phoneNum){
		// The progress dialog opened here is closed in onFailure and in the finally block of
		// onSuccess.
		Tools.showProgressDialog(getActivity(), "请稍候...");   
		RequestParams requestParams = new RequestParams();
		requestParams.put("session_id", Const.session_id);
		requestParams.put("mobile", phoneNum);
		requestParams.put("sms_type", Const.INVITE_TYPE_DRIVER);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.shareAPPSms, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(getActivity(), "邀请失败");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				try {
					// The body must be UTF-8 JSON holding status and message; getInt and getString
					// throw when either is missing, which sends control to the catch block.
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.getInt("status");
					String message = jsonObject.getString("message");
					Tools.showInfo(getActivity(), message);
					// The server message is shown for every status, and only OVERDUE or ONEDEVICE
					// is handed to the session handler.
					if (status != Const.OPERATE_SUCCESS && (status == Const.OVERDUE||status == Const.ONEDEVICE)){
						OnDevice.oneDeviceloginHanle(getActivity(), Const.session_id, message, status);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					// Runs even when parsing throws, so the dialog never stays open after a reply.
					Tools.closeProgressDialog();
				}
			}
		});
	}
}
