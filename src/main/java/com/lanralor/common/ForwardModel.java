package com.lanralor.common;

/**
 * Where a message is forwarded.
 */
public final class ForwardModel {
    private ForwardModel() {
    }

    /** A user (isGroup false) or a group. */
    public static class Target {
        public final String id;
        public final boolean isGroup;

        public Target(String id, boolean isGroup) {
            this.id = id;
            this.isGroup = isGroup;
        }
    }
}
