/*
 * Lets an admin change an order's shipping fee and discount, with a note required for every
 * change. onCreate reads the selected order and its current fee strings from the launching Intent.
 * It shows who last changed the totals, when, and with what note, and puts the current fees in the
 * field hints. Submit checks that the note is filled in and that each fee field is empty or a
 * valid decimal, then ModifyOrder sends the request. A reply of "OK" triggers a broadcast and
 * closes the screen.
 */
package cn.alradex.alradex.BackgroundAdmin.ApprovalActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.api.ApiModifiedOrderFee;
import cn.alradex.alradex.BackgroundAdmin.module.ApprovalOrderData;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import java.math.BigDecimal;

/**
 * 修改订单中各种money金额
 */

public class CustomerOrderFeeModifiedActivity extends AsyncTaskActivity {

    private CoordinatorLayout mCoordinatorLayout;

    /**
     * Selected order taken from the Intent; onCreate dereferences it straight away, so the
     * launching screen must always supply it.
     */
    private ApprovalOrderData data;

    /**
     * Current fees as passed in (null if the extra is absent); they fill the hints and become the
     * value sent when a field is left empty.
     */
    private String ShippingFee;
    private String DiscountFee;

    private EditText CommentsEditText;
    private EditText ShippingFeeEditText;
    private EditText DiscountFeeEditText;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_order_fee_modified_layout);
        data = (ApprovalOrderData) getIntent().getSerializableExtra(Const.CUSTOMER_CURRENT_SELECT_ONE);
        DiscountFee = getIntent().getStringExtra(Const.CUSTOMER_CURRENT_DISCOUNT_FEE);
        ShippingFee = getIntent().getStringExtra(Const.CUSTOMER_CURRENT_SHIPPING_FEE);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_customer_modified_order_fee_CoordinatorLayout);
        CommentsEditText = (EditText) findViewById(R.id.customer_manager_modified_order_fee_comments_edit_text);
        ShippingFeeEditText = (EditText) findViewById(R.id.customer_manager_modified_order_fee_about_shipping_fee_edit_text);
        DiscountFeeEditText = (EditText) findViewById(R.id.customer_manager_modified_order_fee_about_admin_discount_edit_text);
        toolbar = (Toolbar) findViewById(R.id.activity_customer_modified_order_fee_toolbar);

        TextView OperationEmployeeTextView = (TextView) findViewById(R.id.customer_manager_modified_order_fee_operator_for_display);
        TextView OperationDateTextView = (TextView) findViewById(R.id.customer_manager_modified_order_fee_date_for_display);
        TextView OperationCommentTextView = (TextView) findViewById(R.id.customer_manager_modified_order_fee_record_comments_for_display);

        // Each of the three record displays falls back to "无记录" when its value is null or empty.
        String ChangeDate = data.getCustomField().getChangeTotalDate();
        if (null != ChangeDate && ChangeDate.length() > 0) {
            OperationDateTextView.setText(ChangeDate);
        } else {
            OperationDateTextView.setText("无记录");
        }

        String ChangeTotalUser = data.getChangeTotalUser();
        if (null != ChangeTotalUser && ChangeTotalUser.length() > 0) {
            OperationEmployeeTextView.setText(ChangeTotalUser);
        } else {
            OperationEmployeeTextView.setText("无记录");
        }

        String ChangeComments = data.getCustomField().getChangeTotalNote();
        if (null != ChangeComments && ChangeComments.length() > 0) {
            OperationCommentTextView.setText(ChangeComments);
        } else {
            OperationCommentTextView.setText("无记录");
        }

        CommentsEditText.setHint("请您务必填写修改备注。");
        // The current fees go in as hints, not text, so both fields start empty, and an empty
        // field means "keep the current fee".
        ShippingFeeEditText.setHint("订单当前运费额：" + "\u00A5" + ShippingFee);
        DiscountFeeEditText.setHint("订单当前折扣：" + "\u00A5" + DiscountFee);

        toolbar.setTitle(data.getOrder().getOrdernumber());
        String OrderTime = UtilsTools.NewStampToDate(data.getOrder().getTimeoforder());
        toolbar.setSubtitle(OrderTime);

        AppCompatButton SubmitButton = (AppCompatButton) findViewById(R.id.customer_manager_modified_order_fee_submit_button);
        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the fields; TotalFee actually holds the discount field's
                // text.
                String Notes = CommentsEditText.getText().toString();
                String ShippingFee = ShippingFeeEditText.getText().toString();
                String TotalFee = DiscountFeeEditText.getText().toString();
                // An empty note stops the submit with a toast, and nothing is validated or sent.
                if (null == Notes || Notes.length() <= 0) {
                    ToastUtil.showToast(CustomerOrderFeeModifiedActivity.this, "请填写备注信息！");
                } else {
                    // && short-circuits, so a bad shipping value shows only its own toast and the
                    // discount is not checked; both must pass before anything is sent.
                    if (BigDecimalJudgement(ShippingFee, "Shipping") && BigDecimalJudgement(TotalFee, "Total")) {
                        ModifyOrder();
                    }
                }
            }
        });
    }

    /**
     * Returns true for null or empty text, since nothing is parsed, and for anything BigDecimal
     * accepts, including "-3" or "1e2". When parsing fails, for example on "12,5", it toasts,
     * clears the matching field and returns false. A Type of "Shipping" selects the shipping
     * field; any other Type selects the discount field.
     */
    private boolean BigDecimalJudgement(String Value, String Type) {
        boolean isPass;
        try {
            if (null != Value && Value.length() > 0) {
                BigDecimal temp = new BigDecimal(Value);
            }
            isPass = true;
        } catch (Exception e) {
            if (Type.equals("Shipping")) {
                ToastUtil.showToast(this, "运费必须为数字！");
                ShippingFeeEditText.setText("");
            } else {
                ToastUtil.showToast(this, "折扣必须为数字！");
                DiscountFeeEditText.setText("");
            }
            isPass = false;
        }
        return isPass;
    }

    private void ModifyOrder() {
        // Requires a logged-in user in the singleton; the user's id is sent along with the order
        // id.
        String CurrentUserBvin = BackgroundSingleTon.getInstance().getCurrentUser().getBvin();
        String OrderBvin = data.getOrder().getBvin();
        String Notes = CommentsEditText.getText().toString();
        String ShippingFeeStr = ShippingFeeEditText.getText().toString();
        String DiscountFeeStr = DiscountFeeEditText.getText().toString();
        // Empty fields are replaced with the values passed in, so both fees are always sent.
        // Example: shipping left empty with an Intent value of "10" sends "10".
        if (null == ShippingFeeStr || ShippingFeeStr.length() <= 0) {
            ShippingFeeStr = ShippingFee;
        }
        if (null == DiscountFeeStr || DiscountFeeStr.length() <= 0) {
            DiscountFeeStr = DiscountFee;
        }

        ApiModifiedOrderFee task = new ApiModifiedOrderFee(this, CurrentUserBvin, OrderBvin, Notes, ShippingFeeStr, DiscountFeeStr);
        attachAsyncTaskResult(task, new AsyncResult<ApiModifiedOrderFee.Response>() {
            @Override
            public void onSuccess(ApiModifiedOrderFee.Response response) {
                // Only the exact message "OK" counts as success; any other message leaves the form
                // open so the user can retry.
                String Message = response.message;
                if (Message.equals("OK")) {
                    ToastUtil.showToast(CustomerOrderFeeModifiedActivity.this, "操作成功！请等待数据刷新！");
                    RefreshData();
                } else {
                    ToastUtil.showToast(CustomerOrderFeeModifiedActivity.this, "操作出现错误！");
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                // Failure only hides the dialog; the user's input stays in place.
                hideProgressDialog();
            }
        });
    }

    /**
     * Sends the broadcast before finishing so that listening screens can reload the changed fees.
     */
    private void RefreshData() {
        Intent intent = new Intent(Const.CUSTOMER_ORDER_FEE_MODIFIED_BROADCASTER);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Does not call super, so back alone never closes the screen. Only the Snackbar's "确定" action
     * finishes it, and if the Snackbar times out the screen stays.
     */
    @Override
    public void onBackPressed() {
        Snackbar.make(mCoordinatorLayout, "是否放弃本次编辑？", Snackbar.LENGTH_SHORT).setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setActionTextColor(Color.parseColor("#FF0000")).show();
    }
}
