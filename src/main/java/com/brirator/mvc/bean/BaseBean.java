/*
 * Serializable base for model classes; isValidate rejects null or empty strings.
 */
package com.brirator.mvc.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 用于模型所用到的字段是否为空的检测
	 * @param valures 需要检测的字段
	 * @return 是否通过检测
	 */
	public boolean isValidate(String... valures) {
		// A null varargs array fails, while an empty argument list passes because the loop never
		// runs.
		if (valures == null) return false;
		for (String str : valures) {
			if (TextUtils.isEmpty(str)) {
				return false;
			}
		}
		return true;
	}
}
