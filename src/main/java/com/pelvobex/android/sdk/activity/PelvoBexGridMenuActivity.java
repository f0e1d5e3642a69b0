/*
 * Shows a paged menu: page 0 while a menu update is in progress, page 1 with up to six main items,
 * and page 2 with up to six further items. If AccountManager reports an update, initViews
 * registers MenuUpdateReceiver for this package's update-complete action and shows page 0;
 * otherwise it calls loadMenu at once. loadMenu reads the menu text, splits the items across the
 * two grids, attaches the listeners and starts one icon download per item, each reporting to
 * MenuHandler. A grid tap goes to handleMenuItemClick, which opens a target page and finishes the
 * activity, except for code "6", which flips to page 2.
 */
package com.pelvobex.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.adapter.MenuAdapter;
import com.pelvobex.android.sdk.config.ImageConfig;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.data.MenuItem;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CodecUtils;
import com.pelvobex.android.sdk.util.ImageDownloadTask;
import com.pelvobex.android.sdk.util.LanguageUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class PelvoBexGridMenuActivity extends PelvoBexBaseActivity {

    public static final String TAG = PelvoBexGridMenuActivity.class.getSimpleName();

    ImageView iconView;
    ImageButton backButton;
    ImageButton closeButton;
    ViewFlipper viewFlipper;
    GridView menuGridView;
    MenuAdapter menuAdapter;
    /**
     * Untyped list; its elements are MenuItem objects and are cast when read.
     */
    ArrayList mainMenuItems;
    GridView moreMenuGridView;
    MenuAdapter moreMenuAdapter;
    ArrayList moreMenuItems;
    ArrayList menuItems;

    /**
     * Both start empty and are set in initViews; sourceName is copied from the inherited flag
     * field.
     */
    String packageName = "";
    String sourceName = "";
    /**
     * Non-null only while registered, so onDestroy can tell whether it has to unregister.
     */
    BroadcastReceiver updateReceiver = null;
    String language = "";
    /**
     * Created at construction and passed to every ImageDownloadTask.
     */
    Handler handler = new MenuHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityHelper.getLayoutResId("pelvobex_view_menugrid"));

        iconView = (ImageView) findViewById(ActivityHelper.getIdResId("mIconView_pelvobex_view_menugrid"));
        backButton = (ImageButton) findViewById(ActivityHelper.getIdResId("mBackView_pelvobex_view_menugrid"));
        closeButton = (ImageButton) findViewById(ActivityHelper.getIdResId("mCloseView_pelvobex_view_menugrid"));
        viewFlipper = (ViewFlipper) findViewById(ActivityHelper.getIdResId("mViewflipper_pelvobex_view_menugrid"));
        menuGridView = (GridView) findViewById(ActivityHelper.getIdResId("mMenuView_pelvobex_view_menugrid"));
        moreMenuGridView = (GridView) findViewById(ActivityHelper.getIdResId("mMenuView_more_pelvobex_view_menugrid"));
        // Must run after all view fields are assigned, because both of its branches use them.
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            // Nulled after unregistering, so a second pass cannot unregister it again.
            updateReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key goes to backToGame instead of the default finish.
        backToGame();
    }

    /**
     * Opens the page that belongs to the selected menu item, or shows the
     * "more" page for code "6".
     */
    static void handleMenuItemClick(PelvoBexGridMenuActivity activity, MenuItem menuItem) {
        // Constant-first equals means a null code matches no branch and falls to the generic else
        // branch.
        if ("2".equals(menuItem.code)) {
            MenuNavigator.openAccountCenter(activity, activity.sourceName, "");
            activity.finish();
        } else if ("4".equals(menuItem.code)) {
            MenuNavigator.openVoucherCenter(activity, activity.sourceName);
            activity.finish();
        } else if ("6".equals(menuItem.code)) {
            // The activity stays open here; MenuBackClickListener, attached in loadMenu, handles
            // the back button shown on this page.
            activity.iconView.setVisibility(View.GONE);
            activity.backButton.setVisibility(View.VISIBLE);
            activity.viewFlipper.setDisplayedChild(2);
        } else if ("7".equals(menuItem.code)) {
            MenuNavigator.openShare(activity, activity.sourceName, activity.packageName);
            activity.finish();
        } else if ("16".equals(menuItem.code)) {
            MenuNavigator.openNotice(activity, activity.sourceName);
            activity.finish();
        } else {
            // Any other code, including unknown ones, opens the item's own name and url.
            MenuNavigator.openMenuItem(activity, menuItem.name, menuItem.url, activity.sourceName, menuItem.code);
            activity.finish();
        }
    }

    /**
     * Loads the menu items (saved, bundled or built-in) and fills the main and "more" pages.
     */
    final void loadMenu() {
        // initial data
        String decodeMenuStr = PreferenceStore.getDefault().getString("PELVOBEX_KEY_MENUINFO");
        // The source order is the saved preference, then the bundled raw resource, then the
        // built-in string below.
        if (ValidationUtil.isEmpty(decodeMenuStr)) {
            // load from local
            Resources res = ActivityHelper.getGlobalApplicationContext().getResources();
            InputStream in = res.openRawResource(ActivityHelper.getRawResId("pelvobex_menu"));
            try {
                // The buffer is sized from available() and filled by a single read call, and the
                // bytes become a String in the platform default charset.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                decodeMenuStr = new String(buffer);
            } catch (Exception e) {
                // If reading fails, decodeMenuStr is left unchanged, and the empty-result check
                // after decoding still gets a chance to use the built-in string.
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String menustr = CodecUtils.decode(decodeMenuStr);
        // This also covers saved or bundled text that decodes to nothing.
        if (ValidationUtil.isEmpty(menustr)) {
            menustr = CodecUtils.decode("356AC391C283362E17C3ACC3ABC2A07351C28264C39BC2B5C380360D3BC3B7C2B12FC38CC291C38AC29F037A6D4DC2BCC3BB5B17C3BCC29966C29E57C2AA00C3B360C299C3AB00C3A04B592140C38EC3A0C2AEC286016BE6BABCE6898BE4B89DE5BCB7C395C382C296C391C2A25866C3A70561C383C38942654BC38B1AC387462D0E16C2AFC38335613A1954C2BD097C54C386C380C292C38E5DC3BC2EC3A1C2BF3578244800C287C2B1C3A473E8B688E58DA0E4BAB3E5BCBE174876C3A523C2A3C2B4C387C2A07046C399C38AC2BDC2A0C29A23C3B8515EC3B6C38A276DC382C2B73C32232B66C2884BC2A3C2AFC3804234C2A2C3B6C3906D3631C2B4C3A4C3AEE6B9B2E688B5E6B19AE997A7C3AA24C294");
        }
        menuItems = MenuItem.parseMenuItems(menustr);
        mainMenuItems = new ArrayList();
        moreMenuItems = new ArrayList();
        if (ValidationUtil.isNotEmpty(menuItems)) {
            // With 15 items, main gets indices 0-5 and more gets 6-11, and 12-14 are not shown.
            // With 9 items, more gets 6-8. With 4 items, more stays empty.
            int mainSize = menuItems.size() > 6 ? 6 : menuItems.size();
            for (int i = 0; i < mainSize; i++) {
                mainMenuItems.add(menuItems.get(i));
            }
            int moreSize = menuItems.size() > 6 ? (menuItems.size() > 12 ? 6 : menuItems.size() - 6) : 0;
            if (moreSize > 0) {
                for (int i = 6; i < 6 + moreSize; i++) {
                    moreMenuItems.add(menuItems.get(i));
                }
            }
        }
        // Both adapters are built even when their lists are empty, so both grids always have an
        // adapter.
        menuAdapter = new MenuAdapter(this, packageName, mainMenuItems);
        menuGridView.setAdapter(menuAdapter);
        moreMenuAdapter = new MenuAdapter(this, packageName, moreMenuItems);
        moreMenuGridView.setAdapter(moreMenuAdapter);
        // Switches to page 1, which also leaves the page 0 shown while an update is in progress.
        showMenuPage();
        downloadIcons();

        // setting buttons events
        backButton.setOnClickListener(new MenuBackClickListener(this));
        menuGridView.setOnItemClickListener(new MenuItemClickListener(this));
        moreMenuGridView.setOnItemClickListener(new MoreMenuItemClickListener(this));
    }

    /**
     * 多语言下载图片
     */
    private void downloadIcons() {
        // Icons are fetched for every item, including those left off both grids.
        language = LanguageUtils.getLanguage();
        if (ValidationUtil.isNotEmpty(menuItems)) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem menuItem = (MenuItem) menuItems.get(i);
                String code = menuItem.code;
                // For "zh-cn" only the base path is requested. Other languages first try a
                // subfolder named after the language, with the base path given as a second URL.
                if ("zh-cn".equals(language)) { // load from chinese directory
                    new ImageDownloadTask(String.format("https://static.menu-host.example/menu/%s%s.png", "", code),
                            handler, code, ImageConfig.cacheDir, NetworkUtil.isNetworkAvailable(this)).start();
                } else {
                    new ImageDownloadTask(String.format("https://static.menu-host.example/menu/%s%s.png", language + File.separator, code),
                            String.format("https://static.menu-host.example/menu/%s%s.png", "", code),
                            handler, code, ImageConfig.cacheDir, NetworkUtil.isNetworkAvailable(this)).start();
                }
            }
        }
    }

    final void showMenuPage() {
        iconView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        viewFlipper.setDisplayedChild(1);
    }

    @Override
    protected final void initViews() {
        packageName = PelvoBex.getPackageName();
        sourceName = flag;
        if (AccountManager.getInstance().isMenuUpdating()) {
            // registe receier
            updateReceiver = new MenuUpdateReceiver(this);
            // The action is the package name followed by a fixed suffix, so only broadcasts built
            // for this package match.
            IntentFilter updateFilter = new IntentFilter(packageName.concat("_APPAAME_ACTION_UPDATEMENUCOMPLETE_MENU"));
            registerReceiver(updateReceiver, updateFilter);
            iconView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            // loadMenu is not called on this path.
            viewFlipper.setDisplayedChild(0);
        } else {
            loadMenu();
        }

        // setting buttons event when show the menu
        closeButton.setOnClickListener(new MenuCloseClickListener(this)) ;
    }
}
