/*
 * Fetches the new-emoji tip from "/checkpackage/new" and hands it to a ResultCallback.
 * fetchNewEmojiTip passes the path and a handler to the inherited request method. The handler
 * sends a non-200 code to onError. Otherwise it parses the body into an ApiResponse whose data is
 * either the tip or null, and calls onSuccess with that tip or null. JSON errors while parsing go
 * to onError.
 */
package com.ixdetec.sop.api.emojitip;

import com.ixdetec.sop.api.core.BaseApi;
import com.ixdetec.sop.api.core.ResultCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiTipApi extends BaseApi{
	
	/**
	 * 获取新Emoji提示
	 * @param callback 结果回调
	 */
	public void fetchNewEmojiTip(
			final ResultCallback<NewEmojiTip> callback) {
		// The handler keeps this instance so it can reach the private parseResponse and hasTip
		// methods.
		super.request("/checkpackage/new", new EmojiTipResponseHandler(this, callback));
	}
	
	/**
	 * 判断是否有新Emoji提示
	 * 
	 * @param response ApiResponse<NewEmojiTip>
	 *            当包含有新Emoji提示时，返回true,否则返回false
	 */
	private Boolean hasTip(ApiResponse<NewEmojiTip> response){
		// The data is non-null only when the body's "data" field was present and not JSON null.
		if(response.getData() == null)
			return false;
		else
			return true;
	}
	
	/**
	 * 解析服务器返回消息
	 * 
	 * @param raw
	 *            RawResponse
	 * @return ApiResponse<NewEmojiTip>
	 * @throws JSONException
	 */
	private ApiResponse<NewEmojiTip> parseResponse(RawResponse raw)
			throws JSONException {
		ApiResponse<NewEmojiTip> response = new ApiResponse<NewEmojiTip>();
		
		response.setCode(raw.getCode());
		response.setMessage(raw.getMessage());
		
		// If the body is not a JSON object, this throws JSONException, which the handler reports
		// through onError.
		JSONObject root = new JSONObject(raw.getBody());
		// A missing key and a JSON null both give null, so "no tip" is not an error; a "data"
		// value that is not an object throws instead.
		JSONObject tipObj = root.isNull("data") ? null : root.getJSONObject("data");
		NewEmojiTip tip = parseTip(tipObj);
		response.setData(tip);
		
		return response;
	}
	
	/**
	 * 解析提示内容
	 * @param tipObj 提示的JSON对象，可为null
	 * @return 提示内容，tipObj为null时返回null
	 * @throws JSONException
	 */
	private NewEmojiTip parseTip(JSONObject tipObj) throws JSONException {
		if(tipObj == null)
			return null;
		
		NewEmojiTip tip = new NewEmojiTip();
		
		// Both keys are required: a missing key or a non-numeric count throws and fails the whole
		// response rather than giving a partial tip.
		tip.setNewEmojiCount(tipObj.getInt("newEmojiCount"));
		tip.setNewEmojiCountTimestamp(tipObj.getString("newEmojiCountTimestamp"));
		
		return tip;
	}
	
	/**
	 * 把服务器返回消息交给回调: 有新Emoji提示时给提示, 否则给null
	 */
	private static class EmojiTipResponseHandler implements ResponseHandler {
		private final EmojiTipApi api;
		private final ResultCallback<NewEmojiTip> callback;
		
		EmojiTipResponseHandler(EmojiTipApi api, ResultCallback<NewEmojiTip> callback) {
			this.api = api;
			this.callback = callback;
		}
		
		@Override
		public void handle(RawResponse raw) {
			// The body is read only for code 200; any other code sends the raw message to onError.
			if (raw.getCode() != 200) {
				callback.onError(raw.getMessage());
				return;
			}
			try {
				ApiResponse<NewEmojiTip> response = api.parseResponse(raw);
				// onSuccess gets null when there is no tip, so callers must treat null as "nothing
				// new", not as failure.
				callback.onSuccess(api.hasTip(response) ? response.getData() : null);
			} catch (JSONException e) {
				callback.onError(e.getMessage());
			}
		}
	}
}
