/*
 * Sends every request through one static AsyncHttpClient shared by all callers, and results reach
 * the handler passed in. get and download both issue GET requests; download takes no parameters
 * and a binary handler, while post sends the parameters as a POST.
 */
package com.leo.knowledge.Utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Http {

    private static AsyncHttpClient client = new AsyncHttpClient();

    //抓取数据
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler res) {
        client.get(url, params, res);
    }

    /**
     * 通讯接口
     * url: 地址
     * params：请求参数
     * JsonHttpResponseHandler：成功失败接口回调
     */
    public static void post(String url, RequestParams params, JsonHttpResponseHandler res) {
        client.post(url, params, res);
    }

    //抓取图片音频等
    public static void download(String url, BinaryHttpResponseHandler res) {
        client.get(url, res);
    }
}
