/*
 * Finds fields through reflection by walking a class and then each superclass with
 * getDeclaredField(s), so private and inherited fields are included. getField stops at the first
 * class declaring the name, so a subclass field shadows a superclass one. getAllFields
 * concatenates declared fields, subclass first, up to a chosen ancestor.
 */
package com.lannedor.common.util;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class ReflectUtil {

    /**
     * 获取给定类及其父类定义的指定字段,如果未找到,返回null
     * 
     * @param clazz
     *            给定的类
     * @param name
     *            字段名称
     * @return 字段
     */
    public static Field getField(Class<?> clazz, String name) {
        Field field = null;
        // On NoSuchFieldException the loop moves to the superclass. It returns null once the chain
        // ends without a match.
        while (clazz != null) {
            try {
                field = clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // 当前类没有该字段,继续在父类中查找
                clazz = clazz.getSuperclass();
                continue;
            }
            break;
        }
        return field;
    }
    
    public static Field[] getAllFields(Class<?> clazz) {
    	 return getAllFields(clazz, Object.class, true);
    }
    
    public static Field[] getAllFieldsExcludeObject(Class<?> clazz) {
   	 	return getAllFields(clazz, Object.class, false);
	}

    /**
     * 查找指定类及其父类定义的字段.
     * @param clazz 自要查找的类
     * @param topSuperClass 父类查找到哪层则停止.
     * @param includeTopSuperClass 是否包含该父类的字段,是则查找自类,父类,父父类直到包括该父类<br>
     *        否则只查找自类,父类,父父类直到当前父类的下层.
     * @return 结果,没有字段时返回null
     */
    public static Field[] getAllFields(Class<?> clazz, Class<?> topSuperClass, boolean includeTopSuperClass) {
        List<Field> list = new LinkedList<Field>();
        while (clazz != null) {
            // The exclusive stop is checked before collecting and the inclusive stop after it. If
            // topSuperClass is not an ancestor, the walk runs until getSuperclass returns null.
            if (!includeTopSuperClass && clazz == topSuperClass) {
                break;
            }
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                for (Field f : fields) {
                    list.add(f);
                }
            }
            Class<?> current = clazz;
            clazz = clazz.getSuperclass();
            if (includeTopSuperClass && current == topSuperClass) {
                break;
            }
        }

        Field[] fields;
        if (list.isEmpty()) {
            // No fields at all yields null, not an empty array.
            return null;
        } else {
            fields = new Field[list.size()];
            int index = 0;
            for (Field f : list) {
                fields[index++] = f;
            }
        }
        return fields;
    }

}
