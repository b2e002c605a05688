package com.ralbetix.sjy2.m4399;

public class encryption {
    /**
     * @param txt 加密文本
     * @param key 异或操作码
     * @return 加密后的密文
     * */
    static String encryption(String txt,int key){
        //加密操作
        char[] chars = txt.toCharArray();
        String result = "";
        for (int i = 0;i < chars.length;i++){
            // Applying the same key again restores the text. Only key's low 16 bits matter.
            result += (chars[i] ^= key);
        }
        return result;
    }
}
