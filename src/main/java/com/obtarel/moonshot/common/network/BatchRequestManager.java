/*
 * Sends several BatchRequest calls in one HTTP POST as a JSON-RPC 2.0 batch array and routes the
 * answers back to each call. send builds one JSON object per request and hands the array to a
 * JsonRpcRequest on RequestManager's shared queue. When the body string arrives, it is parsed as
 * an array and each element is matched to the requests by id. A matched request's own listener
 * gets its Gson-decoded result or a MoonShotError, and the batch-level listener then gets the
 * whole parsed array.
 */
package com.obtarel.moonshot.common.network;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.util.LogUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchRequestManager {
    /**
     * Socket timeout for the whole batch; JsonRpcRequest allows no retries, so a batch slower than
     * 5 seconds fails once through errorListener.
     */
    private static final int TIMEOUT_MSEC = 5000;

    /**
     * 複数のリクエストを同時に実行
     */
    public static void send(final List<BatchRequest> requests, final Response.Listener listener, final Response.ErrorListener errorListener) {

        final String url = Config.getBatchUrl();
        JSONArray jsonArray = new JSONArray();

        // Requests are written in list order, but answers are matched by id, so the order of
        // elements in the response does not matter.
        for(BatchRequest request : requests) {
            JSONObject rpcObject = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                // A null params map still sends an empty object, so every call in the batch
                // carries a params member.
                if (request.getParams() != null) {
                    for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
                        params.put(param.getKey(), param.getValue());
                    }
                }
                rpcObject.put("jsonrpc", "2.0");
                rpcObject.put("id", request.getId());
                rpcObject.put("method", request.getMethod());
                rpcObject.put("params", params);
            } catch (JSONException e) {
                LogUtil.logError("Batchリクエスト: パラメータ作成失敗 " + e.getMessage());
                if (errorListener != null) {
                    errorListener.onErrorResponse(null);
                }
                return;
            }

            jsonArray.put(rpcObject);
        }

        final String batchRequestBody = jsonArray.toString();

        JsonRpcRequest<String> req = new JsonRpcRequest<String>(Request.Method.POST, url, batchRequestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }

                    private void parseResponse(String jsonResponse) {
                        try {
                            JSONArray responseArray = new JSONArray(jsonResponse);
                            for (int j = 0; j < responseArray.length(); j++) {
                                JSONObject jsonObject = responseArray.getJSONObject(j);
                                // The id is read as a string and parsed, so both a numeric 3 and a
                                // string "3" match the request whose id is 3.
                                int id = Integer.parseInt(jsonObject.getString("id"));

                                for (BatchRequest request : requests) {
                                    if (id == request.getId()) {
                                        // A result member is checked before error; an element with
                                        // neither reaches no per-request listener, though it still
                                        // appears in the array given to the batch-level listener.
                                        if (jsonObject.has("result")) {
                                            Response.Listener listener = request.getListener();
                                            Gson gson = new Gson();
                                            // The result is re-read as JSON text, and Gson maps
                                            // that text onto the request's result class.
                                            Object result = gson.fromJson(jsonObject.getString("result"), request.getResultClass());
                                            listener.onResponse(result);

                                        } else if (jsonObject.has("error")) {
                                            JSONObject error = jsonObject.getJSONObject("error");
                                            int code = error.getInt("code");
                                            // Codes follow the MoonShotError constants, for
                                            // example -32601 or 40401; the optional data object
                                            // supplies a message and a url, each left null when
                                            // absent.
                                            MoonShotError moonShotError = new MoonShotError(code);
                                            if (error.has("data")) {
                                                JSONObject data = error.getJSONObject("data");
                                                String message = data.has("message") ? data.getString("message") : null;
                                                moonShotError.setMessage(message);
                                                String url = data.has("url") ? data.getString("url") : null;
                                                moonShotError.setUrl(url);
                                            }
                                            request.getErrorListener().onErrorResponse(moonShotError);
                                        }
                                    }
                                }
                            }

                            // Runs after all per-request listeners, even when some elements
                            // carried errors.
                            listener.onResponse(responseArray);
                        } catch (JSONException e) {
                            LogUtil.logError(e.getMessage());
                            // Malformed JSON, whether in the array or in any element, stops
                            // dispatch partway: listeners already called stay called, and the
                            // batch errorListener gets a ParseError.
                            errorListener.onErrorResponse(new ParseError(e));
                        }
                    }
                },
                errorListener, TIMEOUT_MSEC);

        // Queued asynchronously, so send returns before any listener runs; getQueue throws
        // IllegalStateException if RequestManager.init has not run.
        RequestManager.getQueue().add(req);
    }

}
