/*
 * Runs OcrHelper.recognize against local HTTP servers on loopback and checks the text or error it
 * passes to the callback. The first test sends a PNG of rendered text to an OcrServer. The second
 * uses a scripted HttpServer whose per-path answers change between calls to cover success, an
 * error body, HTTP errors and token failures.
 */
package com.ixlevel.vedio.editor.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import androidx.activity.ComponentActivity;

import com.ixlevel.vedio.editor.TestSupport;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.ocr.OcrCallback;
import com.ixlevel.vedio.editor.ocr.OcrHelper;
import com.sun.net.httpserver.HttpServer;

import ocrserver.OcrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** J26: OcrHelper.recognize, a token and then the OCR request to the configured OCR server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {
    private static final String TOKEN = "/oauth/2.0/token";
    private static final String OCR = "/rest/2.0/ocr/v1/accurate_basic";

    /**
     * Builds a live ComponentActivity as the owner, then runs the main looper for up to 60 s until
     * either callback fills result; the one-element array lets the anonymous class write it.
     */
    private static String recognize(boolean isPdf, String base64) throws Exception {
        String[] result = new String[1];
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        OcrHelper.recognize(owner, isPdf, base64, new OcrCallback() {
            public void onSuccess(String text) { result[0] = "ok:" + text; }
            public void onFailure(String error) { result[0] = "fail:" + error; }
        });
        assertTrue(TestSupport.waitFor(() -> result[0] != null, 60000));
        return result[0];
    }

    @Test
    public void recognizesWordsOfAnImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1100, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(96);
        canvas.drawText("HELLO WORLD", 60, 140, paint);
        canvas.drawText("OCR 2468", 60, 290, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoded with NO_WRAP so the Base64 text has no line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

        OcrServer server = OcrServer.start(0);
        try {
            AppConfig.ocrBaseUrl = server.baseUrl();
            assertEquals("ok:HELLO WORLD\nOCR 2468\n", recognize(false, Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
            // Exactly one token request and one OCR request are expected for a single recognition.
            assertEquals(1, server.requests.get(TOKEN).get());
            assertEquals(1, server.requests.get(OCR).get());
        } finally {
            server.stop();
        }
    }

    @Test
    public void reportsFailuresAndParsesWordsResult() throws Exception {
        Map<String, String> answers = new HashMap<>();
        String[] ocrBody = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Keeps the body of the latest OCR request so its form parameters can be checked.
            if (path.equals(OCR)) ocrBody[0] = body;
            String answer = answers.get(path);
            // Each answer is "status body": for "200 {}" the status is 200 and the body is "{}".
            byte[] bytes = answer.substring(4).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        try {
            AppConfig.ocrBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            answers.put(TOKEN, "200 {\"access_token\":\"tk1\"}");
            answers.put(OCR, "200 {\"words_result\":[{\"words\":\"one\"},{\"words\":\"two\"},{\"location\":{}},{\"words\":\"four\"}]}");
            // The expected text is the words joined with newlines and ends before the entry
            // without words, so four is not included.
            assertEquals("ok:one\ntwo\n", recognize(false, "aGk="));
            // The form escapes = as %3D.
            assertEquals("access_token=tk1&image=aGk%3D", ocrBody[0]);
            answers.put(OCR, "200 {\"error_code\":110,\"error_msg\":\"Access token invalid\"}");
            // A body with error_code is expected to fail with the fixed message, even though the
            // HTTP status is 200.
            assertEquals("fail:异常错误", recognize(true, "JVBE"));
            // With isPdf true the data is sent as pdf_file instead of image.
            assertEquals("access_token=tk1&pdf_file=JVBE", ocrBody[0]);

            answers.put(OCR, "500 {}");
            assertEquals("fail:请求错误", recognize(false, "aGk="));
            // Cleared so the final check shows that no OCR request follows a failed token request.
            ocrBody[0] = null;
            answers.put(TOKEN, "200 {\"error\":\"invalid_client\"}");
            // A 200 token answer without access_token fails before the OCR request.
            assertEquals("fail:accessToken is null", recognize(false, "aGk="));
            answers.put(TOKEN, "401 {}");
            assertEquals("fail:accessToken request error", recognize(false, "aGk="));
            assertEquals(null, ocrBody[0]);
        } finally {
            server.stop(0);
        }
    }
}
