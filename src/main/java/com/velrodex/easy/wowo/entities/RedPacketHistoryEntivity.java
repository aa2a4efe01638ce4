/*
 * Wraps one red packet from a history answer. RedPacketBean gives its status, the avatar URL, the
 * content and the type, all as strings. Both classes are Serializable, so the whole packet can be
 * passed as one object.
 */
package com.velrodex.easy.wowo.entities;

import java.io.Serializable;

/**
 * A red packet (getRedPacketHistory).
 */
public class RedPacketHistoryEntivity implements Serializable {
    private RedPacketBean redPacket;

    public RedPacketBean getRedPacket() {
        return redPacket;
    }

    public static class RedPacketBean implements Serializable {
        /** "1" can be opened, "2" opened, otherwise timed out. */
        private String status;
        private String headUrl;
        private String redPacketContent;
        private String redPacketType;

        /**
         * Compare the status as a string. Any value other than "1" or "2", including null, counts
         * as timed out.
         */
        public String getStatus() {
            return status;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRedPacketContent() {
            return redPacketContent;
        }

        public String getRedPacketType() {
            return redPacketType;
        }
    }
}
