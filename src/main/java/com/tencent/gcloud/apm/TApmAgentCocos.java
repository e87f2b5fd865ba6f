/*
 * Connects game-engine code to TApmAgent. It finds the host Activity by reflection for one of
 * three engine types, then forwards level markers, tags, user and app identifiers, and key-value
 * data. Set the engine type with setGameType or setContextInfo before the first call that needs an
 * Activity, because the first Activity found is cached in localActivity and never looked up again.
 * Most forwarding calls go through runTaskInUiThread, which posts to the Activity's UI thread, or
 * starts a new thread per call when no Activity is found. The latency, key-value, debug and check
 * calls run directly on the caller's thread.
 */
package com.tencent.gcloud.apm;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TApmAgentCocos {

    /**
     * These class names are resolved at runtime through Reflection, so the engine library need not
     * be on the compile classpath; a missing class just yields a null Activity.
     */
    private static final String CLASS_COCOS_ACTIVITY = "org.cocos2dx.lib.Cocos2dxActivity";
    private static final String CLASS_UNITY_PLAYER = "com.unity3d.player.UnityPlayer";

    /**
     * Engine selectors read by getActivity; any other value passed to setGameType reaches the
     * default branch, which logs and leaves the Activity null.
     */
    private static final int GAME_COCOS2DX = 1;
    private static final int GAME_UNITY3D = 2;
    private static final int GAME_INDEPENDENT_RD = 3;

    private static Handler sHandler = null;

    private static int sGameType = GAME_COCOS2DX;
    private static WeakReference<Activity> sContext = null;

    /**
     * Class name and no-argument static method name, used only for GAME_INDEPENDENT_RD; both stay
     * null until setContextInfo is called.
     */
    private static String sFullClassName = null;
    private static String sMethodName = null;
    /**
     * Holds the first non-null Activity found. A null result is not cached, so the lookup repeats
     * on every call until one succeeds.
     */
    private static Activity localActivity = null;

    /**
     * Reads UnityPlayer's static currentActivity field. Returns null if the class or field is
     * absent, the field is null, or it holds a non-Activity object.
     */
    public static Activity getUnityActivity() {
        HawkLogger.d("try get unity activity");
        try {
            Object obj = Reflection.getStaticField(CLASS_UNITY_PLAYER, "currentActivity", null);
            if (obj != null && obj instanceof Activity) {
                return (Activity) obj;
            }
        } catch (Exception e) {
            HawkLogger.e("Failed to get the current activity from UnityPlayer");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Calls the no-argument static getContext on Cocos2dxActivity and keeps the result only if it
     * is an Activity. Reflection already logs and swallows its own failures, so this catch is a
     * second net.
     */
    public static Activity getCocosActivity() {
        HawkLogger.d("try get cocos activity");
        Activity activity = null;
        Object obj = null;
        try {
            obj = Reflection.invokeStaticMethod(CLASS_COCOS_ACTIVITY, "getContext", null, new Class[0]);
            if (obj != null && obj instanceof Activity) {
                activity = (Activity) obj;
            }
        } catch (Exception e) {
            HawkLogger.e("Failed to get the current activity from Cocos2Dx");
            e.printStackTrace();
        }

        return activity;
    }

    /**
     * Same reflective call as getCocosActivity, but on the class and method given to
     * setContextInfo. Without that call both names are null and it returns null at once.
     */
    public static Activity getSRDActivity() {
        HawkLogger.e("try get independent RD activity");
        Activity activity = null;
        if (null == sFullClassName || null == sMethodName) {
            HawkLogger.e("FullClassName or Method name is null");
            return activity;
        } else {
            Object obj = null;
            try {
                obj = Reflection.invokeStaticMethod(sFullClassName, sMethodName, null, new Class[0]);
                if (obj != null && obj instanceof Activity) {
                    HawkLogger.e("get independent RD activity successed");
                    activity = (Activity) obj;
                }
            } catch (Exception e) {
                HawkLogger.e("Failed to get the current activity from independent RD engine");
                e.printStackTrace();
            }
            return activity;
        }
    }

    /**
     * Example: with the default type 1, the first call asks Cocos. If that returns an Activity,
     * every later call returns the same one, even after setGameType(2), because the cache check
     * comes first.
     */
    private static Activity getActivity() {
        if (null != localActivity )  {
            return localActivity;
        }

        switch (sGameType) {
            case GAME_COCOS2DX:
                localActivity = getCocosActivity();
                break;
            case GAME_UNITY3D:
                localActivity = getUnityActivity();
                break;
            case GAME_INDEPENDENT_RD:
                localActivity = getSRDActivity();
                break;
            default:
                HawkLogger.e("unknown game engine...");
                break;
        }

        return localActivity;
    }

    private static Context getApplicationContext() {
        Activity activity = getActivity();
        return activity != null ? activity.getApplicationContext() : null;
    }

    /**
     * With an Activity, the runnable is queued on its UI thread (or run at once if already there),
     * so calls keep their order. Without one, each runnable gets its own new thread, so calls may
     * run concurrently and out of order.
     */
    private static void runTaskInUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    public static void setGameType(int gameType) {
        sGameType = gameType;
    }

    public static void setContextInfo(String fullClassName, String methodName) {

        sGameType = GAME_INDEPENDENT_RD;

        sFullClassName = fullClassName;
        sMethodName = methodName;
    }

    /**
     * Initialises the agent with GPU strings supplied by the caller. The application context is
     * resolved on the calling thread and captured by the runnable; if no Activity is found,
     * initialisation stops with only a log.
     */
    public static void initHawk(final String gpuvendor, final String gpurenderer, final String gpuversion) {
        final Context context = getApplicationContext();
        if (context == null) {
            HawkLogger.e("Context is null. tapm initialize terminated.");
            return;
        }

        sHandler = new Handler(Looper.getMainLooper());
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                // setBuildEnv runs before hawkInitForCocos inside the same runnable, so the two
                // always execute in that order on one thread.
                TApmAgent.setBuildEnv(1);
                TApmAgent.hawkInitForCocos(context, gpuvendor, gpurenderer, gpuversion);
            }
        });
    }

    /**
     * Variant that reads the GPU strings itself. GLES20.glGetString needs a current OpenGL ES
     * context on the calling thread, otherwise it returns null, so the reads happen here rather
     * than in the UI task.
     */
    public static void initHawk() {
        final Context context = getApplicationContext();
        if (context == null) {
            HawkLogger.e("Context is null. tapm initialize terminated.");
            return;
        }

        final String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        final String version = GLES20.glGetString(GLES20.GL_VERSION);
        final String vendor = GLES20.glGetString(GLES20.GL_VENDOR);

        HawkLogger.d(renderer);
        HawkLogger.d(version);
        HawkLogger.d(vendor);

        sHandler = new Handler(Looper.getMainLooper());
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.setBuildEnv(1);
                // The strings are passed as vendor, renderer, version, the same parameter order as
                // the three-argument initHawk.
                TApmAgent.hawkInitForCocos(context, vendor, renderer, version);
            }
        });
    }

    /**
     * A null or empty level name is dropped silently; quality is forwarded unchanged.
     */
    public static void markLevelLoad(final String levelName, final int quality) {
        if (TextUtils.isEmpty(levelName))
            return;

        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.markLevelLoad(levelName, quality);
            }
        });
    }

    public static void markLevelLoadCompleted() {
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.markLevelLoadCompleted();
            }
        });
    }

    public static void markLevelFin() {
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.markLevelFin();
            }
        });
    }

    /**
     * Null or empty IDs are ignored, so this method cannot clear a previously set ID.
     */
    public static void setUserId(final String userid) {
        if (TextUtils.isEmpty(userid))
            return;
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.setUserId(userid);
            }
        });
    }

    public static void setAppId(final String appid) {
        if (TextUtils.isEmpty(appid))
            return;
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.setAppId(appid);
            }
        });
    }

    /**
     * Unlike the marker calls, this and the key-value, debug-mode and check methods below call
     * TApmAgent directly on the caller's thread, with no Activity lookup.
     */
    public static void postNTL(int latency, int serverip) {
        TApmAgent.postNTL(latency, serverip);
    }

    public static void enableDebugMode() {
        TApmAgent.enableDebugMode();
    }

    public static void putKVI(final String key, int value) {
        TApmAgent.putKVI(key, value);
    }

    public static void putKVS(final String key, final String value) {
        TApmAgent.putKVS(key, value);
    }

    public static void putKVD(final String key, double value) {
        TApmAgent.putKVD(key, value);
    }

    public static void putKVArrI(String key, int[] values, int length) {
    }

    public static void putKVArrD(String key, double[] jarray) {
    }

    /**
     * Passes null to TApmAgent.checkDCLS and returns its result unchanged.
     */
    public static int checkDCLS() {
        return TApmAgent.checkDCLS(null);
    }

    /**
     * beginTag and endTag share the same dispatch, so their order holds only while an Activity is
     * available. With the new-thread fallback, an endTag could run before its beginTag.
     */
    public static void beginTag(final String tagName) {
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.beginTag(tagName);
            }
        });
    }

    public static void endTag() {
        runTaskInUiThread(new Runnable() {
            @Override
            public void run() {
                TApmAgent.endTag();
            }
        });
    }

    /**
     * Reflection helpers that log and return null on failure instead of throwing, so the getters
     * treat a missing engine class like an absent Activity.
     */
    private static class Reflection {

        /**
         * defaultValue goes to Field.get as the target object, which Java ignores for a static
         * field. It is not returned on failure; the result is then null. getDeclaredField finds
         * only fields declared on that exact class.
         */
        private static Object getStaticField(String className, String fieldName, Object defaultValue) {
            try {
                Class<?> clazz = Class.forName(className);
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);

                return field.get(defaultValue);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Invokes a static method with a null receiver; a null param array works for a zero-length
         * parameter list. Only methods declared on the named class are found. Any exception,
         * including one thrown by the target method, is logged and becomes a null result.
         */
        private static Object invokeStaticMethod(String className, String methodName, Object[] param, Class<?>[] paramTypeArray) {
            Object obj = null;
            try {
                Class<?> clazz = Class.forName(className);
                Method localMethod = clazz.getDeclaredMethod(methodName, paramTypeArray);
                if (null == localMethod) {
                    HawkLogger.e("localMethod found error");
                    return obj;
                }
                localMethod.setAccessible(true);
                obj = localMethod.invoke(null, param);
            } catch (ClassNotFoundException e) {
                HawkLogger.e(e.getMessage());
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                HawkLogger.e(e.getMessage());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                HawkLogger.e(e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                HawkLogger.e(e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                HawkLogger.e(e.getMessage());
                e.printStackTrace();
            }
            return obj;
        }
    }
}
