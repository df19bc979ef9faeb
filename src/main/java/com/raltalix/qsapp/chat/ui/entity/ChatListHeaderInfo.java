package com.raltalix.qsapp.chat.ui.entity;

import com.raltalix.qsapp.model.friends.Person;

import java.util.List;

/**
 * Chat list header row that carries the contacts to recommend.
 */
public class ChatListHeaderInfo extends UIChatlistInfo {
    private List<Person> contacts;

    public List<Person> getContacts() {
        return contacts;
    }
}
