/*
 * Reads and writes values in the single private SharedPreferences file named by PREFS_NAME. put
 * and get choose the SharedPreferences method from the runtime type of the value or of the
 * default. putObject and getObject store objects as fastjson strings. Single-key writes, removal
 * and clear go through ApplyCompat, which prefers the asynchronous apply.
 */
package com.dratatec.renzi;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtil {

	public static final String PREFS_NAME = "share_data";

	private PrefsUtil() {

		throw new UnsupportedOperationException("cannot be instantiated");
	}


	public static void put(Context context, String key, Object object) {
		// This write uses the application context while the other methods use the given context
		// directly; both reach the same named file.
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

		// Boxed String, Integer, Boolean, Float and Long values use their typed setters. Any other
		// type is stored as its toString(), and a null value throws NullPointerException there.
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}
		ApplyCompat.applyEditor(editor);

	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// The type of the default picks the getter, so it must match the type the key was written
		// with; SharedPreferences throws ClassCastException when the stored type differs. A null
		// default, or one of any other type, returns null without reading.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return null;
	}

	public static void remove(Context context, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();

		editor.remove(key);
		ApplyCompat.applyEditor(editor);

	}

	public static void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();

		editor.clear();
		ApplyCompat.applyEditor(editor);

	}

	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		return sp.contains(key);
	}

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		return sp.getAll();
	}

	public static void putObject(Context context, String key, Object value) {
		// This write uses commit(), so it blocks until the file is written, unlike put.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, JSON.toJSONString(value)).commit();
	}

	public static <T> T getObject(Context context, String key, Class<T> clazz) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		return JSON.parseObject(value, clazz);
	}

	// Uses Editor.apply() when it exists, otherwise falls back to commit().
	private static class ApplyCompat {

		/**
		 * Looked up once, when ApplyCompat is first used, and null wherever Editor has no apply
		 * method.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				return null;
			}
		}

		public static void applyEditor(SharedPreferences.Editor editor) {
			try {
				// A successful apply returns here; any reflection error drops through to the
				// synchronous commit.
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
			} catch (IllegalAccessException unused) {
			} catch (InvocationTargetException unused) {
			}
			editor.commit();
		}
	}

}
