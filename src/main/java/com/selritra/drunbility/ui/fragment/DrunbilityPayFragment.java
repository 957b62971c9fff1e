/*
 * Shows a payment screen for one CategoryItem, lets the user pick Alipay or WeChat Pay and runs
 * the payment through Lehopay. goPayOrder has PayUtils build the PayParams, then starts the
 * payment with OrderPayCallback. On success the platform's response map, plus the item's price,
 * zbId and unlockType, is returned as JSON under PAY_RESULT with RESULT_OK and the screen
 * finishes. Errors show a toast, except a cancel by the user.
 */
package com.selritra.drunbility.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.utils.GsonUtils;
import com.selritra.drunbility.utils.PayUtils;
import com.selritra.drunbility.utils.ToastUtils;
import com.selritra.lehopay.Lehopay;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.callback.OnOrderPayCallback;
import com.selritra.lehopay.content.PayParams;
import com.selritra.lehopay.exception.PayException;

import java.util.HashMap;
import java.util.Map;

public class DrunbilityPayFragment extends BaseFragment{
	
	private static final String TAG = "DrunbilityPayFragment";

    /**
     * Extra key under which the JSON payment result is returned to the caller.
     */
    public static final String PAY_RESULT = "pay_result";

	private TextView mOrderTitle;
    private TextView mOrderSum;
	
    private CheckBox mAlipayCheckBox;
    private CheckBox mWeChatCheckBox;

    private LoadingDialog mLoadingDialog;

    /**
     * Read from the "extra_order_info" argument. toJsonResult reads its fields without a null
     * check.
     */
    private CategoryItem mOrderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrderInfo = (CategoryItem) getArguments().getSerializable("extra_order_info");
        }
        mLoadingDialog = LoadingDialog.launch(getContext());
        // Lets the user close the dialog while an order is built or a payment runs.
        mLoadingDialog.setCancelable(true);
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.drunbility_pay_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().setTitle(R.string.pay_order);

        mOrderTitle = (TextView) findViewById(R.id.order_title);
        mOrderSum = (TextView) findViewById(R.id.order_sum);
        mWeChatCheckBox= (CheckBox) findViewById(R.id.platform_wechat_cb);
        mAlipayCheckBox = (CheckBox) findViewById(R.id.platform_alipay_cb);

        // Shows "¥0" until refreshData writes the item's formatted price in onActivityCreated.
        mOrderSum.setText(String.format("¥%s", 0));

        findViewById(R.id.platform_alipay).setOnClickListener(this);
        findViewById(R.id.platform_wechat).setOnClickListener(this);

        findViewById(R.id.go_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.platform_alipay) {
            // Tapping an option checks it and unchecks the other. Tapping the one already checked
            // changes nothing, so an option stays checked once it has been picked.
            if (!mAlipayCheckBox.isChecked()) {
                mAlipayCheckBox.setChecked(true);
                mWeChatCheckBox.setChecked(false);
            }
        } else if (view.getId() == R.id.platform_wechat) {
            if (!mWeChatCheckBox.isChecked()) {
                mWeChatCheckBox.setChecked(true);
                mAlipayCheckBox.setChecked(false);
            }
        }else if (view.getId() == R.id.go_pay) {
            goPayOrder();
        }
    }

    private void goPayOrder() {
        // Any state in which Alipay is not checked, including neither box checked, pays with
        // WeChat Pay.
        final PayPlatform platform = mAlipayCheckBox.isChecked() ? PayPlatform.ALIPAY : PayPlatform.WECHAT_PAY;
        mLoadingDialog.show();
        // Order info is built before the payment starts. The dialog closes when it arrives, then
        // onPayStart shows it again for the payment itself.
        PayUtils.generateOrderInfo(platform, mOrderInfo, new PayUtils.OnGenerateOrderInfoCallback() {
            @Override
            public void onGenerateSuccess(PayParams params) {
                mLoadingDialog.dismiss();
                Lehopay.getPayer().startPay(platform, DrunbilityPayFragment.this.getActivity(),
                        params, new OrderPayCallback());
            }

            @Override
            public void onGenerateError(Throwable e) {
                ToastUtils.showShotMessage(getContext(), R.string.get_order_info_error);
                mLoadingDialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshData();
    }

    private void refreshData() {
        if (mOrderInfo != null) {
            mOrderTitle.setText(mOrderInfo.title);
            mOrderSum.setText(String.format("¥%s", mOrderInfo.priceFormat()));
        }
    }

    class OrderPayCallback implements OnOrderPayCallback {

        @Override
        public void onPayStart(PayPlatform payPlatform) {
            mLoadingDialog.show();
        }

        @Override
        public void onPaySuccess(PayPlatform payPlatform, Map<String, String> responseMap, String s) {
            mLoadingDialog.dismiss();
            String result = toJsonResult(responseMap);
            Intent intent = new Intent();
            intent.putExtra(PAY_RESULT, result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onPayError(PayPlatform payPlatform, PayException e) {
            mLoadingDialog.dismiss();
            // A missing WeChat client gets its own message and a user cancel shows nothing. Every
            // other error shows the generic payment error.
            if (e.kind == PayException.Kind.NO_CLIENT && payPlatform == PayPlatform.WECHAT_PAY) {
                //not install wx client
                ToastUtils.showShotMessage(getContext(), R.string.not_install_wechat_client);
            } else if (e.kind != PayException.Kind.USER_CANCEL) {
                ToastUtils.showShotMessage(getContext(), R.string.pay_error);
            }
        }
    }

    /**
     * Adds the item's fields to the platform's response, or to a new map when the response is
     * null, and serializes the map to JSON. Because String.valueOf is used, a null unlockType is
     * stored as the text "null". Keys already in the response with the same names are overwritten.
     */
    protected String toJsonResult(Map<String, String> responseMap) {
        if (responseMap == null) {
            responseMap = new HashMap<>();
        }
        responseMap.put("price", String.valueOf(mOrderInfo.price));
        responseMap.put("zbId", String.valueOf(mOrderInfo.zbId));
        responseMap.put("unlockType", String.valueOf(mOrderInfo.unlockType));
        return GsonUtils.toJson(responseMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLoadingDialog != null) {
            // Closes the dialog left showing from onPayStart when the user comes back from the
            // payment app without a callback having dismissed it.
            mLoadingDialog.dismiss();
        }
    }
}
