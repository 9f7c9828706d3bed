/*
 * Stand-in for the cache DAO of the annotation ORM library the app was built with (its names are obfuscated and no
 * registry serves it): the rows of the app's response cache, BaseCacheBean, keyed by their id.
 */
package com.a.a.a.a;

import android.content.Context;

import com.a.a.a.OrmDao;
import com.peltania.cache.BaseCacheBean;

public class a extends OrmDao<BaseCacheBean> {

    public a(Context context) {
        super(context, BaseCacheBean.class);
    }

    /** The cached row with this id, or null. */
    public Object a(String id) {
        return queryById(id);
    }

    /** When the row with this id was stored (its inputTime), 0 when there is none. */
    public long b(String id) {
        BaseCacheBean bean = queryById(id);
        return bean == null ? 0 : bean.getInputTime();
    }

    public long a(BaseCacheBean bean) {
        return insert(bean);
    }

    public int b(BaseCacheBean bean) {
        return update(bean);
    }

    /** Deletes every cached row. */
    public int b() {
        return deleteAll();
    }
}
