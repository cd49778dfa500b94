package com.leo.knowledge.Utils;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.leo.knowledge.MyApp;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能：常见工具类
 */

public class Misc {

    /**
     * Only the most recent dialog is kept; opening a second one without closing the first leaves
     * the first unreachable by closePDialog.
     */
    private static ProgressDialog myDialog;

    public static void toast(String content) {
        Toast.makeText(MyApp.Companion.getContext(), content, Toast.LENGTH_LONG).show();
    }

    public static void ProgressDialog(Context context, String msg) {
        // Neither indeterminate nor cancelable, so the user cannot dismiss it; closePDialog must
        // be called.
        myDialog = ProgressDialog.show(context, null, msg, false, false);
    }

    public static void closePDialog() {
        // Safe to call when no dialog was ever shown or it was already dismissed.
        if (myDialog != null && myDialog.isShowing())
            myDialog.dismiss();
    }

    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    /**
     * Returns the raw 20-byte HMAC-SHA1 digest, not hex or Base64; callers must encode it
     * themselves.
     */
    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {

        byte[] data = encryptKey.getBytes(ENCODING);
        //根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
        //生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        //用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(ENCODING);
        //完成 Mac 操作
        return mac.doFinal(text);

    }

    public static String getImgName(String url) {
        String name = null;
        int index = url.lastIndexOf("/");
        if (index != -1)
        {
            // Prefixes the last path segment, e.g. "a/b/c.jpg" becomes "a/b/small_c.jpg". Returns
            // null when there is no slash.
            name = url.substring(0, index + 1) + "small_" + url.substring(index + 1);
        }
        return name;
    }

    public static  String getName(String url) {
        String name = null;
        int index = url.lastIndexOf(".");
        if (index != -1)
        {
            // Inserts after the last dot, e.g. "a/c.jpg" becomes "a/c.small_jpg". Returns null
            // when there is no dot.
            name = url.substring(0, index + 1) + "small_" + url.substring(index + 1);
        }
        return name;
    }

    /**
     * Returns 1 for Wi-Fi, 2 for mobile and 0 for none. Wi-Fi is checked first, so it wins when
     * both are connected.
     */
    public static int checkNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager)MyApp.Companion.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi-only device has no mobile network info.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = mobile == null ? null : mobile.getState();
		/*ConnectivityManager.TYPE_MOBILE - int
				Network type that is supported by the framework via cellular data 
				connections. May still be 'disconnected' while roaming, during handover 
				or in airplane mode.
				TYPE_WIFI - int
				Network type that is supported by the framework via wireless local area 
				network connections.*/
        NetworkInfo.State wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		/*State.CONNECTED;The state when connected to the two endpoint of a data communication link.
		State.DISCONNECTED The state having no connection at all.*/
        if (wifi == NetworkInfo.State.CONNECTED)
            return 1;
        else if (gprs == NetworkInfo.State.CONNECTED)
            return 2;
        else
            return 0;
    }

    /**
     * 复制内容到剪切板
     *
     */
    public static void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) MyApp.Companion.getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
        // The text is trimmed before copying, so leading and trailing whitespace is lost.
        ClipData clipData = ClipData.newPlainText("text", content.trim());
        cmb.setPrimaryClip(clipData);
    }
}
