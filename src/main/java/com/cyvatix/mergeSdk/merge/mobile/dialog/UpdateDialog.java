/*
 * Shows an app update prompt and, when asked, downloads and installs the new package. The type
 * given to the constructor picks the layout: '1' shows a single update button with no decline
 * button, and any other value adds a cancel button that lets startup continue through
 * absSDK.initPlg. doUpdate sends the stored URL to the browser, to an existing file in the public
 * Downloads folder, or to DownloadManager. A Timer then polls the download once a second, copies
 * progress into a ProgressDialog on the main thread and, on success, launches the package
 * installer. The timer thread and the click path share isDownloading, so a repeat tap does not
 * queue a second download.
 */
package com.cyvatix.mergeSdk.merge.mobile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvatix.mergeSdk.merge.base.absSDK;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能 - 升级更新
 * 描述 - 强制更新提示，可选更新提示
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private float mWidth = 500, mHeight = 450;

    private Context mContext;

    private ImageView com_hg6kw_merge_sdk_update, com_hg6kw_merge_sdk_can_update, com_hg6kw_merge_sdk_can_canel;
    /**
     * The timer sets this true while the download is pending, paused or running, and false on
     * success, on failure or when the record is missing; doUpdate checks it before starting
     * another download.
     */
    private boolean isDownloading = false;
    private Button update;
    private String url = "", type = "";
    private ProgressDialog progressDialog;
    private DownloadManager.Request request;

    public UpdateDialog(Context context, String updateURL, String type) {
        super(context);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        mContext = context;
        this.url = updateURL;
        this.type = type;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = mContext.getPackageName();

        // doUpdate replaces this instance before any download starts, so download progress always
        // appears on the later one.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.incrementProgressBy(0);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("正在下载...");

        // Only the exact string '1' gives the forced-update layout; null or any other value gives
        // the optional layout with a cancel button.
        if ("1".equals(type)) {
            int identifier = mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_update", "layout", packageName);

            setContentView(identifier);
            com_hg6kw_merge_sdk_update = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_update", "id", packageName));
            com_hg6kw_merge_sdk_update.setOnClickListener(this);
        } else {
            int identifier = mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_update", "layout", packageName);

            setContentView(identifier);
            com_hg6kw_merge_sdk_can_update = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_update", "id", packageName));
            com_hg6kw_merge_sdk_can_canel = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_canel", "id", packageName));

            com_hg6kw_merge_sdk_can_update.setOnClickListener(this);
            com_hg6kw_merge_sdk_can_canel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == com_hg6kw_merge_sdk_update) {
            doUpdate();
        } else if (v == com_hg6kw_merge_sdk_can_update) {
            doUpdate();
        } else if (v == com_hg6kw_merge_sdk_can_canel) {
            // Only the optional layout has this path; the forced layout has no button that reaches
            // initPlg.
            dismiss();
            absSDK.getInstance().isShowUpdateDialog = false;
            absSDK.getInstance().initPlg();
        }
    }

    /**
     * 执行更新功能
     */
    private void doUpdate() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        // The name is everything after the last '/': for example '/files/game.apk' gives
        // 'game.apk'. A URL ending in '/' gives an empty name and the invalid-link alert, and a
        // URL with no '/' is used whole.
        final String fileName = this.url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            new AlertDialog.Builder(mContext)
                    .setMessage("下载链接无效")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();

        }else if(!url.contains("apk")){
            // A URL that does not contain 'apk' anywhere is opened with ACTION_VIEW instead of
            // being downloaded, and this dialog stays open.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);
        } else if (isDownloading) {
            // A download is already being tracked, so the tap only shows the new progress dialog,
            // which the timer fills on its next tick.
            progressDialog.show();
        } else if (checkFile(fileName)) {
            new AlertDialog.Builder(mContext)
                    .setMessage("该游戏已经下载了，赶紧去安装吧！")
                    .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            installAPK(fileName);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            // The update dialog closes at once while the install prompt stays; Cancel just closes
            // the prompt.
            dismiss();
        } else {
            downloadsAPK(url, fileName);
        }
    }

    private boolean checkFile(String fileName) {
        // Builds the same public Downloads path that downloadsAPK writes to and installAPK reads,
        // so the three must stay in step.
        String path = Environment.getExternalStorageDirectory().getPath() +
                        File.separator +
                        Environment.DIRECTORY_DOWNLOADS +
                        File.separator + fileName;

        File apkFile = new File(path);
        return apkFile.exists();
    }

    /**
     * 使用系统下载器下载apk
     *
     * @param url      下载地址
     * @param fileName 文件名
     */
    public void downloadsAPK(String url, String fileName) {
        request = new DownloadManager.Request(Uri.parse(url));

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // This second call overrides the first, so the notification stays visible during the
        // download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the id is the only link to the download and is passed on to the
        // poller.
        long downloadID = manager.enqueue(request);

        checkDownloadStatus(manager, fileName, downloadID);
    }

    private void checkDownloadStatus(final DownloadManager downloadManager, final String fileName, long downloadID) {
        final Query query = new Query();
        query.setFilterById(downloadID);
        // The Timer thread runs the task at once and then every 1000 ms, until a final status or a
        // missing record cancels it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The progressDialog field is read again on each tick, so after a repeat tap the
                // newly created dialog gets the updates.
                updateDownloadSize(query, timer, downloadManager, progressDialog, fileName);
            }
        }, 0, 1000);
    }

    private void updateDownloadSize(Query query, Timer timer, DownloadManager downloadManager, final ProgressDialog progressDialog, String fileName) {
        Cursor c = null;
        try {
            // Each tick opens a new cursor filtered to the one download id; the finally block
            // closes it whatever happens.
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                final long downloadedSoFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final long totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // The percentage uses integer division. For example, 5,242,880 of 20,971,520 bytes
                // gives 524,288,000 / 20,971,520 = 25. 100L keeps the product a long, and a total
                // of zero or less gives 0.
                final int dl_progress = totalSize > 0 ? (int) ((downloadedSoFar * 100L) / totalSize) : 0;

                switch (status) {
                    case DownloadManager.STATUS_FAILED: {
                        Log.d("MergeSDK", "下载失败:" + fileName);
                        isDownloading = false;
                        progressDialog.dismiss();
                        timer.cancel();
                        // 定时器线程没有Looper，对话框需在主线程创建
                        absSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(mContext)
                                        .setMessage("下载失败")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", null)
                                        .show();
                            }
                        });

                        break;
                    }
                    // Paused and pending have no break, so they fall through to the running case
                    // and also set isDownloading and refresh the progress dialog.
                    case DownloadManager.STATUS_PAUSED: {
                        Log.d("MergeSDK", "下载暂停:" + fileName);
                    }
                    case DownloadManager.STATUS_PENDING: {
                        Log.d("MergeSDK", "下载延迟:" + fileName);
                    }
                    case DownloadManager.STATUS_RUNNING: {
                        Log.d("MergeSDK", "正在下载:" + fileName);
                        isDownloading = true;
                        absSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(dl_progress);
                                // Sizes are shown in whole megabytes by integer division, so
                                // 5,242,880 bytes shows as 5M, and the -1 total reported before
                                // the size is known shows as 0M.
                                progressDialog.setMessage(downloadedSoFar / 1024 / 1024 + "M/" + totalSize / 1024 / 1024 + "M");
                                progressDialog.show();
                            }
                        });
                        break;
                    }
                    // Success stops polling and passes the file name to installAPK, which builds
                    // the same Downloads path.
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        Log.d("MergeSDK", "下载完成:" + fileName);
                        isDownloading = false;
                        progressDialog.dismiss();
                        timer.cancel();
                        dismiss();
                        installAPK(fileName);
                        break;
                    }
                }
            } else {
                // When no row exists for the id, polling stops and the state resets without any
                // message.
                isDownloading = false;
                progressDialog.dismiss();
                timer.cancel();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Does nothing if the file does not exist.
     */
    protected void installAPK(String fileName) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" +
                Environment.DIRECTORY_DOWNLOADS + "/" +
                fileName;

        Log.d("MergeSDK", "installAPK fileName." + path);

        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24 a file URI cannot be handed to another app, so a content URI comes from
            // the FileProvider under the authority '<package>.fileprovider', which must match a
            // provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        mContext,
                        mContext.getApplicationContext().getPackageName() + ".fileprovider",
                        file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                //如果SDK版本<24
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK lets the installer start even when mContext is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
