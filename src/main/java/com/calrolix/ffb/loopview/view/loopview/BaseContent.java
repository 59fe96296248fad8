package com.calrolix.ffb.loopview.view.loopview;

/**
 * One LoopView item: the wheel shows content, and id is free for the caller.
 */
public class BaseContent {
    public String id;
    public String content;

    public BaseContent(String content) {
        this.content = content;
    }
}
