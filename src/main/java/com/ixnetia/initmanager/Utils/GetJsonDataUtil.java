/*
 * Reads an asset file fully into memory and decodes it as UTF-8 text.
 */
package com.ixnetia.initmanager.Utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetJsonDataUtil {

    /**
     * 读取assets下文件的文本，读不到时返回空串
     */
    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources closes the stream even on failure. A read error partway through keeps
        // the bytes read so far, so the result can be partial text.
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
