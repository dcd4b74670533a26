/*
 * Reads the device's hardware address from its network interfaces, trying names that start with
 * "wlan" and then "eth", and formats it as uppercase hex pairs joined by colons. Returns null when
 * no matching interface reports an address or when listing the interfaces fails.
 */
package csl.game9h.com.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class MacAddressUtils {

    public static String getMacAddress() {
        String macAddress = getMacByInterface("wlan");
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getMacByInterface("eth");
        }
        return macAddress;
    }

    private static String getMacByInterface(String interfaceName) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                byte[] bytes = networkInterface.getHardwareAddress();
                // The first interface that has the prefix and reports an address wins; interfaces
                // without an address are skipped.
                if (networkInterface.getName().startsWith(interfaceName) && bytes != null) {
                    return bytesToMac(bytes);
                }
            }
        } catch (SocketException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    private static String bytesToMac(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            String hex = byteToHex(b);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            buf.append(hex);
        }
        // drop the trailing ':'
        return buf.toString().toUpperCase().substring(0, buf.length() - 1);
    }

    // two hex digits followed by ':'
    private static String byteToHex(byte num) {
        // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff", and keeping the
        // last three characters leaves "ff:". The leading "00" pads small values, so 10 becomes
        // "0a:".
        String hexDigits = "00" + Integer.toHexString(num) + ":";
        return hexDigits.substring(hexDigits.length() - 3);
    }
}
