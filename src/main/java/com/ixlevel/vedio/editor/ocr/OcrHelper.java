/*
 * Recognizes text in an image or PDF held as a Base64 string, using two chained HTTP calls.
 * recognize first fetches an access token from the OAuth token endpoint with the
 * client-credentials grant. On success it posts the data with that token to the accurate_basic OCR
 * endpoint, then turns the response into lines of text with parseWords. Each step reports through
 * an OcrCallback, so a failure at any stage stops the chain and reaches the caller's onFailure
 * with a short message. Both requests are tied to the given LifecycleOwner through RxLife, so they
 * are dropped when that owner ends.
 */
package com.ixlevel.vedio.editor.ocr;

import androidx.lifecycle.LifecycleOwner;

import com.ixlevel.vedio.editor.base.AppConfig;
import com.rxjava.rxlife.RxLife;

import network.request.FormRequest;
import network.request.HttpRequest;

import reactive.observer.BaseObserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OCR 识别工具类
 * 封装百度 OCR API 的调用流程
 */
public class OcrHelper {
    
    /**
     * 执行 OCR 识别
     * @param owner 生命周期
     * @param isPdf 是否为 PDF
     * @param base64Image 图片或 PDF 数据
     * @param callback 结果回调
     */
    public static void recognize(LifecycleOwner owner, boolean isPdf, String base64Image, OcrCallback callback) {
        // A new token is requested on every call; none is kept between calls.
        requestAccessToken(owner, new OcrCallback() {
            @Override
            public void onSuccess(String token) {
                // The OCR request starts only inside the token's onSuccess, so it always carries
                // the token fetched by this call.
                sendOcrRequest(owner, new OcrCallback() {
                    @Override
                    public void onSuccess(String resultJson) {
                        if (callback != null) {
                            // A body that is not JSON or lacks words_result is a failure.
                            String text = parseWords(resultJson);
                            if (text != null) {
                                callback.onSuccess(text);
                            } else {
                                callback.onFailure("异常错误");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                }, token, isPdf, base64Image);
            }

            @Override
            public void onFailure(String e) {
                // A token failure skips the OCR request, and the caller receives the token step's
                // message.
                if (callback != null) callback.onFailure(e);
            }
        });
    }

   /**
    * Passes the token to callback.onSuccess. A body that is not JSON or lacks access_token gives
    * onFailure with "accessToken is null"; a network error gives "accessToken request error".
    */
   private static void requestAccessToken(LifecycleOwner lifecycleOwner, OcrCallback callback) {
        HttpRequest.create(AppConfig.ocrBaseUrl + "oauth/2.0/token")
                .add("grant_type", "client_credentials")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .asString()
                .to(RxLife.to(lifecycleOwner))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws when access_token is missing, which lands in the
                            // catch below.
                            String token = jsonObject.getString("access_token");
                            if (callback != null) callback.onSuccess(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) callback.onFailure("accessToken is null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) callback.onFailure("accessToken request error");
                    }
                });
    }

    /**
     * Hands the raw response body to mainCallback unparsed, leaving the parsing to recognize. An
     * exception while building the request gives 异常错误, and a transport error gives 请求错误.
     */
    private static void sendOcrRequest(LifecycleOwner lifecycleOwner, OcrCallback mainCallback, String token, boolean isPdf, String base64Image) {
        try {
            FormRequest ocrRequest = HttpRequest.create(AppConfig.ocrBaseUrl + "rest/2.0/ocr/v1/accurate_basic");
            ocrRequest.add("access_token", token);
            // The endpoint takes the same Base64 data under pdf_file for PDFs and under image
            // otherwise.
            if (isPdf) {
                ocrRequest.add("pdf_file", base64Image);
            } else {
                ocrRequest.add("image", base64Image);
            }
            ocrRequest.asString()
                    .to(RxLife.to(lifecycleOwner))
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(String s) {
                            if (mainCallback != null) mainCallback.onSuccess(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if (mainCallback != null)
                                mainCallback.onFailure("请求错误");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (mainCallback != null) mainCallback.onFailure("异常错误");
        }
    }

    /**
     * Joins the words field of each words_result entry, each followed by a newline. For example,
     * entries "Hello" and "World" give "Hello\nWorld\n". At the first malformed entry it stops and
     * returns what it has gathered. A body that is not JSON or lacks words_result gives null.
     */
    private static String parseWords(String json) {
        StringBuilder builder = new StringBuilder();
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("words_result");
            // An empty words_result array gives an empty string rather than null, so recognize
            // reports it as a success.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                builder.append(jsonObject1.getString("words"));
                builder.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (jsonArray == null) return null;
        }
        return builder.toString();
    }
}
