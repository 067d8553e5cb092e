/*
 * Stores and reads single values in the "cs_preference_file" preferences, picking the typed put or
 * get method from the runtime type of the value passed in. savePreference writes with a
 * synchronous commit. getPreference uses its argument both as the default and to choose the
 * getter, and contains reports whether a key exists.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil
{
   public static void  savePreference(Context context, String key, Object value){
       SharedPreferences prefrence = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = prefrence.edit();
       // Only Integer, Long, Float, Boolean and String are accepted; a null value or any other
       // type, such as Double, throws IllegalArgumentException before anything is written.
       if(value instanceof  Integer){
           editor.putInt(key,(Integer) value);
       }else if(value instanceof  Long){
           editor.putLong(key,(long) value);
       }else if(value instanceof  Float){
           editor.putFloat(key,(Float) value);
       }else if(value instanceof Boolean){
           editor.putBoolean(key,(boolean)value);
       }else if(value instanceof  String){
           editor.putString(key,String.valueOf(value));
       }else {
           throw  new IllegalArgumentException("不能存储这种类型");
       }
       editor.commit();
   }

    public static Object  getPreference(Context context, String key, Object value){
        SharedPreferences prefrence = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        // The default must have the type the key was saved with, for example an Integer for a
        // value written by putInt, or the preferences getter can throw ClassCastException; callers
        // cast the returned Object themselves.
        if(value instanceof  Integer){
           return prefrence.getInt(key,(Integer) value);
        }else if(value instanceof  Long){
            return prefrence.getLong(key,(long) value);
        }else if(value instanceof  Float){
            return prefrence.getFloat(key,(Float) value);
        }else if(value instanceof Boolean){
            return  prefrence.getBoolean(key,(boolean)value);
        }else if(value instanceof  String){
            return  prefrence.getString(key,String.valueOf(value));
        }else {
            throw  new IllegalArgumentException("不能得到这种类型");
        }
    }

    public static boolean  contains(Context context,String key){
        SharedPreferences prefrence = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        return prefrence.contains(key);
    }
}
