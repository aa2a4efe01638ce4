/*
 * Pins down how GsonResponseBodyConverter turns a body into a typed result. A code, info and data
 * envelope is unwrapped for success codes, other codes throw ResultException, and some bodies are
 * recognised by marker fields before any envelope is read. convert() feeds a raw body straight to
 * the converter, name() reads the parsed Item's name, and error() demands a ResultException. One
 * test goes through Retrofit with an interceptor answering every call, to show both outcomes
 * arriving at AbsAPICallback.
 */
package com.yuyh.library.nets.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orm.SugarContext;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.nets.exceptions.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import rx.Observable;

/** Every server answer goes through GsonResponseBodyConverter (it logs, hence Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {

    /**
     * Minimal target type: only name is read from the parsed data.
     */
    static class Item {
        String name;
    }

    interface Api {
        @GET("item")
        Observable<Item> item();
    }

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    private static Object convert(String body, Type type) throws IOException {
        return new GsonResponseBodyConverter<>(new Gson(), type).convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    private static String name(String body) throws IOException {
        return ((Item) convert(body, Item.class)).name;
    }

    private static ResultException error(String body) throws IOException {
        try {
            convert(body, Item.class);
        } catch (ResultException e) {
            return e;
        }
        // A body that converts without throwing fails the test; any other exception simply passes
        // through.
        throw new AssertionError("no ResultException for " + body);
    }

    /** Retrofit + GsonConverterFactory + AbsAPICallback, as PGService joins them. */
    @Test
    public void answersReachTheCallback() {
        // Held in an array so the interceptor lambda reads the body set for the current round.
        final String[] answer = new String[1];
        // The interceptor answers every request itself with status 200 and the current body, so
        // nothing goes over the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), answer[0])).build()).build();
        // GsonConverterFactory is this package's own class, so Retrofit hands bodies to the
        // converter under test.
        Api api = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(Api.class);
        final List<String> seen = new ArrayList<>();
        String busy = "{\"code\":2,\"info\":\"busy\",\"data\":null}";
        for (String body : new String[]{"{\"code\":0,\"info\":\"\",\"data\":{\"name\":\"wowo\"}}", busy}) {
            answer[0] = body;
            api.item().subscribe(new AbsAPICallback<Item>() {
                @Override
                protected void onResultError(ApiException ex) {
                    seen.add(ex.getCode() + ":" + ex.getDisplayMessage());
                }

                @Override
                public void onNext(Item item) {
                    seen.add(item.name);
                }
            });
        }
        // Code 0 reaches onNext with the parsed data, while code 2 reaches onResultError with code
        // 2 and the whole body as its display message.
        assertEquals(Arrays.asList("wowo", "2:" + busy), seen);
    }

    @Test
    public void successCodesParseData() throws IOException {
        // data may come as a JSON object or as a string holding JSON
        assertEquals("a", name("{\"code\":0,\"data\":{\"name\":\"a\"}}"));
        assertEquals("b", name("{\"code\":0,\"data\":\"{\\\"name\\\":\\\"b\\\"}\"}"));
        // Code 1 is a success too, and data that is null or absent yields null.
        assertEquals("c", name("{\"code\":1,\"data\":{\"name\":\"c\"}}"));
        assertNull(convert("{\"code\":0,\"data\":null}", Item.class));
        assertNull(convert("{\"code\":1}", Item.class));
        // an unparsable payload is null for code 0 but an error for code 1
        assertNull(convert("{\"code\":0,\"data\":[1,2]}", Item.class));
        try {
            convert("{\"code\":1,\"data\":[1,2]}", Item.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void errorCodesCarryBodyOrInfo() throws IOException {
        // For codes 2, -1, 3 and 7 the message is the whole body, even though info is set.
        for (int code : new int[]{2, -1, 3, 7}) {
            String body = "{\"code\":" + code + ",\"info\":\"x\",\"data\":{\"name\":\"n\"}}";
            ResultException e = error(body);
            assertEquals(code, e.getCode());
            assertEquals(body, e.getMessage());
        }
        // Code 5 without data carries info as its message instead.
        ResultException e = error("{\"code\":5,\"info\":\"token expired\"}");
        assertEquals(5, e.getCode());
        assertEquals("token expired", e.getMessage());
    }

    @Test
    public void markersComeBeforeTheEnvelope() throws IOException {
        // a translate answer has no envelope: parsed whole
        assertEquals("t", name("{\"name\":\"t\",\"trans_result\":[]}"));
        // the app-id list is handed over as an error with code 0 and the whole body
        String appIds = "{\"code\":0,\"data\":[{\"app_id\":\"wx1\"}]}";
        ResultException e = error(appIds);
        assertEquals(0, e.getCode());
        assertEquals(appIds, e.getMessage());
        // A body with orderBy is parsed whole, like the translate answer.
        assertEquals("o", name("{\"name\":\"o\",\"orderBy\":1}"));
        // Code 5 with string data returns that string itself, not an Item and not an error.
        assertEquals("发送成功", convert("{\"code\":5,\"data\":\"发送成功\"}", Item.class));
    }
}
