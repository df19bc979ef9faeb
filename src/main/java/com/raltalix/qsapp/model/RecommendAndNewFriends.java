package com.raltalix.qsapp.model;

import com.raltalix.qsapp.model.friends.Friend;

import java.util.List;

/**
 * The add-friend page: friend requests, recommendations and the invite count.
 */
public class RecommendAndNewFriends {
    public List<Friend> newList;
    public List<Friend> recommendList;
    public int inviteMax;
    public int alreadySum;
}
