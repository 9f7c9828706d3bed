package com.peltania.net;

import android.content.Context;
import android.util.SparseArray;

import com.a.a.a.OrmDao;
import com.alibaba.fastjson.JSON;
import com.peltania.bean.CarDetailBean;
import com.peltania.bean.FanKaRemindBean;
import com.peltania.bean.HospitalInfoBean;
import com.peltania.bean.PlaceBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.WxBoundNumBean;
import com.peltania.bean.YIjIaEnterDataBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.utils.AbStrUtil;

import java.util.Collections;
import java.util.List;

/**
 * 本地数据库: the logged-in user, hospital info, the hospital's service entries, car, DiDi place
 * history, e-card reminder and the WeChat bind counter.
 */
public class DbDataManager {

    private static DbDataManager instance;
    private static byte[] lock = new byte[0];

    private final OrmDao<UserInfoBean> userDao;
    private final OrmDao<HospitalInfoBean> hospitalDao;
    private final OrmDao<YIjIaEnterDataBean> enterDao;
    private final OrmDao<CarDetailBean> carDao;
    private final OrmDao<PlaceBean> placeDao;
    private final OrmDao<FanKaRemindBean> fanKaDao;
    private final OrmDao<WxBoundNumBean> wxBoundDao;

    public static DbDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DbDataManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DbDataManager(Context context) {
        userDao = new OrmDao<>(context, UserInfoBean.class);
        hospitalDao = new OrmDao<>(context, HospitalInfoBean.class);
        enterDao = new OrmDao<>(context, YIjIaEnterDataBean.class);
        carDao = new OrmDao<>(context, CarDetailBean.class);
        placeDao = new OrmDao<>(context, PlaceBean.class);
        fanKaDao = new OrmDao<>(context, FanKaRemindBean.class);
        wxBoundDao = new OrmDao<>(context, WxBoundNumBean.class);
    }

    /**
     * 当前登录用户, null when nobody is logged in
     */
    public UserInfoBean getUserInfo() {
        List<UserInfoBean> list = userDao.queryList(null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 登录: the user replaces whoever was stored
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        userDao.deleteAll();
        userDao.insert(userInfo);
    }

    /**
     * Changes the fields the bean has set (not null) in the stored user with its id; stores it as
     * the user when there is none with that id.
     */
    public void updateUserInfo(UserInfoBean userInfo) {
        if (userDao.updateNotNull(userInfo) == 0) {
            saveUserInfo(userInfo);
        }
    }

    public HospitalInfoBean getHospitalInfo(String hospitalId) {
        return hospitalDao.queryById(hospitalId);
    }

    public void saveHospitalInfo(HospitalInfoBean hospitalInfo) {
        if (hospitalDao.update(hospitalInfo) == 0) {
            hospitalDao.insert(hospitalInfo);
        }
    }

    /**
     * 入口配置: one row per user, data is the JSON list of YijiaEnterBean
     */
    public void saveEnterData(YIjIaEnterDataBean enterData) {
        enterDao.delete("userId", enterData.getUserId());
        enterDao.insert(enterData);
    }

    /**
     * A new list on every call, null when the user has none stored.
     */
    public List<YijiaEnterBean> getEnterList(String userId) {
        List<YIjIaEnterDataBean> rows = enterDao.queryList("userId", userId);
        if (rows.isEmpty() || AbStrUtil.isEmpty(rows.get(0).getData())) {
            return null;
        }
        return JSON.parseArray(rows.get(0).getData(), YijiaEnterBean.class);
    }

    /**
     * The logged-in user's entry of this service type, or null.
     */
    public YijiaEnterBean getEntryByType(String type) {
        UserInfoBean userInfo = getUserInfo();
        return userInfo == null ? null : findEntry(userInfo.getId(), type);
    }

    /**
     * 微信订单 entry (type 15) of the user, or null.
     */
    public YijiaEnterBean getType15Entry(String userId) {
        return findEntry(userId, "15");
    }

    private YijiaEnterBean findEntry(String userId, String type) {
        List<YijiaEnterBean> list = getEnterList(userId);
        if (list != null) {
            for (YijiaEnterBean bean : list) {
                if (type.equals(bean.getType())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 已开通的服务: service type to its title, for the opened entries of types 1 to 15 that have a
     * title. Empty when nothing is stored.
     */
    public SparseArray<String> getServiceTypes(String userId) {
        SparseArray<String> serviceTypes = new SparseArray<>();
        List<YijiaEnterBean> list = getEnterList(userId);
        if (list != null) {
            for (YijiaEnterBean bean : list) {
                if (!"1".equals(bean.getService_open()) || AbStrUtil.isEmpty(bean.getFunction_title())) {
                    continue;
                }
                try {
                    int type = Integer.parseInt(bean.getType());
                    if (type > 0 && type < 16) {
                        serviceTypes.put(type, bean.getFunction_title());
                    }
                } catch (NumberFormatException e) {
                    // not a service type
                }
            }
        }
        return serviceTypes;
    }

    public CarDetailBean getCarDetail(String userId) {
        List<CarDetailBean> list = carDao.queryList("userId", userId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 车辆信息: one car per user
     */
    public void saveCarDetail(CarDetailBean car) {
        carDao.delete("userId", car.getUserId());
        carDao.insert(car);
    }

    /**
     * 滴滴地址历史 of the logged-in user, newest first.
     */
    public List<PlaceBean> getDiDiPlaces() {
        UserInfoBean userInfo = getUserInfo();
        List<PlaceBean> list = placeDao.queryList("userId", userInfo == null ? "" : userInfo.getId());
        Collections.reverse(list);
        return list;
    }

    /**
     * Adds the place to the history; a place already there moves to the front.
     */
    public void savePlace(PlaceBean place) {
        UserInfoBean userInfo = getUserInfo();
        String userId = userInfo == null ? "" : userInfo.getId();
        for (PlaceBean stored : placeDao.queryList("userId", userId)) {
            if (same(stored.getDisplayname(), place.getDisplayname()) && same(stored.getAddress(), place.getAddress())
                    && same(stored.getCity(), place.getCity())) {
                placeDao.delete(stored);
            }
        }
        place.setUserId(userId);
        placeDao.insert(place);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public FanKaRemindBean getFanKaRemind(String userId) {
        List<FanKaRemindBean> list = fanKaDao.queryList("userId", userId);
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveFanKaRemind(FanKaRemindBean remind) {
        fanKaDao.delete("userId", remind.getUserId());
        fanKaDao.insert(remind);
    }

    /**
     * 微信绑定次数 of this device, kept across logins.
     */
    public WxBoundNumBean getWxBoundNum() {
        List<WxBoundNumBean> list = wxBoundDao.queryList(null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveWxBoundNum(WxBoundNumBean wxBoundNum) {
        wxBoundDao.deleteAll();
        wxBoundDao.insert(wxBoundNum);
    }

    /**
     * 退出登录: drops every user's data; the device's WeChat bind counter stays.
     */
    public void clearAll() {
        userDao.deleteAll();
        hospitalDao.deleteAll();
        enterDao.deleteAll();
        carDao.deleteAll();
        placeDao.deleteAll();
        fanKaDao.deleteAll();
    }
}
