package com.lanralor.imsdk.contact.db;

import com.lanralor.imsdk.contact.model.ContactEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The local contacts, by owner and friend uid. Nothing adds any, so no role name shows.
 */
public final class ContactDaoManager {
    private static final ContactDaoManager INSTANCE = new ContactDaoManager();
    private final Map<String, ContactEntity> contacts = new HashMap<>();

    public static ContactDaoManager getInstance() {
        return INSTANCE;
    }

    public ContactEntity getFriendInfo(String ownerUid, String friendUid) {
        return contacts.get(ownerUid + "|" + friendUid);
    }
}
