package com.lannedor.common.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * type convert util for java primitive type.
 * 
 * <table border="1px solid #dddddd;" style="border-collapse: collapse;">
 * <tr style="background-color: #cccccc;">
 * 	<th>primitive type</th>
 * 	<th>reference type</th>
 * 	<th>size</th>
 * 	<th>default</th>
 * 	<th>min value</th>
 * 	<th>max value</th>
 * </tr>
 * <tr>
 * 	<td>boolean</td>
 * 	<td>Boolean</td>
 * 	<td>/</td>
 * 	<td>false</td>
 * 	<td>false</td>
 * 	<td>true</td>
 * </tr>
 * <tr>
 * 	<td>byte</td>
 * 	<td>Byte</td>
 * 	<td>8-bit</td>
 * 	<td>0 / 0x00</td>
 * 	<td>Byte.MIN_VALUE = -128 / 0x80</td>
 * 	<td>Byte.MAX_VALUE = 127 / 0x7f</td>
 * </tr>
 * <tr>
 * 	<td>char</td>
 * 	<td>Character</td>
 * 	<td>16-bit</td>
 * 	<td>\u0000</td>
 * 	<td>Character.MIN_VALUE = \u0000</td>
 * 	<td>Character.MAX_VALUE = \uffff</td>
 * </tr>
 * <tr>
 * 	<td>short</td>
 * 	<td>Short</td>
 * 	<td>16-bit</td>
 * 	<td>0</td>
 * 	<td>Short.MIN_VALUE = -32768 / 0x8000</td>
 * 	<td>Short.MAX_VALUE = 32767 / 0x7fff</td>
 * </tr>
 * <tr>
 * 	<td>int</td>
 * 	<td>Integer</td>
 * 	<td>32-bit</td>
 * 	<td>0</td>
 * 	<td>Integer.MIN_VALUE = -2147483648 / 0x80000000</td>
 * 	<td>Integer.MAX_VALUE = 2147483647 / 0x7fffffff</td>
 * </tr>
 * <tr>
 * 	<td>long</td>
 * 	<td>Long</td>
 * 	<td>64-bit</td>
 * 	<td>0</td>
 * 	<td>Long.MIN_VALUE = -9223372036854775808 / 0x8000000000000000L</td>
 * 	<td>Long.MAX_VALUE = 9223372036854775807 / 0x7fffffffffffffffL</td>
 * </tr>
 * <tr>
 * 	<td>float</td>
 * 	<td>Float</td>
 * 	<td>32-bit</td>
 * 	<td>0.0</td>
 * 	<td>1.4E-45f</td>
 * 	<td>3.4028235E38f</td>
 * </tr>
 * <tr>
 * 	<td>double</td>
 * 	<td>Double</td>
 * 	<td>64-bit</td>
 * 	<td>0.0</td>
 * 	<td>4.9E-324d</td>
 * 	<td>1.7976931348623157E308d</td>
 * </tr>
 * </table>
 * Default Value: it means the default value that java assign to the primitive type when the primitive just used to declare some variable.<br/>
 * Min/Max Value: it means the min or max value that the primitive type can represent, and the value cannot be exceeded.<br/>
 */
public class PrimitiveConvertUtil {

    public static final boolean EMPTY_BOOLEAN = false;

    public static final byte EMPTY_BYTE = 0;

    public static final char EMPTY_CHAR = '\0';

    public static final short EMPTY_SHORT = 0;

    public static final int EMPTY_INT = 0;

    public static final long EMPTY_LONG = 0;

    public static final float EMPTY_FLOAT = 0.0f;

    public static final double EMPTY_DOUBLE = 0.0d;

    private PrimitiveConvertUtil() {

    }

    public static boolean toBoolean(Boolean b) {
        return toBoolean(b, EMPTY_BOOLEAN);
    }

    public static boolean toBoolean(Boolean b, boolean defaultV) {
        return b != null ? b : defaultV;
    }

    public static boolean toBoolean(String string) {
        return toBoolean(string, EMPTY_BOOLEAN);
    }

    public static boolean toBoolean(String string, boolean defaultV) {
        boolean result = defaultV;
        if (!TextUtils.isEmpty(string)) {
            try {
                result = Boolean.parseBoolean(string);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
    * <pre>
    * transfer to boolean by numerical value, string value,Boolean object and else object
    * 1, null -> false (defaultV)
    * 2, number -> number is 0 or Double.NAN return false otherwise true
    * 3, string -> empty returns defaultV, otherwise equalsIgnoreCase("true") return true otherwise false
    * 4, Boolean object -> object is null return defaultV(false) otherwise return object value
    * 5, else -> {@link String#valueOf(Object)} if equalsIgnoreCase("true") return true otherwise false
    * </pre>
    * @param obj object,number or string
    * @return boolean of obj
    */
    public static boolean toBoolean(Object obj) {
        return toBoolean(obj, EMPTY_BOOLEAN);
    }

    public static boolean toBoolean(Object obj, boolean defaultV) {
        boolean result = defaultV;
        if (obj != null) {
            if (obj instanceof Boolean) {
                result = (Boolean) obj;
            } else if (obj instanceof Number) {
                double value = ((Number) obj).doubleValue();
                result = value != 0 && !Double.isNaN(value);
            } else if (obj instanceof String) {
                result = toBoolean((String) obj, defaultV);
            } else {
                result = toBoolean(String.valueOf(obj), defaultV);
            }
        }
        return result;
    }

    public static byte toByte(Byte b) {
        return b == null ? EMPTY_BYTE : b;
    }

    public static byte toByte(int i) {
        return (byte) (i & 0xFF);
    }

    public static byte toByte(String value, byte defaultV) {
        byte result = defaultV;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Byte.parseByte(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static byte toByte(Object value) {
        return toByte(value, EMPTY_BYTE);
    }

    public static byte toByte(Object value, byte defaultV) {
        byte result = defaultV;
        if (value != null) {
            if (value instanceof Byte) {
                result = (Byte) value;
            } else {
                int intValue = toInt(value, defaultV);
                result = toByte(intValue);
            }
        }
        return result;
    }

    public static byte[] toBytes(int number) {
        byte[] b = new byte[4];
        int intBytesNum = 4;
        for (int i = 0, shift = 8 * (intBytesNum - 1); i < intBytesNum; i++, shift -= 8) {
            b[i] = (byte) (number >>> shift);
        }
        return b;
    }

    public static byte[] toBytes(long number) {
        byte[] b = new byte[8];
        int longBytesNum = 8;
        for (int i = 0, shift = 8 * (longBytesNum - 1); i < longBytesNum; i++, shift -= 8) {
            b[i] = (byte) (number >>> shift);
        }
        return b;
    }

    public static int getBytesLength(byte[] b) {
        return (b == null) ? 0 : b.length;
    }

    public static char toChar(Character ch) {
        return ch == null ? EMPTY_CHAR : ch;
    }

    public static char toChar(String value, char defaultV) {
        char result = defaultV;
        if (!TextUtils.isEmpty(value)) {
            result = value.charAt(0);
        }
        return result;
    }

    public static char toChar(Object obj) {
        return toChar(obj, EMPTY_CHAR);
    }

    public static char toChar(Object obj, char defaultV) {
        char result = defaultV;
        if (obj != null) {
            if (obj instanceof Character) {
                result = (Character) obj;
            } else if (obj instanceof String) {
                result = toChar((String) obj, defaultV);
            } else {
                result = toChar(String.valueOf(obj), defaultV);
            }
        }
        return result;
    }

    public static short toShort(Short s) {
        return s == null ? EMPTY_SHORT : s;
    }

    public static short toShort(int i) {
        return (short) (i & 0xFFFF);
    }

    public static short toShort(String value, short defaultV) {
        short result = defaultV;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Short.parseShort(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static short toShort(Object value) {
        return toShort(value, EMPTY_SHORT);
    }

    public static short toShort(Object value, short defaultV) {
        short result = defaultV;
        if (value != null) {
            if (value instanceof Short) {
                result = (Short) value;
            } else {
                int intValue = toInt(value, defaultV);
                result = toShort(intValue);
            }
        }
        return result;
    }

    public static int toInt(Integer i) {
        return i == null ? EMPTY_INT : i;
    }

    public static int toInt(String value, int defaultV) {
        int result = defaultV;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static int toInt(Object value) {
        return toInt(value, EMPTY_INT);
    }

    public static int toInt(Object value, int defaultV) {
        int result = defaultV;
        if (value != null) {
            if (value instanceof Integer) {
                result = (Integer) value;
            } else if (value instanceof Long) {
                result = ((Long) value).intValue();
            } else if (value instanceof Float) {
                result = ((Float) value).intValue();
            } else if (value instanceof Double) {
                result = ((Double) value).intValue();
            } else if (value instanceof String) {
                result = toInt((String) value, defaultV);
            } else {
                result = toInt(String.valueOf(value), defaultV);
            }
        }
        return result;
    }

    public static int toInt(byte[] b) {
        int num = 0;
        int bytesLength = getBytesLength(b);
        if (bytesLength == 0) {
            num = 0;
        } else {
            int maxByteNum = 4;
            if (bytesLength > maxByteNum) {
                bytesLength = maxByteNum;
            }
            for (int i = 0; i < bytesLength; ++i) {
                num = (num << 8) | (b[i] & 0xff);//byte必须&ff
            }
        }
        return num;
    }

    public static long toLong(Long l) {
        return l == null ? EMPTY_LONG : l;
    }

    public static long toLong(String value, long defaultV) {
        long result = defaultV;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static long toLong(Object value) {
        return toLong(value, EMPTY_LONG);
    }

    public static long toLong(Object value, long defaultV) {
        long result = defaultV;
        if (value != null) {
            if (value instanceof Number) {
                result = ((Number) value).longValue();
            } else if (value instanceof String) {
                result = toLong((String) value, defaultV);
            } else {
                result = toLong(String.valueOf(value), defaultV);
            }
        }
        return result;
    }

    public static long toLong(byte[] b) {
        long num = 0;
        int bytesLength = getBytesLength(b);
        if (bytesLength == 0) {
            num = 0;
        } else {
            int maxByteNum = 8;
            if (bytesLength > maxByteNum) {
                bytesLength = maxByteNum;
            }
            for (int i = 0; i < bytesLength; ++i) {
                num = (num << 8) | (b[i] & 0xff);//byte必须&ff
            }
        }
        return num;
    }

    public static float toFloat(Float f) {
        return f == null ? EMPTY_FLOAT : f;
    }

    public static float toFloat(String value, float defaultV) {
        float result = defaultV;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static float toFloat(Object value) {
        return toFloat(value, EMPTY_FLOAT);
    }

    public static float toFloat(Object value, float defaultV) {
        float result = defaultV;
        if (value != null) {
            if (value instanceof Float) {
                result = (Float) value;
            } else if (value instanceof Double) {
                result = ((Double) value).floatValue();
            } else if (value instanceof String) {
                result = toFloat((String) value, defaultV);
            } else {
                result = toFloat(String.valueOf(value), defaultV);
            }
        }
        return result;
    }

    public static double toDouble(Double d) {
        return d == null ? EMPTY_DOUBLE : d;
    }

    public static double toDouble(String value, double defaultV) {
        double result = defaultV;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Double.parseDouble(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static double toDouble(Object value) {
        return toDouble(value, EMPTY_DOUBLE);
    }

    public static double toDouble(Object value, double defaultV) {
        double result = defaultV;
        if (value != null) {
            if (value instanceof Double) {
                result = (Double) value;
            } else if (value instanceof String) {
                result = toDouble((String) value, defaultV);
            } else {
                result = toDouble(String.valueOf(value), defaultV);
            }
        }
        return result;
    }

    public static String toString(byte[] value, String encoding) {
        String result = null;
        if (value != null && value.length != 0) {
            try {
                result = new String(value, encoding);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return result;
    }

    public static String toString(byte[] value) {
        return toString(value, "UTF-8");
    }

    /**
     * Convert the {@link CharSequence} to string by {@link CharSequence#toString()}.
     * @param value the subject to convert
     * @return string, or null if value is null
     */
    public static String toString(CharSequence value) {
        return (value != null ? value.toString() : null);
    }

    public static String toString(Object value) {
        return String.valueOf(value);
    }
}
