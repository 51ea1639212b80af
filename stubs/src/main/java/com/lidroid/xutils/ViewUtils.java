// Stand-in for the xUtils view-injection library: fills @ViewInject fields and binds @OnClick / @OnItemClick methods
// by reflection, walking the class hierarchy up to (not including) framework classes.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Injects an Activity from its content view. */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Injects any holder (fragment, ViewHolder, ...) from the given root view. */
    public static void inject(Object holder, View root) {
        if (holder == null || root == null) {
            return;
        }
        for (Class<?> c = holder.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View view = root.findViewById(vi.value());
                if (view == null) {
                    continue;
                }
                if (!field.getType().isInstance(view)) {
                    Log.w(TAG, "view " + view.getClass().getName() + " does not fit field " + c.getName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : holder, view);
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "cannot inject " + field.getName(), e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick oc = method.getAnnotation(OnClick.class);
                if (oc != null) {
                    method.setAccessible(true);
                    for (int id : oc.value()) {
                        View view = root.findViewById(id);
                        if (view != null) {
                            final Object target = holder;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    call(method, target, v);
                                }
                            });
                        }
                    }
                }
                OnItemClick oic = method.getAnnotation(OnItemClick.class);
                if (oic != null) {
                    method.setAccessible(true);
                    final Object target = holder;
                    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            call(method, target, parent, v, position, id);
                        }
                    };
                    for (int id : oic.value()) {
                        setItemClick(root.findViewById(id), listener);
                    }
                }
            }
        }
    }

    private static void setItemClick(View view, AdapterView.OnItemClickListener listener) {
        if (view == null) {
            return;
        }
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemClickListener(listener);
            return;
        }
        // Views that wrap an AdapterView (the pull-to-refresh lists) offer the same setter.
        try {
            view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
                    .invoke(view, listener);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, view.getClass().getName() + " takes no item click listener");
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot bind item click", e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    private static void call(Method method, Object target, Object... args) {
        try {
            method.invoke(java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : target, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.")
                || n.startsWith("com.android.") || n.startsWith("androidx.");
    }
}
