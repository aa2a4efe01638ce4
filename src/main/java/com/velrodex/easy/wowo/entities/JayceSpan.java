package com.velrodex.easy.wowo.entities;

import android.text.style.ClickableSpan;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * A link in a chat message. Tapping it posts a ShowBean with the link, and the chat screen offers
 * to copy, dial or open it.
 */
public class JayceSpan extends ClickableSpan {
    private final String url;

    public JayceSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new ShowBean(url));
    }
}
