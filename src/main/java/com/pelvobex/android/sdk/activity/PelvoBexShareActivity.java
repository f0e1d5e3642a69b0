/*
 * Shows a share screen for the host app. onCreate finds the views, registers four click targets
 * and calls loadShareInfo, which shows only the progress bar and requests share data with a
 * ShareInfoCallback holding this activity. The static showErrorView and hideProgressBar take the
 * activity as an argument so other classes can switch between the loading, content and error
 * views. Tapping the share button builds the app icon once and caches it, passes shareInfo's url
 * and content to LanguageUtils.share, and finishes. The error text retries loading, and the back
 * and close buttons call exitActivity and backToGame; shareInfo is read here but not assigned in
 * this class.
 */
package com.pelvobex.android.sdk.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.data.ShareInfo;
import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.LanguageUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;

public class PelvoBexShareActivity extends PelvoBexBaseActivity implements View.OnClickListener {

    TextView errorView;
    TextView descView;
    LinearLayout contentLayout;
    ProgressBar progressBar;//下载进度条
    ShareInfo shareInfo;
    Bitmap icon;
    private TextView titleView;

    /**
     * In the error state only the error text is visible. It is registered for clicks, so tapping
     * it calls loadShareInfo again.
     */
    static void showErrorView(PelvoBexShareActivity activity) {
        activity.errorView.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Only the progress bar changes; the content and error visibility stay as they are.
     */
    static void hideProgressBar(PelvoBexShareActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
    }

    private void loadShareInfo() {
        // While loading, only the progress bar is visible. Without a network nothing is hidden or
        // requested, and only a long toast appears.
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            // No form list is sent, only RequestParams.create().
            new HttpRequest("https://192.168.6.72:5083/gact.aspx?gact=1000",
                    RequestParams.create(), new ShareInfoCallback(this));
        } else {
            ActivityHelper.showLongToast(
                    ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
        }
    }


    AccountHelper loader = new AccountHelper(this, new ShareRequestListener(this));

    @Override
    protected final void initViews() {
        // View lookup and click registration happen in onCreate instead, after setContentView.
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == ActivityHelper.getIdResId("pelvobex_txv_share_wechat_timeline")) {
            // The icon is built only on the first share tap and then kept in the field. The
            // installed icon of AccountManager.getAppPackageName() is drawn into an ARGB_8888
            // bitmap at its intrinsic size, so for example a 96x96 drawable gives a 96x96 bitmap.
            if (icon == null) {
                try {
                    PackageManager pm = this.getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(AccountManager.getAppPackageName(), 0);
                    Drawable draw = info.loadIcon(getPackageManager());
                    icon = Bitmap.createBitmap(draw.getIntrinsicWidth(), draw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    draw.setBounds(0, 0, icon.getWidth(), icon.getHeight());
                    draw.draw(new Canvas(icon));
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package is not found, icon stays null and sharing still goes ahead
                    // with a null icon.
                    e.printStackTrace();
                }
            }
            // shareInfo.content is passed for both text arguments, and the activity finishes right
            // after handing off.
            LanguageUtils.share(PelvoBexShareActivity.this, shareInfo.url, shareInfo.content, shareInfo.content, icon, true);
            finish();

        } else if (viewId == ActivityHelper.getIdResId("pelvobex_txv_share_error")) {
            loadShareInfo();

        } else if (viewId == ActivityHelper.getIdResId("pelvobex_imb_share_back")) {
            exitActivity();

        } else if (viewId == ActivityHelper.getIdResId("pelvobex_imb_share_close")) {
            backToGame();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityHelper.getLayoutResId("pelvobex_act_share"));

        findViewById(ActivityHelper.getIdResId("pelvobex_txv_share_wechat_timeline"));
        findViewById(ActivityHelper.getIdResId("pelvobex_imb_share_close"));
        findViewById(ActivityHelper.getIdResId("pelvobex_imb_share_back"));
        titleView = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_share_title"));
        descView = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_share_desc"));
        contentLayout = (LinearLayout) findViewById(ActivityHelper.getIdResId("pelvobex_lin_share_content"));
        errorView = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_share_error"));
        progressBar = (ProgressBar) findViewById(ActivityHelper.getIdResId("pelvobex_pgb_share_bar"));

        ActivityHelper.setViewClickEvent(this, this, new int[]{
                ActivityHelper.getIdResId("pelvobex_txv_share_wechat_timeline"),
                ActivityHelper.getIdResId("pelvobex_imb_share_close"),
                ActivityHelper.getIdResId("pelvobex_imb_share_back"),
                ActivityHelper.getIdResId("pelvobex_txv_share_error")});
        // loadShareInfo runs last, once every view field it touches has been assigned.
        titleView.setText(ActivityHelper.getStringResId("pelvobex_title_share"));
        loadShareInfo();
    }

}
