/*
 * Fills a target object's InjectView fields with views found through a supplied lookup function,
 * and wires optional click handlers. inject() walks the field array once. For each field whose
 * view is found, it assigns the view, looks up the named method on the target, stores it in a
 * view-to-method map and makes this object the view's click listener. onClick later reads that
 * same map and calls the stored method on the target.
 */
package com.selvato.zhaijugou.merchant.util;

import android.text.TextUtils;
import android.view.View;

import com.lannedor.common.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ViewInjection implements View.OnClickListener{

    private Object mTarget;
    private Field[] mFields;
    private FindViewByIdFunc mFindViewByIdFunc;
    /**
     * inject() fills this map and onClick reads it; the key is the exact view instance that gets
     * clicked.
     */
    private Map<View, Method> mClickHandlers = new HashMap<>();
    public interface FindViewByIdFunc{
        View findViewById(int id);
    }

    public ViewInjection(Object target, Field[] fields, FindViewByIdFunc func) {
        this.mTarget = target;
        // Without an explicit array, only the fields declared in the target's own class are
        // scanned, not inherited ones.
        this.mFields = (fields == null) ? target.getClass().getDeclaredFields() : fields;
        this.mFindViewByIdFunc = func;
    }

    public ViewInjection(Object target, FindViewByIdFunc func) {
        this(target, null, func);
    }

    public void inject(){
        if (mFields == null || mFields.length == 0){
            return ;
        }
        for (Field field : mFields){
            try {
                InjectView annotation = field.getAnnotation(InjectView.class);
                if (annotation != null){
                    field.setAccessible(true);
                    // A null view leaves the field unchanged and registers no click handler for
                    // it.
                    View view = mFindViewByIdFunc.findViewById(annotation.id());
                    if (view != null){
                        field.set(mTarget, view);
                        String clickMethodName = annotation.click();
                        if (!TextUtils.isEmpty(clickMethodName)){
                            try {
                                // The lookup passes no parameter types, so the handler must take
                                // no arguments and be declared in the target's own class.
                                Method m = mTarget.getClass().getDeclaredMethod(clickMethodName);
                                m.setAccessible(true);
                                mClickHandlers.put(view, m);
                            }catch (Exception e){
                            }
                            // The listener is set even when the method lookup failed; onClick then
                            // finds no entry and does nothing.
                            view.setOnClickListener(this);
                        }
                    }
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onClick(View v) {
        Method m = mClickHandlers.get(v);
        if (m != null){
            try {
                m.invoke(mTarget);
            } catch (IllegalAccessException | InvocationTargetException e) {
                LogUtil.e("ViewInjection", "click " + m.getName(), e);
            }
        }
    }

}
