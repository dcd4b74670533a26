// Stand-in for Umeng push (vendor service, not served): a pushed message as the click handler gets it.
package com.umeng.message.entity;

public class UMessage {
    /** What the notification opens: "go_app" or "go_custom". */
    public String after_open;
    /** The custom action text of a "go_custom" message. */
    public String custom;
}
