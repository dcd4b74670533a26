package csl.game9h.com.rest.entity.user;

/**
 * status is a string, so compare it with "0" to "3", not with ints.
 */
public class FollowResult {
    /**
     * 0 为未关注
     * 1 为已关注
     * 2 为我的粉丝
     * 3 为互相关注
     */
    public String status;
}
