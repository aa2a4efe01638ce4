/*
 * Refreshes the logged-in user's IM state in the background. It returns early when no one is
 * logged in, otherwise reconnects the socket from the saved socket string if needed, then starts
 * two independent requests: one for friends and one for groups. The group request fans out into
 * one detail request per group. Both paths rewrite local rows scoped by currentid = userId, and
 * they notify listeners through EventBus strings.
 */
package com.velrodex.easy.wowo.service;

import android.app.IntentService;
import android.content.Intent;

import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.SearchGroupEntity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Started when MainActivity gets a new intent (and when the network comes back): while the user
 * is logged in it reconnects the IM socket if it is down, and replaces the stored friends and
 * groups of the user with the server's lists, then posts "1001" (friends) and "1101" (groups).
 */
public class IMIntentService extends IntentService {

    public IMIntentService() {
        super("IMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String userId = App.getInstance().myuserid;
        // Stops before any work when the login check fails, the user logged out by hand, or there
        // is no user id. Every query below filters on userId, and the save steps parse it with
        // Long.valueOf.
        if (!ToolsUtils.saveLoginstate(this, false, 2) || App.isManualLogout || userId == null) {
            return;
        }
        if (App.socket == null || !App.socket.connected()) {
            // Only a saved string that splits into exactly two parts on "___" reaches initSocket.
            // An empty string splits into [""] (length 1), so the socket is left as it is.
            String[] split = ToolsUtils.savesocketstr(this, "", "", 2).split("___");
            if (split.length == 2) {
                App.getInstance().initSocket(split[0], split[1]);
            }
        }
        final PGService service = PGService.getInstance();
        // The friend and group requests run independently, so "1001" and "1101" may arrive in
        // either order.
        service.getFriendList(userId).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity friends) {
                // The blacklist lives on the device: a friend keeps the mark it had.
                Set<Long> black = new HashSet<>();
                // The marks must be read before deleteAll below wipes the rows. For example, if
                // stored friend 7 is blacklisted and the server returns 7 and 9, then 7 is saved
                // with "1" and 9 with "0".
                for (ImFriendEntivity friend : ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and is_black = ?", userId, "1")) {
                    black.add(friend.getId());
                }
                ImFriendEntivity.deleteAll(ImFriendEntivity.class, "currentid = ?", userId);
                for (ImFriendEntivity friend : friends.getInfo()) {
                    friend.setCurrentid(Long.valueOf(userId));
                    friend.setIsBlack(black.contains(friend.getId()) ? "1" : "0");
                    friend.save();
                }
                // Posted once after all friends are saved, even when the server list is empty and
                // the table is now empty.
                EventBus.getDefault().post("1001");
            }

            // A failed request is dropped, and the stored friends stay exactly as they were.
            @Override
            protected void onResultError(ApiException ex) {
            }
        });
        // Groups are not wiped first. Stored rows missing from the server list are deleted, and
        // the rest stay until their detail request replaces them.
        service.getGroupList(userId).subscribe(new AbsAPICallback<SearchGroupEntity>() {
            @Override
            public void onNext(SearchGroupEntity groups) {
                Set<Long> ids = new HashSet<>();
                for (ImGroupEntivity group : groups.getInfo()) {
                    ids.add(group.getId());
                }
                for (ImGroupEntivity stored : ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", userId)) {
                    if (!ids.contains(stored.getId())) {
                        stored.delete();
                    }
                }
                // Each id gets its own detail request, save and "1101" post, so three groups mean
                // three posts. An empty list posts nothing.
                for (Long id : ids) {
                    service.getGroupById("" + id, userId).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                        @Override
                        public void onNext(ImGroupEntivity group) {
                            // A muted group (receiveTip 0) stays muted.
                            ImGroupEntivity stored = ImGroupEntivity.findById(ImGroupEntivity.class, group.getId());
                            // Only a stored non-null receiveTip is carried over, so a stored 0
                            // stays 0, while a new group or a null value gets 1. The lookup is by
                            // group id alone, not by currentid.
                            group.setReceiveTip(stored != null && stored.getReceiveTip() != null ? stored.getReceiveTip() : 1);
                            group.setCurrentid(Long.valueOf(userId));
                            group.save();
                            EventBus.getDefault().post("1101");
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                        }
                    });
                }
            }

            // On failure no stored group is deleted or updated.
            @Override
            protected void onResultError(ApiException ex) {
            }
        });
    }
}
