/*
 * Tracks the Business objects one caller loads so that their requests can be cancelled together.
 * loadBusiness records each instance it gets from BusinessFactory, cancelRequests asks each of
 * them to cancel the caller's requests, and destroy forgets them all.
 */
package com.selvato.zhaijugou.merchant.base;

import android.content.Context;

import com.selvato.zhaijugou.merchant.biz.Business;
import com.selvato.zhaijugou.merchant.biz.BusinessFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RequestCallerHelper {

    private Context mContext;
    private Set<Business> mBusiness;
    private Object mCaller;

    public RequestCallerHelper(Context context, Object caller) {
        this.mBusiness = Collections.synchronizedSet(new HashSet<Business>());
        // Only the application context is kept, so the helper does not hold on to an activity.
        this.mContext = context.getApplicationContext();
        this.mCaller = caller;
    }

    public <T extends Business> T loadBusiness(Class<T> clazz){
        T business = BusinessFactory.get(mContext).getBusiness(clazz);
        mBusiness.add(business);
        return business;
    }

    public void cancelRequests(){
        // Iterating a synchronized set requires holding its lock.
        synchronized (mBusiness){
            for (Business business : mBusiness){
                business.cancelRequests(mCaller, false);
            }
        }
    }

    public void destroy(){
        mBusiness.clear();
    }
}
