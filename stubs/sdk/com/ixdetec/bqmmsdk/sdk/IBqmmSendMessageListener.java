// Stand-in for the BQMM emoji SDK's send listener: receives a sticker or the typed message.
package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    void onSendFace(Emoji face);

    /** emojis holds the typed text (Strings) and stickers (Emoji); isMixedMessage is true when stickers are among them. */
    void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage);
}
