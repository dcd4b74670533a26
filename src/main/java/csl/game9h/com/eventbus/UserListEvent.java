/*
 * Holds a user list and builds from it a list of (nickName, userId) pairs in the same order.
 */
package csl.game9h.com.eventbus;

import android.support.v4.util.Pair;

import csl.game9h.com.rest.entity.user.User;

import java.util.ArrayList;
import java.util.List;

public class UserListEvent {
    public List<User> users;
    public List<Pair<String, String>> userPairs;

    public UserListEvent(List<User> users) {
        this.users = users;
        userPairs = new ArrayList<>();
        // Null entries are skipped, so userPairs can be shorter than users; a null list throws
        // here.
        for (User user : users) {
            if (user != null) {
                userPairs.add(new Pair<>(user.nickName, user.userId));
            }
        }
    }
}
