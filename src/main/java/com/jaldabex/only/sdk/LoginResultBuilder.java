/*
 * Turns a ChannelLoginArgs object, or a subclass, into login data by reading its declared fields
 * through reflection. create packs every field name and value into a JSON string carried by a
 * LoginResult; getMD5Sign joins the non-empty string values in field-name order and hashes them
 * with a key. Both use getFields, so they see the same field list.
 */
package com.jaldabex.only.sdk;

import com.jaldabex.only.sdk.utils.MD5Util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class LoginResultBuilder {

    public static LoginResult create(ChannelLoginArgs args) throws Exception {
        LoginResult result = new LoginResult();
        result.setSid("jaldabex-only-sdk");
        JSONObject obj = new JSONObject();
        // Fields are gathered from the runtime subclass up to ChannelLoginArgs, so subclass fields
        // are included; setAccessible lets protected and private fields be read.
        Field[] fields = getFields(args.getClass());
        for (Field f : fields) {
            f.setAccessible(true);
            obj.put(f.getName(), f.get(args));
        }
        result.setExpansion(obj.toString());
        return result;
    }

    // Collects declared fields of the class and its superclasses, stopping at ChannelLoginArgs
    private static Field[] getFields(Class claz) {
        // The recursion stops at ChannelLoginArgs by name, or at Object for an unrelated class,
        // and parent fields come first. Example: a subclass declaring a and b yields channelTag
        // and sdkVersion before a and b.
        if (claz.getName().equals(ChannelLoginArgs.class.getName())) {
            return claz.getDeclaredFields();
        } else if (claz.getName().equals("java.lang.Object")) {
            return claz.getDeclaredFields();
        } else {
            Field[] superField = getFields(claz.getSuperclass());
            Field[] currField = claz.getDeclaredFields();
            Field[] field = new Field[superField.length + currField.length];
            System.arraycopy(superField, 0, field, 0, superField.length);
            System.arraycopy(currField, 0, field, superField.length,
                    currField.length);
            return field;
        }
    }

    public static String getMD5Sign(ChannelLoginArgs args, String md5key)
            throws Exception {
        TreeMap<String, String> map = new TreeMap<String, String>();
        Field[] fields = getFields(args.getClass());
        for (Field f : fields) {
            f.setAccessible(true);
            // The cast throws ClassCastException for any non-String field, so every field of a
            // subclass must be a String; a null value is stored as null.
            map.put(f.getName(), (String) f.get(args));
        }
        StringBuilder sb = new StringBuilder();
        String div = "";
        // TreeMap sorts by field name, so values are joined in alphabetical name order, whatever
        // order the fields are declared in.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String val = entry.getValue();
            // Null values, empty values and the string "0" are skipped along with their separator.
            // Example: channelTag "x", an empty sdkVersion and key "k" give "x#k".
            if (val == null || val.length() == 0 || val.equals("0")) {
                continue;
            }
            sb.append(div).append(val);
            div = "#";
        }
        // The key is always appended; if no value survives, the hashed input is the key alone.
        sb.append(div).append(md5key);
        return MD5Util.md5_string(sb.toString());

    }
}
