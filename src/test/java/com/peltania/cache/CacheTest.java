/*
 * Tests HttpVolley's response cache using the hospital-info request, with a test listening on
 * EventBus for replies tagged 57. The test logs in, rewrites the stored cache row's JSON, cache id
 * and input time, then asks again and compares the answer and the backend log's fetch count.
 * Together these cover a fresh entry, a stale entry, an entry for another hospital, a stale entry
 * while offline, and a cache-then-network request. It ends by clearing the user session and
 * checking that the stored user, hospital, enter list and cache row are gone.
 */
package com.peltania.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.a.a.a.OrmDao;
import com.peltania.AppDriver;
import com.peltania.bean.HospitalInfoBean;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpVolley;
import com.peltania.http.RseponseHander;
import com.peltania.http.TypeData;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.BaseUploadBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/** HttpVolley's cached requests (the hospital info, cached 24 h) and the stored data logout clears. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    /**
     * A success body whose display_name "FROM-CACHE" differs from anything the backend returns, so
     * any answer that carries it was read from the cache.
     */
    private static final String CACHED = "{\"msg\":\"ok\",\"msg_code\":\"9004\",\"data\":{\"display_name\":\"FROM-CACHE\",\"is_epay\":\"1\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replies collected by onEventMainThread; ask() clears it before each request and reads the
     * first entry.
     */
    private final List<HttpMessage2> answers = new ArrayList<>();

    /**
     * greenrobot EventBus calls this by its method name once the test registers; only replies
     * tagged 57, the tag the hospital-info request uses, are kept.
     */
    public void onEventMainThread(HttpMessage2 msg) {
        if (msg.event == 57) answers.add(msg);
    }

    @Test
    public void hospitalInfoComesFromTheCacheWhileFreshAndFromTheBackendWhenStale() throws Exception {
        AppDriver.login("13800138001", "abc123");
        EventBus.getDefault().register(this);
        // The first request reaches the backend and creates the cache row that row() finds
        // afterwards.
        ask(); // the answer is stored in the cache
        BaseCacheBean row = row();
        String userId = DbDataManager.getInstance(app).getUserInfo().getId();
        // The row's cache id is the hospital id, "1" here, which keeps different hospitals' copies
        // apart.
        assertEquals("1", row.getCacheId());

        store(row, "1", System.currentTimeMillis());
        // The count taken here is the baseline that the later fetch counts are compared with.
        int fetched = backendFetches();
        assertEquals("FROM-CACHE", ask());
        // A fresh row must be served with no new backend fetch.
        assertEquals(fetched, backendFetches());

        // 86400001 ms is 24 h (24 × 3600 × 1000 = 86400000) plus 1, so the row is just past its
        // lifetime.
        store(row, "1", System.currentTimeMillis() - 86400001L); // stale, online: the backend's
        assertNotEquals("FROM-CACHE", ask());
        assertEquals(fetched + 1, backendFetches());
        // The backend's answer overwrote the row, so the planted JSON is gone.
        assertNotEquals(CACHED, row().getResultJson());

        // Fresh but stored under cache id "2", so a request for hospital 1 does not use it.
        store(row, "2", System.currentTimeMillis()); // another hospital's copy is not served
        assertNotEquals("FROM-CACHE", ask());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app sees itself as offline; the original NetworkInfo is kept
        // and restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        store(row, "1", System.currentTimeMillis() - 86400001L); // stale, offline: still served
        assertEquals("FROM-CACHE", ask());
        shadowOf(cm).setActiveNetworkInfo(online);

        // cache and network: the stored copy first, then the request goes out anyway
        final List<HttpMessage2> both = java.util.Collections.synchronizedList(new ArrayList<>());
        // Cache id "1", a lifetime of 86400000 ms (24 h), and true asks for both the cached copy
        // and the network.
        BaseCacheBean cacheAndHttp = new BaseCacheBean("1", 86400000L, true);
        // Reusing the stored row's id makes this request read and write that same row.
        cacheAndHttp.setId(row.getId());
        // The URL is the row id cut just after the '?', giving the request's base URL; TypeData's
        // anonymous subclass carries HospitalInfoBean as the type the reply is parsed into.
        RseponseHander handler = new RseponseHander(new BaseUploadBean(), row.getId().substring(0, row.getId().indexOf('?') + 1),
                57, new TypeData<HospitalInfoBean>() {
        }, 1);
        // The listener records both success and error callbacks, so the count of 2 holds even if
        // the network reply fails.
        new HttpVolley().post(app, new HashMap<>(), handler, cacheAndHttp, new HttpVolley.OnLoadingListener() {
            public void onSuccess(HttpMessage2 m) { both.add(m); }
            public void onLoading(long total, long current) { }
            public void onErrorResponse(String status, HttpMessage2 m) { both.add(m); }
        });
        AppDriver.waitFor(() -> both.size() == 2, 10000);
        // The cached copy must arrive before the network reply.
        assertEquals("FROM-CACHE", ((HospitalInfoBean) both.get(0).data).getDisplay_name());
        assertEquals(2, both.size());

        // The logout path: everything checked below must be gone afterwards.
        CacheManager.getInstance(app).clearUserSession(); // logging out
        DbDataManager db = DbDataManager.getInstance(app);
        assertNull(db.getUserInfo());
        assertNull(db.getHospitalInfo("1"));
        assertNull(db.getEnterList(userId));
        assertNull(CacheManager.getInstance(app).getCache(row.getId()));
    }

    /**
     * Requests hospital 1's info through ApiClient, waits for the event reply and returns its
     * display name; if no reply arrives, get(0) fails the test.
     */
    private String ask() throws Exception {
        answers.clear();
        BaseUploadBean request = new BaseUploadBean();
        request.setHospital_id("1");
        ApiClient.getInstance(app).getHospitalInfo(request, 1);
        AppDriver.waitFor(() -> !answers.isEmpty(), 10000);
        assertTrue(answers.get(0).success);
        return ((HospitalInfoBean) answers.get(0).data).getDisplay_name();
    }

    /**
     * Overwrites the given row in place with the planted JSON, cache id and input time, then saves
     * it through CacheManager.
     */
    private void store(BaseCacheBean row, String cacheId, long inputTime) {
        row.setResultJson(CACHED);
        row.setCacheId(cacheId);
        row.setInputTime(inputTime);
        CacheManager.getInstance(app).saveOrUpdate(row);
    }

    /** The hospital info's cached answer (the config's has another URL). */
    private BaseCacheBean row() {
        // Reads every stored cache row (null selection and arguments) and picks the hospital-info
        // one by its URL prefix; returns null when there is none.
        for (BaseCacheBean b : new OrmDao<>(app, BaseCacheBean.class).queryList(null, null)) {
            if (b.getId().startsWith("https://api.medportal.example/v2.1.3/setting/hospital?")) return b;
        }
        return null;
    }

    /**
     * Sleeps 300 ms so the backend can log the request, then counts the log lines that record a
     * hospital-info fetch.
     */
    private static int backendFetches() throws Exception {
        Thread.sleep(300);
        return (int) AppDriver.backendLog().lines()
                .filter(l -> l.contains("hospital info")).count();
    }
}
