/*
 * Shows a dialog that offers three payment options for one order, and is opened with that order's
 * id. onCreate sets the layout, then wires the three option labels to this dialog as their single
 * click listener. onClick tells the options apart by view id, and each one only closes the dialog;
 * no payment request is sent from this class.
 */
package net.wr.huoguitong.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.wr.huoguitong.R;

/**
 * 钱包支付弹框
 *
 */
public class WalletPayDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    private TextView tvAlipay,tvWechatPay,tvWalletPay;

    private int orderId;


    /**
     * The context is cast to Activity to get its inflater, so passing any other kind of Context
     * throws ClassCastException during construction.
     */
    public WalletPayDialog(Context context,int order_id)
    {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.orderId = order_id;
        inflater = ((Activity)context).getLayoutInflater();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alertdialog_pay);
        initView();
    }

    /**
     * Works only after setContentView in onCreate; before that, findViewById returns null and
     * setOnClickListener would throw.
     */
    public void initView() {
        tvAlipay = (TextView)findViewById(R.id.id_tvAliPay);
        tvWechatPay = (TextView)findViewById(R.id.id_tvWechatPay);
        tvWalletPay = (TextView)findViewById(R.id.id_tvWalletPay);
        tvAlipay.setOnClickListener(this);
        tvWechatPay.setOnClickListener(this);
        tvWalletPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_tvAliPay:
                //支付宝支付
                this.dismiss();
                break;
            case R.id.id_tvWechatPay:
                //微信支付
                this.dismiss();
                break;
            case R.id.id_tvWalletPay:
                //余额支付
                this.dismiss();
                break;
        }
    }
}
