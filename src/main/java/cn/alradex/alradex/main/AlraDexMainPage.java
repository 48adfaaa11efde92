/*
 * Hosts the app's main screen: a bottom bar with five tabs (home, categories, articles, videos,
 * cart), each backed by a lazily created fragment that is shown or hidden in one container, plus a
 * side drawer with account, order, support, management and version-check entries. The signed-in
 * user is held in CurrentUser; doGetAppUser fills it, doChangeUI turns its roles into drawer
 * visibility and a role label, and doLogOut clears it along with the local and remote cart.
 * Broadcast receivers registered in onCreate and removed in onDestroy re-run the login or logout
 * path when other screens signal. The fragments call back through the two badge interfaces so the
 * cart tab badge tracks the local cart row count.
 */
package cn.alradex.alradex.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.InventoryKeeperActivity;
import cn.alradex.alradex.BackgroundAdmin.Service.DownloadApkService;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.Cart.Api.ApiDeleteLineItemsToCart;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.CircleImageView;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.LoginActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.main.Api.ApiCheckAppVersion;
import cn.alradex.alradex.main.Fragments.ArticleFragment;
import cn.alradex.alradex.main.Fragments.CartFragment;
import cn.alradex.alradex.main.Fragments.CategoriesFragment;
import cn.alradex.alradex.main.Fragments.MainPageFragment;
import cn.alradex.alradex.main.Fragments.VideoFragment;

import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 *  首页底部分为5个标签：首页、分类、文章、视频、购物车
 */
public class AlraDexMainPage extends AsyncTaskActivity implements NavigationView.OnNavigationItemSelectedListener , MainPageFragment.RefreshCartBadge,CartFragment.RefreshCartBadgeInCart{
    /**
     * Request code handed to requestPermissions for the startup permission prompt.
     */
    private static final int RESULT_PARAMS_ASK_PERMISSION = 0x0B;
    /**
     * The three runtime permissions checked at startup; netPermission filters this list down to
     * the ones not yet granted.
     */
    private static final String[] PERMISSION_NEEDED_IN_APP= new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    //用户信息
    private AppUser CurrentUser;

    private BottomNavigationBar bottomNavigationBar;

    private Menu Nav_Menu;

    /**
     * Badge on the cart tab, created hidden in onCreate and updated by both badge refresh methods
     * from the local cart row count.
     */
    private BadgeItem CartBadgeItem;

    /**
     * Tab fragments stay null until their tab is first selected or until setDefaultFragment
     * rebinds them from fragments restored by the fragment manager.
     */
    private MainPageFragment mMainPageFragment;
    private CategoriesFragment mCategoriesFragment;
    private ArticleFragment mArticleFragment;
    private CartFragment mCartFragment;
    private VideoFragment mVideoFragment;

    private NavigationView mNavigationView;

    private TextView UserInformationTV;

    private  AppBarLayout mAppBarLayout;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private CircleImageView UserInformationIV;

    /**
     * Passed to DownloadApkService through setHandler before the service starts, so the service
     * can post messages that show or hide the progress dialog here; any other message code is
     * ignored.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==Const.SEND_SHOW_PROGRESS_DIALOG_IN_SERVICE){
                showProgressDialog("更新中,请稍后...");
            }else if (msg.what==Const.HIDE_SHOW_PROGRESS_DIALOG_IN_SERVICE){
                hideProgressDialog();
            }
        }
    };

    /**
     * Fired by the "Send.Message.To.Main" action: closes the drawer if it is open, then reloads
     * the user so the drawer header and menu reflect the new login.
     */
    BroadcastReceiver LoginSuccessBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
            doGetAppUser();
        }
    };

    /**
     * Listens for both the logout action and the account-deletion action, and runs the same logout
     * path for either.
     */
    BroadcastReceiver LogoutBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doLogOut();
        }
    };

    /**
     * Explains the need before asking; the positive button then requests only the permissions
     * still missing, as computed by netPermission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void ShowPermissionRequestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AlraDexMainPage.this);
        builder.setTitle("权限申请");
        builder.setMessage("程序运行需要您授予部分权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //判断是否需要 向用户解释为什么需要申请该权限
                if (!ActivityCompat.shouldShowRequestPermissionRationale(AlraDexMainPage.this, Manifest.permission.CAMERA)&&
                        !ActivityCompat.shouldShowRequestPermissionRationale(AlraDexMainPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
                        !ActivityCompat.shouldShowRequestPermissionRationale(AlraDexMainPage.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(AlraDexMainPage.this, netPermission(PERMISSION_NEEDED_IN_APP), RESULT_PARAMS_ASK_PERMISSION);
                }else {
                    ActivityCompat.requestPermissions(AlraDexMainPage.this, netPermission(PERMISSION_NEEDED_IN_APP), RESULT_PARAMS_ASK_PERMISSION);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runtime permissions exist from API 23 on, so older versions skip this; the dialog appears
     * only when at least one of the three permissions is missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void RequestPermission(){
        if (Build.VERSION.SDK_INT>=23){
            if (!CheckPermission()){
                ShowPermissionRequestDialog();
            }
        }
    }

    /**
     * Keeps the entries of wantPermission that are not granted, in their original order; for
     * example, with the camera granted and both storage permissions denied it returns just the two
     * storage permissions, and with all granted it returns an empty array.
     */
    private String[] netPermission(String[] wantPermission) {
        String[] result = null;
        ArrayList<String> temp = new ArrayList<>();
        for (String aWantPermission : wantPermission) {
            if (!HasPermission(aWantPermission)) {
                temp.add(aWantPermission);
            }
        }
        result = new String[temp.size()];
        temp.toArray(result);
        return result;
    }

    /**
     * True only when all three startup permissions are granted; returns false at the first one
     * that is missing.
     */
    private boolean CheckPermission(){
        if (!HasPermission(Manifest.permission.CAMERA)){
            return false;
        }else if (!HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return false;
        }else if (!HasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            return false;
        }
        return true;
    }

    private boolean HasPermission(String pp){
        if (ContextCompat.checkSelfPermission(AlraDexMainPage.this,pp)!= PackageManager.PERMISSION_GRANTED){
            return false;
        }
        return true;
    }

    /**
     * Forwards the grant results to the superclass; nothing in this class reacts to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The badge is configured and hidden before being attached to the cart tab, so it stays
        // invisible until a refresh method finds cart rows.
        setContentView(R.layout.activity_easy_composites_main_page);

        CartBadgeItem=new BadgeItem();
        CartBadgeItem.setBorderWidth(1).setAnimationDuration(200).setBackgroundColor("#FF0000").setHideOnSelect(false).setTextColor(Color.WHITE).hide();
        
        bottomNavigationBar=(BottomNavigationBar)findViewById(R.id.main_page_bottom_tab);
        bottomNavigationBar.setMode(2);
        bottomNavigationBar.setBackgroundStyle(2);
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.ic_home_black_24dp,"首页").setActiveColorResource(R.color.EndGreen))
                .addItem(new BottomNavigationItem(R.drawable.ic_view_list_black_24dp,"分类").setActiveColorResource(R.color.EndGreen))
                .addItem(new BottomNavigationItem(R.drawable.ic_forum_black_24dp,"文章").setActiveColorResource(R.color.EndGreen))
                .addItem(new BottomNavigationItem(R.drawable.ic_video_library_black_24dp,"视频").setActiveColorResource(R.color.EndGreen))
                .addItem(new BottomNavigationItem(R.drawable.ic_shopping_cart_black_24dp,"购物车").setActiveColorResource(R.color.EndGreen).setBadgeItem(CartBadgeItem));
        // Sets up the initial home fragment, rebinding any fragments restored after recreation,
        // before the bar is initialised with position 0 selected.
        setDefaultFragment();
        bottomNavigationBar.setFirstSelectedPosition(0).initialise();

        // Selecting a tab creates its fragment on first use and shows it; the previously selected
        // tab's fragment is hidden in onTabUnselected, so all created fragments stay in the
        // container and keep their state between switches.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position){
                    case 0:
                        if (mMainPageFragment==null){
                            mMainPageFragment=MainPageFragment.newInstance("首页");
                        }
                        ShowFragment(mMainPageFragment);
                        break;
                    case 1:
                        if (mCategoriesFragment==null){
                            mCategoriesFragment=CategoriesFragment.newInstance("首页");
                        }
                        ShowFragment(mCategoriesFragment);
                        break;
                    case 2:
                        if (mArticleFragment==null){
                            mArticleFragment=ArticleFragment.newInstance("首页");
                        }
                        ShowFragment(mArticleFragment);
                        break;
                    case 3:
                        if (mVideoFragment==null){
                            mVideoFragment=VideoFragment.newInstance("首页");
                        }
                        ShowFragment(mVideoFragment);
                        break;
                    case 4:
                        if (mCartFragment==null){
                            mCartFragment=CartFragment.newInstance("首页");
                        }
                        ShowFragment(mCartFragment);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {
                switch (position){
                    case 0:
                        HideFragment(mMainPageFragment);
                        break;
                    case 1:
                        HideFragment(mCategoriesFragment);
                        break;
                    case 2:
                        HideFragment(mArticleFragment);
                        break;
                    case 3:
                        HideFragment(mVideoFragment);
                        break;
                    case 4:
                        HideFragment(mCartFragment);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        mNavigationView = (NavigationView) findViewById(R.id.main_page_nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        View headerView = mNavigationView.getHeaderView(0);
        UserInformationTV=(TextView)headerView.findViewById(R.id.UserInformationTV);
        UserInformationIV=(CircleImageView) headerView.findViewById(R.id.UserInformationImageView);
        // The name text and avatar behave the same way: open the login screen when nobody is
        // signed in, otherwise tell the user to log out before switching accounts.
        UserInformationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser==null){
                    Intent intent = new Intent(AlraDexMainPage.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(AlraDexMainPage.this,"已登录，如需切换账户，请先退出账户！");
                }
            }
        });
        UserInformationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser==null){
                    Intent intent = new Intent(AlraDexMainPage.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(AlraDexMainPage.this,"已登录，如需切换账户，请先退出账户！");
                }
            }
        });
        // Both receivers are unregistered in onDestroy, so they live exactly as long as this
        // activity.
        IntentFilter filter=new IntentFilter("Send.Message.To.Main");
        registerReceiver(LoginSuccessBroadcastReceiver,filter);
        IntentFilter LogoutFilter=new IntentFilter(Const.LOGOUT_BROADCAST_);
        LogoutFilter.addAction(Const.DELETE_YOUR_ACCOUNT_AND_REFRESH_PAGE);
        registerReceiver(LogoutBroadcastReceiver,LogoutFilter);

        // Cached so doChangeUI can toggle the management entry without looking the menu up again.
        Nav_Menu = mNavigationView.getMenu();

        // The user loads through a callback; if CurrentUser is still null right after the call,
        // doChangeUI puts the drawer into its logged-out state now, and the success callback
        // refreshes it again with the loaded user.
        doGetAppUser();
        if (CurrentUser==null){
            doChangeUI();
        }
        RequestPermission();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still open so it does not outlive the activity window.
        hideProgressDialog();
        unregisterReceiver(LoginSuccessBroadcastReceiver);
        unregisterReceiver(LogoutBroadcastReceiver);
    }

    /**
     * After a configuration change the fragment manager re-adds the old fragments, so each known
     * type is bound back to its field and hidden to avoid duplicate or overlapping tabs; the home
     * fragment is skipped by continue so it is not hidden, and it is then shown, or created and
     * added if none was restored.
     */
    private void setDefaultFragment() {
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        List<Fragment> restoredFragments=fragmentManager.getFragments();
        if (restoredFragments!=null){
            for (Fragment f : restoredFragments){
                if (f instanceof MainPageFragment){
                    mMainPageFragment=(MainPageFragment)f;
                    continue;
                } else if (f instanceof CategoriesFragment){
                    mCategoriesFragment=(CategoriesFragment)f;
                } else if (f instanceof ArticleFragment){
                    mArticleFragment=(ArticleFragment)f;
                } else if (f instanceof VideoFragment){
                    mVideoFragment=(VideoFragment)f;
                } else if (f instanceof CartFragment){
                    mCartFragment=(CartFragment)f;
                } else {
                    continue;
                }
                transaction.hide(f);
            }
        }
        if (mMainPageFragment==null){
            mMainPageFragment= MainPageFragment.newInstance("首页");
            transaction.add(R.id.main_page_current_fragment,mMainPageFragment);
        }else {
            transaction.show(mMainPageFragment);
        }
        transaction.commit();
    }

    /**
     * Adds the fragment to the shared container on first display and only shows it afterwards;
     * commitAllowingStateLoss lets the transaction go through even if the activity state has
     * already been saved.
     */
    private void ShowFragment(Fragment fragment){
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if (fragment.isAdded()){
            transaction.show(fragment).commitAllowingStateLoss();
        }else {
            transaction.add(R.id.main_page_current_fragment,fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * No-op when the fragment was never created or has been discarded.
     */
    private void HideFragment(Fragment fragment){
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if (fragment!=null){
            transaction.hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Reads the installed version name and starts a silent check, with no progress dialog; if the
     * package lookup fails the empty default name is sent.
     */
    private void CheckAppVersionLauch(){
        String version="";
        int code=1;
        try {
            version=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            code=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheckVersionName(version,false);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_page_nav_historical_order) {
            startActivity(new Intent(this, cn.alradex.alradex.OrderPages.MyHistoricalOrdersActivity.class));
        } else if (id == R.id.main_page_nav_contact_us) {
            startActivity(new Intent(this, cn.alradex.alradex.CustomerService.CustomerServiceListActivity.class));
        } else if (id==R.id.main_page_my_information){
            // This local variable reads the cached user and shadows the field, so the field is not
            // changed by this branch.
            AppUser CurrentUser= AlraDex.getCachedAppUser();
            if (CurrentUser!=null){
                Intent intentUserMainPage=new Intent(this,UserMainPageActivity.class);
                startActivity(intentUserMainPage);
            }else {
                ToastUtil.showToast(this,"用户未登录");
            }
        } else if (id == R.id.main_page_nav_manage) {
            // Access to the management screen depends only on the role string that doChangeUI
            // stored on the user in the singleton being non-empty.
            CurrentUser= BackgroundSingleTon.getInstance().getCurrentUser();
            String Role=CurrentUser.getUserCurrentRole();
            if (Role!=null && Role.length()>0){
                Intent intentToInventoryKeeper=new Intent(this,InventoryKeeperActivity.class);
                startActivity(intentToInventoryKeeper);
            }else {
                ToastUtil.showToast(this,"无权限进入！");
            }
        } else if (id == R.id.main_page_nav_version_check) {
            String version="";
            int code=1;
            try {
                version=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
                code=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passing true shows the progress dialog and, unlike the startup check, is triggered
            // by the user.
            CheckVersionName(version,true);
        } else if (id==R.id.main_sidebar_change_user){
            doLogOut();
        } else if (id==R.id.main_sidebar_logout){
            // Finishes the activity and ends the process outright rather than returning to a
            // previous screen.
            finish();
            System.exit(0);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Clears the session in the order app-wide state, this field, then the singleton, so later
     * role checks see no user; cart identifiers are collected from the local table before its rows
     * are deleted, so the server delete request still gets the full list; doChangeUI then resets
     * the drawer to the logged-out state.
     */
    private void doLogOut(){
        AlraDex.logOut();
        CurrentUser=null;
        BackgroundSingleTon.getInstance().setCurrentUser(null);
        // The server request and the local delete run only when there is at least one local cart
        // row.
        if (DataSupport.findAll(CartLineItem.class).size() > 0){
            List<CartLineItem> CartLineItems = DataSupport.findAll(CartLineItem.class);
            List<String> ReadyToDeleteList = new ArrayList<>();
            for (int i = 0;i < CartLineItems.size();i++){
                String Bvin = CartLineItems.get(i).getBvin();
                ReadyToDeleteList.add(Bvin);
            }
            ClearCartForLogout(ReadyToDeleteList);
            DataSupport.deleteAll(CartLineItem.class);
        }
        doChangeUI();
        ToastUtil.showToast(this,"账户已安全退出！");
    }

    /*
     * 当登出账户的时候将购物车中的商品信息全部清空的方法
     * @params ReadyToDeleteList 待删除的储存商品信息的List
     */
    private void ClearCartForLogout(List<String> ReadyToDeleteList){
        // The request runs through the activity's async task helper; success with the expected
        // message is only logged, and failure shows a network toast while the local rows are
        // deleted anyway.
        attachAsyncTaskResult(new ApiDeleteLineItemsToCart(this,ReadyToDeleteList), new AsyncResult<ApiDeleteLineItemsToCart.Response>() {
            @Override
            public void onSuccess(ApiDeleteLineItemsToCart.Response response) {
                if (response!=null && response.message.equals("Delete cart line item succeed.")){
                    Log.d("CartDelete","delete succeed.");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(AlraDexMainPage.this,"清空购物车失败，请检查网络！");
            }
        });
    }

    //检查应用后台版本
    private void CheckVersionName(String VersionName,Boolean ShowDialog){
        if (ShowDialog){
            showProgressDialog("版本检查中...");
        }
        attachAsyncTaskResult(new ApiCheckAppVersion(getApplicationContext(),VersionName), new AsyncResult<ApiCheckAppVersion.Response>() {
            @Override
            public void onSuccess(ApiCheckAppVersion.Response response) {
                hideProgressDialog();
                String Info=response.getMessage();
                // Only the two known server messages lead to a dialog; any other message or a null
                // message just closes the progress indicator.
                if (Info != null && Info.equals("Need Update")){
                    AlertDialog.Builder builder=new AlertDialog.Builder(AlraDexMainPage.this);
                    builder.setTitle("提示信息").setMessage("检查到新版本，是否升级？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String LatestVersionName="";
                                    try {
                                        LatestVersionName=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The download address is built from the server host, the
                                    // backend app path and a fixed suffix, and is passed to the
                                    // service as the download_url extra.
                                    String URL=Server.getHost()+ Server.getBackendApp()+"/update/download";
                                    Intent intent=new Intent(AlraDexMainPage.this, DownloadApkService.class);
                                    // The handler is registered before startService so the service
                                    // has it in place when it starts reporting progress.
                                    DownloadApkService.setHandler(mHandler);
                                    intent.putExtra("download_url",URL);
                                    startService(intent);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                }else if (Info != null && Info.equals("Already up-to-date")){
                    String LatestVersionName="";
                    try {
                        LatestVersionName=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
                    } catch (Exception e) {
                    }
                    AlertDialog.Builder builder=new AlertDialog.Builder(AlraDexMainPage.this);
                    builder.setTitle("提示信息").setMessage("版本已经是最新版本！版本号为："+LatestVersionName)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(AlraDexMainPage.this,"后台连接发生错误！");
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint; zero before the first press.
     */
    private long startTime=0;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime-startTime>=2000){
                ToastUtil.showToast(AlraDexMainPage.this,"再按一次退出复材易购！");
                startTime=currentTime;
            }else {
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * For a signed-in user, walks the role map and stops at the first role it recognises, setting
     * the visible role label and storing the user in the singleton; the display name is then set
     * as last name, space, first name. With no user it hides the management entry and shows the
     * login prompt.
     */
    private void doChangeUI(){
        if (CurrentUser!=null){
            Map<String,String> roles=CurrentUser.getRoles();
            // A user with no roles is stored in the singleton without a role label, and the loop
            // below has nothing to scan.
            if (roles.size()==0){
                BackgroundSingleTon.getInstance().setCurrentUser(CurrentUser);
            }
            Iterator iter = roles.entrySet().iterator();
            while (iter.hasNext()){
                // Reset on every entry, so finance, project and unknown roles leave it false and
                // the loop moves on to the next entry; the role chosen therefore depends on the
                // map's iteration order.
                boolean AlreadyIdentify=false;
                Map.Entry<String,String> entry=(Map.Entry<String,String>) iter.next();
                String val = entry.getValue();
                switch (val){
                    // Staff roles make the management entry visible, set a Chinese role label and
                    // store the user in the singleton; the onNavigationItemSelected check relies
                    // on that label being non-empty.
                    case "All Admin":
                        Nav_Menu.findItem(R.id.main_page_nav_manage).setVisible(true);
                        CurrentUser.setUserCurrentRole("超级管理员");
                        BackgroundSingleTon.getInstance().setCurrentUser(CurrentUser);
                        AlreadyIdentify=true;
                        break;
                    case "Shipping MGR":
                        Nav_Menu.findItem(R.id.main_page_nav_manage).setVisible(true);
                        CurrentUser.setUserCurrentRole("物流部主管");
                        BackgroundSingleTon.getInstance().setCurrentUser(CurrentUser);
                        AlreadyIdentify=true;
                        break;
                    case "Shipping Staff":
                        Nav_Menu.findItem(R.id.main_page_nav_manage).setVisible(true);
                        CurrentUser.setUserCurrentRole("物流部员工");
                        BackgroundSingleTon.getInstance().setCurrentUser(CurrentUser);
                        AlreadyIdentify=true;
                        break;
                    case "Finance MGR":

                        break;
                    case "Finance Staff":

                        break;
                    case "Customer Service MGR":
                        Nav_Menu.findItem(R.id.main_page_nav_manage).setVisible(true);
                        CurrentUser.setUserCurrentRole("客服部主管");
                        BackgroundSingleTon.getInstance().setCurrentUser(CurrentUser);
                        AlreadyIdentify=true;
                        break;
                    case "Customer Service Staff":
                        Nav_Menu.findItem(R.id.main_page_nav_manage).setVisible(true);
                        CurrentUser.setUserCurrentRole("客服部员工");
                        BackgroundSingleTon.getInstance().setCurrentUser(CurrentUser);
                        AlreadyIdentify=true;
                        break;
                    case "Project MGR":

                        break;
                    case "Project Staff":

                        break;
                    // An empty role value marks an ordinary customer; the label is set and the
                    // user stored, but the visibility of the management entry is left unchanged.
                    case "":
                        CurrentUser.setUserCurrentRole("普通顾客");
                        BackgroundSingleTon.getInstance().setCurrentUser(CurrentUser);
                        AlreadyIdentify=true;
                        break;
                        default:
                            break;
                }
                if (AlreadyIdentify){
                    break;
                }
            }
            UserInformationTV.setText(CurrentUser.getLastname()+" "+CurrentUser.getFirstname());
        }else {
            Nav_Menu.findItem(R.id.main_page_nav_manage).setVisible(false);
            UserInformationTV.setText("请点击登陆");
        }
    }


    /**
     * Shows a progress dialog while the user loads; success stores the user and refreshes the
     * drawer, and errors go to the base class's default handler after the dialog closes.
     */
    private void doGetAppUser(){
        AsyncFuture<AppUser> taskFuture=AlraDex.getAppUser();
        showProgressDialog("登录中，请稍候...");
        taskFuture.attach(new AsyncResult<AppUser>() {
            @Override
            public void onSuccess(AppUser appUser) {
                hideProgressDialog();
                CurrentUser=appUser;
                doChangeUI();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
            }
        });
    }
    @Override
    public void RefreshCartBadgeMethod(){
        List<CartLineItem> CartLineItemList= DataSupport.findAll(CartLineItem.class);
        if (CartLineItemList!=null && CartLineItemList.size()>0){
            int num=CartLineItemList.size();
            CartBadgeItem.setText(String.valueOf(num));
            CartBadgeItem.show();
            bottomNavigationBar.show(true);
            if (mCartFragment!=null && mCartFragment.isHidden()){
                getSupportFragmentManager().beginTransaction().remove(mCartFragment).commitAllowingStateLoss();
                mCartFragment=null;
            }
        }else {
            CartBadgeItem.hide();
        }
    }

    @Override
    public void RefreshCartBadgeMethodInCartFragment() {
        List<CartLineItem> CartLineItemList= DataSupport.findAll(CartLineItem.class);
        if (CartLineItemList!=null && CartLineItemList.size()>0){
            int num=CartLineItemList.size();
            CartBadgeItem.setText(String.valueOf(num));
            CartBadgeItem.show();
            bottomNavigationBar.show(true);
        }else {
            CartBadgeItem.hide();
        }
    }
}
