// Stand-in for the BQMM emoji SDK's message helper: builds message text and sticker codes from what is sent.
package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {

    /** One entry [code, text] for the sticker. */
    public static JSONArray getFaceMessageData(Emoji face) {
        return new JSONArray().put(new JSONArray().put(face.getCode()).put(face.getText()));
    }

    public static String getFaceMessageString(Emoji face) {
        return "[" + face.getText() + "]";
    }

    /** The parts in order: text as typed, each sticker as [text]. */
    public static String getMixedMessageString(List<Object> emojis) {
        StringBuilder message = new StringBuilder();
        for (Object part : emojis) {
            if (part instanceof Emoji) {
                message.append(getFaceMessageString((Emoji) part));
            } else {
                message.append(part);
            }
        }
        return message.toString();
    }
}
