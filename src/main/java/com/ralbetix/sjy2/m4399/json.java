/*
 * Helpers for nested org.json objects that never throw to the caller. The get overloads walk one
 * to four keys and return "" when any lookup throws, logging only at depths three and four. The
 * set overloads use the one-key get result to decide between building a new nested object and
 * copying the existing one.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;

import org.json.JSONException;
import org.json.JSONObject;

public class json {
     static String get(JSONObject jsonObject, String key){
         String v="";
         try{
             v= jsonObject.getString(key);
         }catch(JSONException jex){

         }
         return v;
     }
     static String get(JSONObject jsonObject, String key,String keyOne){
         String v="";
         try{
             v= jsonObject.getJSONObject(key).getString(keyOne);
         }catch(JSONException jex){

         }
         return v;
     }
     static String get(JSONObject jsonObject, String key,String keyOne,String keyTwo){
         String v="";
         try{
             v= jsonObject.getJSONObject(key).getJSONObject(keyOne).getString(keyTwo);
         }catch(JSONException jex){
           Gdx.app.log("json","");
         }
         return v;
     }
     static String get(JSONObject jsonObject, String key,String keyOne,String keyTwo,String keyThree){
         String v="";
         try{
             v= jsonObject.getJSONObject(key).getJSONObject(keyOne).getJSONObject(keyTwo).getString(keyThree);
         }catch(JSONException jex){
             Gdx.app.log("json","");
         }
         return v;
     }
    /**
     * When key is absent, builds {keyOne: value}. Otherwise it re-parses the existing value's text
     * into a new object, adds keyOne and puts the copy back, so a reference held to the old nested
     * object does not see the change. A non-object value under key makes parsing throw and leaves
     * jsonObject unchanged; the same jsonObject is returned.
     */
    static JSONObject set(JSONObject jsonObject,String key , String keyOne , String value){
        try {
            if (get(jsonObject  , key  ) ==""){
                JSONObject tempJSONObject1=new JSONObject();
                tempJSONObject1.put(keyOne , value );
                jsonObject.put(key , tempJSONObject1 );
            }else{
                JSONObject tempJSONObject1=new JSONObject(jsonObject.get(key).toString() );
                tempJSONObject1.put(keyOne,value);
                jsonObject.put(key , tempJSONObject1 );
            }
        }catch (JSONException e){
        }
        return jsonObject;
    }

    /**
     * Two-level variant that sets keyTwo inside keyOne inside key. optString with "{}" makes a
     * missing keyOne start empty, and both levels are replaced by fresh copies.
     */
    static void set(JSONObject jsonObject, String key , String keyOne , String keyTwo , String value ){
        try {
            if (get(jsonObject ,  key  ) ==""){
                JSONObject tempjSONObject=new JSONObject();
                JSONObject tempJSONObject1= new JSONObject();
                tempJSONObject1.put( keyTwo , value);
                tempjSONObject.put(keyOne ,tempJSONObject1 );
                jsonObject.put( key , tempjSONObject);
            }else{
                JSONObject tempJSONObject= new JSONObject(jsonObject.get( key ).toString() );
                JSONObject tempJSONObject1= new JSONObject(tempJSONObject.optString( keyOne ,"{}") );
                tempJSONObject1.put(keyTwo , value );
                tempJSONObject.put(keyOne,tempJSONObject1 );
                jsonObject.put( key , tempJSONObject);
            }
        }catch (JSONException e){
        }
    }

    /**
     * Same steps as the String version above, storing value as a nested JSONObject instead of
     * text.
     */
    static void set(JSONObject jsonObject, String key , String keyOne , String keyTwo , JSONObject value ){
        try {
            if (get(jsonObject ,  key  ) ==""){
                JSONObject tempjSONObject=new JSONObject();
                JSONObject tempJSONObject1= new JSONObject();
                tempJSONObject1.put( keyTwo , value);
                tempjSONObject.put(keyOne ,tempJSONObject1 );
                jsonObject.put( key , tempjSONObject);
            }else{
                JSONObject tempJSONObject= new JSONObject(jsonObject.get( key ).toString() );
                JSONObject tempJSONObject1= new JSONObject(tempJSONObject.optString( keyOne ,"{}") );
                tempJSONObject1.put(keyTwo , value );
                tempJSONObject.put(keyOne,tempJSONObject1 );
                jsonObject.put( key , tempJSONObject);
            }
        }catch (JSONException e){
        }
    }
}
