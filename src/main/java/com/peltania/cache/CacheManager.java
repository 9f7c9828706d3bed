/*
 * Shared entry point for cache records and for wiping per-user state on logout. getInstance lazily
 * builds one instance and stores the first caller's application context in a static field that
 * every other method uses. The cache methods each construct a fresh com.a.a.a.a.a helper around
 * that context and pass it BaseCacheBean records or ids. clearUserData and clearUserSession run
 * the same chain of clears: cache, WebView files, stored login, notifications, push tags and
 * alias, database, network-layer user info and in-memory user. clearUserData also logs out the
 * cloud classroom layer and clears its token.
 */
package com.peltania.cache;

import android.app.NotificationManager;
import android.content.Context;

import com.peltania.application.CustomApplication;
import com.peltania.bean.UserInfoBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.utils.SharedXmlUtil;

import java.io.File;
import java.util.Set;

public class CacheManager {
    /**
     * Set once under the lock; after that getInstance returns it without locking.
     */
    private static CacheManager instance;
    /**
     * A zero-length array used only as the monitor for the creation block.
     */
    private static byte[] lock = new byte[0];
    /**
     * Taken from the first getInstance call only; contexts passed on later calls are ignored.
     */
    private static Context appContext;
    private final String tag = CacheManager.class.getSimpleName();

    public static CacheManager getInstance(Context context) {
        // Checked again inside the lock so that two threads which both saw null create only one
        // instance.
        if (instance == null) {
            synchronized (CacheManager.lock) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The helper's result is cast, so a stored object that is not a BaseCacheBean raises
     * ClassCastException here.
     */
    public BaseCacheBean getCache(String cacheId) {
        return (BaseCacheBean) new com.a.a.a.a.a(appContext).a(cacheId);
    }

    public long getCacheTime(String cacheId) {
        return new com.a.a.a.a.a(appContext).b(cacheId);
    }

    public void deleteCache(String cacheId) {
        new com.a.a.a.a.a(appContext).delete("id", cacheId);
    }

    public void saveOrUpdate(BaseCacheBean cache) {
        com.a.a.a.a.a cacheDb = new com.a.a.a.a.a(appContext);
        // The lookup uses the record's id field, not cacheId: a null result sends the record to
        // the helper's a call, and any other result sends it to b.
        BaseCacheBean dbCache = (BaseCacheBean) cacheDb.a(cache.getId());
        if (dbCache == null) {
            cacheDb.a(cache);
        } else {
            cacheDb.b(cache);
        }
    }

    //清除所有缓存数据
    public void clearAll() {
        new com.a.a.a.a.a(appContext).b();
    }

    //退出登录清除登录信息
    public void clearUserData() {
        //清除缓存文件
        clearAll();
        //清除webview文件
        clearWebViewCache();
        //清除本地存储的登录信息
        new SharedXmlUtil(appContext, "user").logout();
        //清除通知栏消息
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only ones tied to the user.
        manager.cancelAll();
        //清除全局变量
        clearAppState();
        //清除数据库数据
        DbDataManager.getInstance(appContext).clearAll();
        //清除网络连接层用户本地数据
        ApiClient.getInstance(appContext).clearUserInfo();
        CustomApplication.getInstance().userInfo = null;

        //清除云课堂的用户信息
        CloudHttpDataMode.getInstance(appContext).logOut();
        // Each step runs in turn on the calling thread, except the WebView part, which was handed
        // to its own thread, so files may still be deleting after this returns.
        CloudTokenUtil.clearToken();
    }

    //退出登录清除登录信息
    public void clearUserSession() {
        //清除缓存文件
        clearAll();
        //清除webview文件
        clearWebViewCache();
        //清除本地存储的登录信息
        new SharedXmlUtil(appContext, "user").logout();
        //清除通知栏消息
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        //清除全局变量
        clearAppState();
        //清除数据库数据
        DbDataManager.getInstance(appContext).clearAll();
        //清除网络连接层用户本地数据
        ApiClient.getInstance(appContext).clearUserInfo();
        CustomApplication.getInstance().userInfo = null;
    }


    //清除webview文件
    public void clearWebViewCache() {
        // Deletion runs on a new thread, so the method returns at once and gives no signal when
        // the work is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failure while listing or deleting databases is caught here, so the directory
                // clean-up below still runs.
                try {
                    String[] database = appContext.databaseList();
                    for (String name : database) {
                        String lowerStr = name.toLowerCase();
                        LogUtil.i(true, tag, "run: lowerStr=" + lowerStr);
                        // Matches case-insensitively: a database named WebView.db lowers to
                        // webview.db and is deleted, while databases without that substring are
                        // kept.
                        if (lowerStr.contains("webview")) {//清除需要的文件
                            LogUtil.i(true, tag, "run: deleteDatabase " + name + " " + appContext.deleteDatabase(name));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(true, tag, "run: =" + e.toString());
                }
                // Two separate locations, webcache under the files dir and webviewCache under the
                // cache dir, and each is deleted only if present.
                File appCacheDir = new File(appContext.getApplicationContext().getFilesDir().getAbsolutePath() + "/webcache");
                LogUtil.i(true, tag, "appCacheDir path=" + appCacheDir.getAbsolutePath());
                File webviewCacheDir = new File(appContext.getApplicationContext().getCacheDir().getAbsolutePath() + "/webviewCache");
                LogUtil.i(true, tag, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
                //删除webview 缓存目录
                if (webviewCacheDir.exists()) {
                    deleteFile(webviewCacheDir);
                }
                //删除webview 缓存 缓存目录
                if (appCacheDir.exists()) {
                    deleteFile(appCacheDir);
                }
            }
        }).start();
    }

    //删除文件，若是文件夹则递归删除其下所有文件后再删除文件夹本身
    public void deleteFile(File file) {
        // Depth first: children are removed before their folder because File.delete fails on a
        // non-empty directory. The boolean results of delete are not checked, so an entry that
        // cannot be removed is left without notice.
        LogUtil.i(true, tag, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    deleteFile(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            // Reached for files and directories alike; for a directory its children have already
            // been handled, so the now-empty folder can go.
            file.delete();//删除文件夹
        } else {
            LogUtil.i(true, tag, "delete file no exists " + file.getAbsolutePath());
        }
    }

    //清除应用缓存全局变量
    private void clearAppState() {
        //清空推送标签
        CustomApplication.getInstance().setPushTags((Set) null);
        //清空推送别名
        CustomApplication.getInstance().bindUserAlias((UserInfoBean) null);
    }
}
