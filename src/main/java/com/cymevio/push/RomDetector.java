/*
 * Reads build.prop from the system root directory as Java properties and classifies the ROM by
 * which vendor keys are present. EMUI keys are checked before MIUI keys, and UMENG is returned
 * when neither set is found.
 */
package com.cymevio.push;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Rom 识别类
 */
public class RomDetector {

    public static RomType detectRom() {
        // This default is also what comes back when the file can't be opened or parsed, since the
        // IOException is only printed.
        RomType type = RomType.UMENG;
        FileInputStream is = null;
        try {
            is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            Properties properties = new Properties();
            properties.load(is);
            if (properties.containsKey("ro.build.version.emui") || properties.containsKey("ro.build.hw_emui_api_level")) {
                type = RomType.EMUI;
            } else if (properties.containsKey("ro.miui.ui.version.code") || properties.containsKey("ro.miui.ui.version.name") || properties.containsKey("ro.miui.internal.storage")) {
                type = RomType.MIUI;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether loading succeeded or not; an error while
            // closing is only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return type;
    }
}
