/*
 * Serializable description of a video, given by its path and title.
 */
package com.melmenia.hardware.videoplayer.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoPath();
    String getVideoTitle();
}
