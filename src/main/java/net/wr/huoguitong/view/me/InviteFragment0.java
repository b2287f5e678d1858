/*
 * Lets the user invite a friend by SMS, either by typing a phone number or by picking a contact.
 * The confirm button checks the trimmed typed number with Tools.isPhone before calling
 * shareAPPSms. The quick button opens the contacts picker with request code 100, and
 * onActivityResult reads the chosen contact's number through getContactPhone and passes it
 * straight to shareAPPSms. shareAPPSms posts the session id, the number and
 * Const.INVITE_TYPE_USER, shows the server message, and passes expired-session or other-device
 * statuses to OnDevice.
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

public class InviteFragment0 extends Fragment{

    private Button btnPositive;
    private Button btnFast;
    private EditTextWithDel etFriendNum;
    /**
     * Root view inflated in onCreateView; initView looks its widgets up inside it, so it must be
     * assigned first.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.me_invite_activity_fragment0,container,false);
        // initView runs before addListener because the listeners attach to the buttons it finds.
        initView();
        addListener();
        return view;
    }

    private void addListener() {
        btnFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 100 is matched in onActivityResult; starting the picker from the
                // fragment sends the result back to this fragment.
                startActivityForResult(intent, 100);
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are trimmed both for the emptiness and isPhone checks and for the value
                // sent, so " 13800000000 " is accepted and sent without the spaces.
                if (TextUtils.isEmpty(etFriendNum.getText().toString().trim()) || !Tools.isPhone(etFriendNum.getText().toString().trim()))
                {
                    Tools.showInfo(getActivity(),"请填写正确的手机号码");
                } else {
                    shareAPPSms(etFriendNum.getText().toString().trim());
                }
            }
        });
    }

    private void initView() {
        btnPositive = (Button) view.findViewById(R.id.id_btnPositive);
        btnFast = (Button) view.findViewById(R.id.id_btnFast);
        etFriendNum = (EditTextWithDel) view.findViewById(R.id.id_etFriendNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 100 that the user confirmed and that carries a contact URI
        // continues; a cancelled pick does not match RESULT_OK and is ignored.
        if(requestCode==100&&resultCode== Activity.RESULT_OK
                &&data.getData()!= null){

            Uri contactData = data.getData();

            // managedQuery ties the cursor's lifecycle to the host activity, so this method does
            // not close it.
            @SuppressWarnings("deprecation")

            Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);

            // Positions the cursor on the picked contact's row before getContactPhone reads its
            // columns.
            cursor.moveToFirst();

            // The number goes straight to shareAPPSms; it is an empty string when the contact has
            // no phone.
            String num = getContactPhone(cursor);// 获取手机号
            shareAPPSms(num);
        }
    }
    /*
    * 获取手机号
    * */
    private String getContactPhone(Cursor cursor) {

        // HAS_PHONE_NUMBER is read as an int; a value above 0 means the contact has at least one
        // number.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

        int hasPhoneNumber = cursor.getInt(phoneColumn);

        String result = "";

        if (hasPhoneNumber > 0) {

            // 获得联系人的ID号

            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);

            // The contact id filters the phone data table in the query below.
            String contactId = cursor.getString(idColumn);

            // 获得联系人电话的cursor

            Cursor phone = getActivity().getContentResolver().query(

                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                    null,

                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID

                            + "=" + contactId,

                    null,

                    null);

            // The query returns every phone row for this contact, and the loop keeps overwriting
            // result, so a contact with numbers A then B yields B.
            if (phone.moveToFirst()) {

                for (; !phone.isAfterLast(); phone.moveToNext()) {

                    int index = phone.getColumnIndex(

                            ContactsContract.CommonDataKinds.Phone.NUMBER);

                    int typeindex = phone.getColumnIndex(

                            ContactsContract.CommonDataKinds.Phone.TYPE);

                    phone.getInt(typeindex);

                    String phoneNumber = phone.getString(index);
                    result = phoneNumber;

                }

                if (!phone.isClosed()) {

                    phone.close();

                }

            }

        }

        // Stays "" when the contact has no phone or the query returns no rows.
        return result;

    }

    /**
     *  邀请好友
     */
    private void shareAPPSms(String num) {
        // Closed in onFailure or in the finally block of onSuccess.
        Tools.showProgressDialog(getActivity(),"请稍候");
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        params.put("mobile", num);
        // Invites sent from this page carry Const.INVITE_TYPE_USER as sms_type.
        params.put("sms_type", Const.INVITE_TYPE_USER);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(Const.TIMEOUT);
        client.post(InterfaceApi.shareAPPSms, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
               Tools.closeProgressDialog();
                Tools.showInfo(getActivity(),"邀请失败");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody,"UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    // The server message is shown for every status.
                    Tools.showInfo(getActivity(),message);
                    // Only overdue and one-device statuses are passed on; other failures only show
                    // the message.
                    if(status != Const.OPERATE_SUCCESS && (status == Const.OVERDUE ||status == Const.ONEDEVICE)){
                        OnDevice.oneDeviceloginHanle(getActivity(), Const.session_id, message, status);
                    }
                } catch (Exception e) {
                    // Decoding or JSON errors go to ExceptionUtil, and the finally block still
                    // closes the dialog.
                    ExceptionUtil.handleException(e);
                }finally {
                    Tools.closeProgressDialog();
                }
            }
        });
    }

}
