/*
 * Base of every request parameter: it turns an object's fields into form entries and into the text
 * that gets signed. getFieldsName lists field names from the concrete class up to Object,
 * invokeMethod reads each value through its getter, and signText reads String fields directly to
 * build a sorted name=value string; responses reuse signText to build their verification text.
 * app_id is copied from Config in a field initializer and has no setter, so it is fixed once the
 * object exists.
 */
package cn.velrivik.sumpay.plugin.data.param;

import cn.velrivik.sumpay.plugin.config.Config;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 请求参数基类：每个字段作为一个表单项提交；toString()是待签名串。
 */
public class SumpayPaymentBaseParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 接口名称 */
	private String service;
	/** 插件应用号 */
	private String app_id = Config.getInstabce().getPLUG_IN_APP_ID();
	/** 签名 */
	private String sign;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/** 本类及父类的全部非静态字段名 */
	public String[] getFieldsName() {
		List<String> names = new ArrayList<String>();
		// Walks from the runtime subclass up to Object, so a subclass's fields come before
		// inherited ones, and a name declared in both a subclass and its parent appears twice.
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					names.add(field.getName());
				}
			}
		}
		// Names of null fields are listed too; only signText drops empty values.
		return names.toArray(new String[names.size()]);
	}

	/** 调用字段的get方法取值 */
	public Object invokeMethod(Object owner, String fieldName, Object[] args) {
		try {
			// getMethod finds public methods only, inherited ones included; args must match the
			// getter, so null or an empty array is what works for these no-argument getters.
			Method method = owner.getClass().getMethod(
					"get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));
			return method.invoke(owner, args);
		} catch (Exception e) {
			// Any failure (no matching getter, wrong arguments, an exception thrown by the getter)
			// comes back as null, indistinguishable from a field that holds null.
			return null;
		}
	}

	/**
	 * 待签名串：sign与sign_type之外的非空字段按名称排序，以name=value用&连接。
	 */
	@Override
	public String toString() {
		return signText(this);
	}

	/** 对象（参数或应答）的待签名串 */
	public static String signText(Object owner) {
		// A TreeMap sorts keys by char code, so upper-case names sort before lower-case ones and,
		// for example, app_id comes before mer_id, which comes before service.
		TreeMap<String, String> values = new TreeMap<String, String>();
		for (Class<?> c = owner.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Only non-static String fields count, and sign and sign_type are skipped by name
				// so the signature never covers itself.
				if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class
						|| "sign".equals(field.getName()) || "sign_type".equals(field.getName())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(owner);
					// Example: with service=pay, app_id=A, order_no set to empty and sign set, the
					// result is app_id=A&service=pay.
					if (value != null && !"".equals(value)) {
						values.put(field.getName(), value.toString());
					}
				} catch (IllegalAccessException e) {
					// 不可读的字段不参与签名
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String name : values.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(name).append('=').append(values.get(name));
		}
		return sb.toString();
	}
}
