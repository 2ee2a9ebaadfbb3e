/*
 * Gives each subclass its own SharedPreferences file without passing a name: getPref() walks the
 * call stack to the class that called into BasePref, reads its @PrefName and opens that file in
 * private mode. edit(), clear() and every subclass helper go through this lookup, so each subclass
 * that calls them must carry the annotation.
 */
package com.draratra.coupon.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mia.commons.utils.UIUtils;

import java.util.Objects;

public abstract class BasePref {

	protected static SharedPreferences getPref(String name) {
		if(TextUtils.isEmpty(name)) {
			throw new NullPointerException("Shared preferences name is null or empty");
		}
		return UIUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected static SharedPreferences getPref() {
		return getPref(getPrefName());
	}	

	protected static SharedPreferences.Editor edit() {
		return getPref().edit();
	}

	protected static SharedPreferences.Editor edit(String name) {
		return getPref(name).edit();
	}

	protected static void clear() {
		edit().clear().commit();
	}

	public static void clear(String name) {
		edit(name).clear().commit();
	}

	private static String getPrefName() {
		//get caller class which annotated by PrefName
		final String callerClassName = Objects.requireNonNull(getCallerClassName(), "caller class name is null");

		try {
			// The class found on the stack must itself carry @PrefName, so a call made from a
			// nested or anonymous class is looked up under that class's own name.
			PrefName annotation = Class.forName(callerClassName).getAnnotation(PrefName.class);
			if (annotation != null) {
				return annotation.value();
			} else {
				throw new RuntimeException("Not found annotation @PrefName on class:" + callerClassName);
			}
		} catch (Exception e) {
			// Any failure, including the missing-annotation case above, is rethrown wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	private static String getCallerClassName() {
		// Example: AdPagePref.saveAdData calls edit(), then getPref(), getPrefName() and this
		// method; skipping the frames above the first BasePref frame and then the run of BasePref
		// frames leaves AdPagePref as the first other class.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		String basePrefClassName = BasePref.class.getName();
		int indexOfBasePrefItselfFromTop = 0;
		for (int i = 0; i < stackTrace.length; i++) {
			if (basePrefClassName.equals(stackTrace[i].getClassName())) {
				indexOfBasePrefItselfFromTop = i;
				break;
			}
		}
		for (int i = indexOfBasePrefItselfFromTop + 1; i < stackTrace.length; i++) {
			String className = stackTrace[i].getClassName();
			if (!basePrefClassName.equals(className)) {
				return className;
			}
		}
		// A null here becomes an exception in getPrefName through requireNonNull.
		return null;
	}
}
