/*
 * Adds nothing to BaseContent; its only constructor forwards the content string to it.
 */
package com.calrolix.ffb.basemapdesn.entity;

import com.calrolix.ffb.loopview.view.loopview.BaseContent;

public class Definition extends BaseContent {
    public Definition(String content) {
        super(content);
    }
}
