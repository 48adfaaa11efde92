/*
 * Records a stock intake. The user gathers evidence photos and a list of products with quantities,
 * then submits both in one batch request. Both lists are held in the shared BackgroundSingleTon.
 * Other screens are opened from the toolbar to fill them, and two broadcasts registered in
 * onCreate make this screen rebuild the matching adapter. Each adapter reads its shared list once
 * when built, so every change ends by creating a new adapter. Rows checked on this screen are
 * tracked in two lists of its own, which the delete buttons use to remove entries from the shared
 * lists.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity;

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
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.ChildrenProductListActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ImageSelectActivity.ImageWallForInventoryManagement;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.SelectProductsByCategories;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.Utils.ImageFileUtils;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLog;
import cn.alradex.alradex.BackgroundAdmin.ManualInputSKUActivity;
import cn.alradex.alradex.BackgroundAdmin.ScanToEditInventoryActivity;
import cn.alradex.alradex.BackgroundAdmin.api.ApiUpdateInventory;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryInLogBatchWithArray;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddInventoryEventActivity extends AsyncTaskActivity {

    /**
     * Keys of the per-image maps in the shared image list. IMAGE_PATH holds the picture, which
     * submission casts to File. IMAGE_INDEX marks where the picture came from, with CAMERA_SHOOT
     * as the value stored for camera shots.
     */
    private static final String IMAGE_PATH = "图片路径";
    private static final String IMAGE_INDEX = "图片索引";
    private static final String CAMERA_SHOOT = "照相机拍的图片";
    private static final int REQUEST_PERMISSION_SETTING = 99;
    private static final int RESULT_PARAMS_TAKE_PHOTO = 11;
    /**
     * Request code for the barcode scanner started from the toolbar. onActivityResult uses it,
     * together with TYPE_TAKE_PHOTO for the camera, to tell the two kinds of result apart.
     */
    private static final int ADD_INVENTORY_REQUEST_CODE = 201;
    private final int TYPE_TAKE_PHOTO = 179;

    private RecyclerView ImageListRecyclerView;
    private RecyclerView ProductRecyclerView;
    private Toolbar toolbar;
    private CoordinatorLayout root;
    /**
     * Maps checked by the user on this screen, holding the same entries as the shared singleton
     * lists so the delete buttons can remove them there; each list is replaced by a fresh empty
     * one after a delete.
     */
    private ArrayList<HashMap<String, Object>> ThisPageSelectImageData = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> ThisPageSelectProductData = new ArrayList<>();
    private AppUser CurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_add_inventory_event_layout);
        // Read once when the screen is created; if it is null, submissions carry an empty creator
        // id.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        root = (CoordinatorLayout) findViewById(R.id.activity_for_add_inventory_event_coordinator_layout);

        // Both receivers stay registered for the whole life of the screen, including while other
        // screens are in front, and are unregistered in onDestroy. The action strings here must
        // equal the ones broadcast for a refresh to reach this screen.
        IntentFilter RefreshImageDataFilter = new IntentFilter("在入库时候，选中图片后刷新图片");
        registerReceiver(RefreshImageData, RefreshImageDataFilter);
        IntentFilter RefreshProductListFilter = new IntentFilter("在入库时候，选中商品后刷新商品列表");
        registerReceiver(RefreshProductList, RefreshProductListFilter);

        AppCompatButton ResetImageButton = (AppCompatButton) findViewById(R.id.inventory_add_page_reset_picture_in_list_button);
        AppCompatButton DeleteImageButton = (AppCompatButton) findViewById(R.id.inventory_add_page_delete_picture_in_list_button);
        AppCompatButton ResetProductButton = (AppCompatButton) findViewById(R.id.inventory_add_page_reset_product_in_list_button);
        AppCompatButton DeleteProductButton = (AppCompatButton) findViewById(R.id.inventory_add_page_delete_product_in_list_button);
        ResetImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetImageList();
            }
        });
        DeleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked map is removed from the shared list with List.remove, which matches
                // by equals, so of two entries with equal contents the first one goes. The adapter
                // is then rebuilt so it re-reads the list, and the selection is replaced by an
                // empty list. If nothing is left, the list is reset, which hides the grid and sets
                // the shared list to null.
                if (ThisPageSelectImageData != null && ThisPageSelectImageData.size() > 0) {
                    for (int i = 0; i < ThisPageSelectImageData.size(); i++) {
                        HashMap<String, Object> CurrentItem = ThisPageSelectImageData.get(i);
                        BackgroundSingleTon.getInstance().getSelectImageData().remove(CurrentItem);
                    }
                    setAdapterForImageList();
                    ThisPageSelectImageData = null;
                    ThisPageSelectImageData = new ArrayList<>();
                    if (BackgroundSingleTon.getInstance().getSelectImageData().size() == 0) {
                        ResetImageList();
                    }
                } else {
                    ToastUtil.showToast(AddInventoryEventActivity.this, "无图片可删除！");
                }
            }
        });
        ResetProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetProductList();
            }
        });
        DeleteProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the image delete, applied to the shared product list and the
                // checked product rows; an empty product list after deleting is reset the same
                // way.
                if (ThisPageSelectProductData != null && ThisPageSelectProductData.size() > 0) {
                    for (int i = 0; i < ThisPageSelectProductData.size(); i++) {
                        HashMap<String, Object> CurrentItem = ThisPageSelectProductData.get(i);
                        BackgroundSingleTon.getInstance().getNewAddInventoryProductList().remove(CurrentItem);
                    }
                    setAdapterForProductList();
                    ThisPageSelectProductData = null;
                    ThisPageSelectProductData = new ArrayList<>();
                    if (BackgroundSingleTon.getInstance().getNewAddInventoryProductList().size() == 0) {
                        ResetProductList();
                    }
                } else {
                    ToastUtil.showToast(AddInventoryEventActivity.this, "无商品可删除！");
                }
            }
        });

        ImageListRecyclerView = (RecyclerView) findViewById(R.id.inventory_add_page_evidence_pictures_recycler_view);
        ProductRecyclerView = (RecyclerView) findViewById(R.id.inventory_add_page_product_list_recycler_view);
        // Both lists start hidden. The grid is shown again by DisplayImages when it finds images,
        // and the product list by its refresh broadcast.
        ImageListRecyclerView.setVisibility(View.GONE);
        ProductRecyclerView.setVisibility(View.GONE);

        // Evidence photos are laid out three per row, so the three-picture limit checked before
        // each camera shot fits on a single row.
        GridLayoutManager ImageListGridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        ImageListRecyclerView.setLayoutManager(ImageListGridLayoutManager);
        ImageListRecyclerView.addItemDecoration(new AddInventoryItemDecoration(AddInventoryEventActivity.this));

        LinearLayoutManager ProductListLayoutManager = new LinearLayoutManager(this);
        ProductRecyclerView.setLayoutManager(ProductListLayoutManager);
        ProductRecyclerView.addItemDecoration(new AddInventoryItemDecoration(AddInventoryEventActivity.this));

        // Nested scrolling is turned off on both lists, so they move with the surrounding
        // scrolling layout instead of scrolling on their own.
        ProductRecyclerView.setNestedScrollingEnabled(false);
        ImageListRecyclerView.setNestedScrollingEnabled(false);

        toolbar = (Toolbar) findViewById(R.id.activity_add_inventory_for_main_inventory_management_appbar_toolbar);
        toolbar.setTitle("商品入库");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));
        toolbar.inflateMenu(R.menu.inventory_add_request_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.shoot_image_evidence_with_camera_for_add_inventory_toolbar:
                        // The camera is offered only while the shared image list holds fewer than
                        // three entries, with a null list counting as empty. Below API 23 the
                        // camera is refused and the user is pointed to the image wall instead.
                        if (BackgroundSingleTon.getInstance().getSelectImageData() != null && BackgroundSingleTon.getInstance().getSelectImageData().size() >= 3) {
                            ToastUtil.showToast(AddInventoryEventActivity.this, "图片凭据不能超过三张！");
                        } else {
                            if (Build.VERSION.SDK_INT >= 23) {
                                CallCamera();
                            } else {
                                ToastUtil.showToast(AddInventoryEventActivity.this, "手机版本过低，请使用图片墙！");
                            }
                        }
                        break;
                    case R.id.select_image_evidence_in_cell_phone_for_add_inventory_toolbar:
                        // The image wall, category picker and manual SKU screen are started
                        // without a result. This screen redisplays its lists only on a refresh
                        // broadcast, a camera or scan result, or a button press.
                        Intent intent = new Intent(AddInventoryEventActivity.this, ImageWallForInventoryManagement.class);
                        AddInventoryEventActivity.this.startActivity(intent);
                        break;
                    case R.id.add_product_in_list_for_add_inventory_categories_to_add:
                        Intent IntentCategory = new Intent(AddInventoryEventActivity.this, SelectProductsByCategories.class);
                        IntentCategory.putExtra(Const.ADD_PRO_BY_CATEGORY_TAG, Const.ADD_FOR_ADD_INVENTORY);
                        AddInventoryEventActivity.this.startActivity(IntentCategory);
                        break;
                    case R.id.add_product_in_list_for_add_inventory_scan_to_add:
                        // Only the scanner is started for a result. Its text comes back in
                        // onActivityResult under ADD_INVENTORY_REQUEST_CODE.
                        Intent intentScanAddProduct = new Intent();
                        intentScanAddProduct.setClass(AddInventoryEventActivity.this, CaptureActivity.class);
                        startActivityForResult(intentScanAddProduct, ADD_INVENTORY_REQUEST_CODE);
                        break;
                    case R.id.add_product_in_list_for_add_inventory_manuel_to_add:
                        Intent IntentManualAddProduct = new Intent(AddInventoryEventActivity.this, ManualInputSKUActivity.class);
                        AddInventoryEventActivity.this.startActivity(IntentManualAddProduct);
                        break;
                    default:
                        break;
                }
                // Returns true for every item, unknown ids included, so each click is reported as
                // handled.
                return true;
            }
        });

        FloatingActionButton SubmitButton = (FloatingActionButton) findViewById(R.id.activity_add_inventory_for_main_inventory_management_floating_button);
        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs both shared lists to be non-empty. Images are checked first, so
                // with neither list filled only the image prompt appears.
                ArrayList<HashMap<String, Object>> SelectImageData = BackgroundSingleTon.getInstance().getSelectImageData();
                if (SelectImageData != null && SelectImageData.size() > 0) {
                    ArrayList<HashMap<String, Object>> InventoryProductList = BackgroundSingleTon.getInstance().getNewAddInventoryProductList();
                    if (InventoryProductList != null && InventoryProductList.size() > 0) {
                        //形成图片的路径list
                        List<File> ImageList = new ArrayList<>();
                        for (int i = 0; i < SelectImageData.size(); i++) {
                            HashMap<String, Object> CurrentImageItem = SelectImageData.get(i);
                            // The cast requires every image entry to store a File under
                            // IMAGE_PATH, as the camera result handler does.
                            File ImagePath = (File) CurrentImageItem.get(IMAGE_PATH);
                            ImageList.add(ImagePath);
                        }
                        //创建入库的描述数据
                        ArrayList<ProductInventoryInLog> inlogs = new ArrayList<>();
                        for (int i = 0; i < InventoryProductList.size(); i++) {
                            HashMap<String, Object> CurrentProductItem = InventoryProductList.get(i);
                            ProductInventoryInLog item = new ProductInventoryInLog();

                            // Each product entry must hold a ProductWithInventory under
                            // NEW_ADD_INVENTORY_PRODUCT_INFO and a quantity under
                            // NEW_ADD_INVENTORY_QUANTITY. A missing quantity fails at toString.
                            ProductWithInventory CurrentProductItemWithInventory = (ProductWithInventory) CurrentProductItem.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO);
                            Product product = CurrentProductItemWithInventory.getProduct();
                            // The quantity is read through toString, so it may be stored as a
                            // String, as the plus and minus buttons do, or as any value whose text
                            // BigDecimal parses. For example, "4" becomes 4.
                            String QuantityStr = CurrentProductItem.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString();
                            BigDecimal Quantity = new BigDecimal(QuantityStr);
                            item.setQuantity(Quantity);
                            item.setProductbvin(product.getBvin());
                            String ExpirationDateStr = CurrentProductItemWithInventory.getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();
                            if (ExpirationDateStr != null && ExpirationDateStr.length() > 0) {
                                item.setExpiredate(ExpirationDateStr);
                            } else {
                                // With no expiry on the product, the record gets 2100-01-01 as
                                // epoch milliseconds in text. Only the year, month and day are
                                // set, so the time of day comes from the current clock and the
                                // value differs between submissions. The Timestamp step yields the
                                // same number as date.getTime().
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(2100, Calendar.JANUARY, 1);
                                Date date = calendar.getTime();
                                Timestamp timestamp = new Timestamp(date.getTime());
                                long TimeStampValue = timestamp.getTime();
                                String InfinityDate = String.valueOf(TimeStampValue);
                                item.setExpiredate(InfinityDate);
                            }
                            inlogs.add(item);
                        }
                        //形成批量入库的数据
                        ProductInventoryInLogBatchWithArray Batch = new ProductInventoryInLogBatchWithArray();
                        // The creator id falls back to an empty string when no user was found in
                        // onCreate.
                        String CurrentUserBvin = "";
                        if (CurrentUser != null) {
                            CurrentUserBvin = CurrentUser.getBvin();
                        }
                        Batch.setCreateby(CurrentUserBvin);
                        Batch.setInlogs(inlogs);
                        // Every outcome (success, a null response, or an error) hides the dialog
                        // and finishes the screen. Finishing makes isFinishing true in onDestroy,
                        // so both shared lists are then cleared.
                        showProgressDialog("数据提交中，请稍后...");
                        attachAsyncTaskResult(new ApiUpdateInventory(AddInventoryEventActivity.this, ImageList, Batch), new AsyncResult<ApiUpdateInventory.Response>() {
                            @Override
                            public void onSuccess(ApiUpdateInventory.Response response) {
                                hideProgressDialog();
                                if (response != null) {
                                    ToastUtil.showToast(AddInventoryEventActivity.this, "数据提交成功");
                                    finish();
                                } else {
                                    ToastUtil.showToast(AddInventoryEventActivity.this, "数据提交发生错误！");
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                hideProgressDialog();
                                ToastUtil.showToast(AddInventoryEventActivity.this, "后台发生错误！");
                                finish();
                            }
                        });
                    } else {
                        ToastUtil.showToast(AddInventoryEventActivity.this, "请添加待入库商品");
                    }
                } else {
                    ToastUtil.showToast(AddInventoryEventActivity.this, "请设置凭据图片");
                }
            }
        });

    }

    /**
     * Shows the grid only when the shared list has entries, then rebuilds the adapter so the
     * current contents are read; a null list hides the grid and gives an empty adapter.
     */
    private void DisplayImages() {
        if (BackgroundSingleTon.getInstance().getSelectImageData() != null && BackgroundSingleTon.getInstance().getSelectImageData().size() > 0) {
            ImageListRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ImageListRecyclerView.setVisibility(View.GONE);
        }
        setAdapterForImageList();
    }

    /**
     * Fired by the image refresh broadcast; it redisplays the grid from the shared list.
     */
    BroadcastReceiver RefreshImageData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DisplayImages();
        }
    };

    /**
     * Unlike the image receiver, this always shows the product list, even when the shared list is
     * empty or null.
     */
    BroadcastReceiver RefreshProductList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProductRecyclerView.setVisibility(View.VISIBLE);
            setAdapterForProductList();
        }
    };

    /**
     * Needs mounted external storage and a URI from ImageFileUtils for the camera to write its
     * picture into through EXTRA_OUTPUT. The URI is saved in the singleton before launch, and on
     * API 23 and up the read-URI grant flag is added. With no storage or no URI, only a toast is
     * shown and no camera starts.
     */
    private void CallCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent CameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri PhotoUri;
            if (Build.VERSION.SDK_INT >= 23) {
                PhotoUri = ImageFileUtils.CreateImagePathFor24(this);
            } else {
                PhotoUri = ImageFileUtils.CreateImagePath();
            }
            if (PhotoUri == null) {
                ToastUtil.showToast(AddInventoryEventActivity.this, "相机写入权限获取失败，请使用图片墙选择！");
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    CameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                BackgroundSingleTon.getInstance().setCurrentCameraImageUri(PhotoUri);
                CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUri);
                startActivityForResult(CameraIntent, TYPE_TAKE_PHOTO);
            }
        } else {
            ToastUtil.showToast(this, "请确认SD卡已插入！");
        }
    }

    /**
     * Hides the grid, sets the shared list to null and rebuilds the adapter, which then falls back
     * to a private empty list.
     */
    private void ResetImageList() {
        ImageListRecyclerView.setVisibility(View.GONE);
        ReleaseSingleTonImageList();
        setAdapterForImageList();
    }

    /**
     * Same reset for products: hide the list, null the shared list, rebuild the adapter.
     */
    private void ResetProductList() {
        ProductRecyclerView.setVisibility(View.GONE);
        ReleaseSingleTonProductList();
        setAdapterForProductList();
    }

    /**
     * A new adapter is needed after each change because an adapter keeps the list reference it
     * read in its constructor. After the singleton's list is replaced or set to null, an old
     * adapter would still show the previous list.
     */
    private void setAdapterForImageList() {
        AddInventoryImageRecyclerViewAdapter adapter = new AddInventoryImageRecyclerViewAdapter();
        ImageListRecyclerView.setAdapter(adapter);
    }

    private void setAdapterForProductList() {
        AddInventoryProductRecyclerViewAdapter adapter = new AddInventoryProductRecyclerViewAdapter();
        ProductRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu resource that onCreate also inflates into the toolbar.
        getMenuInflater().inflate(R.menu.inventory_add_request_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 权限请求结果回调
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // No request code is handled here; the call only passes through to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan is acted on only with RESULT_OK; a cancelled scan does nothing.
        if (requestCode == ADD_INVENTORY_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    // The scanner returns its text under the SCAN_RESULT extra.
                    String sku = data.getStringExtra("SCAN_RESULT");
                    if (sku.trim().indexOf("*") > 0) {
                        sku = sku.trim().substring(0, sku.trim().indexOf("*") - 1);
                    }
                    doGetProductInventoryDetail(sku);
                    break;
                default:
                    break;
            }
        } else if (requestCode == TYPE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The image is read from the file stored by CallCamera, not from the result
                // intent, which some camera apps send and others leave null.
                File CurrentImageFile = BackgroundSingleTon.getInstance().getCurrentCameraImageFile();
                // If no file is found, a toast is shown and no entry is added, but the camera may
                // still be reopened below.
                if (CurrentImageFile != null) {
                    // Each shot becomes a map holding the file and the camera marker. The map is
                    // appended to the shared list and the grid is redisplayed.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(IMAGE_PATH, CurrentImageFile);
                    map.put(IMAGE_INDEX, CAMERA_SHOOT);
                    BackgroundSingleTon.getInstance().getSelectImageData().add(map);
                    DisplayImages();
                } else {
                    ToastUtil.showToast(AddInventoryEventActivity.this, "相机获取文件异常！");
                }
                //照完后调用相机继续照
                if (BackgroundSingleTon.getInstance().getSelectImageData() == null || BackgroundSingleTon.getInstance().getSelectImageData().size() < 3) {
                    // The camera reopens until the shared list holds three images. For example,
                    // after the second shot the size is 2 and another shot starts, while after the
                    // third it is 3 and the loop stops. A cancelled shot returns no RESULT_OK,
                    // which ends the loop.
                    CallCamera();
                }
            }
        }
    }

    /**
     * Looks up a scanned SKU. One match goes straight to the scan editor, several go to the child
     * product list, and none shows a toast; each target screen gets its data through the
     * singleton. A null response only hides the dialog. An error also finishes this screen, which
     * through onDestroy clears both shared lists.
     */
    private void doGetProductInventoryDetail(String sku) {
        showProgressDialog();
        attachAsyncTaskResult(new ApiGetProductBySku(getApplicationContext(), sku), new AsyncResult<ApiGetProductBySku.Response>() {
            @Override
            public void onSuccess(ApiGetProductBySku.Response response) {
                hideProgressDialog();
                if (response != null) {
                    List<ProductWithInventory> mList = response.getChildrenProductListData();
                    if (mList != null && mList.size() > 0) {
                        if (mList.size() == 1) {
                            BackgroundSingleTon.getInstance().setSelectedProductWithInventory(mList.get(0));
                            Intent intent = new Intent(AddInventoryEventActivity.this, ScanToEditInventoryActivity.class);
                            startActivity(intent);
                        } else {
                            BackgroundSingleTon.getInstance().setChildrenProductWithInventory(mList);
                            Intent intent = new Intent(AddInventoryEventActivity.this, ChildrenProductListActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(AddInventoryEventActivity.this, "SKU编码错误，没有获取到商品！");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen by itself, since super is not called. The screen closes
        // only if the Snackbar action is tapped while it is shown, and both shared lists are
        // cleared first.
        Snackbar.make(root, "是否放弃本次编辑？", Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseSingleTonImageList();
                ReleaseSingleTonProductList();
                finish();
            }
        }).setActionTextColor(Color.parseColor("#FF0000")).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both shared lists are cleared when the screen is destroyed, so the next open starts
        // empty and does not pick up this screen's selections. They are kept when the screen is
        // only being recreated, as on a rotation.
        unregisterReceiver(RefreshImageData);
        unregisterReceiver(RefreshProductList);
        if (isFinishing()) {
            ReleaseSingleTonImageList();
            ReleaseSingleTonProductList();
        }
    }

    /**
     * Both release methods set the shared list to null rather than emptying it; the adapters,
     * DisplayImages and the camera limit check treat null as empty.
     */
    private void ReleaseSingleTonImageList() {
        BackgroundSingleTon.getInstance().setSelectImageData(null);
    }

    private void ReleaseSingleTonProductList() {
        BackgroundSingleTon.getInstance().setNewAddInventoryProductList(null);
    }

    /**
     * Gives each row, in both lists, a bottom gap equal to the badge_height_padding dimension in
     * pixels. Nothing is drawn; it only adds spacing.
     */
    class AddInventoryItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public AddInventoryItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Reads the shared image list once. If it is null, a private empty list is used and is not
     * stored back in the singleton.
     */
    class AddInventoryImageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<HashMap<String, Object>> SelectImageData;

        public AddInventoryImageRecyclerViewAdapter() {
            SelectImageData = BackgroundSingleTon.getInstance().getSelectImageData();
            if (SelectImageData == null) {
                SelectImageData = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddInventoryEventActivity.this).inflate(R.layout.image_wall_item_for_add_inventory, parent, false);
            AddInventoryImageListViewHolder mViewHolder = new AddInventoryImageListViewHolder(view);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AddInventoryImageListViewHolder viewHolder = (AddInventoryImageListViewHolder) holder;
            // Glide is given the stored object unchanged, so a File or any other source Glide can
            // load will display.
            Object ImagePath = SelectImageData.get(position).get(IMAGE_PATH);
            Glide.with(AddInventoryEventActivity.this).load(ImagePath).into(viewHolder.ItemImageView);
        }

        @Override
        public int getItemCount() {
            return SelectImageData.size();
        }

        class AddInventoryImageListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView ItemImageView;
            private CheckBox ItemCheckBox;

            public AddInventoryImageListViewHolder(View view) {
                super(view);
                ItemImageView = (ImageView) view.findViewById(R.id.Image_wall_for_inventory_management_item_image_view_in_add_inventory);
                ItemCheckBox = (CheckBox) view.findViewById(R.id.Image_wall_for_inventory_management_item_checkbox_in_add_inventory);
                ItemImageView.setOnClickListener(this);
                ItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isPressed filters out changes that do not come from a touch, so only the
                        // user's taps add or remove this row's map in the per-screen selection.
                        if (buttonView.isPressed()) {
                            int position = getAdapterPosition();
                            HashMap<String, Object> CurrentItem = SelectImageData.get(position);
                            if (isChecked) {
                                ThisPageSelectImageData.add(CurrentItem);
                            } else {
                                ThisPageSelectImageData.remove(CurrentItem);
                            }
                        }
                    }
                });
            }

            @Override
            public void onClick(View v) {
                // Opens the tapped picture in the zoom screen, passing its path through the
                // singleton with the full-size flag set to false.
                if (v.getId() == ItemImageView.getId()) {
                    int position = getAdapterPosition();
                    Object ImagePath = SelectImageData.get(position).get(IMAGE_PATH);
                    BackgroundSingleTon.getInstance().setImagePath(ImagePath);
                    Intent intent = new Intent(AddInventoryEventActivity.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.DISPLAY_FULL_SIZE_IMAGE, false);
                    AddInventoryEventActivity.this.startActivity(intent);
                }
            }
        }
    }

    class AddInventoryProductRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<HashMap<String, Object>> InventoryProductList;

        public AddInventoryProductRecyclerViewAdapter() {
            // Reads the shared product list once; a null list gives a private empty list that is
            // not stored back.
            InventoryProductList = BackgroundSingleTon.getInstance().getNewAddInventoryProductList();
            if (InventoryProductList == null) {
                InventoryProductList = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddInventoryEventActivity.this).inflate(R.layout.product_list_item_for_add_inventory, parent, false);
            AddInventoryProductListViewHolder mViewHolder = new AddInventoryProductListViewHolder(view);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AddInventoryProductListViewHolder viewHolder = (AddInventoryProductListViewHolder) holder;
            HashMap<String, Object> ItemData = InventoryProductList.get(position);
            String QuantityStr = ItemData.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString();
            ProductWithInventory CurrentProductItem = (ProductWithInventory) ItemData.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO);
            String ExpirationDateStr = CurrentProductItem.getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();
            // The expiry is shown as a date formatted by UtilsTools.StampToDate when present,
            // otherwise as "--".
            if (ExpirationDateStr != null && ExpirationDateStr.length() > 0) {
                ExpirationDateStr = UtilsTools.StampToDate(ExpirationDateStr);
            } else {
                ExpirationDateStr = "--";
            }
            viewHolder.ProductExpirationDate.setText(ExpirationDateStr);
            viewHolder.InventoryQuantityTextView.setText(QuantityStr);

            Product product = CurrentProductItem.getProduct();
            viewHolder.ProductNameTextView.setText(product.getProductname());
            viewHolder.ProductSKUTextView.setText(product.getSku());

            String IMAGE_URL = "";
            String ImagePath = product.getImagefilemedium();
            String SmallImagePath = product.getImagefilesmall();
            // The medium image is preferred, then the small one, each appended to the server's
            // image base URL; with neither, Glide receives an empty string.
            if (ImagePath != null && ImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            Glide.with(AddInventoryEventActivity.this).load(IMAGE_URL).into(viewHolder.ProductThumbnailImageView);
        }

        @Override
        public int getItemCount() {
            return InventoryProductList.size();
        }

        class AddInventoryProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView ProductExpirationDate;
            private CheckBox ProductItemCheckBox;
            private TextView ProductSKUTextView;
            private TextView ProductNameTextView;
            private ImageView ProductThumbnailImageView;
            private TextView InventoryQuantityTextView;
            private AppCompatButton AddButton;
            private AppCompatButton MinusButton;

            public AddInventoryProductListViewHolder(View view) {
                super(view);
                ProductExpirationDate = (TextView) view.findViewById(R.id.product_list_item_for_add_inventory_text_view_for_expiration_date);
                ProductItemCheckBox = (CheckBox) view.findViewById(R.id.product_list_item_for_add_inventory_text_view_for_check_box);
                ProductSKUTextView = (TextView) view.findViewById(R.id.product_list_item_for_add_inventory_text_view_for_sku);
                ProductNameTextView = (TextView) view.findViewById(R.id.product_list_item_for_add_inventory_text_view_for_product_name);
                ProductThumbnailImageView = (ImageView) view.findViewById(R.id.product_list_item_for_add_inventory_image_image_view);
                InventoryQuantityTextView = (TextView) view.findViewById(R.id.product_list_item_for_add_inventory_text_view_for_add_quantity);
                AddButton = (AppCompatButton) view.findViewById(R.id.product_list_item_for_add_inventory_text_view_add_button);
                MinusButton = (AppCompatButton) view.findViewById(R.id.product_list_item_for_add_inventory_text_view_minus_button);

                AddButton.setOnClickListener(this);
                MinusButton.setOnClickListener(this);
                ProductItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // As with the image checkbox, only touches change the per-screen product
                        // selection.
                        if (buttonView.isPressed()) {
                            int position = getAdapterPosition();
                            HashMap<String, Object> ItemData = InventoryProductList.get(position);
                            if (isChecked) {
                                ThisPageSelectProductData.add(ItemData);
                            } else {
                                ThisPageSelectProductData.remove(ItemData);
                            }
                        }
                    }
                });
            }

            @Override
            public void onClick(View v) {
                // Plus and minus rewrite the quantity as a String in the row's map, which is the
                // value submission reads when the list came from the singleton. For example, "3"
                // becomes "4" on plus. Minus on "1" is refused with a toast, so the quantity stays
                // at least 1. Integer.valueOf requires the stored text to be a whole number.
                int position = getAdapterPosition();
                if (v.getId() == AddButton.getId()) {
                    HashMap<String, Object> ItemData = InventoryProductList.get(position);
                    String CurrentQuantity = ItemData.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString();
                    String NewQuantity = String.valueOf(Integer.valueOf(CurrentQuantity) + 1);
                    InventoryProductList.get(position).put(Const.NEW_ADD_INVENTORY_QUANTITY, NewQuantity);
                    // Rebinds only this row, so its quantity text updates without rebuilding the
                    // adapter.
                    notifyItemChanged(position);
                } else if (v.getId() == MinusButton.getId()) {
                    HashMap<String, Object> ItemData = InventoryProductList.get(position);
                    String CurrentQuantity = ItemData.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString();
                    if (Integer.valueOf(CurrentQuantity) > 1) {
                        String NewQuantity = String.valueOf(Integer.valueOf(CurrentQuantity) - 1);
                        InventoryProductList.get(position).put(Const.NEW_ADD_INVENTORY_QUANTITY, NewQuantity);
                        notifyItemChanged(position);
                    } else {
                        ToastUtil.showToast(AddInventoryEventActivity.this, "入库数需大于0！");
                    }
                }
            }
        }
    }
}
