/*
 * Shows an app-update prompt and, when the user accepts, does one of three things: it opens a
 * non-APK link in a viewer, offers to install an APK already in the public Download folder, or
 * queues the APK with the system DownloadManager. After queuing, a Timer polls the download once a
 * second on a background thread. The poll pushes progress to a ProgressDialog through absSDK's
 * main-thread runner and starts installation on success. The click path and the polling task share
 * the isDownloading flag and the progressDialog field, so a repeat click during a download only
 * shows the progress again. onCreate picks the layout from type.
 */
package com.cyvatix.mergeSdk.merge;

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
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import com.cyvatix.mergeSdk.merge.base.absSDK;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private float mWidth = 500f;
    private float mHeight = 450f;

    private Context mContext;
    private Button update;

    private ProgressDialog progressDialog;

    private DownloadManager.Request request;
    /**
     * Set true only by the polling task while the download is paused, pending or running. It is
     * cleared when the download succeeds or fails, or when its row is missing, and doUpdate reads
     * it so that it does not queue a second download.
     */
    private boolean isDownloading = false;

    /**
     * onCreate looks up only the views for the layout that type selects, and the others stay null;
     * onClick compares by identity, so the null fields never match a clicked view.
     */
    private ImageView com_hg6kw_merge_sdk_can_update;
    private ImageView com_hg6kw_merge_sdk_can_canel;
    private ImageView com_hg6kw_merge_sdk_update;

    private String url = "";

    /**
     * The value "1" selects the single-button layout with no cancel; any other value selects the
     * layout with both update and cancel buttons.
     */
    private String type = "";

    public UpdateDialog(@NonNull Context context, String url, String type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        this.mContext = context;
        this.url = url;
        this.type = type;
    }

    /**
     * Polls at once and then every 1000 ms on the Timer's own thread. The task reads the
     * progressDialog field on each tick, so a dialog that a later doUpdate call puts in its place
     * still gets the updates. The same timer is passed down so updateDownloadSize can cancel it.
     */
    private void checkDownloadStatus(final DownloadManager downloadManager, final String fileName, final long downloadId) {
        final Query query = new Query();
        query.setFilterById(downloadId);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                updateDownloadSize(query, timer, downloadManager, progressDialog, fileName);
            }
        }, 0, 1000);
    }

    private boolean checkFile(String fileName) {
        // This is the same Download-folder path that downloadsAPK writes to and installAPK reads
        // from, so an earlier download is found by file name alone.
        String filePath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 下载APK
     */
    private void doUpdate() {
        // Takes the place of the dialog built in onCreate, so from here on progress goes to a
        // dialog the user cannot cancel.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        // Takes everything after the last slash, so a URL ending in /game.apk gives game.apk; a
        // URL ending in a slash gives an empty name and the invalid-link alert.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            new AlertDialog.Builder(mContext)
                    .setMessage("下载链接无效")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).show();
            return;
        }
        // A substring test anywhere in the URL, not only in the extension; links without it go to
        // whatever app views the URI and are not downloaded.
        if (!url.contains("apk")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);

            return;
        }
        if (isDownloading) {
            progressDialog.show();
            return;
        }
        // An existing file skips the download entirely; this prompt is dismissed while the install
        // choice stays on screen.
        if (checkFile(fileName)) {
            //弹框，是否安装
            new AlertDialog.Builder(mContext)
                    .setMessage("该游戏已经下载了，赶紧去安装吧！")
                    .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            installAPK(fileName);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            dismiss();
        } else {
            downloadsAPK(url, fileName);
        }
    }

    private void updateDownloadSize(Query query, Timer timer, DownloadManager downloadManager, final ProgressDialog progressDialog, String fileName) {
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                final long downloadedSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Guards against an unknown size, which DownloadManager reports as -1 until the
                // size is known. Example: 5,242,880 of 20,971,520 bytes gives 25.
                final int dl_progress = totalSize > 0 ? (int) (downloadedSoFar * 100 / totalSize) : 0;
                // paused and pending states fall through to the running state's progress update
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        Log.d("MergeSDK", "下载暂停:" + fileName);
                    case DownloadManager.STATUS_PENDING:
                        Log.d("MergeSDK", "下载延迟:" + fileName);
                    case DownloadManager.STATUS_RUNNING:
                        Log.d("MergeSDK", "正在下载:" + fileName);
                        isDownloading = true;
                        // This runs on the Timer thread, so the dialog updates are posted to the
                        // main thread. Integer division makes the text for the bytes above read
                        // 5M/20M, and anything under a megabyte shows as 0M.
                        absSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(dl_progress);
                                progressDialog.setMessage(downloadedSoFar / (1024 * 1024) + "M/" + totalSize / (1024 * 1024) + "M");
                                progressDialog.show();
                            }
                        });
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log.d("MergeSDK", "下载完成:" + fileName);
                        isDownloading = false;
                        progressDialog.dismiss();
                        // Cancelling stops further polls before the finished file is handed to
                        // installAPK.
                        timer.cancel();
                        UpdateDialog.this.dismiss();
                        installAPK(fileName);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log.d("MergeSDK", "下载失败:" + fileName);
                        isDownloading = false;
                        progressDialog.dismiss();
                        timer.cancel();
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
                    default:
                        break;
                }
            } else {
                // When no row matches the id, polling stops and the progress dialog closes without
                // any alert.
                isDownloading = false;
                progressDialog.dismiss();
                timer.cancel();
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Saves the file in the public Download folder under the given name, then starts polling with
     * the id that enqueue returns; the name must match what checkFile and installAPK will look
     * for.
     */
    public void downloadsAPK(String url, final String fileName) {
        request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = downloadManager.enqueue(request);
        checkDownloadStatus(downloadManager, fileName, downloadId);
    }

    protected void installAPK(String fileName) {
        // Builds the same absolute path as checkFile; if the file is absent the method returns
        // without any message.
        fileName = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
        Log.d("MergeSDK", "installAPK fileName====." + fileName);
        Log.d("MergeSDK", "packageName====:" + mContext.getApplicationContext().getPackageName() + ".fileprovider");
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, file URIs cannot be shared with other apps, so a FileProvider content
        // URI is granted read access instead. Its authority is the package name plus
        // .fileprovider. setFlags replaces all flags, so this branch carries no
        // FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d("MergeSDK", "packageName222====:" + mContext.getApplicationContext().getPackageName() + ".fileprovider");
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", file);//参数2 = 清单文件中provider节点里面的authorities
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // Both update buttons run the same flow. Cancel exists only in the optional-update layout,
        // and it clears absSDK's dialog flag before calling initPlg.
        if (view == com_hg6kw_merge_sdk_update) {
            doUpdate();
        } else if (view == com_hg6kw_merge_sdk_can_update) {
            doUpdate();
        } else if (view == com_hg6kw_merge_sdk_can_canel) {
            dismiss();
            absSDK.getInstance().isShowUpdateDialog = false;
            absSDK.getInstance().initPlg();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = mContext.getPackageName();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.incrementProgressBy(0);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("正在下载...");
        if ("1".equals(type)) {
            // Views are found by name at runtime with getIdentifier, so the host app must contain
            // layouts and ids with these exact names.
            setContentView(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_update", "layout", packageName));
            com_hg6kw_merge_sdk_update = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_update", "id", packageName));
            com_hg6kw_merge_sdk_update.setOnClickListener(this);
        } else {
            setContentView(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_update", "layout", packageName));
            com_hg6kw_merge_sdk_can_update = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_update", "id", packageName));
            com_hg6kw_merge_sdk_can_canel = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_can_canel", "id", packageName));
            com_hg6kw_merge_sdk_can_update.setOnClickListener(this);
            com_hg6kw_merge_sdk_can_canel.setOnClickListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again on every focus change, because the system bars can come back after other
        // windows take focus; sticky immersive mode exists only from KitKat on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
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

}
