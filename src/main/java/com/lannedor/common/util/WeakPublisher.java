/*
 * Dispatches named events by reflection to subscribers that are held only through weak references,
 * so subscribing does not keep an object alive. addSubscriber scans the subscriber's class and
 * caches its zero- and one-parameter methods by name; notify looks up the given name in each cache
 * and invokes the match on every live subscriber, in subscription order. All writes to
 * mSubscribers and mMethods happen while holding mSubscribers, and references whose object has
 * been collected are pruned in removeSubscriber and notify. Handlers run outside the lock on
 * snapshot lists, so a handler may add or remove subscribers.
 */
package com.lannedor.common.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WeakPublisher<T> implements Publisher<T> {
    private List<WeakReference<T>> mSubscribers = new LinkedList<WeakReference<T>>();
    /**
     * WeakReference uses identity equality, so each key pairs with exactly one element of
     * mSubscribers.
     */
    private Map<WeakReference<T>, Methods> mMethods = new HashMap<WeakReference<T>, WeakPublisher<T>.Methods>();

    @Override
    public void addSubscriber(T subscriber) {
        // Removing first means re-adding the same object moves it to the end instead of
        // registering it twice; addSubscriber(null) still prunes collected references here.
        removeSubscriber(subscriber);
        if (subscriber != null) {
            synchronized (mSubscribers) {
                // The class is scanned anew on each add, even when another subscriber of the same
                // class is already cached.
                Methods methods = new Methods(subscriber.getClass());
                methods.initMethods();
                WeakReference<T> reference = new WeakReference<T>(subscriber);
                mSubscribers.add(reference);
                mMethods.put(reference, methods);
            }
        }
    }

    @Override
    public void removeSubscriber(T subscriber) {
        List<WeakReference<T>> removedSubscribers = new LinkedList<WeakReference<T>>();
        synchronized (mSubscribers) {
            for (WeakReference<T> reference : mSubscribers) {
                // Matches by identity, so an equal but distinct object is not removed.
                if (reference.get() == null || reference.get() == subscriber) {
                    removedSubscribers.add(reference);
                    mMethods.remove(reference);
                }
            }
            if (removedSubscribers.size() > 0) {
                mSubscribers.removeAll(removedSubscribers);
            }
        }
    }

    @Override
    public void notify(String methodName, Object object) {
        // Read without the lock as a quick exit when nothing is subscribed.
        if (!mMethods.isEmpty()) {
            List<WeakReference<T>> removedSubscribers = new LinkedList<WeakReference<T>>();
            List<T> subscribers = new LinkedList<T>();
            List<Methods> methods = new ArrayList<Methods>();
            // Live subscribers and their caches are copied in step, so index i of methods belongs
            // to index i of subscribers; the strong references in subscribers keep each object
            // alive until dispatch ends.
            synchronized (mSubscribers) {
                for (WeakReference<T> reference : mSubscribers) {
                    T subscriber = reference.get();
                    if (subscriber == null) {
                        removedSubscribers.add(reference);
                        mMethods.remove(reference);
                    } else {
                        subscribers.add(subscriber);
                        methods.add(mMethods.get(reference));
                    }
                }
                if (removedSubscribers.size() > 0) {
                    mSubscribers.removeAll(removedSubscribers);
                }
            }
            if (subscribers.size() > 0) {
                int index = 0;
                for (T subscriber : subscribers) {
                    Methods m = methods.get(index);
                    // A subscriber whose class has no method of that name is skipped silently.
                    if (m != null && m.containsMethod(methodName)) {
                        m.invokeMethod(subscriber, methodName, object);
                    }
                    ++index;
                }
            }
        }
    }

    private class Methods {
        private Map<String, MethodInfo> mMethodMap = new HashMap<String, WeakPublisher<T>.MethodInfo>();
        private Class<?> mClass;

        public Methods(Class<?> cls) {
            mClass = cls;
        }

        public void initMethods() {
            try {
                // getDeclaredMethods returns methods of any visibility declared on the class
                // itself, not inherited ones, so a handler defined only in a superclass is never
                // found.
                Method[] methods = mClass.getDeclaredMethods();
                for (Method m : methods) {
                    Class<?>[] parametarTypes = m.getParameterTypes();
                    int count = 0;
                    if (parametarTypes != null) {
                        count = parametarTypes.length;
                    }
                    // Methods with two or more parameters are ignored; when overloads such as
                    // onEvent() and onEvent(String) share a name, whichever the reflection order
                    // lists later replaces the other.
                    if (count <= 1) {
                        // Lets private handlers be invoked.
                        m.setAccessible(true);
                        String methodName = m.getName();
                        MethodInfo methodInfo = new MethodInfo();
                        methodInfo.method = m;
                        methodInfo.hasParam = count > 0;
                        mMethodMap.put(methodName, methodInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(getClass().getSimpleName(), "initMethods",
                        e);
            }
        }

        public boolean containsMethod(String methodName) {
            return mMethodMap.containsKey(methodName);
        }

        public Object invokeMethod(Object object, String methodName, Object param) {
            Object result = null;
            MethodInfo methodInfo = mMethodMap.get(methodName);
            if (methodInfo != null) {
                try {
                    // The notify object is passed as is; a wrong argument type or an exception
                    // thrown by the handler is caught and logged, and the result stays null.
                    if (methodInfo.hasParam) {
                        result = methodInfo.method.invoke(object, param);
                    } else {
                        result = methodInfo.method.invoke(object);
                    }
                } catch (Exception e) {
                    LogUtil.e(getClass().getSimpleName(), "invokeMethod",
                            e);
                }
            }
            return result;
        }
    }

    private class MethodInfo {
        boolean hasParam;
        Method method;
    }
}
