/*
 * Process-wide registry that builds one instance of each listed Business subclass and hands them
 * out by class. Its constructor fills the class set, then creates every business reflectively with
 * the application context, its own new HttpClient and a shared DaoFactory. It registers itself as
 * each business's obtainer and initialises them all. getBusiness initialises a business on lookup
 * if it is not yet initialised. close destroys all of them, empties the map and clears the
 * singleton, so the next get builds a fresh factory.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;

import com.lannedor.common.util.LogUtil;
import com.lannedor.http.HttpClient;
import com.lannedor.http.HttpConfig;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BusinessFactory implements Business.BusinessObtainer {
    /**
     * volatile so the double-checked creation in get publishes a fully built factory to other
     * threads.
     */
    private static volatile BusinessFactory sFactory;

    private Context mContext;

    private Set<Class<? extends Business>> mBusinessClasses = new HashSet<>();
    /**
     * LinkedHashMap keeps creation order, which is the order of init and destroy; the class set is
     * a HashSet, so that order need not match the order in loadAllBusinessClasses.
     */
    private Map<Class<? extends Business>, Business> mBusinesses = new LinkedHashMap<>();

    private BusinessFactory(Context context) {
        mContext = context.getApplicationContext();
        loadAllBusinessClasses();
        createBusinesses();
    }

    public static BusinessFactory get(Context context) {
        if (sFactory == null) {
            synchronized (BusinessFactory.class) {
                if (sFactory == null) {
                    sFactory = new BusinessFactory(context);
                }
            }
        }
        return sFactory;
    }

    public void close() {
        synchronized (BusinessFactory.class) {
            for (Business business : mBusinesses.values()) {
                if (business.inited()) {
                    business.performDestroy();
                }
            }
            mBusinesses.clear();
            sFactory = null;
        }
    }

    /**
     * Looks up under the class lock but initialises outside it; performInit's compareAndSet keeps
     * concurrent callers from running onInited twice. A class that failed to construct, or any
     * lookup after close, gives null.
     */
    public <T extends Business> T getBusiness(Class<T> clazz) {
        T business;
        synchronized (BusinessFactory.class) {
            business = (T) mBusinesses.get(clazz);
        }

        if (business != null && !business.inited()) {
            business.performInit();
        }
        return business;
    }

    private void loadAllBusinessClasses() {
        mBusinessClasses.add(LoginSateBusiness.class);
        mBusinessClasses.add(IndexBusiness.class);
        mBusinessClasses.add(FindBackPwdBusiness.class);
        mBusinessClasses.add(GetSmsvcodeBusiness.class);
        mBusinessClasses.add(FeedbackBusiness.class);
        mBusinessClasses.add(PlatformGoodsBusiness.class);
        mBusinessClasses.add(OrderBusiness.class);
        mBusinessClasses.add(AddGoodsBusiness.class);
        mBusinessClasses.add(EditInfoBussiness.class);
        mBusinessClasses.add(WithdrawalBusiness.class);
        mBusinessClasses.add(SystemMsgBusiness.class);
        mBusinessClasses.add(EMBusiness.class);
        mBusinessClasses.add(PermissionBusiness.class);
        mBusinessClasses.add(LBSBusiness.class);
    }

    private void createBusinesses() {
        DaoFactory daoFactory = DaoFactory.get(mContext);
        for (Class<? extends Business> clazz : mBusinessClasses) {
            try {
                // Each subclass must declare a (Context, HttpClient, DaoFactory) constructor,
                // usually protected, hence setAccessible; a class without one is logged and left
                // out of the map.
                Constructor<? extends Business> constructor = clazz.getDeclaredConstructor(Context.class, HttpClient.class, DaoFactory.class);
                constructor.setAccessible(true);
                HttpConfig config = new HttpConfig();
                Business business = constructor.newInstance(mContext, new HttpClient(mContext, config), daoFactory);
                business.setBusinessObtainer(this);
                mBusinesses.put(clazz, business);
            } catch (Exception e) {
                LogUtil.e(getClass().getSimpleName(), "createBusinesses", e);
            }
        }
        for (Business business : mBusinesses.values()) {
            if (!business.inited()) {
                business.performInit();
            }
        }
    }

    @Override
    public <B extends Business> B obtainBusiness(Class<B> clazz) {
        return getBusiness(clazz);
    }
}
