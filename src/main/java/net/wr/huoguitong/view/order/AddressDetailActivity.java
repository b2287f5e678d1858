/*
 * Shows a route's details: the start and end addresses from the launching Intent fill two text
 * views, the first entry of the "listCheck" extra fills an optional via row, and each entry of the
 * "listMid" extra becomes one row of an embedded list. onCreate has to read and default the extras
 * before initView runs, because initView and the adapter read those fields directly.
 */
package net.wr.huoguitong.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.ListViewForScrollView;
import net.wr.huoguitong.entity.AddressEntity;

/**
 * 地址详情页
 */
public class AddressDetailActivity extends BaseActivity {

    private MyAdapter adapter;
    private TextView tvStart;  // 出发
    private TextView tvCheck;  // 途径
    private TextView tvEnd;    // 终点
    private ScrollView sv;
    private LinearLayout llCheck;
    private ImageView imCheck;
    private ListViewForScrollView listView;  // 途径listView

    private List<AddressEntity> list;
    private AddressEntity startAddressEntity;
    private AddressEntity endAddressEntity;
    private List<AddressEntity> listCheck;
    private List<AddressEntity> listMid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_address_detail);

        Intent intent = getIntent();

        // Unlike the two lists, the start and end entities get no default; initView calls
        // getFull_address on both, so the launcher has to supply them.
        startAddressEntity = (AddressEntity) intent.getSerializableExtra("startAddressEntity");
        endAddressEntity = (AddressEntity) intent.getSerializableExtra("endAddressEntity");
        listMid = (List<AddressEntity>) intent.getSerializableExtra("listMid");
        listCheck = (List<AddressEntity>) intent.getSerializableExtra("listCheck");

        // A missing list extra becomes an empty list, so the adapter's getCount returns 0 and
        // initView's size check has something to test.
        if (listCheck == null) {
            listCheck = new ArrayList<>();
        }

        if (listMid == null) {
            listMid = new ArrayList<>();
        }

        initView();
        addListener();
    }

    private void initView() {
        sv = (ScrollView) findViewById(R.id.id_sv);
        sv.smoothScrollTo(0, 0);
        tvEnd = (TextView) findViewById(R.id.id_tvEnd);
        tvStart = (TextView) findViewById(R.id.id_tvStart);
        tvCheck = (TextView) findViewById(R.id.id_tvCheck);
        tvStart.setText(startAddressEntity.getFull_address());
        tvEnd.setText(endAddressEntity.getFull_address());
        llCheck = (LinearLayout) findViewById(R.id.id_llCheck);
        imCheck = (ImageView) findViewById(R.id.id_imCheck);
        listView = (ListViewForScrollView) findViewById(R.id.id_listView);
        adapter = new MyAdapter();
        // The adapter is attached only after listMid is set, since getCount reads it on the first
        // layout pass.
        listView.setAdapter(adapter);

        // With no via entries the method returns here, so the via icon and row keep the visibility
        // the layout gives them. Otherwise only the first entry is shown; with three entries, only
        // entry 0's address appears.
        if (listCheck == null || listCheck.size() == 0) {
            return;
        }

        imCheck.setVisibility(View.VISIBLE);
        llCheck.setVisibility(View.VISIBLE);
        tvCheck.setText(listCheck.get(0).getFull_address());
    }

    private void addListener() {

    }

    /**
     * Adapter over listMid whose item id is simply the row position.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listMid.size();
        }

        @Override
        public Object getItem(int position) {
            return listMid.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and its views cached in a ViewHolder tag only when convertView is
            // null. A recycled row reuses the cached holder, and only the address text is rebound,
            // so imAddress and imNext keep whatever the layout set.
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(AddressDetailActivity.this, R.layout.order_address_detail_item, null);
                viewHolder.imAddress = (ImageView) convertView.findViewById(R.id.id_imAddress);
                viewHolder.imNext = (ImageView) convertView.findViewById(R.id.id_imNext);
                viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.id_Address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String str = listMid.get(position).getFull_address();

            viewHolder.tvAddress.setText(str);

            return convertView;
        }
    }

    /**
     * Caches one row's views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private ImageView imAddress;
        private ImageView imNext;
        private TextView tvAddress;
    }
}
