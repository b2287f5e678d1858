/*
 * Lists the user's common addresses, with search filtering and an add button. Each onResume asks
 * AddressBiz to load the list and deliver it to the handler. The handler rebuilds the adapter on
 * the thread that created the activity and reapplies the current search text.
 */
package net.wr.huoguitong.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.adapter.UsuallyAddressAdapter;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.biz.AddressBiz;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.view.addressmanage.AddAddressActivity;

/**
 * 常用地址
 */
public class CommonAddressActivity extends BaseActivity {

	private ListView listView;
	private EditText etSearch;
	private Button btnAdd;
	private UsuallyAddressAdapter adapter;

	/**
	 * The handler never checks msg.what, so every message it receives is treated as a list.
	 * msg.obj must be a List of UsuallyAddressEntity, because the cast is unchecked and any other
	 * type fails here.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<UsuallyAddressEntity> list = (List<UsuallyAddressEntity>) msg.obj;
			adapter = new UsuallyAddressAdapter(CommonAddressActivity.this, list);
			listView.setAdapter(adapter);
			adapter.getFilter().filter(etSearch.getText());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_usuallyaddress);
		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume also refreshes the list after returning from AddAddressActivity.
		AddressBiz.getCommonAddressList(0, handler);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		etSearch = (EditText) findViewById(R.id.id_etSearch);
		btnAdd = (Button) findViewById(R.id.id_btnAdd);
	}

	private void addListener() {
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CommonAddressActivity.this, AddAddressActivity.class));
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The adapter is null until the first list arrives. Text typed before then is
				// still applied, because the handler filters by the current text.
				if (adapter != null) {
					adapter.getFilter().filter(s);
				}
			}
		});
	}
}
