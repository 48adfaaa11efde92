/*
 * Shows one product-with-inventory record taken from BackgroundSingleTon and lets an admin choose
 * a direction (increase or decrease) and a positive quantity for it. Submitting runs
 * CheckInputValidation, then a Snackbar confirmation calls AddToProductList. AddToProductList
 * merges the change by SKU into the singleton's pending change list, broadcasts a refresh intent
 * and closes the screen. The selected record and the change list both live in the singleton, so
 * the screen that opens this one has to store the selection there first.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductInventory;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 后台的库存管理-----应用库存变更----选定库存之后的界面---修改数量
 */
public class SelectApplyChangeProductInventory extends AsyncTaskActivity {
     private EditText mModifyInventoryEditText;
    /**
     * Null until one of the two direction views is tapped, then "Increase" or "Decrease".
     * CheckInputValidation refuses to pass while it is null or empty.
     */
    private String IncreaseOrDecreaseTag;
    /**
     * Holds the last successfully parsed quantity. The Snackbar text and AddToProductList both
     * read it after validation has set it.
     */
    private int mInventoryAddNumber = 0;
    private TextView IncreaseTextView; // 入库
    private TextView DecreaseTextView; // 出库
    private Toolbar toolbar;
    /**
     * The record chosen on the previous screen. AddToProductList stores this same object in the
     * change list and compares its SKU against entries already there.
     */
    private ProductWithInventory item;
    private String IMAGE_URL = "";
    private String mProductBvin = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_apply_change_product_inventory);
        //从单例中获取选定的Item
        item = BackgroundSingleTon.getInstance().getSelectedProductWithInventory();
        // finish() only schedules the close, so when the item is null the view lookups and
        // listener setup below still run in this call.
        if(item != null)
        {
            updateProductInventoryDetail(item);
        } else{
            ToastUtil.showToast(this,"数据为空异常！");
            finish();
        }
        // Final because the submit listener captures it as the Snackbar's anchor view.
        final CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.select_apply_change_product_coorainatorLayout);
        toolbar = (Toolbar) findViewById(R.id.select_apply_change_product_inventory_toolbar);
        toolbar.setTitle("库存变更-商品信息");
        mModifyInventoryEditText = (EditText)findViewById(R.id.select_apply_change_product_modify_edit_text);
        mModifyInventoryEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener fires on both key down and key up. Only enter and delete return
                // true, so the field's own handling of those key events does not run.
                boolean ignoreKeyDown = false;
                //监听键盘上的回车键、删除键和返回键
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                switch (keyCode){
                    case KeyEvent.KEYCODE_ENTER:
                        if (imm.isActive()){
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                        }
                        break;
                    case KeyEvent.KEYCODE_DEL:
                        // Delete clears the whole field rather than one character. Because true is
                        // returned, the field's normal backspace never runs.
                        mModifyInventoryEditText.setText("");
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        // Returning false leaves the back key to the activity's normal handling.
                        return ignoreKeyDown;
                    default:
                        break;
                }
                return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DEL;
            }
        });
        Button TrySubmitButton = (AppCompatButton)findViewById(R.id.select_apply_change_product_inventory_submit_button);
        TrySubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure, CheckInputValidation has already shown a toast explaining why.
                boolean value = CheckInputValidation();
                if(value)
                {   //验证输入的数量是否正确填写，再用Snackbar进行确认
                    // Nothing is added until the action is tapped. If the Snackbar times out, the
                    // list stays unchanged.
                    Snackbar.make(root, "库存变更数量：["+mInventoryAddNumber+"], 是否确定？", Snackbar.LENGTH_LONG)
                            .setAction("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // AddToProductList itself calls finish(), so the toast that
                                    // follows is shown as the screen closes.
                                    AddToProductList();
                                    ToastUtil.showToast(SelectApplyChangeProductInventory.this,"变更商品添加成功！");
                                }
                            }).setActionTextColor(Color.parseColor("#FF0000")).show();
                }else{
                    // After a failed check the field is cleared and refocused so the user can type
                    // again.
                    mModifyInventoryEditText.setText("");
                    mModifyInventoryEditText.requestFocus();
                }
            }
        });

        IncreaseTextView = (TextView)findViewById(R.id.select_apply_change_inventory_activity_card_modify_increase_text_view);
        DecreaseTextView = (TextView)findViewById(R.id.select_apply_change_inventory_activity_card_modify_decrease_text_view);
        // Dims the decrease view, highlights this one and records the direction. The other
        // listener mirrors this, so at most one view looks selected.
        IncreaseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecreaseTextView.setBackgroundResource(R.drawable.bolder_of_text_view_);
                DecreaseTextView.setTextColor(Color.parseColor("#A9A9A9"));
                DecreaseTextView.getPaint().setFakeBoldText(false);
                IncreaseTextView.setBackgroundResource(R.drawable.bolder_of_text_view_red_highlight);
                IncreaseTextView.setTextColor(Color.parseColor("#FF7F00"));
                IncreaseTextView.getPaint().setFakeBoldText(true);
                IncreaseOrDecreaseTag = "Increase";
            }
        });
        DecreaseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncreaseTextView.setBackgroundResource(R.drawable.bolder_of_text_view_);
                IncreaseTextView.setTextColor(Color.parseColor("#A9A9A9"));
                IncreaseTextView.getPaint().setFakeBoldText(false);
                DecreaseTextView.setBackgroundResource(R.drawable.bolder_of_text_view_red_highlight);
                DecreaseTextView.setTextColor(Color.parseColor("#FF7F00"));
                DecreaseTextView.getPaint().setFakeBoldText(true);
                IncreaseOrDecreaseTag = "Decrease";
            }
        });
    }

    /**
     * 将选定商品添加到库存变更商品列表
     */
    private void AddToProductList() {
        //首先将当前商品的信息构造成一个Item
        HashMap<String, Object> CurrentItem = new HashMap<>();
        // The quantity is stored as a String, so the merge below parses it back with
        // Integer.valueOf.
        CurrentItem.put(Const.APPLY_CHANGE_INVENTORY_QUANTITY, String.valueOf(mInventoryAddNumber));
        CurrentItem.put(Const.APPLY_CHANGE_INVENTORY_PRODUCT_INFO,item);
        CurrentItem.put(Const.APPLY_CHANGE_INVENOTRY_IN_OR_DE_CRAESE, IncreaseOrDecreaseTag);
        //从单例中获取用于存储商品的列表并进行处理，处理原则----如果当前列表中有这件商品并且是同一种属性，则将数量加在上边，
        // 如果当前列表中有这件商品，但是是不同的属性--->比如增加和减少，此时计算两者之间的差值，属性取数量较大的一方，数量为差值。
        ArrayList<HashMap<String, Object>> ProductList = BackgroundSingleTon.getInstance().getApplyChangeInventoryProductList();
        // An empty list has nothing to merge with, so the entry is simply appended.
        if(ProductList.size() > 0)//不为空
        {
            boolean MergeOccur = false;
            // Scans for the first entry whose product has the same SKU. The break at the end of
            // the match means only that first entry is changed.
            for(int i=0;i<ProductList.size();i++)
            {
                HashMap<String, Object> DataItem = ProductList.get(i);
                ProductWithInventory ProductItem = (ProductWithInventory)DataItem.get(Const.APPLY_CHANGE_INVENTORY_PRODUCT_INFO);
                String CurrentProductSKU = ProductItem.getProduct().getSku();
                if(item.getProduct().getSku().equals(CurrentProductSKU)){
                    String InOrDeTag = DataItem.get(Const.APPLY_CHANGE_INVENOTRY_IN_OR_DE_CRAESE).toString();
                    // Same direction means the quantities add. For example, an existing Increase 5
                    // plus a new Increase 3 becomes Increase 8.
                    if(InOrDeTag.equals(IncreaseOrDecreaseTag))//具有相同的属性
                    {
                        MergeOccur = true;
                        String CurrentQuantity = DataItem.get(Const.APPLY_CHANGE_INVENTORY_QUANTITY).toString();
                        Integer NewQuantity = Integer.valueOf(CurrentQuantity) + mInventoryAddNumber;
                        //替换以前的数量
                        DataItem.put(Const.APPLY_CHANGE_INVENTORY_QUANTITY,String.valueOf(NewQuantity));
                    }else{//属性不相同
                        // Opposite direction means the quantities cancel and the larger side keeps
                        // its direction. For example, an existing Increase 5 with a new Decrease 3
                        // becomes Increase 2, and with a new Decrease 8 it becomes Decrease 3.
                        MergeOccur = true;
                        String CurrentQuantity = DataItem.get(Const.APPLY_CHANGE_INVENTORY_QUANTITY).toString();
                        if(Integer.valueOf(CurrentQuantity) > mInventoryAddNumber){//以前的数量大于本次的数量，直接减少
                            Integer NewQuantity = Integer.valueOf(CurrentQuantity) - mInventoryAddNumber;
                            DataItem.put(Const.APPLY_CHANGE_INVENTORY_QUANTITY,String.valueOf(NewQuantity));
                        }else if(mInventoryAddNumber > Integer.valueOf(CurrentQuantity)){ // 以前的数量小于本次的数量，以本次减去当前次的(属性也会进行转换)
                            Integer NewQuantity = mInventoryAddNumber - Integer.valueOf(CurrentQuantity);
                            DataItem.put(Const.APPLY_CHANGE_INVENOTRY_IN_OR_DE_CRAESE,IncreaseOrDecreaseTag);
                            DataItem.put(Const.APPLY_CHANGE_INVENTORY_QUANTITY,String.valueOf(NewQuantity));
                        }else{//两者相等，直接将它从列表中删除
                            // Equal amounts cancel fully, so the entry is dropped. Removing inside
                            // the loop is followed at once by the break, so iteration does not
                            // continue over the shifted list.
                            BackgroundSingleTon.getInstance().getApplyChangeInventoryProductList().remove(DataItem);
                        }
                    }
                    break;
                }
            }
            // MergeOccur is set on every SKU match, including removal, so a new entry is appended
            // only when no entry has this SKU.
            if(!MergeOccur){
                //将当前这种商品直接加在原来的商品列表中
                BackgroundSingleTon.getInstance().getApplyChangeInventoryProductList().add(CurrentItem);
            }
        }else{
            //首次添加，因为原来为空
            BackgroundSingleTon.getInstance().getApplyChangeInventoryProductList().add(CurrentItem);
        }
        // The action is this literal string, and only receivers registered for exactly that action
        // get it.
        Intent intent = new Intent("在库存变更的时候，刷新商品列表");
        sendBroadcast(intent); //发送广播
        finish();
    }

    /**
     *检测输入的内容是否是数字，并检查是否选择了增减属性
     */
    private boolean CheckInputValidation() {
        boolean type = false;
        String InputStr = mModifyInventoryEditText.getText().toString();
        // getText().toString() does not return null here, so in practice only the length check
        // decides this branch.
        if (InputStr != null && InputStr.length() != 0){
            try {
                // This runs before the tag check, so a valid number is stored even when the tag is
                // missing. Zero and negative values are rejected below. A value beyond int range
                // throws and shows the not-a-number message.
                mInventoryAddNumber = Integer.parseInt(InputStr);
            } catch (Exception e) {
                ToastUtil.showToast(this,"您输入的不是数字！");
                return type;
            }
            // Zero is rejected as well as negatives, so every entry added to the list carries a
            // quantity of at least 1.
            if(mInventoryAddNumber <= 0){
                ToastUtil.showToast(this,"请输入大于0的数量！");
                return type;
            }
            // The direction is checked last, so a typed number is stored in mInventoryAddNumber
            // even when the result is false.
            if(IncreaseOrDecreaseTag != null && IncreaseOrDecreaseTag.length() > 0){
                type = true;
            }else{
                ToastUtil.showToast(this,"请您选择增减属性！");
            }
        }else {
            // Empty input gets its own message, distinct from the not-a-number toast.
            ToastUtil.showToast(this,"请输入商品本次入库数量！");
        }
        return type;
    }

    /**
     * 显示用户当前选定的商品信息
     */
    private void updateProductInventoryDetail(ProductWithInventory productWithInventory) {
        TextView productNameView = (TextView) findViewById(R.id.select_apply_change_product_inventory_product_name_text_view);
        TextView productSkuView = (TextView) findViewById(R.id.select_apply_change_product_sku_text_view);
        TextView productQuantityAvailView = (TextView) findViewById(R.id.select_apply_change_product_inventory_inventory_number_text_view);
        TextView productQuantityReserveView = (TextView) findViewById(R.id.select_apply_change_product_reserve_number_text_view);
        TextView productFullNameTextView = (TextView)findViewById(R.id.select_apply_change_product_full_name_text_view);
        TextView productPriceTextView = (TextView)findViewById(R.id.select_apply_change_product_price_text_view);
        TextView productDescriptionTextView = (TextView)findViewById(R.id.select_apply_change_product_description_text_view);
        TextView productKeywordsTextView = (TextView)findViewById(R.id.select_apply_change_product_inventory_keyword_text_view);
        ImageView productImageView = (ImageView) findViewById(R.id.select_apply_change_product_image_view);
        Product product = productWithInventory.getProduct();
        // With no product, the name, SKU, price and image views keep whatever the layout gives
        // them.
        if (product != null){
            mProductBvin = product.getBvin();
            productNameView.setText(product.getProductname());
            productSkuView.setText(product.getSku());
            //商品价格，保留小数点后两位
            String SitePrice = product.getSiteprice();
            // Cuts the price to at most two decimal places. "12.34567" becomes "12.34", and "12.5"
            // stays "12.5" because Math.min caps the end at the length. A price with no dot, or
            // with the dot first, shows "--".
            if (SitePrice != null && SitePrice.indexOf(".") > 0){
                SitePrice = SitePrice.substring(0, Math.min(SitePrice.indexOf(".") + 3, SitePrice.length()));
            } else {
                SitePrice = "--";
            }
            String ImagePath = product.getImagefilemedium();
            String SmallImagePath = product.getImagefilesmall();
            // The medium image is preferred and the small one is the fallback. If neither is set,
            // IMAGE_URL keeps its earlier value, which Glide then loads.
            if(ImagePath != null && ImagePath.length() > 0){
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            }else if(SmallImagePath != null && SmallImagePath.length() > 0){
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            productFullNameTextView.setText("商品全称："+product.getMetatitle());
            productPriceTextView.setText("商品单价：" +"¥"+SitePrice);
            productDescriptionTextView.setText("商品简介："+product.getMetadescription());
            productKeywordsTextView.setText("关键字："+product.getKeywords());
            Glide.with(this).load(IMAGE_URL).into(productImageView);
        }
        // With no inventory record, both quantity views are left untouched.
        ProductInventory inventory = productWithInventory.getProductInventory();
        if (inventory != null){
            String QuantityReserved = inventory.getQuantityreserved();
            String QuantityAvailable = inventory.getQuantityavailable();
            // 去掉小数部分
            if (QuantityAvailable != null && QuantityAvailable.indexOf(".") > 0){
                // "15.0000" becomes "15". A null or empty value shows "--".
                QuantityAvailable = QuantityAvailable.substring(0, QuantityAvailable.indexOf("."));
            } else if (QuantityAvailable == null || QuantityAvailable.isEmpty()) {
                QuantityAvailable = "--";
            }
            // Reserved quantity follows the same rule as available quantity. A value with no dot,
            // or one starting with a dot, is shown unchanged unless it is null or empty.
            if (QuantityReserved != null && QuantityReserved.indexOf(".") > 0){
                QuantityReserved = QuantityReserved.substring(0, QuantityReserved.indexOf("."));
            } else if (QuantityReserved == null || QuantityReserved.isEmpty()) {
                QuantityReserved = "--";
            }
            productQuantityAvailView.setText(QuantityAvailable);
            productQuantityReserveView.setText(QuantityReserved);
        }
    }
}
