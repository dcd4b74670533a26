package csl.game9h.com.eventbus.view;

/**
 * A reply of the open topic was deleted on another screen.
 */
public class ReplyDeletedEvent {
    public String replyId;

    public ReplyDeletedEvent(String replyId) {
        this.replyId = replyId;
    }
}
