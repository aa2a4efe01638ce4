// Stand-in for the BQMM emoji SDK's entry point: joins the edit view, keyboard and send button, and sends what is typed.
package com.ixdetec.bqmmsdk.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in has no sticker packages: the keyboard's few placeholder cells send their sticker as
 * a face, and the send button hands the edit view's text to the listener as a plain (not mixed)
 * message. The caller clears the text.
 */
public class BQMM {
    private static BQMM instance;

    private EditText editView;
    private BQMMSendButton sendButton;
    private IBqmmSendMessageListener sendMessageListener;

    public static synchronized BQMM getInstance() {
        if (instance == null) {
            instance = new BQMM();
        }
        return instance;
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    /** A tapped sticker cell of the keyboard is sent as a face. */
    public void setKeyboard(BQMMKeyboard keyboard) {
        keyboard.setOnStickerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageListener != null) {
                    sendMessageListener.onSendFace((Emoji) v.getTag());
                }
            }
        });
    }

    public void setSendButton(BQMMSendButton sendButton) {
        this.sendButton = sendButton;
    }

    /** Wires the send button to the edit view. */
    public void load() {
        if (sendButton == null) {
            return;
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTypedText();
            }
        });
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /**
     * Drops the views and the listener of the screen that is closing; a screen that has connected
     * since (one that came back to the front before the closing one is destroyed) keeps them.
     */
    public void destroy() {
        if (editView != null && editView.getContext() instanceof Activity && !((Activity) editView.getContext()).isDestroyed()) {
            return;
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        editView = null;
        sendButton = null;
        sendMessageListener = null;
    }

    private void sendTypedText() {
        if (editView == null || sendMessageListener == null) {
            return;
        }
        String text = editView.getText().toString();
        if (text.length() == 0) {
            return;
        }
        List<Object> message = new ArrayList<>();
        message.add(text);
        sendMessageListener.onSendMixedMessage(message, false);
    }
}
