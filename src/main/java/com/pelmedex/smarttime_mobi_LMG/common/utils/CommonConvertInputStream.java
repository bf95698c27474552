/*
 * Reads a whole input stream into one string, line by line.
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommonConvertInputStream {
    private Context context;

    public CommonConvertInputStream(Context context){
        this.context= context;
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator, and text is decoded
     * with the platform default charset. The stream is closed after the last line but not when
     * reading throws. An empty stream yields an empty string.
     */
    public String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;
    }
}
