/*
 * Stores game state as JSON files in libGDX local storage and offers small shared helpers. The
 * constructor copies the bundled attributes.json and bag.json into local storage when they are
 * absent. Each static getter opens one file, creates it with a default if it is missing, and
 * parses it, returning an empty JSONObject when parsing fails. Most save files pass through
 * encryption.encryption with the shared key, both when keep writes them and when the getters read
 * them. illness, story and randomThingsNumber stay plain JSON, and things.json is read straight
 * from the bundled assets.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class file {
    /**
     * Shared by keep and every encrypted getter. Changing it means existing saves are read back
     * through a different key than the one they were written with.
     */
    static final int key=10290927;
    /**
     * Seconds gathered by timer since it last fired; each instance keeps its own count.
     */
    float time=0;

    FileHandle attributesFileHandle = Gdx.files.local("attributes.json");
    FileHandle mapFileHandle = Gdx.files.local("map.json");
    FileHandle MapNameFileHandle = Gdx.files.local("MapName.json");

    /**
     * Copies only where no local file exists, so saved data is never overwritten. getAttributes
     * then reads the copied attributes.json through encryption, just like the files that keep
     * writes.
     */
    file(){
        if (attributesFileHandle.exists()==false){
                attributesFileHandle.writeBytes(Gdx.files.internal("attributes.json").readBytes() , false);
        }
        if (Gdx.files.local("bag.json").exists()==false){
                Gdx.files.local("bag.json").writeBytes(Gdx.files.internal("bag.json").readBytes() , false);
        }
    }
    static void log(String s){
    }
    /**
     * Encodes v with the shared key and replaces file n with the result.
     */
    static void keep(String n , String v){
        String vCrypt=encryption.encryption(v , key );
        file.write(n , vCrypt , true);
    }
    public static void log(String tag ,String s){
    }
    /**
     * Any unparsable text, including null, "12a" or a number outside int range, becomes 0, so
     * callers cannot tell a stored 0 from bad data.
     */
    public static int Int(String s) {
        int i = 0;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            i = 0;
        }
        return i;
    }
    /**
     * Checks the local copy first and falls back to external storage only when the local file is
     * absent.
     */
    String readString(String filename){
        if (Gdx.files.local(filename).exists()){
            return  Gdx.files.local(filename).readString();
        }else{
            return Gdx.files.external(filename).readString();
        }
    }
    int readInt(String filename){
        return Int(readString(filename));
    }

    /**
     * Does nothing when isOK is false; otherwise replaces the whole local file with text as given,
     * without encoding it.
     */
    public static void write(String fileName , String text , boolean isOK){
        if (!isOK){
            return;
        }
        Gdx.files.local(fileName).writeString(text, false);
    }
    /**
     * Creates homes.json holding the encoded empty string if it is missing, then decodes and
     * parses it. A parse failure returns a fresh empty object and leaves the file untouched.
     * getBag, getEquipment, getRes, getGift, getMission and getSkills repeat this pattern on their
     * own files.
     */
    public static JSONObject getHomes() {
        JSONObject homes = new JSONObject();
        String fileName = "homes.json";
        FileHandle homesFileHandle = Gdx.files.local(fileName);
        if (homesFileHandle.exists()==false){
            homesFileHandle.writeString(encryption.encryption("", key), false);
        }
        try {
           homes=new JSONObject(encryption.encryption(homesFileHandle.readString(), key));
        } catch (JSONException e) {
        }
        return homes;
    }
    /**
     * Does not create the file; it exists because the constructor copied it. Only JSONException is
     * caught here.
     */
    public static JSONObject getAttributes(){
        JSONObject attributes = new JSONObject() ;
        String attributesFileName = "attributes.json";

        try {
            final String attributesString = Gdx.files.local(attributesFileName).readString() ;
            attributes=new JSONObject(encryption.encryption(attributesString , key));

        } catch (JSONException e) {

        }
        return  attributes ;
    }
    /**
     * Returns the nested object under the shown key of an already loaded object, or an empty one
     * when the key is missing or not an object; getMapName and getNpcs_assets do the same.
     */
    public static JSONObject getMap(JSONObject map){
        JSONObject m = new JSONObject();
        try {
            m=map.getJSONObject("");
        } catch (JSONException e) {
        }
        return m;
    }
    public static JSONObject getMapName(JSONObject mapName){
        JSONObject mapNameO = new JSONObject();
        try {
            mapNameO=mapName.getJSONObject("");
        } catch (JSONException e) {
        }
        return mapNameO;
    }

    /**
     * Adds the last frame's duration on each call and fires once the total passes seconds, then
     * restarts at zero and discards the overshoot. With seconds = 1 and 0.016 s frames, the 63rd
     * call reaches 1.008 and returns true. Calling it more or less than once per frame skews the
     * timing.
     */
    public boolean timer(float seconds){
        time+= Gdx.graphics.getDeltaTime();
        if (time > seconds){
            time=0;
            return true;
        }
        return false;
    }
    public static JSONObject getBag(){
        JSONObject bag = new JSONObject();
        String bagFileName = "bag.json";
        FileHandle handle = Gdx.files.local(bagFileName);
        if (handle.exists()==false){
            handle.writeString(encryption.encryption("", key), false);
        }
        try {
            bag=new JSONObject(encryption.encryption(handle.readString(), key));
        } catch (JSONException e) {
        }
        return bag;
    }
    /**
     * Reads the packaged asset directly, unencoded and with no local copy, so nothing saved can
     * change it.
     */
    public static JSONObject getThings(){
        JSONObject thingsO = new JSONObject();
        String thingsFileName = "things.json";
        FileHandle handle = Gdx.files.internal(thingsFileName);
        try {
            thingsO=new JSONObject(handle.readString());
        } catch (JSONException e) {
        }
        return thingsO;
    }

    public static JSONObject getEquipment(){
        JSONObject equipment = new JSONObject();
        String equipmentFileName = "equipment.json";
        FileHandle equipmentFileHandle = Gdx.files.local(equipmentFileName);
        if (equipmentFileHandle.exists()==false){
            equipmentFileHandle.writeString(encryption.encryption("", key), false);
        }
        try {
            equipment=new JSONObject(encryption.encryption(equipmentFileHandle.readString(), key));
        } catch (JSONException e) {
        }
        return equipment;
    }
    public static JSONObject getRes(){
        JSONObject res = new JSONObject();
        String resFileName = "res.json";
        FileHandle resFileHandle = Gdx.files.local(resFileName);
        if (resFileHandle.exists()==false){
            resFileHandle.writeString(encryption.encryption("", key), false);
        }
        try {
            res=new JSONObject(encryption.encryption(resFileHandle.readString(), key));
        } catch (JSONException e) {
        }
        return res;
    }

    public static JSONObject getGift(){
        JSONObject gift = new JSONObject();
        String giftFileName = "gift.json";
        FileHandle giftFileHandle = Gdx.files.local(giftFileName);
        if (giftFileHandle.exists()==false){
            giftFileHandle.writeString(encryption.encryption("", key), false);
        }
        try {
            gift=new JSONObject(encryption.encryption(giftFileHandle.readString(), key));
        } catch (JSONException e) {
        }
        return gift;
    }
    public static JSONObject getNpcs_assets(JSONObject things){
        JSONObject npcsAssets = new JSONObject();
        try {
            npcsAssets=things.getJSONObject("");
        } catch (JSONException e) {
        }
        return npcsAssets;
    }

    public static JSONObject getNpcs(){
        JSONObject o = new JSONObject();
        String npcsFileName = "";
        FileHandle npcsFileHandle = Gdx.files.local(npcsFileName);
        if (npcsFileHandle.exists()==false){
            npcsFileHandle.writeString("{}", false);
        }
        try {
            o=new JSONObject(npcsFileHandle.readString());
        } catch (JSONException e) {
        }
        return o;
    }
    /**
     * A missing file starts as {} and is read back without decoding. getIllness and getStory work
     * the same way, and illness.keep writes illness.json in the same plain form.
     */
    public static JSONObject getRandomThingsNumber(){
        JSONObject o = new JSONObject();
        String fileName = "randomThingsNumber.json";
        FileHandle handle = Gdx.files.local(fileName);
        if (handle.exists()==false){
            handle.writeString("{}", false);
        }
        try {
            o=new JSONObject(handle.readString());
        } catch (JSONException e) {
        }
        return o;
    }
    public static JSONObject getIllness(){
        JSONObject o = new JSONObject();
        String fileName = "illness.json";
        FileHandle handle = Gdx.files.local(fileName);
        if (handle.exists()==false){
            handle.writeString("{}", false);
        }
        try {
            o=new JSONObject(handle.readString());
        } catch (JSONException e) {
        }
        return o;
    }
    public static JSONObject getStory(){
        JSONObject o = new JSONObject();
        String fileName = "story.json";
        FileHandle handle = Gdx.files.local(fileName);
        if (handle.exists()==false){
            handle.writeString("{}", false);
        }
        try {
            o=new JSONObject(handle.readString());
        } catch (JSONException e) {
        }
        return o;
    }
    public static JSONObject getMission(){
        JSONObject o = new JSONObject();
        String fileName = "mission.json";
        FileHandle handle = Gdx.files.local(fileName);
        if (handle.exists()==false){
            handle.writeString(encryption.encryption("", key), false);
        }
        try {
            o=new JSONObject(encryption.encryption(handle.readString(), key));
        } catch (JSONException e) {
        }
        return o;
    }
    public static JSONObject getSkills(){
        JSONObject o = new JSONObject();
        String fileName = "skills.json";
        FileHandle handle = Gdx.files.local(fileName);
        if (handle.exists()==false){
            handle.writeString(encryption.encryption("", key), false);
        }
        try {
            o=new JSONObject(encryption.encryption(handle.readString(), key));
        } catch (JSONException e) {
        }
        return o;
    }
    /**
     * Creates BagSize.txt holding 20 when it is absent; non-numeric content yields 0 through Int.
     */
    public static int getBagSize(){
        FileHandle handle = Gdx.files.local("BagSize.txt");
        if (handle.exists()==false){
            handle.writeString("20", false);
        }
        return file.Int(handle.readString());
    }
    /**
     * Looks up item in the "食物", "水" and "其它" groups of things, in that order, and returns the
     * first group that holds it as a string. For example, an item present only under "水" fails the
     * first lookup, succeeds on the second and returns "水". A group holding item as an empty
     * string returns "" at once without trying later groups, and an item found in none of them
     * also gives "".
     */
    public static String getGroup(String item ,JSONObject things){
        String text;
        String found="食物";
        try {
            text = things.getJSONObject(found).getString(item);
        } catch (JSONException e) {
            try {
                text = things.getJSONObject(found="水").getString(item);
            } catch (JSONException e1) {
                try {
                    text = things.getJSONObject(found="其它").getString(item);
                } catch (JSONException e2) {
                    return "";
                }
            }
        }
        if ((text.length())>=1){
            return found;
        }
        return "";
        }
}
