/*
 * Builds and submits an inventory change request made of a product list, up to three evidence
 * images, a change type, an optional six-digit order number and an optional comment. The product
 * and image lists live in BackgroundSingleTon rather than in this activity, so other screens
 * (category picker, manual SKU entry, image wall, scan follow-up screens) can add to them and then
 * send one of the two broadcasts registered in onCreate, which makes this screen rebuild its
 * adapters. Each adapter reads the singleton list when it is constructed, which is why the lists
 * are redrawn by creating a new adapter. Row checkboxes collect references to the shared maps so
 * the delete buttons can remove them. Submitting turns the maps into
 * ProductInventoryChangeRecordItem objects, runs ApiChangeApplyInventory and closes the screen,
 * and onDestroy clears the shared lists once the activity is finishing.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.ChildrenProductListActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ImageSelectActivity.ImageWallForInventoryChangeActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.SelectProductsByCategories;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.Utils.ImageFileUtils;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.ManualInputSKUActivity;
import cn.alradex.alradex.BackgroundAdmin.api.ApiChangeApplyInventory;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordItem;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordWithItems;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordXType;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductBySku;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;

import com.bumptech.glide.Glide;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyInventoryChangeActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    /**
     * Request code for the camera intent; onActivityResult tells it apart from the scan request
     * code 234.
     */
    private final int TYPE_TAKE_PHOTO = 179;
    private RecyclerView ImageListRecyclerView;
    private RecyclerView ProductRecyclerView;
    /**
     * Snapshot of the shared image list, read only when the camera menu item checks the
     * three-image limit.
     */
    private ArrayList<HashMap<String, Object>> SelectImageData;
    /**
     * Keys of each image map: IMAGE_PATH holds a File, IMAGE_INDEX marks the source, and photos
     * from this screen's camera are tagged with CAMERA_SHOOT.
     */
    private final static String IMAGE_PATH = "图片路径";
    private final static String IMAGE_INDEX = "图片索引";
    private final static String CAMERA_SHOOT = "照相机拍的图片";
    private final static int CHANGE_INVENTORY_APPLY_REQUEST_CODE = 234;
    /**
     * Label of the chosen spinner entry, set in InitializeSpinner; submit compares it with the
     * position-0 label to refuse an unset type.
     */
    private String InventoryChangeType; // 库存变更类型
    private AppCompatSpinner ApplyTypeSpinner;
    /**
     * Id sent as the record type's typebvin; empty for position 0.
     */
    private String InventoryChangeTypeBvin;
    private EditText CommentsEditText;
    private EditText OrderNumberEditText;
    private AppUser CurrentUser;

    /**
     * Maps ticked in the image rows; these are the same map objects held by the singleton list, so
     * remove() in the delete button finds them.
     */
    private ArrayList<HashMap<String, Object>> ThisPageSelectImageData = new ArrayList<>();
    /**
     * Maps ticked in the product rows, referencing the entries of the singleton product list in
     * the same way.
     */
    private ArrayList<HashMap<String, Object>> ThisPageSelectProductData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_inventory_change_activity_layout);

        // Only used at submit time, where a null user gives an empty createby value.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();


        // Both receivers are unregistered in onDestroy; while registered, a matching broadcast
        // only redraws the list from the singleton.
        IntentFilter RefreshImageDataFilter = new IntentFilter("在入库时候，选中图片后刷新图片");
        registerReceiver(RefreshImageData,RefreshImageDataFilter);

        IntentFilter RefreshProductDataFilter = new IntentFilter("在库存变更的时候，刷新商品列表");
        registerReceiver(RefreshProductList,RefreshProductDataFilter);

        // Both fields are read only when the submit button is pressed.
        OrderNumberEditText =(EditText) findViewById(R.id.apply_inventory_change_relevant_order_edit_text);
        CommentsEditText = (EditText) findViewById(R.id.apply_inventory_change_comment_edit_text);

        // Returning true consumes the key event, so ENTER only hides the keyboard and inserts no
        // newline. DEL and BACK return false, which leaves deleting and back navigation to the
        // normal handling. Other keys that reach this listener are passed on as well.
        OrderNumberEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager)ApplyInventoryChangeActivity.this.getSystemService
                                                                            (Context.INPUT_METHOD_SERVICE);
                // ENTER arrives for both key down and key up; each one hides the keyboard if it is
                // active.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    if (imm.isActive()){
                        //如果开启
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                        //关闭软键盘
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DEL){
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        int index = OrderNumberEditText.getSelectionStart();
                        Editable editable = OrderNumberEditText.getText();
                        editable.delete(index,index);
                    }
                    return false;
                }
                else if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });

        // Same key handling as the order number field: ENTER hides the keyboard and is consumed,
        // DEL and BACK fall through.
        CommentsEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager)ApplyInventoryChangeActivity.this.getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    if (imm.isActive()){
                        //如果开启
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                        //关闭软键盘
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DEL){
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        int index = CommentsEditText.getSelectionStart();
                        Editable editable = CommentsEditText.getText();
                        editable.delete(index,index);
                    }
                    return false;
                }
                else if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });

        // Sets up the change type spinner, then both lists, which start hidden until data arrives.
        InitializeSpinner();

        InitializeRecyclerView();

        toolbar = (Toolbar) findViewById(R.id.apply_inventory_change_activity_toolbar);
        toolbar.setTitle("库存变更申请");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));

        // The same menu resource is inflated into the options menu in onCreateOptionsMenu.
        toolbar.inflateMenu(R.menu.inventroy_change_apply_menu);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Camera and image wall items add evidence images; category, scan and manual items
                // add products.
                switch (item.getItemId()){
                    case R.id.shoot_image_evidence_with_camera_for_change_inventory_toolbar:
                        SelectImageData = BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange();
                        // Limit of three images counts every entry in the shared list, whichever
                        // screen added it.
                        if(SelectImageData != null && SelectImageData.size() >= 3){
                            ToastUtil.showToast(ApplyInventoryChangeActivity.this,"图片凭据不能超过三张！");
                        }else {
                            // Camera capture is offered only from API 23 upward; older devices are
                            // pointed to the image wall instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                CallCamera();
                            }else {
                                ToastUtil.showToast(ApplyInventoryChangeActivity.this,"手机版本过低，请使用图片墙！");
                            }
                        }

                        break;
                    case R.id.select_image_evidence_in_cell_phone_for_change_inventory_apply_toolbar:
                        // The image wall runs as a separate screen; this screen redraws its image
                        // list when the image broadcast registered in onCreate arrives.
                        Intent intent = new Intent(ApplyInventoryChangeActivity.this, ImageWallForInventoryChangeActivity.class);
                        ApplyInventoryChangeActivity.this.startActivity(intent);
                        break;
                    case R.id.change_inventory_apply_product_in_list_for_add_inventory_by_categories_select:
                        Intent IntentCategory = new Intent(ApplyInventoryChangeActivity.this,SelectProductsByCategories.class);
                        // Passes ADD_FOR_APPLY_CHANGE under ADD_PRO_BY_CATEGORY_TAG so the
                        // category screen receives this flow's mode value.
                        IntentCategory.putExtra(Const.ADD_PRO_BY_CATEGORY_TAG,Const.ADD_FOR_APPLY_CHANGE);
                        startActivity(IntentCategory);
                        break;

                    case R.id.change_inventory_apply_product_in_list_for_add_inventory_scan_to_add:
                        Intent intentScanAddProduct = new Intent();
                        intentScanAddProduct.setClass(ApplyInventoryChangeActivity.this, CaptureActivity.class);
                        // The scanned code comes back in onActivityResult under
                        // CHANGE_INVENTORY_APPLY_REQUEST_CODE and is looked up by SKU there.
                        startActivityForResult(intentScanAddProduct, CHANGE_INVENTORY_APPLY_REQUEST_CODE);
                        break;
                    case R.id.change_inventory_apply_product_in_list_for_add_inventory_manuel_to_add:
                        Intent IntentManuelApply = new Intent(ApplyInventoryChangeActivity.this,ManualInputSKUActivity.class);
                        // The key is used as its own value; the same extra is passed to
                        // ChildrenProductListActivity after a scan lookup with several children.
                        IntentManuelApply.putExtra(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH,Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH);
                        startActivity(IntentManuelApply);
                        break;
                }
                // Reports every click as handled, including ids that match no case.
                return true;
            }
        });


        AppCompatButton ImageResetButton = (AppCompatButton) findViewById(R.id.inventory_change_apply_reset_picture_in_list_button);
        ImageResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetImageList();
            }
        });

        AppCompatButton ImageDeleteButton = (AppCompatButton) findViewById(R.id.inventory_change_apply_delete_picture_in_list_button);
        ImageDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes each ticked map from the shared list by HashMap equality, so with two
                // maps of equal content the first match is removed.
                if(ThisPageSelectImageData != null && ThisPageSelectImageData.size() > 0) {
                    for(int i = 0; i < ThisPageSelectImageData.size(); i++){
                        HashMap<String,Object> CurrentItem = ThisPageSelectImageData.get(i);
                        BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange().remove(CurrentItem);
                    }
                    // A fresh adapter is needed because the adapter reads the shared list only
                    // when constructed.
                    setAdapterForImageList();

                    // The old selection refers to maps that are gone, so it is replaced by an
                    // empty list.
                    ThisPageSelectImageData = null;
                    ThisPageSelectImageData = new ArrayList<>();

                    // When nothing is left, ResetImageList hides the list and sets the shared list
                    // to null.
                    if(BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange().size() == 0){
                        ResetImageList();
                    }
                }else{
                    ToastUtil.showToast(ApplyInventoryChangeActivity.this,"无图片可删除！");
                }
            }
        });

        AppCompatButton ProductResetButton = (AppCompatButton) findViewById(R.id.inventory_change_apply_page_reset_product_in_list_button);
        ProductResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetProductList();
            }
        });

        AppCompatButton ProductDeleteButton = (AppCompatButton) findViewById(R.id.inventory_change_apply_page_delete_product_in_list_button);
        ProductDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same removal as the image delete button, applied to the shared product list and
                // its selection.
                if(ThisPageSelectProductData != null && ThisPageSelectProductData.size() > 0) {
                    for(int i = 0; i < ThisPageSelectProductData.size(); i++){
                        HashMap<String,Object> CurrentItem = ThisPageSelectProductData.get(i);
                        BackgroundSingleTon.getInstance().getApplyChangeInventoryProductList().remove(CurrentItem);
                    }
                    setAdapterForProductList();

                    ThisPageSelectProductData = null;
                    ThisPageSelectProductData = new ArrayList<>();

                    if(BackgroundSingleTon.getInstance().getApplyChangeInventoryProductList().size() == 0){
                        ResetProductList();
                    }
                }else{
                    ToastUtil.showToast(ApplyInventoryChangeActivity.this,"无商品可删除！");
                }
            }
        });

        FloatingActionButton SubmitButton = (FloatingActionButton) findViewById(R.id.apply_inventory_change_activity_send_floating_button);
        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one product; images, order number and comment are
                // optional.
                ArrayList<HashMap<String,Object>> InventoryChangeApplyProductList = BackgroundSingleTon.getInstance()
                                                                                          .getApplyChangeInventoryProductList();
                if(InventoryChangeApplyProductList != null && InventoryChangeApplyProductList.size() > 0){
                    // 处理所有需要提交的图片 列表
                    ArrayList<HashMap<String,Object>> SelectImageData = BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange();
                    // Stays empty when no image was chosen, and the request is then built with no
                    // files.
                    List<File> ImageList = new ArrayList<>();
                    if(SelectImageData != null && SelectImageData.size() > 0){
                        for(int i = 0; i < SelectImageData.size(); i++){
                            HashMap<String,Object> CurrentImageItem = SelectImageData.get(i);
                            // IMAGE_PATH holds a File for images added on this screen by the
                            // camera.
                            File ImagePath = (File) CurrentImageItem.get(IMAGE_PATH);
                            ImageList.add(ImagePath);
                        }
                    }

                    // 处理所有需要提交申请的商品
                    ArrayList<ProductInventoryChangeRecordItem> ChangeApplyProductList = new ArrayList<>();
                    // Each shared map carries the ProductWithInventory, the quantity as text and
                    // an Increase or Decrease tag.
                    for(int i = 0; i < InventoryChangeApplyProductList.size(); i++){
                        HashMap<String,Object> CurrentProductItem = InventoryChangeApplyProductList.get(i);
                        ProductInventoryChangeRecordItem item = new ProductInventoryChangeRecordItem();
                        ProductWithInventory CurrentProductWithInventory =
                                (ProductWithInventory) CurrentProductItem.get(Const.APPLY_CHANGE_INVENTORY_PRODUCT_INFO);
                        String QuantityStr = CurrentProductItem.get(Const.APPLY_CHANGE_INVENTORY_QUANTITY).toString();
                        // The quantity is kept as text, so "3" becomes BigDecimal 3.
                        BigDecimal Quantity = new BigDecimal(QuantityStr);
                        item.setQuantity(Quantity);
                        Product product = CurrentProductWithInventory.getProduct();
                        item.setProductbvin(product.getBvin());
                        String InOrDeTag = CurrentProductItem.get(Const.APPLY_CHANGE_INVENOTRY_IN_OR_DE_CRAESE).toString();
                        // Increase is sent as plusorminus 1 and Decrease as 0; any other tag
                        // leaves plusorminus unset.
                        if(InOrDeTag.equals("Increase")){
                            item.setPlusorminus(1);
                        }else if(InOrDeTag.equals("Decrease")){
                            item.setPlusorminus(0);
                        }
                        ChangeApplyProductList.add(item);
                    }

                    // 构造申请请求体
                    ProductInventoryChangeRecordWithItems Batch = new ProductInventoryChangeRecordWithItems();

                    // Only one type record is built; it carries the change type id and, if given,
                    // the order number.
                    ProductInventoryChangeRecordXType XType = new ProductInventoryChangeRecordXType();

                    Batch.setItems(ChangeApplyProductList);
                    String CurrentUserBvin = "";
                    if(CurrentUser != null){
                        CurrentUserBvin = CurrentUser.getBvin();
                    }
                    Batch.setCreateby(CurrentUserBvin);

                    // All checks run before sending, so several failing checks each show their own
                    // toast and nothing is sent.
                    boolean Valid = true;

                    String OrderRelevant = OrderNumberEditText.getText().toString();

                    // An empty order field is skipped and the type record gets no typeobjectbvin.
                    if(OrderRelevant != null && OrderRelevant.length() > 0){
                        // For example "123456" is stored as typeobjectbvin "123456"; "12345" shows
                        // the length toast and clears the field; "12a456" fails parseInt and shows
                        // the not-a-number toast, keeping the text.
                        if (OrderRelevant.length() == 6){
                            try {
                                Integer.parseInt(OrderRelevant);
                                XType.setTypeobjectbvin(OrderRelevant);
                            }catch (Exception e){
                                ToastUtil.showToast(ApplyInventoryChangeActivity.this,
                                        "您输入的订单号不是数字！");
                                Valid = false;
                            }
                        }else{
                            ToastUtil.showToast(ApplyInventoryChangeActivity.this,
                                    "您输入的订单号长度错误！");
                            OrderNumberEditText.setText("");
                            Valid = false;
                        }
                    }

                    // Position 0 of the spinner is the unset entry; any other position supplies
                    // the id set in InitializeSpinner.
                    if(InventoryChangeType.equals("未设置") ){
                        Valid = false;
                        ToastUtil.showToast(ApplyInventoryChangeActivity.this,"您需要设置变更类型！");
                    }else{
                        XType.setTypebvin(InventoryChangeTypeBvin);
                    }

                    // 变更申请备注信息
                    String ChangeApplyComments = CommentsEditText.getText().toString();
                    // An empty comment is left off the batch instead of being sent as an empty
                    // string.
                    if(ChangeApplyComments != null && ChangeApplyComments.length() > 0){
                        Batch.setComment(ChangeApplyComments);
                    }

                    List<ProductInventoryChangeRecordXType> Types = new ArrayList<>();
                    Types.add(XType);

                    Batch.setTypes(Types);
                    // The progress dialog is shown only for a valid request and hidden in each
                    // callback.
                    if(Valid){
                        showProgressDialog("数据提交中，请稍后...");
                        ApiChangeApplyInventory api =
                                new ApiChangeApplyInventory(ApplyInventoryChangeActivity.this,ImageList, Batch);
                        attachAsyncTaskResult(api,new AsyncResult<ApiChangeApplyInventory.Response>() {
                            @Override
                            public void onSuccess(ApiChangeApplyInventory.Response response) {
                                hideProgressDialog();
                                // Success and a null response both close the screen with different
                                // toasts; because the activity is then finishing, onDestroy clears
                                // the shared lists.
                                if(response != null){
                                    ToastUtil.showToast(ApplyInventoryChangeActivity.this, "数据提交成功");
                                    ApplyInventoryChangeActivity.this.finish();
                                }else{
                                    ToastUtil.showToast(ApplyInventoryChangeActivity.this, "数据提交发生错误！");
                                    ApplyInventoryChangeActivity.this.finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                hideProgressDialog();
                                ToastUtil.showToast(ApplyInventoryChangeActivity.this, "后台发生错误！");
                                ApplyInventoryChangeActivity.this.finish();
                            }
                        });
                    }

                }else{
                    ToastUtil.showToast(ApplyInventoryChangeActivity.this, "请添加库存变更商品");
                }

            }
        });

    }

    /**
     * Fired after another screen has changed the shared image list; redraws and shows or hides the
     * image grid.
     */
    BroadcastReceiver RefreshImageData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DisplayImages();
        }
    };

    /**
     * Fired after another screen has changed the shared product list; makes the product list
     * visible and redraws it.
     */
    BroadcastReceiver RefreshProductList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DisplayProductList();
        }
    };

    /**
     * Launches the system camera with an output URI so the full photo is written to a file rather
     * than returned as a thumbnail.
     */
    private void CallCamera(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent CameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri PhotoUri;
            // API 23 and above use the context-based path helper; older versions use the plain
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PhotoUri = ImageFileUtils.CreateImagePathFor24(ApplyInventoryChangeActivity.this);
            } else {
                PhotoUri = ImageFileUtils.CreateImagePath();
            }

            // A null URI from the helper aborts the capture with a toast and no camera is started.
            if (PhotoUri == null) {
                ToastUtil.showToast(ApplyInventoryChangeActivity.this, "相机写入权限获取失败，请使用图片墙选择！");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Lets the camera app read the content URI it is given.
                    CameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Stored in the singleton because the camera result intent does not carry the
                // file; onActivityResult reads the file back from there.
                BackgroundSingleTon.getInstance().setCurrentCameraImageUri(PhotoUri);
                CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,PhotoUri);
                startActivityForResult(CameraIntent, TYPE_TAKE_PHOTO);
            }
        } else{
            ToastUtil.showToast(ApplyInventoryChangeActivity.this,"请确认SD卡已插入！");
        }
    }

    /**
     * Hides the grid, drops the shared list and sets an adapter that falls back to an empty list.
     */
    private void ResetImageList(){
        ImageListRecyclerView.setVisibility(View.GONE);
        ReleaseSingleTonImageList();
        setAdapterForImageList();
    }

    /**
     * Same reset for the product list.
     */
    private void ResetProductList(){
        ProductRecyclerView.setVisibility(View.GONE);
        ReleaseSingleTonProductList();
        setAdapterForProductList();
    }


    /**
     * Setting null is enough here, since both adapters replace a null shared list with their own
     * empty list.
     */
    private void ReleaseSingleTonImageList(){
        BackgroundSingleTon.getInstance().setSelectImageDataInApplyChange(null);
    }

    private void ReleaseSingleTonProductList(){
        BackgroundSingleTon.getInstance().setApplyChangeInventoryProductList(null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scan flow: a non-OK result, such as a cancelled scan, does nothing.
        if(requestCode == CHANGE_INVENTORY_APPLY_REQUEST_CODE){
            switch (resultCode){
                case RESULT_OK:
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    String sku = scanResult;
                    // When a star follows the first character, the text before it is kept minus
                    // one more character: "AB12*5" has the star at 4, so substring(0, 3) gives
                    // "AB1". A star at position 0 is left in place.
                    if (scanResult.trim().indexOf("*") > 0) {
                        sku = scanResult.trim().substring(0, scanResult.trim().indexOf("*") - 1);
                    }

                    doGetProductInventoryDetail(sku);

                    break;
                default:
                    break;
            }
        }else if(requestCode == TYPE_TAKE_PHOTO && resultCode == RESULT_OK){
            // Reads the file that matches the URI saved by CallCamera before the capture started.
            File CurrentImageFile = BackgroundSingleTon.getInstance().getCurrentCameraImageFile();
            if(CurrentImageFile != null){
                HashMap<String,Object> map = new HashMap<>();
                map.put(IMAGE_PATH,CurrentImageFile);
                map.put(IMAGE_INDEX,CAMERA_SHOOT);
                // Appends the photo as a map tagged CAMERA_SHOOT, then redraws the grid.
                BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange().add(map);
                DisplayImages();
            }else{
                ToastUtil.showToast(ApplyInventoryChangeActivity.this,"相机获取文件异常！");
            }

            // Restarts the camera after each accepted photo while fewer than three images exist,
            // so shooting continues until the limit or until the user cancels the camera.
            if(BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange() == null
                    || BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange().size() < 3){
                CallCamera();
            }
        }
    }

    /**
     * Looks a SKU up on the server and opens the next screen that matches the number of products
     * it returns.
     */
    private void doGetProductInventoryDetail(String sku) {
        showProgressDialog();
        ApiGetProductBySku api =
                new ApiGetProductBySku(getApplicationContext(),sku);
        attachAsyncTaskResult(api, new AsyncResult<ApiGetProductBySku.Response>() {
            @Override
            public void onSuccess(ApiGetProductBySku.Response response) {
                hideProgressDialog();
                // A null response only hides the dialog, with no message shown.
                if(response != null){
                    List<ProductWithInventory> mList = response.getChildrenProductListData();
                    if(mList !=null && mList.size()>0){
                        // Exactly one product goes through the singleton to
                        // SelectApplyChangeProductInventory; several go to
                        // ChildrenProductListActivity for a choice.
                        if(mList.size() == 1){
                            BackgroundSingleTon.getInstance().setSelectedProductWithInventory(mList.get(0));
                            Intent intent = new Intent(ApplyInventoryChangeActivity.this,SelectApplyChangeProductInventory.class);
                            startActivity(intent);
                        }else {
                            BackgroundSingleTon.getInstance().setChildrenProductWithInventory(mList);
                            Intent intent = new Intent(ApplyInventoryChangeActivity.this,ChildrenProductListActivity.class);
                            intent.putExtra(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH,Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH);
                            startActivity(intent);
                        }
                    }else{
                        ToastUtil.showToast(ApplyInventoryChangeActivity.this, "SKU编码错误，没有获取到商品！");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                // A failed lookup closes this screen after the default error handling.
                handleDefaultError(e);
                ApplyInventoryChangeActivity.this.finish();
            }
        });

    }

    /**
     * Maps each spinner position to a label and a fixed type id; position 0 means unset, positions
     * 1 to 6 each carry their own id, and any other position keeps the previous values.
     */
    private void InitializeSpinner() {
        ApplyTypeSpinner= (AppCompatSpinner) findViewById(R.id.apply_inventory_first_part_apply_type_spinner);
        ApplyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        InventoryChangeType = "未设置";
                        InventoryChangeTypeBvin = "";
                        break;
                    case 1:
                        InventoryChangeType = "商品自然损耗";
                        InventoryChangeTypeBvin ="bec7d22c-4338-11e9-b210-d663bd873d93";
                        break;
                    case 2:
                        InventoryChangeType = "商品过期报废";
                        InventoryChangeTypeBvin ="bec7d506-4338-11e9-b210-d663bd873d93";
                        break;
                    case 3:
                        InventoryChangeType = "订单商品补发";
                        InventoryChangeTypeBvin ="e366c0a7-795a-44d5-9a6f-1c7544926604";
                        break;
                    case 4:
                        InventoryChangeType = "订单商品退货";
                        InventoryChangeTypeBvin ="e75acfc9-7e84-4614-a1d1-1294f8afea0b";
                        break;
                    case 5:
                        InventoryChangeType = "库存相互转化";
                        InventoryChangeTypeBvin ="5df1ea93-12cf-4dd6-b59d-e9cd0005b244";
                        break;
                    case 6:
                        InventoryChangeType = "其他原因";
                        InventoryChangeTypeBvin ="64466538-2a8e-49ec-a715-a3fcf278be26";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Both lists start hidden and are shown by DisplayImages or DisplayProductList.
     */
    private void InitializeRecyclerView(){
        ImageListRecyclerView = (RecyclerView) findViewById(R.id.inventory_apply_change_evidence_pictures_recycler_view);
        ProductRecyclerView = (RecyclerView) findViewById(R.id.inventory_change_apply_page_product_list_recycler_view);

        ImageListRecyclerView.setVisibility(View.GONE);
        ProductRecyclerView.setVisibility(View.GONE);

        // Images use a three-column grid, products a single column.
        GridLayoutManager ImageListGridLayoutManager =
                new GridLayoutManager(ApplyInventoryChangeActivity.this, 3,GridLayoutManager.VERTICAL, false);

        ImageListRecyclerView.setLayoutManager(ImageListGridLayoutManager);
        ImageListRecyclerView.addItemDecoration(new ApplyInventoryChangeItemDecoration(this));


        LinearLayoutManager ProductListLayoutManager =
                new LinearLayoutManager(ApplyInventoryChangeActivity.this);
        ProductRecyclerView.setLayoutManager(ProductListLayoutManager);
        ProductRecyclerView.addItemDecoration(new ApplyInventoryChangeItemDecoration(this));

        // Turning nested scrolling off makes the lists move with the enclosing layout instead of
        // scrolling on their own.
        ProductRecyclerView.setNestedScrollingEnabled(false);
        ImageListRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Shows the grid only when the shared list has entries, then rebuilds the adapter either way.
     */
    private void DisplayImages(){
        if(BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange() != null
                && BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange().size() > 0){
            ImageListRecyclerView.setVisibility(View.VISIBLE);
        }else{
            ImageListRecyclerView.setVisibility(View.GONE);
        }

        setAdapterForImageList();

    }

    /**
     * Unlike DisplayImages, always makes the product list visible, even when the shared list is
     * empty.
     */
    private void DisplayProductList(){

        ProductRecyclerView.setVisibility(View.VISIBLE);

        setAdapterForProductList();

    }

    /**
     * A new adapter each time makes it pick up the current shared list object, which may have been
     * replaced or set to null since the last call.
     */
    private void setAdapterForImageList(){
        ApplyChangeInventoryImageRecyclerViewAdapter adapter = new ApplyChangeInventoryImageRecyclerViewAdapter();
        ImageListRecyclerView.setAdapter(adapter);
    }

    private void setAdapterForProductList(){
        ApplyChangeInventoryProductRecyclerViewAdapter adapter = new ApplyChangeInventoryProductRecyclerViewAdapter();
        ProductRecyclerView.setAdapter(adapter);
    }


    /**
     * Adds a gap below each row, sized from the badge_height_padding dimension, in both lists.
     */
    class ApplyInventoryChangeItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ApplyInventoryChangeItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is changed; the other sides keep whatever the base class set.
            outRect.bottom =dividerHeight;
        }
    }


    /**
     * Shows the shared image list; a ticked checkbox adds a row's map to ThisPageSelectImageData,
     * and tapping an image opens the zoom screen.
     */
    class ApplyChangeInventoryImageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * The field initializer runs before the constructor body, so the null check below sees the
         * singleton's current value.
         */
        private ArrayList<HashMap<String, Object>> SelectImageData =
                BackgroundSingleTon.getInstance().getSelectImageDataInApplyChange();

        public ApplyChangeInventoryImageRecyclerViewAdapter() {
            if(SelectImageData == null){
                SelectImageData = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ApplyInventoryChangeActivity.this)
                    .inflate(R.layout.image_wall_item_for_apply_change_inventory, parent, false);

            return new ApplyChangeInventoryImageListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ApplyChangeInventoryImageListViewHolder viewHolder =
                    (ApplyChangeInventoryImageListViewHolder)holder;

            Object ImagePath = SelectImageData.get(position).get(IMAGE_PATH);

            // Glide loads the value stored under IMAGE_PATH, a File for camera photos.
            Glide.with(ApplyInventoryChangeActivity.this).load(ImagePath).into(viewHolder.ItemImageView);

        }

        @Override
        public int getItemCount() {
            return SelectImageData.size();
        }


        class ApplyChangeInventoryImageListViewHolder extends RecyclerView.ViewHolder
                                                            implements View.OnClickListener{
            private ImageView ItemImageView;
            private CheckBox ItemCheckBox;

            public ApplyChangeInventoryImageListViewHolder(View view) {
                super(view);
                ItemImageView = (ImageView) view.findViewById(R.id.image_wall_for_inventory_management_item_image_view_in_apply_change_inventory);
                ItemCheckBox = (CheckBox) view.findViewById(R.id.image_wall_for_inventory_management_item_checkbox_in_apply_change_inventory);

                ItemImageView.setOnClickListener(this);

                ItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isPressed filters out check changes that do not come from a user press,
                        // such as changes made while a recycled row is rebound.
                        if(buttonView.isPressed()){
                            // The adapter position indexes the same list the row was bound from.
                            int position = getAdapterPosition();
                            HashMap<String,Object> CurrentItem = SelectImageData.get(position);
                            if(isChecked){
                                ThisPageSelectImageData.add(CurrentItem);
                            }else{
                                ThisPageSelectImageData.remove(CurrentItem);
                            }
                        }
                    }
                });

            }

            @Override
            public void onClick(View v) {
                if(v.getId() == ItemImageView.getId()){
                    int position = getAdapterPosition();
                    Object ImagePath = SelectImageData.get(position).get(IMAGE_PATH);
                    // The path is handed over through the singleton rather than as an intent
                    // extra.
                    BackgroundSingleTon.getInstance().setImagePath(ImagePath);

                    Intent intent = new Intent(ApplyInventoryChangeActivity.this, ZoomImageViewActivity.class);
                    // Passes false under DISPLAY_FULL_SIZE_IMAGE to the zoom screen.
                    intent.putExtra(Const.DISPLAY_FULL_SIZE_IMAGE,false);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Shows the shared product list with quantity, direction, expiry and thumbnail, and lets the
     * user tick rows or change quantities in place.
     */
    class ApplyChangeInventoryProductRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Read once at construction, like the image adapter; quantity edits change the shared maps
         * directly.
         */
        private ArrayList<HashMap<String, Object>> InventoryProductList =
                BackgroundSingleTon.getInstance().getApplyChangeInventoryProductList();

        public ApplyChangeInventoryProductRecyclerViewAdapter() {
            if(InventoryProductList == null){
                InventoryProductList = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ApplyInventoryChangeActivity.this)
                    .inflate(R.layout.product_list_item_for_apply_change_inventory, parent, false);

            return new ApplyChangeInventoryProductListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ApplyChangeInventoryProductListViewHolder viewHolder =
                    (ApplyChangeInventoryProductListViewHolder)holder;
            HashMap<String,Object> ItemData = InventoryProductList.get(position);
            // Every map is expected to hold the quantity, product and direction keys, because each
            // is dereferenced without a null check.
            String QuantityStr = ItemData.get(Const.APPLY_CHANGE_INVENTORY_QUANTITY).toString();
            ProductWithInventory CurrentProductItem =
                    (ProductWithInventory) ItemData.get(Const.APPLY_CHANGE_INVENTORY_PRODUCT_INFO);
            String InOrDeTag = ItemData.get(Const.APPLY_CHANGE_INVENOTRY_IN_OR_DE_CRAESE).toString();

            // Increase rows get a dark red label background and Decrease rows a green one; other
            // tags keep the label as it was.
            if(InOrDeTag.equals("Increase")){
                viewHolder.IncreaseOrDecreaseTextView.setText("增加数量");
                viewHolder.IncreaseOrDecreaseTextView.setBackgroundColor(Color.parseColor("#8B0000"));

            }else if(InOrDeTag.equals("Decrease")){
                viewHolder.IncreaseOrDecreaseTextView.setText("减少数量");
                viewHolder.IncreaseOrDecreaseTextView.setBackgroundColor(Color.parseColor("#6c935f"));
            }

            // A non-empty timestamp is formatted by UtilsTools.StampToDate; a null or empty one
            // shows "--".
            String ExpirationDateStr = CurrentProductItem.getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();
            if(ExpirationDateStr != null && ExpirationDateStr.length() > 0){
                ExpirationDateStr = UtilsTools.StampToDate(ExpirationDateStr);
            }else{
                ExpirationDateStr = "--";
            }

            viewHolder.ProductExpirationDate.setText(ExpirationDateStr);
            viewHolder.InventoryQuantityTextView.setText(QuantityStr);

            Product product = CurrentProductItem.getProduct();
            viewHolder.ProductNameTextView.setText(product.getProductname());
            viewHolder.ProductSKUTextView.setText(product.getSku());

            final String IMAGE_URL = Server.getImageUrl();
            String IMAGE_URL2 = "";
            String ImagePath = product.getImagefilemedium();
            String SmallImagePath = product.getImagefilesmall();
            // Prefers the medium image, then the small one; with neither, Glide is given an empty
            // string appended to nothing.
            if(ImagePath != null && ImagePath.length() > 0){
                IMAGE_URL2 = IMAGE_URL + ImagePath;
            }else if(SmallImagePath != null && SmallImagePath.length() > 0){
                IMAGE_URL2 = IMAGE_URL + SmallImagePath;
            }

            Glide.with(ApplyInventoryChangeActivity.this).load(IMAGE_URL2).into(viewHolder.ProductThumbnailImageView);

        }

        @Override
        public int getItemCount() {
            return InventoryProductList.size();
        }


        class ApplyChangeInventoryProductListViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener{

            private CheckBox ProductItemCheckBox;
            private TextView ProductSKUTextView;
            private TextView ProductNameTextView;
            private ImageView ProductThumbnailImageView;
            private TextView ApproveOrNotTextView;
            private TextView InventoryQuantityTextView;    // 增加或减少库存数量本身
            private TextView ProductExpirationDate;        // 商品过期时间
            private TextView IncreaseOrDecreaseTextView;   // 增加与减少控件
            private AppCompatButton AddButton;              // “+”号按钮
            private AppCompatButton MinusButton;            // “-”号按钮

            public ApplyChangeInventoryProductListViewHolder(View view) {
                super(view);
                ProductItemCheckBox =(CheckBox) view.findViewById(R.id.product_list_item_for_apply_change_inventory_text_view_for_check_box);
                ProductSKUTextView = (TextView) view.findViewById(R.id.product_list_item_for_apply_change_inventory_text_view_for_sku);
                ProductNameTextView =  (TextView) view.findViewById(R.id.product_list_item_for_apply_inventory_text_view_for_product_name);
                ProductThumbnailImageView =(ImageView) view.findViewById(R.id.product_list_item_for_apply_change_inventory_image_view);
                InventoryQuantityTextView = (TextView) view.findViewById(R.id.product_list_item_for_apply_change_inventory_text_view_for_add_quantity);
                ProductExpirationDate =  (TextView) view.findViewById(R.id.product_list_item_for_apply_change_inventory_text_view_for_expiration_date);
                IncreaseOrDecreaseTextView = (TextView) view.findViewById(R.id.product_list_item_for_apply_change_inventory_text_view_for_increase_or_decrease);
                AddButton =  (AppCompatButton) view.findViewById(R.id.product_list_item_for_apply_change_inventory_text_view_add_button);
                MinusButton =  (AppCompatButton) view.findViewById(R.id.product_list_item_for_apply_change_inventory_text_view_minus_button);
                AddButton.setOnClickListener(this);
                MinusButton.setOnClickListener(this);

                ProductItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Same user-press filter as the image rows, collecting product maps for
                        // the delete button.
                        if(buttonView.isPressed()){
                            int position = getAdapterPosition();
                            HashMap<String,Object> ItemData = InventoryProductList.get(position);
                            if(isChecked){
                                ThisPageSelectProductData.add(ItemData);
                            }else{
                                ThisPageSelectProductData.remove(ItemData);
                            }
                        }
                    }
                });


            }

            /**
             * The quantity is kept as text under APPLY_CHANGE_INVENTORY_QUANTITY. Minus never goes
             * below 1: "2" becomes "1", while "1" only shows a message.
             */
            @Override
            public void onClick(View v) {
                // Add and minus share this handler; the view id decides which one was pressed.
                int position = getAdapterPosition();
                if(v.getId() == AddButton.getId()){

                    HashMap<String,Object> ItemData = InventoryProductList.get(position);
                    String CurrentQuantity = ItemData.get(Const.APPLY_CHANGE_INVENTORY_QUANTITY).toString();
                    // Parses the text, adds one and stores text again, so "4" becomes "5";
                    // notifyItemChanged rebinds only that row.
                    String NewQuantity = String.valueOf((Integer.valueOf(CurrentQuantity)+1));
                    InventoryProductList.get(position).put(Const.APPLY_CHANGE_INVENTORY_QUANTITY,NewQuantity);
                    notifyItemChanged(position);
                }else if(v.getId() == MinusButton.getId()){
                    HashMap<String,Object> ItemData = InventoryProductList.get(position);
                    String CurrentQuantity = ItemData.get(Const.APPLY_CHANGE_INVENTORY_QUANTITY).toString();
                    if(Integer.valueOf(CurrentQuantity)>1){
                        String NewQuantity = String.valueOf((Integer.valueOf(CurrentQuantity)-1));
                        InventoryProductList.get(position).put(Const.APPLY_CHANGE_INVENTORY_QUANTITY,NewQuantity);
                        notifyItemChanged(position);
                    }else {
                        ToastUtil.showToast(ApplyInventoryChangeActivity.this,"入库数需大于0！");
                    }

                }
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu used by the toolbar into the options menu.
        getMenuInflater().inflate(R.menu.inventroy_change_apply_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receivers registered in onCreate; each one must have been registered
        // exactly once for these calls to succeed.
        super.onDestroy();
        unregisterReceiver(RefreshImageData);
        unregisterReceiver(RefreshProductList);
        // Kept when the screen is only being recreated, as on a rotation.
        if (isFinishing()) {
            ReleaseSingleTonImageList();
            ReleaseSingleTonProductList();
        }
    }
}
