/*
 * Holds one channel entry for ChannelListAdapter: a display name, a drawable resource id for its
 * icon, and the page address the live-stream screen loads when the entry is tapped.
 */
package com.app.cashchat.channel;

public class ChannelCategoryModel {

    String channelListName;
    int channelListImage;
    String channelUrl;


    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelListName() {
        return channelListName;
    }

    public void setChannelListName(String channelListName) {
        this.channelListName = channelListName;
    }

    public int getChannelListImage() {
        return channelListImage;
    }

    public void setChannelListImage(int channelListImage) {
        this.channelListImage = channelListImage;
    }
}
